/*
 * Text watcher that flags the memo view as modified on every text change, including changes made
 * from code; the other two callbacks do nothing.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.privenex.polarisoffice6.common.MemoView;

/**
 * Marks the memo view as changed when its text changes.
 */
public class MemoTextWatcher implements TextWatcher {
    public final MemoView memo;

    public MemoTextWatcher(MemoView memo) {
        this.memo = memo;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Written straight to the field; nothing in this class ever sets it back to false.
        this.memo.memoModified = true;
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
