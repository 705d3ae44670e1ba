/*
 * Dialog button listener that pushes the activity's pending value into one margin wheel, chosen by
 * messageWhat.
 */
package app.editor.headerfooter;

import android.content.DialogInterface;

import com.privenex.document.word.PageLayoutActivity;

public class LayoutApplyListener implements DialogInterface.OnClickListener {

    public final PageLayoutActivity activity;

    public LayoutApplyListener(PageLayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Codes 2 to 5 pick the top, bottom, left or right wheel; any other code leaves every
        // wheel unchanged.
        switch (activity.messageWhat) {
            case 2:
                activity.topWheel.selectFloatValue(activity.messageValue, false);
                break;
            case 3:
                activity.bottomWheel.selectFloatValue(activity.messageValue, false);
                break;
            case 4:
                activity.leftWheel.selectFloatValue(activity.messageValue, false);
                break;
            case 5:
                activity.rightWheel.selectFloatValue(activity.messageValue, false);
                break;
        }
    }
}
