/*
 * Makes a LinearLayout act as a "copy" button for the editor's text selection. Pressed feedback
 * follows the finger: the pressed drawable is shown while the finger is over the touched view, and
 * a transparent colour once it leaves. Lifting the finger inside plays a click, copies the
 * selection through EditCtrl and hides the handles.
 */
package app.editor.findreplace;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.LinearLayout;

import app.database.AppFeatures;
import app.office.res.ColorRes;
import app.office.res.DrawableIds;

import com.privenex.document.text.control.EditCtrl;

public class ActionButtonTouchListenerAlt implements View.OnTouchListener {
    public final EditCtrl editCtrl;
    public final LinearLayout layout;

    public ActionButtonTouchListenerAlt(EditCtrl editCtrl, LinearLayout layout) {
        this.editCtrl = editCtrl;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // These paddings come from the touched view and are reapplied to the layout on down, with
        // zero top and bottom padding.
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();
        Rect rect = new Rect();
        // Down, move and up are the only actions handled; cancel and all others fall through
        // unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setBackgroundResource(DrawableIds.bg_pressed);
                layout.setPadding(paddingLeft, 0, paddingRight, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // The drawing rectangle is in the view's own coordinates, the same frame as getX
                // and getY, so the two can be compared directly.
                v.getDrawingRect(rect);
                if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
                    layout.setBackgroundResource(DrawableIds.bg_pressed);
                } else {
                    layout.setBackgroundColor(editCtrl.context.getResources().getColor(ColorRes.officeview_transparent));
                }
                break;
            case MotionEvent.ACTION_UP:
                // This release hook runs before the hit test, whether or not the copy happens.
                AppFeatures.onTouchReleased();
                layout.setBackgroundColor(editCtrl.context.getResources().getColor(ColorRes.officeview_transparent));
                v.getDrawingRect(rect);
                if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
                    layout.playSoundEffect(SoundEffectConstants.CLICK);
                    editCtrl.copySelection();
                    editCtrl.hideHandles();
                }
                // A release outside only clears the background; nothing is copied.
                break;
        }
        return true;
    }

}
