/*
 * Deletes every checked rule from the activity's parallel lists, ruleItems and rules, removing the
 * same index from both so rows stay aligned. It then refreshes the adapter and selection state,
 * and calls toggleListMode once no rows remain.
 */
package app.sheet.cf;

import android.view.View;

import com.privenex.document.sheet.activities.SheetCFRuleManageActivity;

public class CfRuleDeleteClickListener implements View.OnClickListener {
    public final SheetCFRuleManageActivity activity;

    public CfRuleDeleteClickListener(SheetCFRuleManageActivity sheetCFRuleManageActivity) { activity = sheetCFRuleManageActivity; }

    @Override
    public void onClick(View v) {
        // The scan stops after this many removals, so it must equal the checked rows in ruleItems.
        int count = activity.ruleAdapter.getCheckedCount();

        if (activity.ruleItems != null) {
            int removed = 0;
            // rescan from the start after every removal until all checked rules are removed
            scan:
            while (true) {
                int j = 0;
                while (removed < count) {
                    if (activity.ruleItems.get(j).checked) {
                        removed++;
                        // Removal shifts later rows down, so the scan restarts at 0. With rows 1
                        // and 3 checked, index 1 goes first, and the old row 3 is then found at
                        // index 2.
                        activity.ruleItems.remove(j);
                        activity.rules.remove(j);
                        activity.modified = true;
                        continue scan;
                    }
                    j++;
                }
                break;
            }
        }
        activity.ruleAdapter.notifyDataSetChanged();
        activity.updateSelectionState();
        if (activity.ruleAdapter.getCount() == 0) {
            activity.toggleListMode();
        }
    }
}
