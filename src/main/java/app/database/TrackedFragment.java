package app.database;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Fragment counterpart of TrackedActivity. It is registered only once per class name in
 * ActivityRegistry.fragments.
 */
public class TrackedFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle bundle) {
        // 8192 = WindowManager.LayoutParams.FLAG_SECURE
        if (!AppFeatures.isFullScreen())
            getActivity().getWindow().setFlags(8192, 8192);
        AppFeatures.Vendor vendor = AppFeatures.vendor;
        // super.onCreate runs after the secure flag is set on the host activity's window. The host
        // activity must already be attached.
        super.onCreate(bundle);
        final ActivityRegistry registry = ActivityRegistry.getInstance();
        boolean contains = false;
        for (final TrackedFragment fragment : registry.fragments) {
            if (TextUtils.equals((CharSequence) fragment.getClass().getName(), (CharSequence) this.getClass().getName()))
                contains = true;
        }
        if (!contains) registry.fragments.add(this);
    }
    @Override
    public void onDestroy() {
        final ActivityRegistry registry = ActivityRegistry.getInstance();
        registry.fragments.remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The pending finish action runs before super.onResume, on every resume and not just the
        // first.
        if (AppFeatures.hasFinishHandler()) AppFeatures.runPendingAction();
        super.onResume();
    }

    /**
     * Called for each tracked fragment by ActivityRegistry.finishAll.
     */
    public void closeFragment() {
    }
}
