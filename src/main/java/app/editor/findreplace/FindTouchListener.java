/*
 * Gives press feedback on a popup item and selects all of the editor's text when the touch is
 * released over the item. The pressed drawable tracks whether the finger is inside the touched
 * view's drawing rectangle. A release inside schedules the popup's dismissal, plays a click,
 * selects the whole text, hides the handles, resets the toast popup state to 0 and posts a redraw.
 * A cancel only clears the highlight.
 */
package app.editor.findreplace;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.LinearLayout;

import app.office.res.ColorRes;
import app.office.res.DrawableIds;

import com.privenex.document.text.control.EditCtrl;

public class FindTouchListener implements View.OnTouchListener {
    public final EditCtrl editCtrl;
    public final PopupHelper callback;
    public final LinearLayout layout;
    /**
     * One Rect is reused for every event rather than allocated per call.
     */
    public Rect visibleRect;
    /**
     * Starts true and is recomputed on every move and up event; only onTouch reads it here.
     */
    public boolean touchInside;

    public FindTouchListener(EditCtrl editCtrl, LinearLayout layout, PopupHelper callback) {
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
        // Down, move, up and cancel are handled; any other action leaves the background as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setBackgroundResource(DrawableIds.bg_pressed);
                // The side padding is taken from the touched view, and top and bottom padding are
                // set to 0.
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
                // Cleared before the hit test, so a release outside still removes the highlight.
                layout.setBackgroundColor(editCtrl.context.getResources().getColor(ColorRes.officeview_transparent));
                v.getDrawingRect(visibleRect);
                touchInside = visibleRect.contains((int) event.getX(), (int) event.getY());

                if (touchInside) {
                    // The dismissal is only scheduled, so the selection calls below run before the
                    // popup goes away.
                    callback.scheduleDismiss();
                    // The range 0 to length gives an empty selection at 0 when the text is empty.
                    layout.playSoundEffect(SoundEffectConstants.CLICK);
                    editCtrl.setSelection(0, editCtrl.getText().length());
                    editCtrl.hideHandles();
                    // The selection call above spans 0 to the full length; for text of length 12,
                    // that is 0 to 12.
                    editCtrl.setToastPopupState(0);
                    editCtrl.postDrawRunnable();
                }
                break;
            // A cancel clears the highlight without running the action.
            case MotionEvent.ACTION_CANCEL:
                layout.setBackgroundColor(editCtrl.context.getResources().getColor(ColorRes.officeview_transparent));
                break;
        }
        // Consuming every event keeps the move, up and cancel events coming to this listener.
        return true;
    }
}
