/*
 * Extends the touch gesture handler for the document page surface: it paints scroll bars as an
 * overlay, maps a few hardware keys to engine commands, and supplies default editing callbacks.
 * drawOverlay reads the view's action mode and the engine's pen type to decide whether the bars
 * are painted. setActionModeState changes that same mode and resets the pointer and gesture flags
 * from it. Key handling acts only on key-down events and reports whether it consumed the key.
 */
package app.office.gesture;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.KeyEvent;

import app.doc.session.EditorMode;
import app.editor.overlay2.PointInfoBuffer;
import app.quavarel.PageSurfaceView;
import app.quavarel.QuavaRelView;
import app.quavarel.ScrollBarPositioner;

import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

public class DocGestureProc extends TouchGestureHandler
        implements E,
                E.EV_EDIT_OBJECT_TYPE,
                E.EV_EDIT_OBJECT_POINT_TYPE,
                E.EV_ZOOM_TYPE,
                E.EV_KEY_TYPE,
                E.EV_SCROLL_COMMAND_TYPE,
                E.EV_SCROLL_FACTOR_TYPE,
                E.EV_HID_ACTION,
                E.EV_CHAR_INPUT,
                E.EV_VKEYS,
                E.EV_GUI_EVENT {

    public PointerDrawView pointerView = null;
    /**
     * Reset to true by setActionModeState on every mode change, and cleared only for
     * INSERT_FREEFORM_SHAPES.
     */
    public boolean pointerEnabled = true;


    public DocGestureProc(PageSurfaceView view) {
        super(view);
    }

    /**
     * No bars are painted while the QuavaRel view is shown, when ScrollBarPositioner.enabled is
     * false, in any pen-related action mode, or while the engine reports a pen type from 1 to 17.
     */
    public void drawOverlay(Canvas canvas, PageSurfaceView sheetView) {
        boolean quavaRelEnable = false;
        QuavaRelView quavaRelView = view.getQuavaRel();
        if (quavaRelView != null) {
            quavaRelEnable = view.getQuavaRel().isShown();
        }

        if (ScrollBarPositioner.enabled && !quavaRelEnable) {
            boolean noScrollBars = false;
            // No scroll bars in these action modes
            switch (view.getActionMode()) {
                case PEN_DRAW:
                case PEN_HIGHLIGHT:
                case PEN_RULER:
                case PEN_OPTION:
                case PEN_LASSO:
                case PEN_EREASE:
                case PEN_EREASE_ALL:
                case PEN_PANNING:
                    noScrollBars = true;
                    break;
                default:
                    break;
            }
            if (noScrollBars) {
                return;
            }

            // Pen types 1 through 17 suppress the bars even when the action mode is not a pen
            // mode, while 0 and 18 or above fall through to drawing.
            if(EvInterface.getInterface().IGetPenType() > 0 && EvInterface.getInterface().IGetPenType() < 18) {
                return;
            }

            // Must run before the draw calls below, which read scrollHelper's verticalBar and
            // horizontalBar rectangles.
            updateScrollInfo();
            Paint paint = new Paint();
            paint.setColor(Color.DKGRAY);
            // Both bars use the same dark gray paint with a corner radius of 5 on each axis.
            canvas.drawRoundRect(scrollHelper.verticalBar, 5.0F, 5.0F, paint);
            canvas.drawRoundRect(scrollHelper.horizontalBar, 5.0F, 5.0F, paint);
        }
    }

    @Deprecated
    public void setActionModeState(EditorMode mode) {
        // The mode is stored first because the switch below reads it back from the view rather
        // than from the argument.
        view.setActionMode(mode);
        pointerEnabled = true;
        gestureEnabled = true;
        switch (view.getActionMode()) {
            case INSERT_FREEFORM_SHAPES:
                pointerEnabled = false;
                gestureEnabled = false;
                break;
            case PEN_DRAW:
                // PEN_DRAW marks the touch detector's gesture as cancelled and every other mode
                // clears that mark, except freeform-shape insertion, which leaves it as it was.
                touchDetector.isGestureCancelled = true;
                break;
            default:
                touchDetector.isGestureCancelled = false;
                break;
        }
    }


    /**
     * Only key-down events are considered; key-up and all other actions return false without
     * acting.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        if (event.isCtrlPressed()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Ctrl+Up is forwarded to the view's gesture callback as event code 62 with zero
                // arguments. Other Ctrl combinations fall through to the page-key checks.
                view.getGestureCallback().handleEvent(62, 0, 0, 0, 0, null);
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            // Page Up and Page Down issue the same engine scroll call and differ only in the first
            // argument, 0 for up and 1 for down.
            EvInterface.getInterface().IScroll(0, -2, 0, 0, 0);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            EvInterface.getInterface().IScroll(1, -2, 0, 0, 0);
            return true;
        }
        return false;
    }

    // Callbacks
    public void onUpdateSelection(int nSelection) {}
    /**
     * These defaults do nothing or return fixed values, for example onEditAllowed always allows
     * and getEditState returns no buffer. They are public and non-final, so subclasses can
     * override them.
     */
    public void setEditState(int errorCount, int[] errorRectInfo) {}
    public void setRangeData(int nAnchor, int[] xList, int[] yList) {}
    public boolean onEditAllowed(boolean isAllow) {return true;}
    public PointInfoBuffer getEditState() {return null;}
    public boolean isHandlingScroll() {return false;}
    public int getPenState() {return 0;}
    public int getCursorMode() {return 0;}
    public void setSelectionData(int nRect, int[] left, int[] top) {}
    public void handleTextChanged(boolean bComposing, CharSequence sOriginText, int nStart, int nBefore, int nCount) {}
    public void setPrevText(CharSequence c) {}
    public void sendEmptyCommit(boolean clearPrevText) {}
    public boolean isSheetReady() {return false;}
    @Override public void updateViewState(boolean isEditState, boolean isEditable) {}
    /**
     * Always returns a new Point at the origin, so callers may change it freely.
     */
    public Point getDefaultPoint() {
        return new Point(0, 0);
    }
}
