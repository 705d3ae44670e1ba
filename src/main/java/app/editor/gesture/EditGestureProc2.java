/*
 * Turns touch, pinch and key input on the editor's page surface into document-engine calls and
 * fragment events. The constructor installs a key listener on the document view, so keys reach
 * onKeyEvent. Taps, double-taps, long-presses and flings are sent to the engine as HID actions or
 * to fragment.handleEvent, depending on the current EditorMode and the selected object's type in
 * editState. Pinch handling is a state machine across onScaleBegin, onScale and onScaleEnd that
 * shares gestureState, the zoom baseline and the fields below. In pen modes it waits before
 * choosing between panning and zooming. Popup updates go through sheetView, which is cast to
 * InlinePopup.
 */
package app.editor.gesture;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.docview.ui.ViewerFragment;
import app.document.toolbar.items.ActionEvent;
import app.editor.caret.InlinePopup;
import app.editor.core.DocumentFragmentBase;
import app.hyperlink.HyperlinkControl;
import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.memo2.MemoManager;
import app.office.drawing.overlay.EditGestureProc;
import app.office.gesture.GestureHandler.GestureState;
import app.quavarel.PageSurfaceView;
import app.slide.ui.PptMainFragment;
import app.ui.style.UiUtils;
import app.ui.util.ViewUtil;
import app.text.StringHelper;
import ui.keyboard.DisplayUtil;

public class EditGestureProc2 extends EditGestureProc implements KeyEventListenerHolder.OnKeyEventListener
{
    /**
     * Pen-mode pinch baseline: the event time and finger span recorded in onScaleBegin. onScale
     * compares against them, and onScaleEnd resets startSpan to 0.
     */
    public long    scaleStartTime2	= 0;
    public float   startSpan       = 0;

    /**
     * Filled by onSingleTapConfirmed from HyperlinkControl; a link is opened only when this is
     * non-null and its used flag is set.
     */
    public HyperlinkControl.HyperlinkInfo hyperlinkInfo = null;
    public View.OnKeyListener keyListener = null;

    /**
     * The same object as the editor passed to the constructor, cast once so mode, tool and
     * document info can be read. Construction fails with ClassCastException if the editor is not a
     * ViewerFragment.
     */
    public ViewerFragment viewer;
    /**
     * Captured once at construction; a fragment that is not attached yet returns null here, and
     * onSingleTapConfirmed then ignores every tap.
     */
    public Activity    activity7;

    public EditGestureProc2(DocumentFragmentBase editor, PageSurfaceView view)
    {
        super(editor, view);
        ViewUtil.setEnabled(true);
        UiUtils.logDebug("EvEditGestureProc", "EvEditGestureProc(EvGestureCallback listener, View view)");

        this.viewer = (ViewerFragment) editor;
        this.activity7 = viewer.getActivity();
        ViewUtil.setEnabled(true);

        // The adapter joins the viewer's key event holder with this listener. Setting it on
        // documentView is what routes hardware keys into onKeyEvent.
        keyListener = new KeyListenerAdapter(viewer.keyEventHolder, this);
        fragment.documentView.setOnKeyListener(keyListener);
    }

    ///////////////////////////////////////////////////////////////////////////
    //  overrides
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void drawOverlay(Canvas canvas, PageSurfaceView pageBitmapView)
    {
        // The edit-state overlay (selection and handles) is drawn only in NORMAL,
        // INSERT_FREEFORM_SHAPES and FIND modes; other modes draw only the base overlay. Drawing
        // editState first puts the base overlay on top of it.
        switch (viewer.getActionMode())
        {
            case NORMAL:
            case INSERT_FREEFORM_SHAPES:
            case FIND: {
                if (editState!=null) {
                    editState.drawEditor(canvas, pageBitmapView);
                }
                break;
            }
        }

        super.drawOverlay(canvas, pageBitmapView);
    }

    @Override
    public void release()
    {
        super.release();
    }

    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event)
    {
        // Returning false leaves the view-level key unconsumed; keyboard shortcuts are handled in
        // onKeyEvent instead.
        return false; // not handle
    }


    ///////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event)
    {
        // Only key-down events are acted on. Ctrl+Up (without Shift) and either Alt key move focus
        // to the action bar. Ctrl+A, Ctrl+C, Ctrl+F and F1 are forwarded as event 48 with the
        // KeyEvent, which ViewerFragment2.handleEvent decodes. Key-up events and every other key
        // fall through to the base handler.
        ActionEvent action;
        action = ActionEvent.SET_ACTIONBAR_FOCUS;
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
			if (event.isCtrlPressed() && !event.isShiftPressed())
			{
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
				{
					viewer.getCurrentTool().dispatchAction( action, true);
					return true;
				}
				else if (keyCode == KeyEvent.KEYCODE_A || keyCode == KeyEvent.KEYCODE_C || keyCode == KeyEvent.KEYCODE_F)
				{
                    // 48: key combination, handled by the document host
                    fragment.handleEvent(48, 0, 0, 0, 0, event);
                    return true;
				}
			}
			// Alt is checked outside the Ctrl test, so Alt alone (or with any modifier) also
			// focuses the action bar.
			if(keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT)
			{
			    viewer.getCurrentTool().dispatchAction( action, true);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_F1)
            {
                fragment.handleEvent(48, 0, 0, 0, 0, event);
                return true;
            }
        }
        
        return super.onKeyEvent(keyCode, event);
    }

    @Override
    public int getCursorMode()
    {
        // Requires editState to be non-null.
        return editState.getRotationAngle();
    }

    @Override
    public boolean playVideo(int x, int y) {
        // Plays the video under a tap only when a caret rectangle exists, the tap is inside it and
        // the frame's status is 0 (status defaults to 0 when there is no video frame). The method
        // returns true on every path, so the tap counts as handled whether or not a video started.
        Rect rect = getCaretRect();

        int videoStatus = 0;
        if(((PptMainFragment)viewer).videoFrame != null) {
            videoStatus = ((PptMainFragment) viewer).videoFrame.getVideoStatus();
        }
        UiUtils.logError("EvEditGestureProc", "onPlayVideo Status "+videoStatus);

        if(rect == null){
            return true;
        }

        if(rect.contains(x, y) && videoStatus == 0){
            // If the fragment reports that playback did not start, the frame status is put back to
            // 0 so a later tap can try again.
            if(!((PptMainFragment)viewer).playVideo(x, y)) {
                ((PptMainFragment) viewer).videoFrame.setVideoStatus(0);
            }
        }

        return true;
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    //
    //  overrides
    //
    ////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public boolean onTouchUp(MotionEvent e)
    {
        // The base result is ignored and true is returned, so the touch sequence stays with this
        // handler; onTouchDown and onTouchMove do the same.
        super.onTouchUp(e);

        return true;
    }

    @Override
    public boolean onTouchDown(MotionEvent e)
    {
        super.onTouchDown(e);

        return true;
    }

    @Override
    public boolean onDoubleTapOrLongPressUp(MotionEvent e)
    {

        // None of the five pen modes reacts when a double-tap or long-press ends.
        if(  viewer.getActionMode() == EditorMode.PEN_DRAW ||
                viewer.getActionMode() == EditorMode.PEN_HIGHLIGHT ||
                viewer.getActionMode() == EditorMode.PEN_RULER ||
                viewer.getActionMode() == EditorMode.PEN_LASSO ||
                viewer.getActionMode() == EditorMode.PEN_EREASE)
            return true;


        // For object type 3 only the inline popup is refreshed. Otherwise the view rect becomes a
        // zero-size point at the touch, e.g. a lift at (120.7, 45.2) gives Rect(120, 45, 120, 45).
        if(editState.getObjectType()==3) {
            ((InlinePopup)sheetView).scheduleUpdate();
        } else {
            Rect _rect = new Rect( (int)e.getX(), (int)e.getY(),(int)e.getX(),(int)e.getY());
            viewer.setViewRect(_rect);
        }

        return true;
    }

    @Override
    public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        super.onTouchMove(e1, e2, distanceX, distanceY);
        return true;
    }

    @Override
    public void sendHidAction(int actionId, int x, int y, int touchId, int timeStamp, int sourceId)
    {
        EvInterface.getInterface().IHIDAction(actionId, x, y, touchId, timeStamp, sourceId);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        // Outside NORMAL and INSERT_FREEFORM_SHAPES a double-tap only disables editing and is
        // consumed.
        if((viewer.getActionMode() != EditorMode.NORMAL) && (viewer.getActionMode() != EditorMode.INSERT_FREEFORM_SHAPES))
        {
            onEditAllowed(false);
            return true;
        }

        // Object type 8 sends event 14 to the fragment and stops, so no HID action is sent. Types
        // 16 and 14 refresh the popup and then continue.
        if (editState.getObjectType()== 8)
        {
            fragment.handleEvent(14, 0, 0, 0, 0, null);
            return true;
        }
        else if (editState.getObjectType()==16 || editState.getObjectType() == 14)
        {
            ((InlinePopup)sheetView).scheduleUpdate();
        }

        // The engine gets HID action 3 at the tap point. The long event time is narrowed to int,
        // which keeps only its low 32 bits.
        sendHidAction(3, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), DisplayUtil.getSourceFlags(e, -1));
        gestureState = GestureState.DOUBLE_TAP;

        if(editState.getObjectType()==3) {
            ((InlinePopup)sheetView).scheduleUpdate();
        }

        // Unlike the other touch handlers this returns false even after acting.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Flings are swallowed only in pen draw, highlight and erase modes; ruler and lasso flings
        // still scroll.
        if( (viewer.getActionMode() == EditorMode.PEN_DRAW) ||
            (viewer.getActionMode() == EditorMode.PEN_HIGHLIGHT) ||
            (viewer.getActionMode() == EditorMode.PEN_EREASE))
            return true;

        // A fling that starts inside the selected object while no offset drag is active is
        // ignored, so the object is not scrolled out from under the finger.
        if ( !dragOffset && editState.isTouchInside()) {
            return true;
        }

        // In doc type 3 the viewer is cast to PptMainFragment before its selection is cleared.
        if (viewer.docInfo.docType == 3) {
            ((PptMainFragment)viewer).clearSlideSelection();
        }

        // Slide selection is cleared before the base fling scroll runs.
        super.onFling(e1, e2, velocityX, velocityY);
        return  true;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        UiUtils.logDebug("EvEditGestureProc", "onLongPress");
        // The engine gets HID action 2 first. onDoubleTap then runs with all its mode and
        // object-type checks, so in editable modes a long press also sends HID action 3.
        // onDoubleTap's return value is dropped.
        sendHidAction(2, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), DisplayUtil.getSourceFlags(e, -1));
        onDoubleTap(e);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        UiUtils.logDebug("EvEditGestureProc", "onScale");
        // The result depends on gestureState as set by onScaleBegin. CHANGE_SCALE zooms,
        // CHANGE_SCALE_DOWN is the undecided pen state, PEN_PANNING pans, and any other state
        // returns false.
        if (gestureEnabled == false) {
            return false;
        }

        if (gestureState == GestureState.CHANGE_SCALE)
        {
            float spanCurrent = detector.getCurrentSpan();

            // Spans of 10 px or less are skipped to keep the ratio stable. The zoom scales the
            // baseline by span growth, e.g. start span 200, current 300, baseZoom 100 gives 150,
            // then clamped to the configured min and max. The engine is called only when that
            // differs from the current ratio.
            if (spanCurrent > 10)
            {
                PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
                int nScale = clampZoom((int) (spanCurrent / scaleStartSpan * baseZoom), configInfo.nMinZoom, configInfo.nMaxZoom);
                if (configInfo.nZoomRatio != nScale) {
                    EvInterface.getInterface().ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int) focusPoint.x, (int) focusPoint.y);
                }

                StringHelper.logInfoWithInt("onScale nScale = ", nScale, "EvEditGestureProc");
            }

            return true;
        }
        else if (gestureState == GestureState.CHANGE_SCALE_DOWN)
        {
            // Within the first 200 ms the state is kept. After that, the ratio of start span to
            // current span decides. Start 400 and current 395 gives 1.0127, inside (0.99789,
            // 1.0464), which means pan. Current 300 gives 1.333, which means zoom. The band is
            // asymmetric: it tolerates fingers closing by about 4.4% but opening by only about
            // 0.2%.
            long time = detector.getEventTime() - scaleStartTime2;
            if (time > 200)
            {
                double spanP = startSpan / detector.getCurrentSpan();
                if ( spanP < 1.0464 && spanP > 0.99789) {
                    gestureState = GestureState.PEN_PANNING;
                }
                else
                    gestureState = GestureState.CHANGE_SCALE;
            }
            return true;
        }
        else if (gestureState == GestureState.PEN_PANNING)
        {
            // While panning, each scale callback sends HID action 1 at the pinch focus point.
            PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
            sendHidAction(1, (int)focusPoint.x, (int)focusPoint.y, 0, (int)detector.getEventTime(), 0);

            return true;
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        UiUtils.logDebug("EvEditGestureProc", "onScaleBegin");
        // Text-to-speech mode refuses pinch gestures.
        if (viewer.getActionMode() == EditorMode.TTS)
        {
            return false;
        }

        if (gestureEnabled == false) {
            return false;
        }

        // A pinch that starts right after touch-down is promoted to DRAG, so only the DOWN and
        // DRAG states can begin a scale.
        if (gestureState == GestureState.DOWN) {
            gestureState = GestureState.DRAG;
        }

        if (gestureState == GestureState.DRAG)
        {
            // Focus, start span and current zoom form the baseline that onScale multiplies
            // against.
            scaleFocus.set(detector.getFocusX(), detector.getFocusY());
            scaleStartSpan = detector.getCurrentSpan();
            baseZoom = configInfo.nZoomRatio;
            gestureState = GestureState.CHANGE_SCALE;

            // In all five pen modes the pinch first enters CHANGE_SCALE_DOWN, so onScale can later
            // choose pan or zoom. Draw mode 3 is set for every document type; document type 2 also
            // sends HID action 0 with source 0xFF at the focus point.
            if(  viewer.getActionMode() == EditorMode.PEN_DRAW ||
                    viewer.getActionMode() == EditorMode.PEN_HIGHLIGHT ||
                    viewer.getActionMode() == EditorMode.PEN_RULER ||
                    viewer.getActionMode() == EditorMode.PEN_LASSO ||
                    viewer.getActionMode() == EditorMode.PEN_EREASE)
            {
                gestureState = GestureState.CHANGE_SCALE_DOWN;
                scaleStartTime2 = detector.getEventTime();
                startSpan = detector.getCurrentSpan();
                if(viewer.docInfo.docType == 2)
                {
                    EvInterface.getInterface().ISetGardeVioDrawMode(3);
                    sendHidAction(0, (int)detector.getFocusX(), (int)detector.getFocusY(), 0, (int)scaleStartTime2, 0xFF);
                }
                else {
                    EvInterface.getInterface().ISetGardeVioDrawMode(3);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        // Resets the baseline. scaleStartSpan stays nonzero because onScale divides by it.
        scaleStartSpan = 1.0f;
        baseZoom = configInfo.nZoomRatio;
        startSpan = 0;

        // Draw mode 1 is restored only for draw, lasso and erase; highlight and ruler pinches
        // leave the engine in mode 3.
        if( viewer.getActionMode() == EditorMode.PEN_DRAW || viewer.getActionMode() == EditorMode.PEN_LASSO || viewer.getActionMode() == EditorMode.PEN_EREASE )
            EvInterface.getInterface().ISetGardeVioDrawMode(1);

        // A completed zoom is committed with one more ISetZoom at the current ratio. Every path
        // ends in CHANGE_SCALE_END.
        if (gestureState == GestureState.CHANGE_SCALE)
        {
            gestureState = GestureState.DRAG;
            EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
            gestureState = GestureState.CHANGE_SCALE_END;
        }
        gestureState = GestureState.CHANGE_SCALE_END;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        // Handles a confirmed single tap in order. It drops the tap when the activity or engine is
        // missing, handles FIND mode, and then handles memos or sends event 15. It decides from
        // the selected object whether the popup needs an update, then resolves a hyperlink. It
        // refreshes the popup and finally hides the edit panel. The return is always true.
        UiUtils.logDebug("EvEditGestureProc", "onSingleTapConfirmed");
        if (activity7 == null) {
            return true;
        }

        if (EvInterface.getInterface() == null) {
            return true;
        }

        if( viewer.getActionMode() == EditorMode.FIND )
        {
            if(editState != null && editState.getObjectType()== 3) {
                ((InlinePopup)sheetView).scheduleUpdate();
                return true;
            }
        }

        int docType = viewer.docInfo.docType;

        boolean bProcessContentsControl = false;
        if (EvInterface.getInterface() != null) {
            // When a memo exists, editing is disabled and the memo path is chosen; otherwise event
            // 15 is sent at once.
            if (MemoManager.getInstance().hasMemo()) {
                onEditAllowed(false);
                bProcessContentsControl = true;
            } else {
                fragment.handleEvent(15, 0, 0, 0, 0, 0);
            }
        }

        // Freeform-shape insertion stops here, so the popup, hyperlink and hide-panel steps are
        // skipped.
        if (viewer.getActionMode() == EditorMode.INSERT_FREEFORM_SHAPES) {
            return true;
        }

        if (editState == null || EvInterface.getInterface() == null) {
            return true;
        }

        ((InlinePopup)sheetView).updatePending = false;

        // The pending flag is cleared and then set again only for object type 0 with a visible
        // caret of positive height, or for type 2 when the tap hits its line rect.
        switch (editState.getObjectType()) {
            case 0: {
                EV.CARET_INFO curCaretPos = EvInterface.getInterface().IGetCaretInfo_Editor();
                if ( curCaretPos.bCaret == 1 && curCaretPos.nHeight > 0 ) {
                    ((InlinePopup)sheetView).updatePending = true;
                }
                break;
            }
            case 2: {
                if (editState.isHitLineRect((int)e.getX(), (int)e.getY())) {
                    ((InlinePopup)sheetView).updatePending = true;
                }
                break;
            }
        }

        boolean bProcessHyperlink = false;
        if (viewer.getActionMode() == EditorMode.NORMAL && activity7 != null && EvInterface.getInterface() != null ) {
            hyperlinkInfo = HyperlinkControl.getInstance().getHyperlinkInfo();
            if (hyperlinkInfo != null && hyperlinkInfo.used) {
                bProcessHyperlink = true;
            }
        }

        // When both a memo and a hyperlink apply, neither is acted on. The popup is marked pending
        // and busy instead.
        if (bProcessContentsControl && bProcessHyperlink) {
            ((InlinePopup)sheetView).updatePending = true;
            ((InlinePopup)sheetView).busy = true;
        } else if (bProcessContentsControl) {
            // On the memo path, document types 1, 6 and 2 send event 15; other types send nothing.
            // The popup update is then cancelled.
            switch (docType)
            {
                case 1:
                case 6:
                    fragment.handleEvent(15, 0, 0, 0, 0, 0);
                    break;
                case 2:
                    fragment.handleEvent(15, 0, 0, 0, 0, 0);
                    break;
            }

            ((InlinePopup)sheetView).updatePending = false;
        } else if (bProcessHyperlink) {
            String url = hyperlinkInfo.hyperLink;
            if (url.startsWith("HTTP") || url.startsWith("Http")) {
                url = url.replaceFirst("H(TTP|ttp)", "http");
            }

            HyperlinkControl.getInstance().openLink(activity7, url);
            ((InlinePopup)sheetView).updatePending = false;
        }

        // A pending popup update is scheduled unless multi-select mode is active.
        if (((InlinePopup)sheetView).updatePending && viewer.getActionMode() != EditorMode.MULTI_SELECT) {
            if (((InlinePopup)sheetView).updatePending) {
                ((InlinePopup)sheetView).scheduleUpdate();
            }
        }

        // Reached by every tap that passes the early returns, including memo and hyperlink taps.
        viewer.postEvent(DocumentEvent.eOnHideEditPanel, 0, 0, 0, 0, 0);
        return true;
    }
}
