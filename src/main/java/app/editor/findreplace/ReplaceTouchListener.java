/*
 * Gives press feedback on a popup item and, on release inside the touched view, runs the replace
 * item's follow-up steps. Down shows the pressed drawable, and each move switches between pressed
 * and transparent depending on whether the finger is inside the view's drawing rectangle. A
 * release inside schedules the popup's dismissal, has the EditorScreen container update its title,
 * hides the cursor, plays a click and schedules a cursor redraw. The editor's container must be an
 * EditorScreen, or the cast throws ClassCastException.
 */
package app.editor.findreplace;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.LinearLayout;

import office.document.editor.EditorScreen;
import app.office.res.ColorRes;
import app.office.res.DrawableIds;

import com.privenex.document.text.control.EditCtrl;

public class ReplaceTouchListener implements View.OnTouchListener {
    public final EditCtrl editCtrl;
    public final PopupHelper callback;
    public final LinearLayout layout;
    /**
     * One Rect is reused for each hit test rather than allocated per event.
     */
    public Rect visibleRect;
    /**
     * Starts true and is recomputed on every move and up event.
     */
    public boolean touchInside;

    public ReplaceTouchListener(EditCtrl editCtrl, LinearLayout layout, PopupHelper callback) {
        this.editCtrl = editCtrl;
        this.layout = layout;
        this.callback = callback;
        this.visibleRect = new Rect();
        this.touchInside = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();

        // Only down, move and up are handled; a cancel event matches no case and changes nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setBackgroundResource(DrawableIds.bg_pressed);
                layout.setPadding(paddingLeft, 0, paddingRight, 0);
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
            case MotionEvent.ACTION_UP:
                // The highlight is cleared on every release, before the hit test decides whether
                // to act.
                layout.setBackgroundColor(editCtrl.context.getResources().getColor(ColorRes.officeview_transparent));
                v.getDrawingRect(visibleRect);
                touchInside = visibleRect.contains((int) event.getX(), (int) event.getY());

                if (touchInside) {
                    // The dismissal is only scheduled, so the title update and cursor calls below
                    // run while the popup is still shown.
                    callback.scheduleDismiss();

                    ((EditorScreen) editCtrl.container).updateTitle();
                    // The cursor is hidden first, then scheduleCursorRedraw below queues a redraw
                    // of it.
                    editCtrl.hideCursor();
                    layout.playSoundEffect(SoundEffectConstants.CLICK);
                    int popupPosX = editCtrl.popupPosition[0];
                    int popupPosY = editCtrl.popupPosition[1];
                    editCtrl.scheduleCursorRedraw();
                }
                break;
        }
        // Returning true claims the whole gesture, so move and up events keep arriving after the
        // down.
        return true;
    }

}
