package app.office.viewer.theme;

import android.app.Activity;
import android.app.Fragment;
import android.view.LayoutInflater;

/**
 * The inflater a document fragment builds its views with: bound to the fragment's activity, so the
 * views take the activity's theme.
 */
public class LayoutInflaterHelper {
    public static LayoutInflater getInflater(LayoutInflater inflater, Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null || inflater.getContext() == activity)
            return inflater;
        return inflater.cloneInContext(activity);
    }
}
