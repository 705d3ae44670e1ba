/*
 * Title bar layout with side buttons, an edit field and a title label; its view fields and owner
 * references are assigned from outside after construction, and its text and title methods forward
 * to those views.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.docview.ui.BaseDocFragment;

public class EditTitleLayout extends LinearLayout {

    public ImageButton leftButton = null;
    public ImageButton rightButton = null;
    public EditText editText = null;
    public TextView titleView = null;
    public int titleResId;

    public BaseDocFragment panel = null;
    public Activity activity = null;

    public int flags = 0;

    public EditTitleLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * titleView must already be assigned, or this throws a NullPointerException.
     */
    public void setTitleResource(int resId) {
        titleResId = resId;
        titleView.setText(titleResId);
    }

    /**
     * Unlike View.isShown, this checks only this layout's own visibility and ignores its
     * ancestors.
     */
    @Override
    public boolean isShown() {
        return (getVisibility() == VISIBLE);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }
}
