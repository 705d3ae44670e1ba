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

/**
 * Gives press feedback on a popup item and starts a PasteThread when the touch is released over
 * the view.
 */
public class RepeatTouchListener implements View.OnTouchListener {
    public final EditCtrl editCtrl;

    public final PopupHelper callback;
    public final LinearLayout layout;
    public Rect visibleRect;
    public boolean touchInside;

    public RepeatTouchListener(EditCtrl editCtrl, LinearLayout layout, PopupHelper callback) {
        this.editCtrl = editCtrl;
        this.layout = layout;
        this.callback = callback;
        this.visibleRect = new Rect();
        // touchInside starts true until an up or move event measures it.
        this.touchInside = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setBackgroundResource(DrawableIds.bg_pressed);
                layout.setPadding(paddingLeft, 0, paddingRight, 0);
                break;
            // Up comes before move on purpose. A release inside runs the action and leaves the
            // background cleared. A release outside breaks before the action.
            case MotionEvent.ACTION_UP:
                AppFeatures.onTouchReleased();
                layout.setBackgroundColor(editCtrl.context.getResources().getColor(ColorRes.officeview_transparent));
                v.getDrawingRect(visibleRect);
                touchInside = visibleRect.contains((int) event.getX(), (int) event.getY());
                if (!touchInside) {
                    break;
                }
                callback.scheduleDismiss();
                layout.playSoundEffect(SoundEffectConstants.CLICK);
                // A new inner PasteThread bound to editCtrl is started on each release inside, so
                // rapid taps can run several at once.
                editCtrl.new PasteThread().start();
                editCtrl.hideHandles();
                break;
            case MotionEvent.ACTION_MOVE:
                v.getDrawingRect(visibleRect);
                touchInside = visibleRect.contains((int) event.getX(), (int) event.getY());
                if (touchInside) {
                    layout.setBackgroundResource(DrawableIds.bg_pressed);
                } else {
                    layout.setBackgroundColor(editCtrl.context.getResources().getColor(ColorRes.officeview_transparent));
                }
                break;
        }
        return true;
    }
}
