/*
 * Handles key events for a spreadsheet view, giving the inherited InputKeyHandler the first chance
 * at each key-down. Key-down does nothing in two action modes; Ctrl without Shift handles Tab to
 * focus the current sheet tab, and every other modifier combination handles Up and Enter. Up
 * either moves the engine's caret or moves focus out to the action bar, depending on scroll
 * position, caret and object state, the active cell range and whether the document function is
 * ready. Enter goes to the gesture processor of the host's surface view, and key-up matches the
 * other editor handlers.
 */
package app.docview.keys;

import android.view.KeyEvent;
import android.view.View;

import app.doc.session.EditorMode;
import app.office.gesture.GestureTarget;
import app.ime.input.InputKeyHandler;
import app.ime.util.KeyboardUtil;
import app.sheet.cf.SheetFragment;
import app.editor.action.EditorAction;
import app.docview.ui.ViewerFragment;
import app.office.drawing.overlay.EditGestureProc;
import app.document.toolbar.items.ActionEvent;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class SheetKeyHandler extends InputKeyHandler {

    public ViewerFragment host;

    public SheetKeyHandler(final GestureTarget editState, final ViewerFragment host, final View view) {
        super(editState, host, view, host);
        this.host = host;
    }

    @Override
    public boolean onKeyDown(final int iKeyCode, final KeyEvent event) {
        // no key handling in these action modes
        switch (this.host.getActionMode().ordinal()) {
            // Ordinal 2, which the editor handlers block, is handled here.
            case 1:
            case 28:
                return false;
        }

        if( super.onKeyDown(iKeyCode, event) )
            return true;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // iMeta adds the Ctrl and Shift bits whenever the event reports them, and is passed to
            // every caret move below.
            int iMeta = event.getMetaState();
            if (event.isCtrlPressed()) {
                iMeta = iMeta | KeyEvent.META_CTRL_ON;
            }
            if (event.isShiftPressed()) {
                iMeta = iMeta | KeyEvent.META_SHIFT_ON;
            }
            if (event.isCtrlPressed() && !event.isShiftPressed()) {
                switch (iKeyCode)
                {
                    case KeyEvent.KEYCODE_TAB:
                        // Tab needs docType 2 and a host that is a SheetFragment; for other types
                        // it breaks out and ends at return false.
                        if( this.host.docInfo.docType == 2 ) {
                            ((SheetFragment)this.host).performAction(EditorAction.REQUEST_FOCUS_CURRENT_SHEET_TAB);
                            return true;
                        }
                        break;
                }
            } else {
                switch( iKeyCode )
                {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if( event.getDeviceId() == 0 && event.isLongPress()) {
                            // a long press moves the focus to the action bar
                            this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                            return true;
                        }
                        // These checks run only at scroll position 0 or less, with no caret,
                        // object type 0 and docType 2; otherwise Up goes straight to the caret
                        // move.
                        if( m_EvInterface.IGetScrollInfo_Editor().nCurPosY <= 0 && m_EvInterface.IGetCaretInfo_Editor().bCaret == 0
                                && m_EvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 && this.host.docInfo.docType == 2) {
                            // When the document function is not ready and the active range's rows
                            // are not both 0, Up just moves the caret without refreshing the caret
                            // position.
                            if(!this.host.isDocFunctionReady()) {
                                if(m_EvInterface.IGetCellInfo().tActiveRange.nRow1 != 0 || m_EvInterface.IGetCellInfo().tActiveRange.nRow2 != 0) {
                                    m_EvInterface.ICaretMove(0, iMeta);
                                    return true;
                                }
                            }
                            // When ready, a sheet scroll-info object from EV() is filled by
                            // IGetSheetScrollInfo_Editor; only at vertical position 0 does focus
                            // go to the action bar, and in both outcomes execution continues to
                            // the caret move below.
                            if(this.host.isDocFunctionReady()) {
                                EV.SHEET_SCROLLINFO_EDITOR shtScrInfo = EvInterface.getInterface().EV().getSheetScrollInfo();
                                EvInterface.getInterface().IGetSheetScrollInfo_Editor(shtScrInfo);
                                if( shtScrInfo.nCurPosY  == 0 ) {
                                    view.requestLayout();
                                    view.clearFocus();

                                    m_EvInterface.ICancel();
                                    this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                                }
                            } else {
                                // Not ready with both rows at 0: focus leaves to the action bar
                                // and the key is consumed without moving the caret.
                                view.requestLayout();
                                view.clearFocus();

                                m_EvInterface.ICancel();
                                this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                                return true;
                            }
                        }
                        m_EvInterface.ICaretMove(0, iMeta);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                        // Requires a SheetFragment host whose surface view is an EvBaseView; the
                        // result is whatever its gesture processor returns for the key.
                        return ((EvBaseView) ((SheetFragment) this.host).getSurfaceView()).getGestureProc().onKeyEvent(iKeyCode, event);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // On each key-up, dirty input with neither Shift nor Ctrl held resets the mode to NORMAL
        // before the Alt check.
        if (((EditGestureProc) editState).inputDirty
                && !event.isShiftPressed() && !event.isCtrlPressed()) {
            host.setActionMode(EditorMode.NORMAL);
        }

        // An Alt release without Meta hides the keyboard and moves focus to the action bar; other
        // key-ups go to the base handler.
        if( event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT ) && !event.isMetaPressed() ) {
            view.clearFocus();

            KeyboardUtil.hideKeyboard(this.host.getAppContext(), view.getWindowToken());
            this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
