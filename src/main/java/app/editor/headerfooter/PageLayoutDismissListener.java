/*
 * Dialog button listener that clears the activity's custom-value flag and then applies the layout
 * with argument 0.
 */
package app.editor.headerfooter;

import android.content.DialogInterface;

import com.privenex.document.word.PageLayoutActivity;

public class PageLayoutDismissListener implements DialogInterface.OnClickListener {

    public final PageLayoutActivity activity;

    public PageLayoutDismissListener(PageLayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared first, so the flag already reads false when applyLayout runs.
        activity.customValuesNonZero = false;
        activity.applyLayout(0);
    }
}
