/*
 * Builds a function help text view, adds it to the document layout and hides it at once. Tapping
 * the text hides it through GuideClickListener. Hiding acts only while the view is visible, and
 * then calls dismissCallback. The popup controller sets that callback after construction to
 * reposition the auto-complete list.
 */
package app.sheet.function;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sheet.cf.SheetFragment;
import app.office.res.R;

public class FunctionGuide {
    public SheetFragment sheet;
    public String[] subFunctions;
    public String[] allFunctions;
    public View guideView;
    public TextView guideText;
    public Activity activity;
    public String hint;
    public int offsetX;
    public int offsetY;
    /**
     * Set by the controller after construction, so the hide in the constructor runs while it is
     * still null.
     */
    public FunctionPopupController.DismissCallback dismissCallback;

    public FunctionGuide(SheetFragment s) {
        sheet = s;
        activity = sheet.getActivity();
        allFunctions = sheet.getResources().getStringArray(R.array.all);
        subFunctions = sheet.getResources().getStringArray(R.array.sub_all);

        guideView = View.inflate(activity, R.layout.popover_function_guide, null);

        guideText = (TextView) guideView.findViewById(R.id.textview_guide);
        guideText.setOnClickListener(new GuideClickListener(this));

        RelativeLayout docLayout = (RelativeLayout) sheet.findViewSafe(R.id.docViewLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        docLayout.addView(guideView, params);

        hide();
    }

    /**
     * Both the visibility change and the callback run only on a real hide, so repeated calls fire
     * the callback once.
     */
    public void hide() {
        if (guideView != null && isShowing()) {
            guideView.setVisibility(View.GONE);
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        }
    }

    public boolean isShowing() { return guideView != null && guideView.getVisibility() == View.VISIBLE; }
}
