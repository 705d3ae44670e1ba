package app.docview.ui;

import app.layout.PageBreakManager;

public class CacheFlushTask implements Runnable {

    public final BaseDocFragment fragment;

    public CacheFlushTask(BaseDocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // paperSettings is released at most once, and nulling it makes any later run do nothing.
        if (fragment.paperSettings != null) {
            PageBreakManager.getInstance().release(fragment.paperMask, fragment.paperSettings);
            fragment.paperSettings = null;
        }
    }
}
