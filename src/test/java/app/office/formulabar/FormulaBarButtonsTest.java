package app.office.formulabar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.office.res.IdRes;

/** The currency and percent icons over a formula input with no padding of its own: shown, then hidden again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormulaBarButtonsTest {
    static ImageView icon(Activity activity, FrameLayout box, int id) {
        GradientDrawable square = new GradientDrawable();
        square.setSize(24, 24);
        ImageView icon = new ImageView(activity);
        icon.setId(id);
        icon.setImageDrawable(square);
        icon.setVisibility(View.GONE);
        box.addView(icon);
        return icon;
    }

    @Test
    public void hiddenIconsGiveBackTheInputsPadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        EditText input = new EditText(activity);
        input.setPadding(0, 0, 0, 0);
        box.addView(input);
        ImageView usd = icon(activity, box, IdRes.sheet_function_curruncy_usd_image_view);
        ImageView krw = icon(activity, box, IdRes.sheet_function_curruncy_krw_image_view);
        ImageView percent = icon(activity, box, IdRes.sheet_function_percentage_image_view);
        activity.setContentView(box);
        FormulaBarButtons buttons = new FormulaBarButtons(activity, input);

        new CurrencyButtonLayoutTask(buttons).run();
        new PercentButtonLayoutTask(buttons).run();
        assertEquals(View.VISIBLE, buttons.currentCurrencyIcon.getVisibility());
        assertEquals(24, input.getPaddingLeft());
        assertEquals(24, input.getPaddingRight());

        buttons.hideCurrencyIcon();
        buttons.hidePercentIcon();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, usd.getVisibility());
        assertEquals(View.GONE, krw.getVisibility());
        assertEquals(View.GONE, percent.getVisibility());
        assertEquals(0, input.getPaddingLeft());
        assertEquals(0, input.getPaddingRight());
    }
}
