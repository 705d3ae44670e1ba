package app.docview.helper;

import com.privenex.office.docview.EvBaseView;

import app.ime.util.KeyboardUtil;

/**
 * Shows the soft keyboard on the host's document view. If evView is null when this runs, nothing
 * happens.
 */
public class RefreshRunnable implements Runnable {
    public final WordViewerFragment host;

    public RefreshRunnable(WordViewerFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        EvBaseView mHost = host.evView;
        if (mHost != null) {
            KeyboardUtil.showKeyboard(mHost, mHost);
        }
    }
}
