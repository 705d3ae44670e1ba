package app.docview.ui;

import app.layout.PageBreakManager;

public class CacheFlushTask implements Runnable {

    public final BaseDocFragment fragment;

    public CacheFlushTask(BaseDocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // pageSetup is applied at most once, and nulling it makes any later run do nothing.
        if (fragment.pageSetup != null) {
            PageBreakManager.getInstance().setPageLayout(fragment.pageSetupMask, fragment.pageSetup);
            fragment.pageSetup = null;
        }
    }
}
