package app.dialogs;

import android.view.View;

import app.memo2.MemoManager;

import com.privenex.polarisoffice6.common.MemoView;

/**
 * Finishes the memo edit and moves on to the next memo.
 */
public class MemoConfirmListener implements View.OnClickListener {
    public final MemoView memo;

    public MemoConfirmListener(MemoView memo) {
        this.memo = memo;
    }

    @Override
    public void onClick(final View v) {
        // Clicks are ignored unless mode is 2. The edit is completed before the manager moves to
        // the next memo.
        if (this.memo.flags == 2) {
            this.memo.clearMemo();
            MemoManager.getInstance().moveToNextMemo();
        }
    }
}
