/*
 * Measures the currency icon at its natural size and then, on the UI thread, pads the formula
 * input's left edge by exactly that width before showing the icon, so typed text starts right
 * after it.
 */
package app.office.formulabar;

import android.view.View;

/** Shows the current currency icon and pads the formula input's left edge to fit it. */
public class CurrencyButtonLayoutTask implements Runnable {
    public final FormulaBarButtons owner;

    public CurrencyButtonLayoutTask(FormulaBarButtons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Passing 0, 0 gives unspecified measure specs, so the measured width is the width the
        // icon itself asks for.
        this.owner.currentCurrencyIcon.measure(0, 0);
        int paddingLeft = this.owner.currentCurrencyIcon.getMeasuredWidth();
        int paddingTop = this.owner.formulaInput.getPaddingTop();
        int paddingRight = this.owner.formulaInput.getPaddingRight();
        int paddingBottom = this.owner.formulaInput.getPaddingBottom();
        this.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CurrencyButtonLayoutTask.this.owner.formulaInput.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                CurrencyButtonLayoutTask.this.owner.currentCurrencyIcon.setVisibility(View.VISIBLE);
            }
        });
    }
}
