package app.editor.headerfooter;

import app.ime.util.KeyboardUtil;

/**
 * Runnable that dismisses the gesture popup, then opens the memo panel and shows the memo for the
 * given page and count. When the doc function is not ready, the memo is made editable and the
 * keyboard is refreshed for the text panel.
 */
public class PageMoveTask implements Runnable {

    public final WordViewFragment editor;
    public final int page;
    public final int count;

    public PageMoveTask(WordViewFragment editor, int page, int count) {
        this.editor = editor;
        this.page = page;
        this.count = count;
    }

    @Override
    public void run() {
        // The popup goes and the memo panel opens before the memo is shown in it.
        editor.createGesturePopup().dismiss();
        editor.memoPanel.onShowPanel();
        editor.memoPanel.showMemo(page, count);
        // The same readiness check decides both whether the memo is editable and whether the
        // keyboard refresh below runs.
        editor.memoPanel.setEditable(!editor.isDocFunctionReady(), count);
        if (!editor.isDocFunctionReady()) {
            KeyboardUtil.refreshKeyboard(editor.textContentPanel, editor.evView);
        }
    }
}
