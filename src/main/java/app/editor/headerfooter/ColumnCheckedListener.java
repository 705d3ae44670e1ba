/*
 * Switch listener on the column screen: it stores whether equal columns are on, then recomputes
 * the columns in that mode.
 */
package app.editor.headerfooter;

import android.widget.CompoundButton;

import com.privenex.document.word.PageColumnActivity;

public class ColumnCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final PageColumnActivity activity;

    public ColumnCheckedListener(PageColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Takes the activity's lock, the same one the ColumnItemView wheel handler takes, so the
        // flag and the column values never change halfway while a wheel message is applied.
        synchronized (activity.lock) {
            activity.equalColumns = isChecked;
            if (isChecked) {
                PageColumnActivity.applyEqualColumns(activity);
            } else {
                PageColumnActivity.applyCustomColumns(activity);
            }
        }
    }
}
