/*
 * Builds one row of a popover menu by inflating a layout resource into itself. A row holds a text
 * label and, depending on the constructor, either a checkbox or an optional leading image,
 * trailing image and check icon. The first constructor inflates the checkbox layout; the other two
 * go through setup, which inflates the image layout and shows or hides each image depending on
 * whether its resource id is zero. performClick toggles the checkbox when there is one, and
 * setEnabled passes the enabled state to every bound child. The two hover listeners recolor a
 * label and set hover on a partner image found through the hovered view's tag.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;

public class PopoverItemView extends LinearLayout {

    public TextView middleText;

    /**
     * These three are bound only by setup, so they stay null in rows built by the first
     * constructor.
     */
    public View beforeImage;
    public View afterImage;
    public View checkView;

    /**
     * Bound only by the first constructor and null in rows built through setup, which is why
     * performClick and setEnabled check it for null.
     */
    public CheckBox checkBox;

    public PopoverItemView(Activity activity, int id, String text, boolean needCheck, boolean isEnable) {
        super(activity);
        // Attaching to this view puts the inflated children inside the row, so findViewById below
        // can find them.
        activity.getLayoutInflater().inflate(LayoutIds.popover_menu_item_check, this, true);
        middleText = findViewById(IdRes.middle_text);
        checkBox = findViewById(IdRes.after_check);
        // The caller's id goes to the checkbox; the row itself keeps its own id.
        checkBox.setId(id);
        middleText.setText(text);
        checkBox.setChecked(needCheck);
        // The checkbox does not take taps itself, so a tap lands on the row and performClick
        // toggles the box.
        checkBox.setClickable(false);
        this.setEnabled(isEnable);
        this.setClickable(true);
        this.setFocusable(true);
    }

    /**
     * Passes -1 as the check-icon code, which gives the common selection icon, and 0 as the
     * trailing image, which hides it.
     */
    public PopoverItemView(Activity activity, int ids, int resBeforeId, String text, boolean needCheck, boolean
            isEnable) {
        super(activity);
        setup(activity, resBeforeId, text, needCheck, isEnable, -1, 0);
    }

    public PopoverItemView(Activity activity, int id, int resBeforeId, String text, boolean needCheck, boolean isEnable, int resCheckId, int resAfterId) {
        super(activity);
        setup(activity, resBeforeId, text, needCheck, isEnable, resCheckId, resAfterId);
    }

    /**
     * Each image slot is shown only when its resource id is non-zero. The check icon is shown only
     * when needCheck is true, and its drawable is chosen from resCheckId.
     */
    public final void setup(Activity activity, int resBeforeId, String text, boolean needCheck, boolean isEnable, int resCheckId, int resAfterId) {
        activity.getLayoutInflater().inflate(LayoutIds.popover_menu_item, this, true);

        beforeImage = this.findViewById(IdRes.before_image);
        middleText = this.findViewById(IdRes.middle_text);
        afterImage = this.findViewById(IdRes.after_image);
        checkView = this.findViewById(IdRes.after_check);

        this.setContentDescription(text);

        if (resBeforeId != 0) {
            beforeImage.setBackgroundResource(resBeforeId);
        }
        beforeImage.setVisibility((resBeforeId == 0) ? View.GONE : View.VISIBLE);

        if (resAfterId != 0) {
            afterImage.setBackgroundResource(resAfterId);
        }
        afterImage.setVisibility((resAfterId == 0) ? View.GONE : View.VISIBLE);

        middleText.setText(text);
        // resCheckId is read as a document type code: 5 gives the PDF selection icon, while -1 or
        // any code without a case gives the common one.
        if (needCheck) {
            setCheckImage(resCheckId);
        }
        checkView.setVisibility((!needCheck) ? View.GONE : View.VISIBLE);
        this.setEnabled(isEnable);
        this.setClickable(true);
        this.setFocusable(true);

    }


    /**
     * The checkbox is toggled before super.performClick, so the click listener already sees the
     * new checked state.
     */
    @Override
    public boolean performClick() {
        if (checkBox != null) checkBox.toggle();
        return super.performClick();
    }

    /**
     * Maps codes 5, 3 and 2 to the PDF, presentation and spreadsheet selection icons; every other
     * code falls back to the common icon.
     */
    private void setCheckImage(int docType) {
        switch (docType) {
            case 5:
                checkView.setBackgroundResource(DrawableIds.ico_selection_pdf);
                break;
            case 3:
                checkView.setBackgroundResource(DrawableIds.ico_selection_pptx);
                break;
            case 2:
                checkView.setBackgroundResource(DrawableIds.ico_selection_xlsx);
                break;
            default:
                checkView.setBackgroundResource(DrawableIds.ico_selection_common);
                break;
        }
    }

    /**
     * The null checks skip children that this row's layout variant never binds.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (beforeImage != null) beforeImage.setEnabled(enabled);
        if (checkView != null) checkView.setEnabled(enabled);
        if (middleText != null) middleText.setEnabled(enabled);
        if (checkBox != null) checkBox.setEnabled(enabled);
        if (afterImage != null) afterImage.setEnabled(enabled);
    }


    //hover event for text
    public OnHoverListener textHoverListener = new OnHoverListener() {
        @Override
        public boolean onHover(View view, MotionEvent event) {
            // Disabled views get no hover feedback.
            if (!view.isEnabled()) {
                return false;
            }
            TextView actualTextView;
            ImageView imageView;
            actualTextView = (view instanceof TextView) ? (TextView) view : null;
            // The partner image must be stored as the hovered view's tag; a tag of any other type
            // is ignored.
            imageView = (view.getTag() instanceof ImageView) ? (ImageView) view.getTag() : null;

            switch (event.getAction()) {

                case MotionEvent.ACTION_HOVER_ENTER:
                    if (actualTextView != null) {
                        actualTextView.setTextColor(getResources().getColor(ColorRes.cm_menu_item_name_hovered));
                    }
                    if (imageView != null) {
                        imageView.setHovered(true);
                    }
                    break;

                case MotionEvent.ACTION_HOVER_EXIT:
                    if (actualTextView != null) {
                        // The view with id ListItemText1 goes back to a fixed normal color; other
                        // labels get the color state list so their pressed and disabled colors
                        // still apply.
                        if (view.getId() == IdRes.ListItemText1) {
                            actualTextView.setTextColor(getResources().getColor(ColorRes.actionbar_menu_text_color_normal));
                        } else {
                            actualTextView.setTextColor(getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
                        }
                    }
                    if (imageView != null) {
                        imageView.setHovered(false);
                    }
                    break;

            }
            // Returning false leaves the hover event unconsumed, so default hover handling still
            // runs.
            return false;
        }
    };

    //hover event for image
    public OnHoverListener imageHoverListener = new OnHoverListener() {
        @Override
        public boolean onHover(View view, MotionEvent event) {
            // Mirrors textHoverListener with the roles swapped: the hovered view is the image and
            // the label is its tag. On exit, the label always gets the color state list back.
            if (!view.isEnabled()) {
                return false;
            }
            ImageView actualImgageView;
            TextView textView;
            actualImgageView = (view instanceof ImageView) ? (ImageView) view : null;
            textView = (view.getTag() instanceof TextView) ? (TextView) view.getTag() : null;

            switch (event.getAction()) {

                case MotionEvent.ACTION_HOVER_ENTER:
                    if (textView != null) {
                        textView.setTextColor(view.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
                    }
                    if (actualImgageView != null) {
                        actualImgageView.setHovered(true);
                    }
                    break;

                case MotionEvent.ACTION_HOVER_EXIT:
                    if (textView != null) {
                        textView.setTextColor(view.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
                    }
                    if (actualImgageView != null) {
                        actualImgageView.setHovered(false);
                    }
                    break;

            }
            return false;
        }
    };
}
