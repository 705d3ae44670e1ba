/*
 * Click handler that acts only while the memo view's flags equal 2: it deletes the current memo,
 * shows the sheet editor again, empties and hides the memo view, and leaves memo edit mode.
 */
package app.dialogs;

import android.view.View;

import app.memo2.MemoManager;
import app.editor.action.EditorAction;
import app.sheet.cf.SheetFragment;

import com.privenex.polarisoffice6.common.MemoView;

/**
 * Clears the memo view and resets its modified state.
 */
public class MemoClearListener implements View.OnClickListener {
    public final MemoView memo;

    public MemoClearListener(MemoView memo) {
        this.memo = memo;
    }

    @Override
    public void onClick(final View v) {
        if (this.memo.flags == 2) {
            MemoManager.getInstance().deleteMemo();
            ((SheetFragment) this.memo.panel).applyEditorAction(EditorAction.SHOW);

            this.memo.setText(null);
            // Reset after clearing the text, because a text change can mark the memo modified
            // through MemoTextWatcher.
            this.memo.setMemoModified(false);
            this.memo.hideMemo();
            ((SheetFragment) this.memo.panel).setMemoEditMode(false);
        }
    }
}
