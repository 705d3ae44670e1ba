/*
 * Holds the formula input and its currency and percent icon views, found by id in the activity,
 * along with the input's padding as it was at construction. The layout tasks in this package read
 * these fields to show an icon and widen the input's padding, and the hide methods here put the
 * saved padding back. selectCurrencyIcon only changes which currency view is current, so a layout
 * task must run afterwards to show it. The starting currency depends on the screen type.
 */
package app.office.formulabar;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.office.res.IdRes;
import ui.keyboard.DisplayUtil;

public class FormulaBarButtons {
    public Activity activity;
    public EditText formulaInput;
    public ImageView currentCurrencyIcon;
    public ImageView percentIcon;
    public ImageView krwIcon;
    public ImageView usdIcon;
    public ImageView gbpIcon;
    public ImageView eurIcon;
    public ImageView jpyIcon;
    public ImageView cnyIcon;
    public int screenType;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public FormulaBarButtons(Activity op, EditText fi) {
        this.activity = op;
        this.formulaInput = fi;
        // Saved before any icon padding is applied; both hide methods restore these four values,
        // so they act as the base padding.
        this.paddingLeft = this.formulaInput.getPaddingLeft();
        this.paddingTop = this.formulaInput.getPaddingTop();
        this.paddingRight = this.formulaInput.getPaddingRight();
        this.paddingBottom = this.formulaInput.getPaddingBottom();
        this.screenType = DisplayUtil.getScreenType(this.activity);
        this.krwIcon = (ImageView)this.activity.findViewById(IdRes.sheet_function_curruncy_krw_image_view);
        this.usdIcon = (ImageView)this.activity.findViewById(IdRes.sheet_function_curruncy_usd_image_view);
        this.gbpIcon = (ImageView)this.activity.findViewById(IdRes.sheet_function_curruncy_gbp_image_view);
        this.eurIcon = (ImageView)this.activity.findViewById(IdRes.sheet_function_curruncy_eur_image_view);
        this.jpyIcon = (ImageView)this.activity.findViewById(IdRes.sheet_function_curruncy_jpy_image_view);
        this.cnyIcon = (ImageView)this.activity.findViewById(IdRes.sheet_function_curruncy_cny_image_view);
        // Screen type 1 starts on the KRW icon; every other type starts on USD.
        switch(this.screenType) {
            case 1:
                this.currentCurrencyIcon = this.krwIcon;
                break;
            default:
                this.currentCurrencyIcon = this.usdIcon;
        }

        this.percentIcon = (ImageView)this.activity.findViewById(IdRes.sheet_function_percentage_image_view);
    }

    public void selectCurrencyIcon(int currencyType) {
        // The old icon is hidden first; the new one stays hidden until a CurrencyButtonLayoutTask
        // shows it and pads the input for it.
        this.currentCurrencyIcon.setVisibility(View.GONE);
        switch(currencyType) {
            case 2:
                this.currentCurrencyIcon = this.krwIcon;
                break;
            case 3:
                this.currentCurrencyIcon = this.usdIcon;
                break;
            case 4:
                this.currentCurrencyIcon = this.gbpIcon;
                break;
            case 5:
                this.currentCurrencyIcon = this.eurIcon;
                break;
            // Type 6 and unknown types keep the same view as current, so it stays hidden.
            case 6:
            default:
                break;
            case 7:
                this.currentCurrencyIcon = this.jpyIcon;
                break;
            case 8:
                this.currentCurrencyIcon = this.cnyIcon;
        }

    }

    /**
     * Hides the icon and restores the saved padding, after work already queued on the input.
     */
    public void hideCurrencyIcon() {
        this.formulaInput.post(new Runnable() {
            @Override
            public void run() {
                FormulaBarButtons.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FormulaBarButtons.this.currentCurrencyIcon.setVisibility(View.GONE);
                        // Padding goes back to the values saved in the constructor, which drops
                        // the left padding that a currency layout task set.
                        FormulaBarButtons.this.formulaInput.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    }
                });
            }
        });
    }

    /**
     * Percent counterpart of hideCurrencyIcon.
     */
    public void hidePercentIcon() {
        this.formulaInput.post(new Runnable() {
            @Override
            public void run() {
                FormulaBarButtons.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FormulaBarButtons.this.percentIcon.setVisibility(View.GONE);
                        // Restoring all four saved values undoes the percent task's right padding
                        // and also any currency padding still in place.
                        FormulaBarButtons.this.formulaInput.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    }
                });
            }
        });
    }

    public final boolean hasCustomPadding() {
        // True when any saved side is non-zero, meaning the input had its own padding before any
        // icon was shown.
        return (this.paddingLeft != 0 || this.paddingTop != 0 || this.paddingRight != 0 || this.paddingBottom != 0);
    }
}
