/*
 * Turns gestures on the presentation view into engine input; the constructor installs a
 * SlideGestureDetector as the view's touch listener, with this object receiving its callbacks.
 * Touch down, scroll and touch up go to EvInterface.IHIDAction with action codes 0, 1 and 2. In
 * inputMode 2, touch down and touch up go to the pointer drawing view instead. A single tap after
 * the activity has flagged a hyperlink opens a popover with the link at the tap point.
 */
package app.pdf.editor;

import android.view.MotionEvent;
import android.view.View;

import app.slide.ui.SlideGestureDetector;
import ui.keyboard.DisplayUtil;

import com.privenex.document.pdf.PdfPresentationActivity;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

public class PdfPresentationTouchHandler implements SlideGestureDetector.GestureListener, E.EV_HID_ACTION, E.EV_KEY_TYPE {

    /**
     * Popover anchored to the target view and reused for every hyperlink tap.
     */
    public PopoverMenu tapHelper = null;
    public PdfPresentationActivity activity;
    /**
     * Starts at 0. Value 2 sends touches to pointerView, and value 7 also sets the activity's view
     * state on touch down.
     */
    public int inputMode = 0;
    public PointerDrawView pointerView = null;

    public PdfPresentationTouchHandler(PdfPresentationActivity activity, View target, PointerDrawView drawView) {
        SlideGestureDetector gd = new SlideGestureDetector(activity, this, false);
        this.pointerView = drawView;
        target.setOnTouchListener(gd);
        this.activity = activity;
        this.tapHelper = new PopoverMenu(activity, target);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // All four margins come from the single tap point. hyperLinkClicked is cleared so that a
        // later tap without a new link shows nothing.
        if (activity.hyperLinkClicked) {
            tapHelper.marginLeft = (int) e.getX();
            tapHelper.marginTop = (int) e.getY();
            tapHelper.marginRight = (int) e.getX();
            tapHelper.marginBottom = (int) e.getY();
            tapHelper.linkUrl = activity.hyperLinkUrl;
            tapHelper.show();
            activity.hyperLinkClicked = false;
        }
        return false;
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        // Mode 2 draws with the pointer instead of sending touch actions to the engine
        if (inputMode == 2) {
            pointerView.handlePointerEvent(e);
        } else {
            int metaStates = DisplayUtil.getMetaState(e, -1);
            // Touch up sends a fourth argument of 2, where touch down and scroll send 1; the long
            // event time is cast to int.
            EvInterface.getInterface().IHIDAction(2, (int) e.getX(), (int) e.getY(), 2, (int) e.getEventTime(), metaStates);
        }
        // Annotation buttons are refreshed after every touch up, in either mode.
        activity.updateAnnotationButtons();
        return true;
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        if (inputMode == 2) {
            pointerView.handlePointerEvent(e);
        } else {
            int metaStates = DisplayUtil.getMetaState(e, -1);
            EvInterface.getInterface().IHIDAction(0, (int) e.getX(), (int) e.getY(), 1, (int) e.getEventTime(), metaStates);
            // In mode 7 the engine still receives the touch down, and the activity is then set to
            // view state 1.
            if (inputMode == 7) {
                activity.setViewState(1);
            }
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Unlike touch down and up, a scroll in mode 2 goes to pointerView and is still sent to
        // the engine. Returning false leaves the scroll unconsumed.
        if (inputMode == 2) {
            pointerView.handlePointerEvent(e2);
        }
        int metaStates = DisplayUtil.getMetaState(e2, -1);
        EvInterface.getInterface().IHIDAction(1, (int) e2.getX(), (int) e2.getY(), 1, (int) e2.getEventTime(), metaStates);
        return false;
    }
}
