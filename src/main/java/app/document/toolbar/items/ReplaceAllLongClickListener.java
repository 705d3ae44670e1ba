/*
 * Long-press handler for the find-replace bar that shows the replace-all label as a toast above
 * the bar's replace-all button, whichever view was pressed, and returns true so the long press is
 * consumed.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.res.StringRes;
import app.ui.style.UiUtils;

public class ReplaceAllLongClickListener implements View.OnLongClickListener {
    public final FindReplaceBar toolbar;

    public ReplaceAllLongClickListener(FindReplaceBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onLongClick(View v) {
        FindReplaceBar toolbar = this.toolbar;
        Activity activity = toolbar.activity;
        LinearLayout layout = toolbar.barContainer;
        UiUtils.showToastAbove(activity, toolbar.replaceAllButton, StringRes.dm_replaceall);
        return true;
    }
}
