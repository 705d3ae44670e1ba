/*
 * Keeps the helper's copied flag in step with the system clipboard: each clip change clears copied
 * unless ignoreChange marks it as the helper's own copy, and ignoreChange is reset after every
 * change.
 */
package app.clipboard;

import android.content.ClipboardManager;

public class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public final ClipboardHelper helper;

    public ClipboardChangeListener(ClipboardHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipboardHelper clipboardHelper = this.helper;
        if (!clipboardHelper.ignoreChange) {
            clipboardHelper.copied = false;
        }

        this.helper.ignoreChange = false;
    }
}
