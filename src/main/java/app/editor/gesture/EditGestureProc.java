/*
 * Routes touch, pinch and key input for a PDF editing view either to the native engine through
 * EvInterface or to the editor fragment. A touch down puts gestureState into DRAG. Moves send HID
 * move actions unless a double tap or long press has set doubleTapActive, and touch up sends a
 * release and resets the state to NONE. A pinch saves and clears the pen type in onScaleBegin,
 * sets the zoom from the span ratio in onScale, and restores the pen and commits the zoom in
 * onScaleEnd. In pointer-draw mode, touch down, move and up go to pointerView instead of the
 * engine.
 */
package app.editor.gesture;

import app.ui.util.ViewUtil;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.text.StringHelper;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.office.gesture.CursorBlinker;
import app.office.gesture.DocGestureProc;
import app.office.gesture.GestureHandler;
import app.quavarel.PageSurfaceView;
import app.core.controller.DialogController;
import app.editor.DocumentEditor;
import app.editor.core.DocumentFragmentBase;
import app.pdf.editor.PdfEditorFragment;
import app.document.toolbar.items.ActionEvent;
import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.editor.caret.InlinePopup;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * Gesture and key handler for the PDF editor. It holds gesture state across callbacks in
 * gestureState, doubleTapActive and lastEvent, and the pen-mode constants come in through
 * E.EV_PEN_MODE.
 */
public class EditGestureProc extends DocGestureProc implements E.EV_PEN_MODE, KeyEventListenerHolder.OnKeyEventListener {

    public long lastUpTime;
    public long lastDownTime;
    public Point startPoint;
    public Point currentPoint;
    public Point lastPoint;
    public Point endPoint;
    public Point tempPoint;
    public Point tempPoint2;
    public Rect visibleRect;
    public Rect bounds;
    public Rect tempRect;
    public Rect contentRect;
    /**
     * Page number recorded when a drag ends. drawOverlay dismisses the inline popup once the
     * engine's current page differs from it; the value 0, set before any drag has ended, turns
     * that check off.
     */
    public int lastPage;
    public DocumentFragmentBase fragment;
    public PdfEditorFragment pdfEditor;
    public Activity activity;
    /**
     * Pixels scrolled per arrow key, set once in the constructor from the display density.
     */
    public int scrollStep;
    public CursorBlinker cursorBlinker = null;
    public View pageView;

    public EvInterface evInterface;
    /**
     * Set by onDoubleTap and onLongPress so that later drag moves are not sent as HID moves;
     * cleared by onTouchUp and refreshLayout.
     */
    public boolean doubleTapActive = false;
    /**
     * Most recent down or move event. refreshLayout uses it to send a release for a drag that a
     * layout change interrupts.
     */
    public MotionEvent lastEvent = null;

    public EditGestureProc(DocumentFragmentBase controller, PageSurfaceView documentView) {
        super(documentView);
        lastPage = 0;
        lastDownTime = 0;
        lastUpTime = 0;
        startPoint = new Point(0, 0);
        currentPoint = new Point(0, 0);
        lastPoint = new Point(0, 0);
        endPoint = new Point(0, 0);
        bounds = new Rect(0, 0, 0, 0);
        visibleRect = new Rect(0, 0, 0, 0);
        contentRect = new Rect(0, 0, 0, 0);
        tempRect = new Rect(0, 0, 0, 0);
        tempPoint = new Point(0, 0);
        tempPoint2 = new Point(0, 0);

        fragment = controller;
        ViewUtil.setEnabled(true);
        UiUtils.logDebug("EvPDFGestureProc", "EvEditGestureProc(EvGestureCallback listener, View view)");
        cursorBlinker = new CursorBlinker(fragment);
        // editState must already be set up by the superclass constructor.
        cursorBlinker.caretRenderer = editState;
        // The controller must be a PdfEditorFragment, or this cast throws ClassCastException
        // during construction.
        pdfEditor = (PdfEditorFragment) fragment;
        activity = fragment.getActivity();
        evInterface = EvInterface.getInterface();
        // The density value is scaled by 40/240; a density of 480 gives round(80.0) = 80 pixels
        // per arrow-key step.
        scrollStep = Math.round(DisplayUtil.getDensity(activity) * 40.0F / 240.0F);
        pageView = documentView;
        // Hands this object to a KeyListenerAdapter on the document view, along with the
        // fragment's key event holder.
        fragment.documentView.setOnKeyListener(new KeyListenerAdapter(fragment.keyEventHolder, this));
    }

    @Override
    public void drawOverlay(Canvas cv, PageSurfaceView docView) {
        // The lastPage > 0 guard keeps the popup open until a drag has recorded a page; after
        // that, a page change closes it so it does not float over the wrong page.
        if(((InlinePopup) sheetView).isShowing() && lastPage > 0 && lastPage != EvInterface.getInterface().IGetConfig().nCurPage) {
            ((InlinePopup) sheetView).dismiss();
        }
        // The editor state is drawn before the superclass overlay, so whatever super draws lands
        // on top of it.
        editState.drawEditor(cv, docView);

        super.drawOverlay(cv, docView);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Every branch that consumes a key handles only ACTION_DOWN; key-up events fall through
        // and return false.
        boolean bShow = true;
        ActionEvent action = ActionEvent.SET_ACTIONBAR_FOCUS;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Ctrl without Shift: Up moves focus to the action bar, and Ctrl with A, C, F, P or S
            // is forwarded to the fragment as event 48 along with the KeyEvent.
            if (event.isCtrlPressed() && !event.isShiftPressed()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    pdfEditor.getCurrentTool().dispatchAction(action, bShow);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_A || keyCode == KeyEvent.KEYCODE_C || keyCode == KeyEvent.KEYCODE_F || keyCode == KeyEvent.KEYCODE_P || keyCode == KeyEvent.KEYCODE_S) {
                    fragment.handleEvent(48, 0, 0, 0, 0, event);
                    return true;
                }
            }
            // Shift+F10 with no Alt or Ctrl refreshes the popup, but only while a cursor mode is
            // active. If sheetView is null, the key falls through to the checks below instead of
            // being consumed.
            if (!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed() && keyCode == KeyEvent.KEYCODE_F10 && editState.cropSettings.mode != 0) {
                if (sheetView != null) {
                    ((InlinePopup) sheetView).scheduleUpdate();
                    return true;
                }
            }
            // Either Alt key on its own moves focus to the action bar.
            if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
                pdfEditor.getCurrentTool().dispatchAction(action, bShow);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_F1 || keyCode == KeyEvent.KEYCODE_F12) {
                fragment.handleEvent(48, 0, 0, 0, 0, event);
                return true;
            } else if (keyCode == 221 || keyCode == 231) {
                pdfEditor.postEvent(DocumentEvent.ON_PASTE, 0, 0, 0, 0);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        boolean actionDown = event.getAction() == KeyEvent.ACTION_DOWN;
        // Keys count only when the document view has focus and is the view that produced the
        // event, so the same listener on another view never scrolls the document.
        boolean focusedallowed = fragment.documentView.isFocused() && fragment.documentView.equals(v);
        if (actionDown && focusedallowed) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Horizontal arrows scroll by scrollStep in opposite directions; Down below
                    // scrolls by the same step vertically.
                    EvInterface.getInterface().IScroll(6, 40, -scrollStep, 0, 0);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    EvInterface.getInterface().IScroll(6, 40, scrollStep, 0, 0);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // A long press of Up from device id 0 is left unhandled and returns false.
                    boolean longPressOnDevice0 = event.getDeviceId() == 0 && event.isLongPress();
                    if (longPressOnDevice0) {
                        return false;
                    }
                    // Up scrolls only when Ctrl is not held and the view is not already at the top
                    // of page 1 with no caret. For example, on page 1 at nCurPosY 0 with bCaret 0,
                    // the code falls through instead.
                    if (!event.isCtrlPressed() && (EvInterface.getInterface().IGetScrollInfo_Editor().nCurPosY > 0 || EvInterface.getInterface().IGetCaretInfo_Editor().bCaret != 0 || EvInterface.getInterface().IGetConfig().nCurPage != 1)) {
                        EvInterface.getInterface().IScroll(6, 40, 0, -scrollStep, 0);
                        return true;
                    }
                    // At that top edge, or with Ctrl held, the view gives up focus, the engine
                    // operation is cancelled, and focus moves to the action bar.
                    fragment.documentView.requestLayout();
                    fragment.documentView.clearFocus();
                    EvInterface.getInterface().ICancel();
                    pdfEditor.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    EvInterface.getInterface().IScroll(6, 40, 0, scrollStep, 0);
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /** gesture function, which is called when release */
    @Override
    public boolean onTouchUp(MotionEvent e) {
        UiUtils.logDebug("EvPDFGestureProc", "onTouchUp");

        if (pdfEditor.getActionMode() == EditorMode.POINTER_DRAW) {
            pointerView.onTouchEvent(e);
            return true;
        }
        final int x = (int) e.getX();
        final int y = (int) e.getY();
        // Only a drag started by onTouchDown is closed with a type-2 release. The page is captured
        // here for the popup check in drawOverlay.
        if (this.gestureState == GestureHandler.GestureState.DRAG) {
            editState.onTouchEvent(x, y, false);
            lastPage = EvInterface.getInterface().IGetConfig().nCurPage;

            sendHidAction(2, x, y, 2, (int) e.getEventTime(), DisplayUtil.getPointerData(e, -1));
        }
        // Crop mode 3 refreshes the popup after a touch, except in FIND mode or while a pen is
        // active.
        if (editState.cropSettings.mode == 3 && pdfEditor.getActionMode() != EditorMode.FIND && pdfEditor.penMode == 0) {
            ((InlinePopup) sheetView).scheduleUpdate();
        }
        // Both flags are reset on every non-pointer-draw touch up, so the next gesture starts from
        // NONE.
        doubleTapActive = false;
        this.gestureState = GestureHandler.GestureState.NONE;
        if (DocumentEditor.getInstance().getMarkString() != null) {
            DocumentEditor.getInstance().getMarkString().equals("");
        }
        return true;
    }

    /** gesture function, which is called when press */
    @Override
    public boolean onTouchDown(MotionEvent e) {
        // The superclass sees the press first. The pen colour below is set even when pointer-draw
        // mode then takes the event.
        super.onTouchDown(e);
        int x = (int) e.getX();
        int y = (int) e.getY();
        UiUtils.logDebug("EvPDFGestureProc", "onTouchDown");
        // For any pen mode other than 0, 1 and 9 the pen colour is forced to -65536, which is
        // 0xFFFF0000, opaque red in Android's ARGB packing.
        if (pdfEditor.penMode != 0 && pdfEditor.penMode != 9 && pdfEditor.penMode != 1) {
            EvInterface.getInterface().ISetPenColor(-65536);
        }
        if (pdfEditor.getActionMode() == EditorMode.POINTER_DRAW) {
            pointerView.onTouchEvent(e);
            return true;
        }
        this.gestureState = GestureHandler.GestureState.DRAG;
        lastEvent = e;
        return true;
    }

    /** gesture function, which is called when double tab */
    @Override
    public boolean onDoubleTapOrLongPressUp(MotionEvent e) {
        // In FIND mode with crop mode 3 and no pen, the popup is refreshed and nothing else runs.
        // Outside FIND, the same refresh happens and the annotation check below still runs.
        if (pdfEditor.getActionMode() == EditorMode.FIND && editState.cropSettings.mode == 3 && pdfEditor.penMode == 0) {
            ((InlinePopup) sheetView).scheduleUpdate();
            return true;
        }
        if (editState.cropSettings.mode == 3 && pdfEditor.getActionMode() != EditorMode.FIND && pdfEditor.penMode == 0) {
            ((InlinePopup) sheetView).scheduleUpdate();
        }
        PdfEditorFragment.AnnotState annotState = pdfEditor.currentAnnot;
        // A missing annotation counts as type 0. Only type 10 opens the annotation editor.
        if ((annotState != null ? annotState.annotType : 0) == 10) {
            pdfEditor.showAnnotEditor(true);
        }
        return true;
    }

    /** gesture function, which is called when single tab drag */
    @Override
    public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (pdfEditor.getActionMode() == EditorMode.POINTER_DRAW) {
            pointerView.onTouchEvent(e2);
            return true;
        }
        int ret;
        int x = (int) e2.getX();
        int y = (int) e2.getY();
        contentRect.contains(tempRect);
        UiUtils.logDebug("EvPDFGestureProc", "onSingleTouchDrag mTouchState =" + this.gestureState);
        GestureHandler.GestureState currentState = this.gestureState;
        // In LATE_DRAG the state becomes DRAG and the point goes to editState. If editState does
        // not return 1, the point is passed again and the engine gets a type-0 press here, so the
        // drag starts at the current point.
        if (currentState == GestureHandler.GestureState.LATE_DRAG) {
            this.gestureState = GestureHandler.GestureState.DRAG;
            ret = editState.onTouchEvent(x, y, true);
            if (ret != 1) {
                editState.onTouchEvent(x, y, true);
                sendHidAction(0, x, y, 0, (int) e2.getEventTime(), DisplayUtil.getPointerData(e2, -1));
            }
        } else if (currentState == GestureHandler.GestureState.DRAG) {
            // In DRAG, each move becomes a type-1 HID action unless a double tap or long press is
            // active. The external bitmap is switched off before each move is sent.
            if (!doubleTapActive) {
                EvInterface.getInterface().setUseExtBitmap(false);
                sendHidAction(1, x, y, 1, (int) e2.getEventTime(), DisplayUtil.getPointerData(e2, -1));
            }
        }
        lastEvent = e2;
        return true;
    }

    @Override
    public int getCursorMode() {
        return editState.cropSettings.mode;
    }

    @Override
    public void sendHidAction(int touch, int x, int y, int fingerTool, int tapTime, int pointerData) {
        // The extra flags come from the dialog state only; the tool argument is not passed on.
        int extra;
        // With loading and hidden both set, extra is 17 | 0x10 = 17 because bit 0x10 is already
        // set; with hidden alone it is 0x10 = 16; with neither it is 0.
        if (DialogController.sLoading) {
            extra = 17;
        } else {
            extra = 0;
        }
        if (DialogController.sHidden) {
            extra |= 0x10;
        }
        EvInterface.getInterface().IHIDAction(touch, x, y, extra, tapTime, pointerData);
    }

    @Override
    public void refreshLayout(int width, int height, int drawMode, int redraw) {
        // A layout change during a drag closes the open press with a type-2 release at lastEvent's
        // position before the state resets. Without this, the engine would keep a press with no
        // release.
        if (this.gestureState == GestureHandler.GestureState.DRAG && EvInterface.getInterface() != null && lastEvent != null) {
            sendHidAction(2, (int) lastEvent.getX(), (int) lastEvent.getY(), 2,
                    (int) lastEvent.getEventTime(), DisplayUtil.getPointerData(lastEvent, -1));
        }
        doubleTapActive = false;
        this.gestureState = GestureHandler.GestureState.NONE;
        super.refreshLayout(width, height, drawMode, redraw);
    }

    @Override
    public int getPenState() {
        // Reports the object-edit info of the crop settings as the pen state.
        return editState.cropSettings.objectEditInfo;
    }

    @Override
    public void updateScrollInfo() {
        // Copies the engine's editor scroll position and size into the scroll bars.
        EV.SCROLLINFO_EDITOR scrollInfo = EvInterface.getInterface().IGetScrollInfo_Editor();
        scrollHelper.updateBars(scrollInfo.nCurPosX, scrollInfo.nCurPosY, scrollInfo.nWidth, scrollInfo.nHeight);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        UiUtils.logDebug("EvPDFGestureProc", "onDoubleTap");
        UiUtils.logDebug("EvEditGestureProc", " mEvObjectProc.GetObjCtrlType() = " + editState.cropSettings.mode);
        UiUtils.logDebug("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + editState.cropSettings.startPoint.x + " y: " + editState.cropSettings.startPoint.y);
        StringHelper.appendIntAndLog(new StringBuilder().append(" mEvObjectProc.GetObjInfo () x: ").append(editState.cropSettings.endPoint.x).append(" y: "), editState.cropSettings.endPoint.y, "EvEditGestureProc");
        // In FIND mode the double tap is consumed and nothing is sent to the engine.
        if (this.fragment.getActionMode() == EditorMode.FIND) {
            return true;
        }
        // Sends a type-3 action and enters DOUBLE_TAP. Returning false leaves the event unconsumed
        // here.
        sendHidAction(3, (int) e.getX(), (int) e.getY(), 0, (int) e.getEventTime(), DisplayUtil.getPointerData(e, -1));
        this.gestureState = GestureHandler.GestureState.DOUBLE_TAP;
        doubleTapActive = true;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        UiUtils.logDebug("EvPDFGestureProc", "[onFling] MotionEvent e1 : " + e1);
        UiUtils.logDebug("EvPDFGestureProc", "[onFling] MotionEvent e2 : " + e2);
        // This depends on enum order: modes with ordinals 3, 4 and 9 swallow flings. Reordering
        // EditorMode changes which modes do.
        int ordinal = pdfEditor.getActionMode().ordinal();
        if (ordinal == 3 || ordinal == 4 || ordinal == 9) {
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        UiUtils.logDebug("EvPDFGestureProc", "onDoubleTap");
        int x = (int) e.getX();
        int y = (int) e.getY();
        UiUtils.logDebug("EvEditGestureProc", StringHelper.startBuilder(" mEvObjectProc.GetObjCtrlType() = ").append(editState.cropSettings.mode).toString());
        UiUtils.logDebug("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + editState.cropSettings.startPoint.x + " y: " + editState.cropSettings.startPoint.y);
        UiUtils.logDebug("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + editState.cropSettings.endPoint.x + " y: " + editState.cropSettings.endPoint.y);
        // Sends press, release, type-3, press and release at the same point. Like onDoubleTap, it
        // ends in DOUBLE_TAP with doubleTapActive set, so later moves are not forwarded until
        // touch up.
        EvInterface.getInterface().setUseExtBitmap(false);
        sendHidAction(0, (int) e.getX(), y, 1, (int) e.getEventTime(), DisplayUtil.getPointerData(e, -1));
        sendHidAction(2, x, y, 2, (int) e.getEventTime(), DisplayUtil.getPointerData(e, -1));
        sendHidAction(3, x, y, 0, (int) e.getEventTime(), DisplayUtil.getPointerData(e, -1));
        sendHidAction(0, x, y, 1, (int) e.getEventTime(), DisplayUtil.getPointerData(e, -1));
        sendHidAction(2, x, y, 2, (int) e.getEventTime(), DisplayUtil.getPointerData(e, -1));
        this.gestureState = GestureHandler.GestureState.DOUBLE_TAP;
        doubleTapActive = true;

    }

    @Override
    public void onTouchCancel(MotionEvent e) {
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Only a pinch started by onScaleBegin, or a pen scale, changes the zoom. Spans of 15
        // pixels or less are consumed without zooming.
        if (this.gestureState == GestureHandler.GestureState.CHANGE_SCALE || this.gestureState == GestureHandler.GestureState.PEN_SCALE) {
            float span = detector.getCurrentSpan();
            if (span > 15.0F) {
                PointF center = new PointF(detector.getFocusX(), detector.getFocusY());
                EvInterface.getInterface().setUseExtBitmap(false);
                // The zoom follows the span ratio: a start span of 200, a current span of 300 and
                // a base zoom of 100 give 300 / 200 * 100 = 150, which is then clamped to the
                // engine's minimum and maximum.
                int nScale = (int) (span / scaleStartSpan * ((float) baseZoom));
                int nScale2 = clampZoom(nScale, configInfo.nMinZoom, configInfo.nMaxZoom);
                // The engine is called only when the clamped zoom differs from the current ratio,
                // anchored on the pinch focus point.
                if (configInfo.nZoomRatio != nScale2) {
                    EvInterface.getInterface().ISetZoom(0, nScale2, 0, 0, 0, 0, 1, 0, 1, ( int) center.x, ( int) center.y);
                }
                StringHelper.logInfoWithInt( "onScale nScale = ", nScale2, "EvPDFGestureProc");
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // The pen type is saved and cleared before the state check. onScaleEnd restores it, or
        // the no-pinch return below does, as onScaleEnd then never runs.
        savedPenType = EvInterface.getInterface().IGetPenType();
        if (savedPenType != 0) {
            EvInterface.getInterface().ISetPenMode(0, true);
        }
        // Only an ongoing drag can turn into a pinch. Focus, start span and base zoom are captured
        // here for onScale's ratio.
        if (this.gestureState == GestureHandler.GestureState.DRAG) {
            scaleFocus.set(detector.getFocusX(), detector.getFocusY());
            scaleStartSpan = detector.getCurrentSpan();
            baseZoom = configInfo.nZoomRatio;
            this.gestureState = GestureHandler.GestureState.CHANGE_SCALE;
            EvInterface.getInterface().setUseExtBitmap(false);
            // The fragment's pen mode also switches the engine pen off while the pinch lasts.
            if (pdfEditor.penMode != 0) {
                EvInterface.getInterface().ISetPenMode(0, false);
            }
            return true;
        }
        if (savedPenType != 0) {
            EvInterface.getInterface().ISetPenMode(savedPenType, true);
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        int nPenType = EvInterface.getInterface().IGetPenType();
        // The saved pen type is restored only if the engine's current one differs from it.
        if (savedPenType != nPenType) {
            EvInterface.getInterface().ISetPenMode(savedPenType, true);
        }
        // The start span resets to 1 and the base zoom to the current ratio, so a later onScale
        // without a new onScaleBegin divides by 1.
        scaleStartSpan = 1.0f;
        baseZoom = configInfo.nZoomRatio;
        // The zoom is committed with mode argument 2 only if a pinch was running. The state still
        // ends at NONE, so the DRAG set just before does not last.
        if (this.gestureState == GestureHandler.GestureState.CHANGE_SCALE) {
            this.gestureState = GestureHandler.GestureState.DRAG;
            EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
        }
        this.gestureState = GestureHandler.GestureState.NONE;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Without an engine interface the tap is left unhandled.
        if (EvInterface.getInterface() == null) {
            return false;
        }
        if (pdfEditor.getActionMode() == EditorMode.FIND && editState.cropSettings.mode == 3 && pdfEditor.penMode == 0) {
            // A pending hyperlink flag uses up one tap: it is cleared and the popup refresh is
            // skipped for that tap.
            if (pdfEditor.hyperLinkPending) {
                pdfEditor.hyperLinkPending = false;
                return true;
            }
            ((InlinePopup) sheetView).scheduleUpdate();
            return true;
        }
        // Any other tap goes to the fragment as event 7 with the tap coordinates.
        fragment.handleEvent(7, (int) e.getX(), (int) e.getY(), 0, 0, (Object) null);
        return true;
    }
    @Override
    public void release() {
        // Removes queued blink messages with what 0 and drops the blinker's references before the
        // superclass releases. cursorBlinker is null afterwards, so release may run only once.
        CursorBlinker blinker = cursorBlinker;
        CursorBlinker.BlinkState state = blinker.blinkState;
        Handler handler = state.handler;
        handler.removeMessages(0);
        state.target = null;
        blinker.blinkState = null;
        blinker.controller = null;
        cursorBlinker = null;
        super.release();
    }
}
