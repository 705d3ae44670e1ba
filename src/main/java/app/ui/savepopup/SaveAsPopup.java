/*
 * Builds a drop-down of save-type buttons under an anchor view, with subclasses supplying the type
 * names. show only installs a click handler on the anchor; the first click builds the popup from
 * the names and later clicks reuse it. While the popup is open the anchor is selected and its
 * touches are blocked by PopupTouchBlocker. Tapping a type goes through TypeButtonClickListener to
 * typeListener and dismisses the popup, after which PopupDismissListener restores the anchor. The
 * helper classes read and write the public fields here directly.
 */
package app.ui.savepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import ui.keyboard.DisplayUtil;

import java.util.ArrayList;

public abstract class SaveAsPopup {

    public Context context;

    public View anchorView;
    public Button selectedButton;

    public PopupWindow popupWindow;
    public TypeSelectListener typeListener;

    public View contentView;
    public GridLayout typeGrid;

    public View.OnClickListener itemClickListener;

    public int firstItemBackground = DrawableIds.btn_multi_left_selector_common;
    public int lastItemBackground = DrawableIds.btn_multi_right_selector_common;
    public int middleItemBackground = DrawableIds.btn_multi_center_selector_common;

    public SaveAsPopup(Context context) {
        this.context = context;
    }

    public interface TypeSelectListener {
        void onTypeSelected(String typeName);
    }

    /**
     * Read once, when the popup is first built; later changes to the names do not rebuild the
     * buttons.
     */
    public abstract ArrayList<String> getTypeNames();

    /**
     * Returns the offset from the anchor's right edge. Before layout the width is 0, so the view
     * is measured unconstrained. Example: 300 px wide with 20 px right padding gives 280, so an
     * anchor ending at x 1000 places the popup at 720 and its padding extends past the anchor.
     */
    public final int getContentWidth() {

        if(contentView.getWidth() == 0) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return contentView.getMeasuredWidth() - contentView.getPaddingRight();
        }

        return contentView.getWidth() - contentView.getPaddingRight();
    }

    /**
     * Can be called again to swap in a new anchor or listener; the popup content built on the
     * first click is kept.
     */
    public void show(final View anchor, TypeSelectListener listener, final View tokenView) {
        typeListener = listener;
        anchorView = anchor;
        anchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard tied to tokenView's window before the popup takes focus.
                imm.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
                if (anchorView == null)
                    return;
                anchorView.setSelected(true);
                if (popupWindow == null) {
                    contentView = LayoutInflater.from(context).inflate(LayoutIds.popupwindow_save_as, null, false);
                    typeGrid = (GridLayout) contentView.findViewById(IdRes.save_as_gridview);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    ArrayList<String> types = getTypeNames();
                    int typeCount = types.size();
                    for (int i = 0; i < typeCount; i++) {
                        View item = inflater.inflate(LayoutIds.save_as_type_item, null);
                        Button button = (Button) item.findViewById(IdRes.button);
                        button.setText(types.get(i));
                        if (itemClickListener == null)
                            itemClickListener = new TypeButtonClickListener(SaveAsPopup.this);

                        button.setOnClickListener(itemClickListener);

                        // Backgrounds repeat in groups of five, and the final button always gets
                        // the right-end one. Example with 7 names: indices 0 and 5 first, 1 to 3
                        // middle, 4 and 6 last.
                        if (i == typeCount - 1)
                            button.setBackgroundResource(lastItemBackground);
                        else {
                            switch (i % 5) {
                                case 0:
                                    button.setBackgroundResource(firstItemBackground);
                                    break;
                                case 4:
                                    button.setBackgroundResource(lastItemBackground);
                                    break;
                                default:
                                    button.setBackgroundResource(middleItemBackground);
                                    break;
                            }
                        }

                        // With five or more names, the button at position 2 of each group of five
                        // gets a fixed width of 62.67 dp.
                        if (typeCount >= 5 && i % 5 == 2)
                            button.setWidth(DisplayUtil.dpToPx(context, 62.67f));

                        typeGrid.addView(item);
                    }

                    // Focusable and outside-touchable with a background drawable, so a touch
                    // outside the popup dismisses it.
                    popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                Rect anchorRect = new Rect();
                anchorView.getGlobalVisibleRect(anchorRect);
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorRect.right - getContentWidth(), anchorRect.bottom);
                // Set after showing and removed by PopupDismissListener, so taps on the anchor do
                // nothing until the popup closes.
                anchorView.setOnTouchListener(new PopupTouchBlocker(SaveAsPopup.this));

                popupWindow.setOnDismissListener(new PopupDismissListener(SaveAsPopup.this));
            }
        });
    }
}
