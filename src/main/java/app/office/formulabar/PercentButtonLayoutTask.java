/*
 * Counterpart of the currency task for the right edge: measures the percent icon, then on the UI
 * thread sets its width as the input's right padding and shows the icon.
 */
package app.office.formulabar;

import android.view.View;

/** Shows the percent icon and pads the formula input's right edge to fit it. */
public class PercentButtonLayoutTask implements Runnable {
    public final FormulaBarButtons owner;

    public PercentButtonLayoutTask(FormulaBarButtons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.percentIcon.measure(0, 0);
        int paddingLeft = this.owner.formulaInput.getPaddingLeft();
        int paddingTop = this.owner.formulaInput.getPaddingTop();
        // Only the right padding is replaced; the other three sides are read back from the input
        // so they stay unchanged.
        int paddingRight = this.owner.percentIcon.getMeasuredWidth();
        int paddingBottom = this.owner.formulaInput.getPaddingBottom();
        this.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PercentButtonLayoutTask.this.owner.formulaInput.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                PercentButtonLayoutTask.this.owner.percentIcon.setVisibility(View.VISIBLE);
            }
        });
    }
}
