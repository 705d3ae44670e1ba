/*
 * Click handler that acts only while the memo view's flags equal 2: it clears that view and asks
 * the MemoManager singleton to step to the previous memo.
 */
package app.dialogs;

import android.view.View;

import app.memo2.MemoManager;
import com.privenex.polarisoffice6.common.MemoView;

public class MemoClickListener implements View.OnClickListener {
    private final MemoView memoView;

    public MemoClickListener(MemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public void onClick(View v) {
        if (memoView.flags == 2) {
            memoView.clearMemo();
            MemoManager.getInstance().moveToPrevMemo();
        }
    }
}
