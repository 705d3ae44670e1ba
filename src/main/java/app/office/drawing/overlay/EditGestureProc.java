/*
 * Routes touch gestures and keyboard text on a document editing surface into calls on the
 * EvInterface engine, and draws the caret and object-editing overlay. Each touch callback first
 * checks the view's EditorMode and the document type, then either consumes the event, updates the
 * InlinePopup held in sheetView, or passes it to PenGestureProc. A tap decides whether the caret
 * should blink, and updatePanelVisibility turns that into showing or hiding the soft keyboard.
 * handleTextChanged turns IME edits into insertString and deleteString calls. It tracks
 * composition across calls through prevText, prevComposing and savedCaretPos, so onUpdateSelection
 * must report the caret before a deletion is worked out.
 */
package app.office.drawing.overlay;

import app.ui.util.ViewUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import app.chart2.ShapeStyle;
import app.database.AppFeatures;
import app.dialogs.SpellCheckPopup;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.doc.session.FindState;
import app.ime.util.KeyboardUtil;
import app.docedit.function.DocEditFunction;
import app.docview.ui.BaseDocFragment;
import app.docview.ui.ViewerFragment;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.editor.DocumentEditor;
import app.editor.caret.InlinePopup;
import app.editor.core.DocumentFragmentBase;
import app.editor.overlay2.CaretRect;
import app.editor.overlay2.PointInfoBuffer;
import app.editor.panel.EditPanelMain;
import app.hyperlink.HyperlinkControl;
import app.hyperlink.HyperlinkControlImpl;
import app.ime.input.InputKeyHandler;
import app.memo2.MemoManager;
import app.office.gesture.CursorBlinker;
import app.office.gesture.GestureTarget;
import app.office.gesture.PenGestureProc;
import app.quavarel.PageSurfaceView;
import app.sheet.cf.SheetFragment;
import app.slide.ui.PptMainFragment;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import com.privenex.office.baseframe.MainLinearLayout;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.VideoFrameLayout;

public class EditGestureProc extends PenGestureProc implements GestureTarget {
    private static final String TAG = "EvEditGestureProc";
    /**
     * Sets the length of the four pen-sample buffers. onTouchMove only copies batches of fewer
     * than 100 historical samples, so it never reaches this bound.
     */
    private static final int MAX_HISTORY_SIZE = 256;
    public SpellCheckPopup editViewHelper = null;
    /**
     * Holds the caret offset last reported through onUpdateSelection. deleteString measures from
     * it how far the engine caret must move before deleting.
     */
    public int savedCaretPos = 0;
    /**
     * Tells whether the previous handleTextChanged call was composing. It decides whether the next
     * non-composing change commits the composition or deletes and reinserts text.
     */
    public boolean prevComposing = false;
    public CursorBlinker caretHandler = null;
    public InputKeyHandler inputHandler;
    /**
     * Holds the text currently being composed by the IME, as last sent to the engine. The
     * composing branch of handleTextChanged uses its length to work out where the replacement
     * starts.
     */
    public String prevText = null;
    public DocumentFragmentBase fragment;
    /**
     * These four buffers are reused for every pen move, so a move event allocates no arrays. Only
     * the first count entries passed to setPenPosition are meaningful.
     */
    public int[] historyX = new int[MAX_HISTORY_SIZE];
    public int[] historyY = new int[MAX_HISTORY_SIZE];
    public int[] historyTime = new int[MAX_HISTORY_SIZE];
    public int[] historyFlags = new int[MAX_HISTORY_SIZE];
    public boolean pendingCommit = false;
    public HyperlinkControl.HyperlinkInfo lastHyperlink = null;
    public boolean inputDirty = false;

    /**
     * Ends a touch. TTS mode leaves the event unhandled. Pointer-draw and lasso modes are fully
     * handled here. Every other mode falls through to PenGestureProc.onTouchUp.
     */
    @Override
    public boolean onTouchUp(MotionEvent event)
    {
        if (view.getActionMode() == EditorMode.TTS)
        {
            return false;
        }

        if( view.getActionMode() == EditorMode.POINTER_DRAW )
        {
            handlePointerDraw(event);
            return true;
        }

        int x = (int)event.getX();
        int y = (int)event.getY();

        // The lasso release sends action code 2 with the pointer data and resets gestureState. The
        // following touch then starts from NONE instead of continuing a drag.
        if(view.getActionMode() == EditorMode.EDIT_LASSO || view.getActionMode() == EditorMode.PEN_LASSO)
        {
            this.dragOffset = false;
            sendHidAction(2, x ,y, 0, (int)event.getEventTime(),
                    DisplayUtil.getPointerData(event, -1));

            this.gestureState = GestureState.NONE;

            // In EDIT_LASSO, a popup update is marked pending unless editState reports object type
            // 1. The engine receives the release before that pending flag is acted on.
            if( view.getActionMode() == EditorMode.EDIT_LASSO )
            {
                if( view.getActionMode() != EditorMode.CROP &&
                                editState.getObjectType() != 1 )
                {
                    ((InlinePopup)this.sheetView).updatePending = true;
                }
                editState.onTouchEvent( x, y, false );

                // When docType is 2, the fragment is treated as a SheetFragment. Open check-list
                // and popup windows are dismissed before the InlinePopup update is scheduled, but
                // only if nothing blocks it: callTypeB and the chart data-range mode both suppress
                // it.
                if( view.getDocInfo().docType == 2)
                {
                    SheetFragment fragment = (SheetFragment)this.fragment;

                    if( ((InlinePopup)this.sheetView).updatePending
                                    && !fragment.callTypeB
                                    && fragment.getActionMode() != EditorMode.SHEET_CHART_DATA_RANGE)
                    {
                        if( fragment.checkListPopup != null && fragment.checkListPopup.isShowing() )
                        {
                            fragment.checkListPopup.dismissPopup();
                        }
                        if( fragment.popupWindow != null )
                        {
                            fragment.popupWindow.dismiss();
                        }
                        ((InlinePopup)this.sheetView).scheduleUpdate();
                        ((InlinePopup)this.sheetView).updatePending = true;
                    }
                }
                else
                {
                    // Object type 16 clears the pending flag, so no popup is scheduled for it. Any
                    // other type schedules the update only if the flag was already set.
                    if ( editState.getObjectType() == 16 )
                    {
                        ((InlinePopup)this.sheetView).updatePending = false;
                    }
                    else if (((InlinePopup)this.sheetView).updatePending )
                    {
                        ((InlinePopup)this.sheetView).scheduleUpdate();
                        ((InlinePopup)this.sheetView).updatePending = true;
                    }
                }
            }
            else
            {
                editState.onTouchEvent(x, y, false );
            }

            return true;
        }

        String markString = DocumentEditor.getInstance().getMarkString();
        if( markString != null )
        {
            if( !markString.equals("") )
            {
                AppFeatures.isEditing();
            }
        }

        // Touches outside the TTS, pointer and lasso modes are left entirely to the superclass.
        super.onTouchUp(event);

        return true;
    }

    /**
     * Starts a touch. It turns caret blinking back on and drops a popup still waiting to appear.
     * It also resets the recovery timer before the superclass processes the event.
     */
    @Override
    public boolean onTouchDown(MotionEvent event) {
        // ordinal 3 is the pointer drawing mode
        if( view.getActionMode().ordinal() == 3 )
        {
            handlePointerDraw(event);
            return true;
        }
        else {
            caretHandler.blinkEnabled = true;
        }

        // While a double tap is in progress, the follow-up touch is swallowed. onDoubleTap and
        // onLongPress set this state after they send action 3 to the engine.
        if(gestureState == GestureState.DOUBLE_TAP)
        {
            return true;
        }

        if( view.getActionMode() == EditorMode.TTS )
        {
            return false;
        }

        // Removing the queued pendingUpdate runnable keeps a popup scheduled by the previous tap
        // from appearing in the middle of this touch. touchStarted records that a new touch has
        // begun.
        InlinePopup popup = (InlinePopup)(this.sheetView);
        Runnable showRunnable = popup.pendingUpdate;
        if( showRunnable != null )
        {
            popup.handler.removeCallbacks(showRunnable);
        }
        popup.touchStarted = true;

        // Every touch-down posts ON_RECOVERY_RESET_TIMER, just as insertString does after each
        // text insertion.
        fragment.postEvent( DocumentEvent.ON_RECOVERY_RESET_TIMER,0,0,0,0);

        super.onTouchDown(event);
        return true;
    }

    /**
     * Runs when a double tap or a long press ends. Pen modes, TTS and EDIT_PANNING consume it with
     * no effect. Otherwise it moves the view to the touch point and, depending on the object type,
     * reopens the caret and keyboard or schedules the InlinePopup.
     */
    @Override
    public boolean onDoubleTapOrLongPressUp(final MotionEvent event) {
        if (view.getActionMode() == EditorMode.PEN_DRAW ||
                view.getActionMode() == EditorMode.PEN_HIGHLIGHT ||
                view.getActionMode() == EditorMode.PEN_RULER ||
                view.getActionMode() == EditorMode.PEN_LASSO ||
                view.getActionMode() == EditorMode.PEN_EREASE ||
                view.getActionMode() == EditorMode.TTS ||
                view.getActionMode() == EditorMode.EDIT_PANNING)
        {
            return true;
        }
        int docType = view.getDocInfo().docType;

        // For docTypes 1, 3 and 6, any open memo is cleared and event 54 is sent, but only once
        // the engine interface exists.
        if( (docType == 1 ||
                docType == 6 ||
                docType == 3) &&
                EvInterface.getInterface() != null)
        {
            MemoManager.getInstance().clearMemo();
            fragment.handleEvent(54, 0,0,0,0,0);
        }

        // The second half of this test covers every case the first half does. The branch is
        // therefore taken whenever the mode is neither FIND nor PAGE_MOVE, whatever
        // isDocFunctionReady returns.
        if ((!this.fragment.isDocFunctionReady() &&
                view.getActionMode() != EditorMode.FIND &&
                view.getActionMode() != EditorMode.PAGE_MOVE) ||
                (view.getActionMode() != EditorMode.FIND &&
                view.getActionMode() != EditorMode.PAGE_MOVE))
        {
            // A zero-size Rect at the touch point is handed to setViewRect, which marks where the
            // view should focus.
            Rect rect = new Rect((int)event.getX(), (int)event.getY(), (int)event.getX(), (int)event.getY());
            ((ViewerFragment)this.fragment).setViewRect(rect);

            if (editState.getObjectType() == 3)
            {
                ((InlinePopup)this.sheetView).scheduleUpdate();
            }
            else if (editState.getObjectType() == 0 ||
                    editState.getObjectType() == 6 ||
                    editState.getObjectType() == 4 ||
                    editState.getObjectType() == 7 ||
                    editState.getObjectType() == 196 ||
                    editState.getObjectType() == 27 ||
                    editState.getObjectType() == 2)
            {
                // For the text-like object types in this list, onEditAllowed shows or hides the
                // keyboard depending on whether the caret blinks. The popup is scheduled only when
                // the engine reports bCaret as 1.
                EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                onEditAllowed(caretHandler.updateBlinking());
                if(caretInfo.bCaret == 1 ){
                    ((InlinePopup)this.sheetView).scheduleUpdate();
                }
            }
            return true;
        }

        // Only FIND and PAGE_MOVE reach this point. In those modes the popup is shown for object
        // type 3, or for a sheet whose cell is being edited.
        if (editState.getObjectType() == 3)
        {
            ((InlinePopup)this.sheetView).scheduleUpdate();
        }
        else if ( view.getDocInfo().docType == 2 &&
                ((SheetFragment)this.fragment).isCellEditing())
        {
            ((InlinePopup)this.sheetView).scheduleUpdate();
        }
        return true;
    }

    /**
     * Handles a confirmed single tap. It first filters by action-mode ordinal. Once document
     * functions are ready, it handles video and hyperlink taps. Then it picks a blinkFlag by
     * object type, and that flag drives the keyboard, the popup and the edit panel.
     */
    @Override
    public boolean onSingleTapConfirmed(final MotionEvent a_oMotion)
    {
        if(activity == null) return true;
        if(EvInterface.getInterface() == null) return true;

        // Ordinals 2, 17 and 24 ignore the tap. Ordinals 1 and 28 only refresh the popup, under
        // the same rule as the FIND and PAGE_MOVE path of onDoubleTapOrLongPressUp.
        int ordinal = view.getActionMode().ordinal();
        if (ordinal == 2 || ordinal == 17 || ordinal == 24)
        {
            return true;
        }
        if (ordinal == 1 || ordinal == 28)
        {
            if(editState.getObjectType() == 3)
                ((InlinePopup)this.sheetView).scheduleUpdate();
            else if (view.getDocInfo().docType == 2 &&
                    ((SheetFragment)fragment).isCellEditing())
                ((InlinePopup)this.sheetView).scheduleUpdate();
            return true;
        }
        int docType = view.getDocInfo().docType;

        if( docType == 1 ||
                docType == 3 ||
                docType == 6)
        {
            fragment.handleEvent(54, 0,0,0,0,0);
        }

        // With document functions ready, docType 3 first checks for a video tap and then for a
        // hyperlink. docTypes other than 1 and 3 return false here, leaving the tap unhandled.
        if( this.fragment.isDocFunctionReady() ) {
            if(docType == 3 && editState.getObjectType() == 16) {
                return playVideo((int)a_oMotion.getX(), (int)a_oMotion.getY());
            }

            HyperlinkControl.HyperlinkInfo info = HyperlinkControl.getInstance().getHyperlinkInfo();

            AppFeatures.isLaunchBlocked();
            if((docType == 3) &&
                    info != null && info.used == true ) {

                if(info.hyperLink != null){
                    if(AppFeatures.isPageNumberShown()){
                        return true;
                    }

                    // The scheme is compared in lower case, so "HTTP:" and "Tel:" also count as
                    // external links passed to openLink. Any other link goes through the engine
                    // bookmark call or page navigation, depending on linkAction.
                    final String lowerCaseLink = info.hyperLink.toLowerCase();
                    if (lowerCaseLink.startsWith("http") || lowerCaseLink.startsWith("mailto:") || lowerCaseLink.startsWith("sms:")
                            || lowerCaseLink.startsWith("smsto:") || lowerCaseLink.startsWith("tel:") || lowerCaseLink.startsWith("telto:")) {
                        HyperlinkControl.getInstance().openLink(activity, info.hyperLink);
                    } else {
                        if(info.linkAction == HyperlinkControl.LinkAction.BOOKMARK) {
                            EvInterface.getInterface().IBookmarkEditor(1, info.hyperLink);
                        } else if(info.linkAction == HyperlinkControl.LinkAction.FIRST_PAGE || info.linkAction == HyperlinkControl.LinkAction.LAST_PAGE || info.linkAction == HyperlinkControl.LinkAction.NEXT_PAGE
                                || info.linkAction == HyperlinkControl.LinkAction.PREV_PAGE || info.linkAction == HyperlinkControl.LinkAction.SLIDE_GOTO_PAGE) {
                            HyperlinkControlImpl control = (HyperlinkControlImpl) HyperlinkControl.getInstance();
                            // The guard above admits only FIRST_PAGE, LAST_PAGE, NEXT_PAGE,
                            // PREV_PAGE and SLIDE_GOTO_PAGE.
                            switch (info.linkAction) {
                                case FIRST_PAGE:
                                    DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.FIRST, 0);
                                    break;
                                case LAST_PAGE:
                                    DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.LAST, 0);
                                    break;
                                case NEXT_PAGE:
                                    DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.NEXT, 0);
                                    break;
                                case PREV_PAGE:
                                    DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.PREV, 0);
                                    break;
                                case SLIDE_GOTO_PAGE:
                                    // SLIDE_GOTO_PAGE takes its target page from the
                                    // HyperlinkControlImpl instance, not from info. The other link
                                    // actions pass 0 as the page.
                                    DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, control.hyperlinkInfo.pageNum);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    return true;
                }
            }

            if( docType != 1 && docType != 3 ) {
                return false;
            }
        }

        // This guard comes after the hyperlink path, which can return before any of these objects
        // is checked.
        if (this.editState == null || this.caretHandler == null || EvInterface.getInterface() == null)
        {
            return true;
        }

        // When a docType 3 tap lands inside the caret rectangle of object type 16, the video
        // starts. Outside it, the popup is scheduled unless a video frame exists with a status
        // other than 0.
        if(docType == 3 && editState.getObjectType() == 16 ) {

            int x = (int)a_oMotion.getX();
            int y = (int)a_oMotion.getY();
            Rect caretRect = this.getCaretRect();
            boolean caretHit = (caretRect != null && caretRect.contains(x, y));

            if( caretHit )
            {
                return playVideo((int)a_oMotion.getX(), (int)a_oMotion.getY());
            }
            VideoFrameLayout videoLayout = ((PptMainFragment)fragment).videoFrame;
            if(videoLayout != null)
            {
                if(videoLayout.getVideoStatus() == 0)
                {
                    ((InlinePopup)this.sheetView).scheduleUpdate();
                }
            }
            else {
                ((InlinePopup)this.sheetView).scheduleUpdate();
            }

        }


        // blinkFlag says whether the caret should blink and so whether the keyboard should show.
        // showImmediately asks for the popup without waiting.
        boolean showImmediately = false;
        boolean blinkFlag;
        int cropValue = editState.getObjectType();

        switch(cropValue) {
            case 8:
                // Object type 8 sends event 13 while document functions are not ready and the mode
                // is not MULTI_SELECT. The caret never blinks for this type.
                if (!this.fragment.isDocFunctionReady() && view.getActionMode() != EditorMode.MULTI_SELECT) {
                    this.fragment.handleEvent( 13, 0,0,0,0,null);
                }
                blinkFlag = false;
                break;

            case 17:
                blinkFlag = false;
                break;

            case 2:
                blinkFlag = false;
                // For object type 2, the popup shows at once only when the tap hits editState's
                // line rectangle.
                if (this.editState.isHitLineRect((int) a_oMotion.getX(), (int) a_oMotion.getY())) {
                    showImmediately = true;
                }
                break;

            case 3:
                // Object type 3 blinks only when a tool is active, that tool's mode is one of the
                // two listed values, and the engine reports bCaret as 2.
                blinkFlag = ((ViewerFragment)fragment).getCurrentTool() != null &&
                        (((ViewerFragment)fragment).getCurrentTool().getCurrentMode() == 67108864 ||
                                ((ViewerFragment)fragment).getCurrentTool().getCurrentMode() == 134217728) &&
                        EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 2;
                break;

            case 0:
            case 4:
            {
                EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                // Types 0 and 4 blink only while the caret has a positive height. A visible caret
                // (bCaret 1) also shows the popup at once, unless the edit panel is open with
                // docType 18, in which case the method returns before anything else changes.
                blinkFlag = caretHandler.updateBlinking() && caretInfo.nHeight > 0;
                if (caretInfo.bCaret == 1 && caretInfo.nHeight > 0)
                {
                    if(((ViewerFragment)fragment).getCurrentTool() != null)
                    {
                        EditPanelMain panelMain = ((DocEditFunction)fragment.docFunction).mEditPanelManager;
                        if(panelMain != null && panelMain.isPanelShowing() && panelMain.docType == 18) {
                            return true;
                        }
                    }
                    showImmediately = true;
                }

                Rect rect = new Rect((int)a_oMotion.getX(), (int)a_oMotion.getY(), (int)a_oMotion.getX(), (int)a_oMotion.getY());
                ((ViewerFragment)this.fragment).setViewRect(rect);
                break;
            }

            default:
                blinkFlag = caretHandler.updateBlinking();
                break;
        }

        // Shows or hides the keyboard to match blinkFlag, unless document functions are ready.
        updatePanelVisibility(blinkFlag);

        if (showImmediately && view.getActionMode() != EditorMode.MULTI_SELECT)
        {
            UiUtils.logVerbose("showFromWaitRunnable", "isShowing");

            InlinePopup popup = (InlinePopup)(this.sheetView);
            // The popup is scheduled only when no update is pending yet, so repeated taps do not
            // queue it twice.
            if( popup.updatePending == false )
                popup.scheduleUpdate();
        }

        // With a tool active, a blinking caret switches the keyboard to panel mode. The edit panel
        // is hidden unless the object type is 18.
        if(((ViewerFragment)fragment).getCurrentTool() != null) {
            if (blinkFlag)
                ((ViewerFragment) fragment).evView.setChangekeyboradtoPanel(true);
            if (editState.getObjectType() != 18)
                fragment.postEvent( DocumentEvent.eOnHideEditPanel,0,0,0,0,0);
        }
        AppFeatures.isTablet();
        return true;
    }

    @Override
    public boolean onSecondPointerUp(MotionEvent event)
    {
        // Draw mode is set to 1 when a second finger lands and to 3 when it lifts. Both handlers
        // return false, so the second-pointer event is left unconsumed.
        EvInterface.getInterface().ISetGardeVioDrawMode(3);
        event.getX();
        event.getY();
        return false;
    }

    @Override
    public boolean onSecondPointerDown(MotionEvent event)
    {
        EvInterface.getInterface().ISetGardeVioDrawMode(1);

        return false;
    }

    /**
     * Handles a drag step. The superclass always sees the move first. This class then adds pointer
     * drawing, blocking while a video plays, and streaming pen samples to the engine.
     */
    @Override
    public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        super.onTouchMove(e1, e2, distanceX, distanceY);

        if( view.getActionMode() == EditorMode.TTS )
        {
            return false;
        }
        if( view.getActionMode() == EditorMode.POINTER_DRAW )
        {
            handlePointerDraw(e2);
            return true;
        }

        // For docType 3 with a video frame, statuses 2 and 3 consume the move without drawing.
        // Status 2 also calls isMasterSlide first.
        if(view.getDocInfo().docType == 3 && ((BaseDocFragment)this.fragment).videoFrame  != null ) {
            int videoStatus = ((BaseDocFragment)this.fragment).videoFrame.getVideoStatus();
            if(videoStatus == 2)
            {
                ((PptMainFragment)this.fragment).isMasterSlide();
                return true;
            } else if(videoStatus == 3)
            {
                return true;
            }
        }
        if (this.gestureState == GestureState.LATE_DRAG ||
                this.gestureState == GestureState.DRAG ||
                this.gestureState == GestureState.DOUBLE_TAP)
        {

            // LATE_DRAG passes the outer check, but only DRAG and DOUBLE_TAP reach the pen-sample
            // code.
            if (this.gestureState == GestureState.DRAG ||
                    this.gestureState == GestureState.DOUBLE_TAP)
            {
                int x = (int)e2.getX();
                int y = (int)e2.getY();

                // Pen samples are sent only in PEN_DRAW, PEN_HIGHLIGHT or PEN_RULER mode, and only
                // when the caret is hidden or the crop editing value is not 1.
                if((!editState.caretShown || editState.cropSettings.editing != 1) &&
                    (view.getActionMode() == EditorMode.PEN_DRAW ||
                    view.getActionMode() == EditorMode.PEN_HIGHLIGHT ||
                    view.getActionMode() == EditorMode.PEN_RULER))
                {
                    if (view.getDocInfo().docType == 2)
                    {
                        // A sheet (docType 2) sends just the current point as HID action 1. Other
                        // documents batch the event's historical samples through setPenPosition.
                        sendHidAction(1, x, y, 0, (int) e2.getEventTime(),
                                DisplayUtil.getPointerData(e2, -1) );
                        UiUtils.logDebug( "HYOHYUN", "IHIDACTION MOVE x =  " + x+ " y=" +y);
                    }
                    else
                    {
                        // Take a move that carries 5 historical samples: indices 0 to 4 are filled
                        // and count 5 is sent. The current position is not among them. An event
                        // with no history sends only its current point. An event with 100 or more
                        // samples also sends only its current point, which keeps the copy loop
                        // inside the buffers.
                        int historySize = e2.getHistorySize();
                        if(historySize > 0 && historySize < 100)
                        {
                            for(int loop = 0; loop < historySize; ++loop)
                            {
                                historyX[loop] = (int)e2.getHistoricalX(loop);
                                historyY[loop] = (int)e2.getHistoricalY(loop);
                                historyTime[loop] = (int)e2.getHistoricalEventTime(loop);
                                historyFlags[loop] = DisplayUtil.getPointerData(e2, loop);
                            }
                            setPenPosition(historyX, historyY, historyTime, historyFlags, historySize);
                            UiUtils.logDebug( "HYOHYUN", "ISetPenPosition = "+historySize);
                        } else if(historySize == 0){
                            historyX[0] = (int)e2.getX();
                            historyY[0] = (int)e2.getY();
                            historyTime[0] = (int)e2.getEventTime();
                            historyFlags[0] = DisplayUtil.getPointerData(e2, -1);
                            setPenPosition(historyX, historyY, historyTime, historyFlags, 1);
                            UiUtils.logDebug ( "HYOHYUN", "ISetPenPosition = 1" );
                        } else {
                            historyX[0] = (int)e2.getX();
                            historyY[0] = (int)e2.getY();
                            historyTime[0] = (int)e2.getEventTime();
                            historyFlags[0] = DisplayUtil.getPointerData(e2, -1);
                            setPenPosition(historyX, historyY, historyTime, historyFlags, 1);
                            UiUtils.logDebug( "HYOHYUN" ,"ISetPenPosition default ");
                        }
                    }
                }
            }
        }

        return true;
    }
    /**
     * Handles a long press. Unless TalkBack is on, it looks for a selected object under the
     * finger. A hit switches to or from MULTI_SELECT. Otherwise the press may open the object
     * popup, act as a tool click, or become a double tap sent to the engine.
     */
    @Override
    public void onLongPress(MotionEvent event)
    {
        UiUtils.logDebug("EvEditGestureProc", "onLongPress");

        if(view.getActionMode() == EditorMode.TTS)
        {
            return;
        }
        AccessibilityManager am = (AccessibilityManager)activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // TalkBack here means accessibility is enabled with touch exploration. In that case the
        // object hit test is skipped and the press falls through to the final branch.
        boolean isTalkBackEnabled = (am.isEnabled() && am.isTouchExplorationEnabled());
        // A long press counts as a tool click only while a tool is active and the mode is
        // EDIT_PANNING or PEN_PANNING.
        boolean isToolClickEnable = ((ViewerFragment)this.fragment).getCurrentTool() != null &&
                (view.getActionMode() == EditorMode.EDIT_PANNING || view.getActionMode() == EditorMode.PEN_PANNING);
        boolean isInComplexObj = false;

        if( !isTalkBackEnabled )
        {
            int x = (int)event.getX();
            int y = (int)event.getY();

            // object bounds depend on the kind of object under the caret
            Rect rect;
            switch (this.editState.cropSettings.objectType)
            {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 96:
                    rect = new Rect(0, 0, 0, 0);
                    // These object types take their bounds from two handleSet points, lastTouch
                    // and touchOffset, used as the rectangle's corners. Type 9 uses the crop start
                    // and end points. Type 113 uses the multi-selection bounds.
                    rect.set(this.editState.handleSet.lastTouch.x, this.editState.handleSet.lastTouch.y,
                            this.editState.handleSet.touchOffset.x, this.editState.handleSet.touchOffset.y);
                    break;
                case 9:
                    rect = new Rect(0, 0, 0, 0);
                    rect.set(this.editState.cropSettings.startPoint.x, this.editState.cropSettings.startPoint.y,
                            this.editState.cropSettings.endPoint.x, this.editState.cropSettings.endPoint.y);
                    break;
                case 113:
                    rect = this.editState.getMultiBounds();
                    break;
                default:
                    rect = null;
                    break;
            }

            // The hit test is skipped for docType 1 with object type 4. Otherwise the press counts
            // as inside the object when the rectangle contains it and the type is 113 or 4, or the
            // engine's text wrap type is not 1.
            if( rect != null && (this.editState.docType != 1 || this.editState.cropSettings.objectType != 4) )
            {
                int objectType = this.editState.cropSettings.objectType;
                isInComplexObj = (objectType == 113 || objectType == 4 ||
                        1 != EvInterface.getInterface().IGetTextWrapType()) && rect.contains( x, y );
            }
        }

        if( isInComplexObj && (view.getActionMode() != EditorMode.CROP &&
                view.getActionMode() != EditorMode.PEN_PANNING) )
        {
            // A long press on an object while in MULTI_SELECT leaves multi-selection: the style
            // flag is cleared, the engine frame set is emptied, and the view returns to NORMAL.
            if(view.getActionMode() == EditorMode.MULTI_SELECT) {
                ShapeStyle.getInstance().setMultiSelect(false);
                EvInterface.getInterface().IClearFrameSet();
                view.setActionMode(EditorMode.NORMAL);
            }
            else {
                int cropValue = editState.getObjectType();
                // On docType 3, object types 128 and 144 ignore the long press and leave
                // gestureState unchanged.
                if (view.getDocInfo().docType == 3 && (cropValue == 128 || cropValue == 144)) {
                    return;
                }

                // Multi-selection starts only when document functions are not ready, crop editing
                // is 0, and the engine draw mode is 0.
                if (!this.fragment.isDocFunctionReady() &&
                        this.editState.cropSettings.editing == 0 &&
                        EvInterface.getInterface().IGetGardeVioDrawMode() == 0) {
                    ShapeStyle.getInstance().setMultiSelect(true);
                    view.setActionMode(EditorMode.MULTI_SELECT);
                }
            }
            this.gestureState = GestureState.LONG_PRESS;
        }
        else if( !isTalkBackEnabled && !this.fragment.isDocFunctionReady() &&
                editState.getObjectType() == 2 )
        {
            ((InlinePopup)this.sheetView).dismissAll();
            // For object type 2, open popups are dismissed and the object popup opens at the
            // midpoint of the crop points. With start (100, 200) and end (300, 240) it appears at
            // (200, 220).
            this.gestureState = GestureState.LONG_PRESS;
            CaretRect caret = editState.cropSettings;
            Point startPoint = caret.startPoint;
            Point endPoint = caret.endPoint;
            ((BaseDocFragment)this.fragment).showObjectPopup(fragment.documentView,
                    (startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2);

        } else if( isToolClickEnable ) {   //React To Click Event.
            // A tool click sends only the release action and resets gestureState, like a plain
            // tap.
            sendHidAction(2, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(),
                    DisplayUtil.getPointerData(event, -1));
            this.gestureState = GestureState.NONE;

        } else {
            // Without TalkBack, a long press on a sheet (docType 2) that reached this branch does
            // nothing.
            if (!isTalkBackEnabled) {
                if (view.getDocInfo().docType == 2) {
                    return;
                }
            }
            // Action 2 followed by action 3 replays the press as a tap and then a double tap.
            // DOUBLE_TAP then makes onTouchDown swallow the following touch.
            sendHidAction(2, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(),
                    DisplayUtil.getPointerData(event, -1));

            sendHidAction(3, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(),
                    DisplayUtil.getPointerData(event, -1));
            this.gestureState = GestureState.DOUBLE_TAP;
        }
    }

    @Override
    public int getObjectType()
    {
        return editState.getObjectType();
    }

    /**
     * Handles a fling. Drawing, lasso, TTS and freeform-insert modes swallow it. In other modes it
     * is also swallowed when the touch is inside the edited object and no drag offset is set. The
     * rest scroll through the superclass.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        switch(view.getActionMode()) {
            case TTS:
            case POINTER_DRAW:
            case PEN_DRAW:
            case PEN_LASSO:
            case PEN_EREASE:
            case EDIT_LASSO:
            case INSERT_FREEFORM_SHAPES:
                return true;
            default:
                if( this.dragOffset == false && editState.isTouchInside() ) {
                    return true;
                }
                break;
        }

        // For docType 3, isMasterSlide is called before the superclass handles the fling.
        if( view.getDocInfo().docType == 3 ) {
            ((PptMainFragment)this.fragment).isMasterSlide();
        }

        super.onFling(e1, e2, vx, vy);

        return true;
    }

    /**
     * Handles a double tap. Ready documents of docType other than 1 and 3 consume it unchanged.
     * Ordinal 2 returns false. Any ordinal other than 0 and 24 hides the keyboard and stops caret
     * blinking.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        UiUtils.logDebug(TAG, "onDoubleTap");

        if( this.fragment.isDocFunctionReady() )
        {
            int docType = view.getDocInfo().docType;
            if( docType != 1 && docType != 3 )
                return true;
        }

        int ordinal = view.getActionMode().ordinal();
        if( ordinal != 0 )
        {
            if( ordinal == 2 )
                return false;

            if( ordinal != 24 )
            {
                onEditAllowed(false);
                // Removing message 0 and clearing the target stops any blink already queued from
                // repainting the caret.
                caretHandler.blinkState.handler.removeMessages(0);
                caretHandler.blinkState.target = null;
                return true;
            }
        }

        // Object type 8 sends event 14 instead of a double-tap action, unless the mode is
        // MULTI_SELECT or document functions are ready.
        if( this.view.getActionMode() != EditorMode.MULTI_SELECT &&
                editState.getObjectType() == 8 && !this.fragment.isDocFunctionReady() )
        {
            this.fragment.handleEvent(14, 0,0,0,0,null);
            return true;
        }

        // Reaching this line sends action 3, the same code onLongPress uses for its double-tap
        // replay. The method still returns false.
        sendHidAction(3, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(),
                DisplayUtil.getPointerData(event, -1));

        // The state is set after the action is sent. onTouchDown then treats the next touch as part of
        // this double tap.
        this.gestureState = GestureState.DOUBLE_TAP;

        return false;
    }

    /**
     * The input handler must be created before it is registered with the document view. The
     * blinker draws through the editState set up by the super constructor.
     */
    public EditGestureProc(DocumentFragmentBase f, PageSurfaceView pageSurfaceView) {
        super(pageSurfaceView);

        fragment = f;

        ViewUtil.setEnabled(true);

        UiUtils.logDebug(TAG, "EvEditGestureProc(EvGestureCallback listener, View view)");

        // The blinker is given editState as its caretRenderer, so blinking repaints through the
        // same object that draws the editor overlay.
        this.caretHandler = new CursorBlinker(f);
        this.caretHandler.caretRenderer = this.editState;

        // SpellCheckPopup receives the activity and the view's document info and gesture callback.
        // release later clears every reference it keeps.
        editViewHelper = new SpellCheckPopup(f.getActivity(), view.getDocInfo(), this.view, this.view.getGestureCallback());
        // inputHandler has to exist before the next statement hands it to the document view as the
        // key processor.
        initInputHandler(f, pageSurfaceView);
        ((EvBaseView) fragment.documentView).setInputOnKeyProc(inputHandler);

    }

    /**
     * Commits any open composition before scrolling, so the engine does not scroll with
     * uncommitted text. It always reports that scrolling is handled.
     */
    @Override
    public boolean isHandlingScroll()
    {
        sendEmptyCommit(true);
        return true;
    }

    /**
     * Paints the overlay on each frame. In NORMAL mode a blinking caret is drawn by copying the
     * caret area from the page bitmap through cursorPaint. The object editor, smart guides or
     * selection background are then drawn for the allowed modes, and the superclass draws last.
     */
    @Override
    public void drawOverlay(Canvas canvas, PageSurfaceView pageSurfaceView) {

        if (fragment.isActivityFinishing() )
            return;

        if (view.getActionMode() == EditorMode.NORMAL ) {
            // updateBlinking is called once before the test and once more inside it. The caret is
            // painted only when the second call returns true and the view has focus.
            caretHandler.updateBlinking();
            if (!fragment.isDocFunctionReady() &&
                    ((ViewerFragment) fragment).mHasFocus &&
                    pageSurfaceView.isFocused() &&
                    this.caretHandler.caretVisible &&
                    this.caretHandler.blinkEnabled &&
                    this.caretHandler.updateBlinking()
                    )
            {
                CursorBlinker blinker = this.caretHandler;
                EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                Rect srcRect = null;
                Bitmap croppedBitmap = null;
                try {
                    boolean bIsItalicAttr = EvInterface.getInterface().IIsItalicAttr() != 0;
                    if (bIsItalicAttr) {

                        // A 1-by-1 mesh has 2 by 2 vertices, giving 8 floats. The top edge is
                        // moved right by nHeight / tan(75°) to slant the caret. With nX 100,
                        // nWidth 2 and nHeight 40, the top-left x is about 110.7 and the top-right
                        // x is about 112.7.
                        float [] verts = new float[(1+1) *(1+1) *2];	// ( ( colCount + 1 ) * (rowCount + 1) * 2 )
                        int IND = 0;
                        double rad = Math.toRadians(75.0f);
                        verts[IND + 0] = (float)( caretInfo.nX + (caretInfo.nHeight / Math.tan(rad)) );
                        verts[IND + 1] = (int)(caretInfo.nY);
                        verts[IND + 2] = verts[IND + 0] + caretInfo.nWidth;
                        verts[IND + 3] = (int)(caretInfo.nY);
                        verts[IND + 4] = (int)(caretInfo.nX + caretInfo.nWidth);
                        verts[IND + 5] = (int)(caretInfo.nY + caretInfo.nHeight);
                        verts[IND + 6] = (int)(caretInfo.nX);
                        verts[IND + 7] = (int)(caretInfo.nY + caretInfo.nHeight);

                        // The page bitmap is read and cropped under bitmapLock, so this does not
                        // overlap other code that holds the same lock on that bitmap.
                        synchronized (pageSurfaceView.bitmapLock) {
                            Bitmap bitmap = pageSurfaceView.getPrivateBitmap();

                            if (bitmap != null) {
                                // srcRect starts as the bitmap bounds minus one pixel. intersect
                                // then clips the caret box to those bounds and returns false when
                                // the caret lies fully outside the bitmap.
                                srcRect = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
                                // The crop width covers the slant plus the caret width. With the
                                // numbers above, (int)(112.7 - 100) gives 12 pixels starting at
                                // nX.
                                int width = (int)(verts[IND + 2] - verts[IND + 6]);
                                int height = (int)caretInfo.nHeight;
                                if ( srcRect.intersect(caretInfo.nX, caretInfo.nY, caretInfo.nX + width, caretInfo.nY + height) &&
                                        srcRect.width() > 0 && srcRect.height() > 0)
                                {
                                    try
                                    {
                                        croppedBitmap = Bitmap.createBitmap(bitmap, srcRect.left, srcRect.top, srcRect.width(), srcRect.height());
                                        // Bitmap.createBitmap can return the source bitmap itself
                                        // when the region covers all of it. Recycling is therefore
                                        // skipped in that case, since it would destroy the page
                                        // bitmap.
                                        boolean bSameAsSrc = (croppedBitmap == bitmap);

                                        if (croppedBitmap != null)
                                        {
                                            canvas.drawBitmapMesh(croppedBitmap, 1, 1, verts, 0, null, 0, blinker.cursorPaint);

                                            if (!bSameAsSrc)
                                                croppedBitmap.recycle();
                                        }
                                    }
                                    catch (OutOfMemoryError e)
                                    {
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // An upright caret is copied as a plain rectangle of nWidth by nHeight and
                        // drawn back at the same position.
                        synchronized (pageSurfaceView.bitmapLock) {
                            Bitmap bitmap = pageSurfaceView.getPrivateBitmap();

                            if (bitmap != null) {
                                srcRect = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
                                if (srcRect.intersect(caretInfo.nX, caretInfo.nY, caretInfo.nX + caretInfo.nWidth, caretInfo.nY + caretInfo.nHeight)) {
                                    if (srcRect.width() > 0 && srcRect.height() > 0) {
                                        try
                                        {
                                            croppedBitmap = Bitmap.createBitmap(bitmap, srcRect.left, srcRect.top, srcRect.width(), srcRect.height());
                                            boolean bSameAsSrc = (croppedBitmap == bitmap);

                                            if (croppedBitmap != null)
                                            {
                                                canvas.drawBitmap(croppedBitmap, srcRect.left, srcRect.top, blinker.cursorPaint);
                                                if (!bSameAsSrc)
                                                    croppedBitmap.recycle();
                                            }
                                        }
                                        catch (OutOfMemoryError e)
                                        {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    UiUtils.logStackTrace(e.getStackTrace());
                }
            }
        }
        // Until document functions are ready, only the listed modes draw the object editor here.
        // Every other mode is drawn only by the superclass.
        if (fragment.isDocFunctionReady() == false) {
            // only these action modes draw the object editor
            switch(view.getActionMode()) {
                case NORMAL:
                case FIND:
                case TTS:
                case PEN_LASSO:
                case EDIT_LASSO:
                case INSERT_DRAG_TEXTBOX:
                case MULTI_SELECT:
                case CROP:
                case PAGE_MOVE:
                case SHEET_CHART_DATA_RANGE:
                    break;
                default:
                    super.drawOverlay(canvas, pageSurfaceView);
                    return;
            }
            // Sheets (docType 2) in FIND mode skip the object editor.
            if ( (view.getActionMode() != EditorMode.FIND || view.getDocInfo().docType != 2)
                    && this.editState != null)
            {
                // On docType 3 outside MULTI_SELECT, the listed object types draw a background
                // only while a handle is being dragged, which is when dragHandle is above 0.
                if( view.getDocInfo().docType == 3 &&
                        view.getActionMode() != EditorMode.MULTI_SELECT) {
                    int objectType = editState.getObjectType();
                    boolean drawsBackground;
                    switch (objectType) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 14:
                        case 16:
                        case 17:
                        case 18:
                        case 22:
                        case 25:
                        case 26:
                        case 27:
                        case 96:
                            drawsBackground = true;
                            break;
                        default:
                            drawsBackground = false;
                            break;
                    }
                    if ( drawsBackground ) {
                        if(editState.handleSet != null && editState.handleSet.dragHandle > 0) {
                            editState.drawBackground(canvas);
                        }
                    }
                }
                // Object type 16 on docType 3 draws editState's own overlay instead of the editor
                // frame. Type 3 in FIND mode before the search starts draws nothing here.
                if( view.getDocInfo().docType == 3 &&
                        editState.getObjectType() == 16) {
                    editState.drawOverlay(canvas);
                } else if( editState.getObjectType() != 3 ||
                        view.getActionMode() != EditorMode.FIND ||
                        view.getActionSubMode() != FindState.FIND_NOT_START ) {
                    // While editing is 1, smart guides are drawn instead of the editor frame.
                    if(editState != null && editState.cropSettings != null && editState.cropSettings.editing == 1) {
                        editState.drawSmartGuides( canvas );
                    }
                    else if((view.getActionMode() != EditorMode.PEN_LASSO && view.getActionMode() != EditorMode.EDIT_LASSO)
                            || editState.getObjectType() != 6)
                    {
                        editState.drawEditor(canvas, pageSurfaceView);
                    }
                    else if(view.getDocInfo().docType == 2)
                    {
                        SheetFragment sheetFragment = ((SheetFragment) fragment);
                        if (sheetFragment != null) {
                            ViewerController currentTool = (sheetFragment.viewerController);
                            if (!(currentTool instanceof PenDrawController &&
                                    ((PenDrawController) currentTool).secondaryPanel.toolbarScroll.getVisibility() == View.VISIBLE)) {
                                editState.drawEditor(canvas, pageSurfaceView);
                            }
                        }
                    }
                }
            }
            super.drawOverlay(canvas, pageSurfaceView);
        } else {
            super.drawOverlay(canvas, pageSurfaceView);
        }
    }

    /**
     * Shows the keyboard and sends event 9 when editing is allowed and document functions are not
     * ready. Refusing hides the keyboard whether or not functions are ready. It always returns
     * true.
     */
    @Override
    public boolean onEditAllowed(boolean bAllowed)
    {
        if (bAllowed)
        {
            if (!fragment.isDocFunctionReady()) {
                UiUtils.showKeyboard(fragment.documentView);
                fragment.handleEvent( 9, 0,0,0,0,null);
            }
        }
        else
        {
            UiUtils.hideKeyboardWithToken(activity, fragment.documentView.getWindowToken());
        }
        return true;
    }

    /**
     * Changes the keyboard only when its visibility differs from blinkFlag. A hidden keyboard with
     * a blinking caret opens it, and a visible keyboard with no caret closes it. A missing
     * mainLayout counts as a hidden keyboard.
     */
    public void updatePanelVisibility(boolean blinkFlag)
    {
        if (fragment.isDocFunctionReady())
            return;

        MainLinearLayout mainLayout = ((ViewerFragment) fragment).mainLayout;
        boolean keyboardVisible = mainLayout != null && mainLayout.keyboardVisible;
        if (!keyboardVisible && blinkFlag)
        {
            onEditAllowed(true);
        }
        else if (keyboardVisible && !blinkFlag)
        {
            onEditAllowed(false);
        }
    }

    /**
     * Commits the current composition by sending an empty string with type 1, but only when
     * prevText is non-empty. prevComposing is cleared in every case, so the next change is treated
     * as fresh input.
     */
    public void sendEmptyCommit(boolean clearPrevText )
    {
        UiUtils.logVerbose(TAG, "[sendEmptyCommit] bPrevClear : " + clearPrevText);
        if (!TextUtils.isEmpty(prevText)) {
            if( clearPrevText == true )
                this.setPrevText("");
            EvInterface.getInterface().IInsertString("", 1, 0);
        }
        prevComposing = false;
    }

    public void setSavedCaret( int nCaretPos )
    {
        UiUtils.logVerbose(TAG, "setSavedCaretPos : " + nCaretPos);
        savedCaretPos = nCaretPos;
    }

    /**
     * Updates savedCaretPos only when the reported selection differs, so repeated reports are not
     * logged twice.
     */
    @Override
    public void onUpdateSelection(int nSelection)
    {
        UiUtils.logVerbose(TAG, "onUpdateSelection : " + nSelection);
        if (nSelection != savedCaretPos)
            setSavedCaret(nSelection);
    }

    /**
     * Maps an IME change, made of nCount new characters replacing nBefore old ones at nStart, onto
     * engine insert and delete calls. The composing branch replaces the text being composed. The
     * non-composing branch commits, or deletes and then inserts.
     */
    @Override
    public void handleTextChanged(boolean bComposing, CharSequence sOriginText, int nStart, int nBefore, int nCount)
    {
            UiUtils.logInfo(TAG, "=============================================");
            UiUtils.logError(TAG, "[onTextChanged] bComposing : " + bComposing + ", OriginText : [" + sOriginText.toString().replaceAll("\n","\n") + "], start : " +nStart + ", before : " + nBefore +	", count : " + nCount+", OriginText2Hex: ["+KeyboardUtil.toHex(sOriginText.toString())+"]");
            // While any gesture is running, the change is not applied. Only the composition is
            // committed.
            if (this.gestureState != GestureState.NONE)
            {
                sendEmptyCommit(true);
                return;
            }
            String text = sOriginText.subSequence(nStart, nStart + nCount).toString();

            if(!TextUtils.isEmpty(text))
                text = DisplayUtil.getModifiedText(text, nBefore, nCount);

            UiUtils.logError(TAG, "[onTextChanged] modifiedText : [" +text.replaceAll("\n","\n")+ "], mIsPrevComposing : "+prevComposing+", modifiedText2Hex: ["+KeyboardUtil.toHex(text)+"]");

            // An empty change that removes nothing only commits the composition.
            if (text.length() == 0 && nBefore == 0)
            {
                sendEmptyCommit(true);
                return;
            }

            if (bComposing)
            {
                int nSrcLen = 0;
                if( TextUtils.isEmpty( prevText ) == false )
                    nSrcLen += prevText.length();
                // Take prevText "ab" and nBefore 1: start becomes 1, so the new composing text
                // replaces the engine's composition from its second character.
                int start = nSrcLen - nBefore;
                // When a composition begins by replacing existing characters, those characters are
                // deleted from the document first and the composition starts at 0.
                if(nBefore > 0 && prevComposing == false)
                {
                    start = 0;
                    deleteString(nStart, nBefore);
                }

                insertString(text, 0, start);


                this.inputHandler.updateCaretPos(false, false);

                // prevText becomes the newly composed text. When the IME only removed characters,
                // prevText is shortened by nBefore: "abc" with nBefore 1 gives "ab", and anything
                // that would leave no characters gives "".
                if( nCount > 0 )
                    this.setPrevText(sOriginText.subSequence(nStart, nStart + nCount).toString());
                else if (prevText != null) {
                    int nLength = prevText.length();
                    if (nLength > 0 && nLength > nBefore)
                        this.setPrevText(prevText.subSequence(0, nLength - nBefore).toString());
                    else
                        this.setPrevText("");
                }
            }
            else
            {
                if (nBefore == 0) {

                    // With nothing replaced, a composition that was just open is committed with an
                    // empty string. Otherwise the typed text is inserted and committed in one
                    // call.
                    insertString(this.prevComposing ? "" : text, 1, 0);
                }
                else if (prevComposing)
                {
                    // Replacing text while composing first overwrites the composition with type 0,
                    // then commits it with an empty type-1 call.
                    insertString(text, 0, 0);
                    insertString("", 1, 0);
                }
                else
                {
                    // A plain replacement deletes the old characters around nStart and then
                    // inserts the new text as committed.
                    deleteString(nStart, nBefore);
                    insertString(text, 1, 0);
                }

                this.inputHandler.updateCaretPos(true, false);
                this.setPrevText("");
            }

            AppFeatures.Vendor vendor = AppFeatures.VENDOR;
            prevComposing = bComposing;

    }

    @Override
    public void setPrevText(CharSequence c)
    {
        UiUtils.logVerbose(TAG, "[setPrevText] text : " + c);
        prevText = c.toString();
    }

    /**
     * Deletes nBefore characters that end at nStart + nBefore. First it moves the engine caret
     * from savedCaretPos up to that end, then it deletes backwards from there. Zero or negative
     * counts do nothing.
     */
    public void deleteString( int nStart, int nBefore)
    {
        UiUtils.logVerbose(TAG, "[deleteString] start : " + nStart + ", before : " + nBefore);
        if( nBefore <= 0 )
            return;
        // With nStart 4, nBefore 2 and savedCaretPos 3, right is 3, so the caret moves three times
        // before deleting. A zero or negative value means no move.
        int right = nStart + nBefore - savedCaretPos;
        UiUtils.logVerbose(TAG, "[deleteString] getSavedCaretPos() : " + savedCaretPos + " right : " + right);

        if (right > 0) {
            while (right > 0) {
                EvInterface.getInterface().ICaretMove(3, 0);
                --right;
            }
        }

        String markString = DocumentEditor.getInstance().getMarkString();
        // When a mark string is set, a single call with count 1 is sent, whatever nBefore is.
        if( TextUtils.isEmpty(markString) == false )
        {
            EvInterface.getInterface().ICharInsert(2, 8, 1, 0);
        }
        else {
            String text = null;
            // The engine supplies the text just before the caret. If its first code point needs
            // two chars and the IME reported 2, one deletion is sent instead of two.
            text = EvInterface.getInterface().IGetCaretBeforeString(1);
            int length = nBefore;

            // a surrogate pair before the caret is deleted as one character
            if (text != null && nBefore == 2 && Character.charCount(text.codePointAt(0)) == 2) {
                length = 1;
            }

            EvInterface.getInterface().ICharInsert(2, 8, length, 0);
        }
    }

    /**
     * Reports editState's rotation angle as the cursor mode.
     */
    public int getCursorMode()
    {
        return this.editState.getRotationAngle();
    }

    /**
     * Returns editState.dirtyRect itself, or null when none is set. Callers treat null as "no
     * caret area".
     */
    public Rect getCaretRect()
    {
        final Rect dirtyRect = editState.dirtyRect;
        if (dirtyRect == null)
            return null;

        return dirtyRect;
    }

    @Override
    public void updateViewState(boolean refresh, boolean updateInputState)
    {
        // Both arguments are ignored. The caret position is always refreshed with both flags true.
        this.inputHandler.updateCaretPos(true, true);
    }

    public void initInputHandler(DocumentFragmentBase fragment, SurfaceView surfaceView)
    {
        inputHandler = new InputKeyHandler(this, (ViewerFragment) fragment, surfaceView, (ViewerFragment) fragment);
    }

    /**
     * setRangeData and setSelectionData write the same three editState fields, so the later call
     * wins. The arrays are stored by reference, not copied. Nothing is stored while editState is
     * null.
     */
    @Override
    public void setRangeData(int nAnchor, int[] xList, int[] yList) {
        if(editState != null) {
            editState.anchorCount = nAnchor;
            editState.anchorX = xList;
            editState.anchorY = yList;
        }

    }

    @Override
    public void setSelectionData(int nRect, int[] left, int[] top) {
        if(editState != null) {
            editState.anchorCount = nRect;
            editState.anchorX = left;
            editState.anchorY = top;
        }
    }

    /**
     * Shuts down the blinker before the spell-check popup, then hands off to the superclass.
     * Removing queued messages and callbacks before clearing their handlers keeps a pending task
     * from running against cleared fields. caretHandler is null afterwards, so touch and draw
     * handlers that use it must not run again.
     */
    @Override
    public void release() {
        CursorBlinker blinker = caretHandler;
        blinker.blinkState.handler.removeMessages(0);
        blinker.blinkState.target = null;
        blinker.blinkState = null;
        blinker.controller = null;
        caretHandler = null;

        SpellCheckPopup helper = this.editViewHelper;
        // The popup's child views are removed before the layout references are cleared.
        if(helper != null){
            Runnable showRunnable = helper.showTask;
            if (showRunnable != null) {
                helper.handler.removeCallbacks(showRunnable);
            }
            helper.showTask = null;
            Runnable hideRunnable = helper.dismissTask;
            if (hideRunnable != null) {
                helper.handler.removeCallbacks(hideRunnable);
            }
            helper.dismissTask = null;
            helper.handler = null;
            helper.rootLayout.removeAllViews();
            helper.itemContainer.removeAllViews();
            helper.evInterface = null;
            helper.anchorView = null;
            helper.rootLayout = null;
            helper.itemContainer = null;
            helper.scrollView = null;
            helper.activity = null;
        }
        super.release();
    }

    @Override
    public boolean isSheetReady()
    {
        return this.fragment.isDocFunctionReady();
    }

    /**
     * Records the error count and rectangles on editState, unless editState is null.
     */
    @Override
    public void setEditState(int errorCount, int[] errorRectInfo) {
        if(editState != null) {
            editState.errorCount = errorCount;
            editState.errorRect = errorRectInfo;
        }
    }

    /**
     * Sends text to the engine at nStart in slices, each offset from nStart by the characters
     * already sent. An empty string is passed straight through as a commit or delete. A non-empty
     * insert updates a shown caret and resets the recovery timer.
     */
    public void insertString(String text, int nType, int nStart)
    {
        UiUtils.logVerbose(TAG, "[insertString] strText : " + text + ", compType : " + nType + ", compPos : " + nStart);
        int length = text.length();
        if (length == 0)
        {
            UiUtils.logError(TAG, "[insertString] commit or delete");
            EvInterface.getInterface().IInsertString(text, nType, nStart);
            return;
        }

        // the engine takes at most 256 characters per call
        int offset = 0;
        // A 600-char text goes out as slices of 256, 256 and 88 at offsets 0, 256 and 512. The
        // loop ends once the last slice has been sent.
        while (length > 0)
        {
            String substring;
            if (length > 256 )
            {
                int end = offset + 256;
                // If a slice would end on a high surrogate, it stops one char early so the pair is
                // not split. The next slice then starts with that surrogate.
                if (Character.isHighSurrogate(text.charAt(end - 1)))
                    end--;
                substring = text.substring(offset, end);
                length -= substring.length();
            }
            else
            {
                substring = text.substring(offset, offset + length);
                if (length > 1)
                    length = substring.codePointCount(0, length);
                // A slice of 256 chars or fewer is always the last one, so length is set to 0 and
                // the loop ends.
                length = 0;
            }

            EvInterface.getInterface().IInsertString(substring, nType, nStart + offset);
            // offset grows by the slice length, so the next slice starts where this one ended.
            offset += substring.length();
        }

        // The caret overlay is refreshed only while editState shows a caret.
        if (this.editState.caretShown)
        {
            this.editState.updateCaret( null );
        }

        fragment.postEvent( DocumentEvent.ON_RECOVERY_RESET_TIMER,0,0,0,0);
    }

    @Override
    public PointInfoBuffer getEditState()
    {
        return this.editState.pointInfo;
    }

    @Override
    public int getPenState()
    {
        return this.editState.cropSettings.objectEditInfo;
    }

    /**
     * Reports editState.flags.changed. The next method reports flags.locked in the same way.
     */
    public boolean isInsertMode()
    {
        return this.editState.flags.changed;
    }


    public boolean isOverwriteMode()
    {
        return this.editState.flags.locked;
    }


    @Override
    public Point getDefaultPoint()
    {
        return this.editState.cropSettings.startPoint;
    }

    /**
     * Asks the gesture callback for a status with event 67. If the tap is inside the caret
     * rectangle, that status is 0, and event 68 at the tap point also returns 0, event 69 is sent.
     * It always returns true.
     */
    public boolean playVideo(int nX, int nY) {
        Rect caretRect = this.getCaretRect();

        int nStatus = view.getGestureCallback().handleEvent(67, 0, 0, 0, 0, null);
        UiUtils.logError("EvEditGestureProc", "onPlayVideo Status " + nStatus);

        if( caretRect == null )
            return true;


        if( caretRect.contains(nX, nY) && nStatus == 0
                && view.getGestureCallback().handleEvent(68, nX, nY, 0, 0, null) == 0 )
        {
            view.getGestureCallback().handleEvent(69, 0, 0, 0, 0, 0);
        }

        return true;
    }

    /**
     * Pointer drawing is paused while the gesture is changing scale: the pointer view is hidden
     * and does not receive the event. Otherwise the pointer view is made visible if needed and the
     * event is passed to it.
     */
    public final void handlePointerDraw(MotionEvent e)
    {
        if( this.gestureState != GestureState.CHANGE_SCALE )
        {
            if( this.pointerView.getVisibility() != View.VISIBLE )
            {
                this.pointerView.setVisibility(View.VISIBLE);
            }
            pointerView.onTouchEvent(e);
        }
        else
        {
            this.pointerView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes count samples from the four parallel arrays to the engine. Entries past count are
     * left out.
     */
    public void setPenPosition( int px[], int py[], int pt[], int p[], int count )
    {
        EvInterface.getInterface().ISetPenPosition( px, py, pt, p, count);
    }

}
