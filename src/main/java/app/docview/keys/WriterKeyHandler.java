/*
 * Handles key events for a word-processing view after the inherited InputKeyHandler declines them.
 * Key-down does nothing in three action modes and is then split by modifiers: Ctrl without Shift
 * maps End to the last page, Shift alone makes Enter insert through the engine with the meta
 * state, and everything else handles Enter, Home, End and Up. Home and End jump pages only when
 * docType is 1 and the document function is ready; otherwise they fall through into the Up logic.
 * Up moves the caret, or hands focus to the action bar from the top of the first page.
 */
package app.docview.keys;

import android.view.KeyEvent;
import android.view.View;

import app.doc.session.EditorMode;
import office.docview.engine.DocViewCallbacks;
import app.office.gesture.GestureTarget;
import app.ime.input.InputKeyHandler;
import app.ime.util.KeyboardUtil;
import app.docview.ui.ViewerFragment;
import app.office.drawing.overlay.EditGestureProc;
import app.document.toolbar.items.ActionEvent;
import app.editor.DocumentEditor;

public class WriterKeyHandler extends InputKeyHandler {

    public ViewerFragment host;

    public WriterKeyHandler(final GestureTarget editState, final ViewerFragment host, final View view) {
        super(editState, host, view, host);
        this.host = host;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // no key handling in these action modes
        switch (host.getActionMode().ordinal()) {
            case 1:
            case 2:
            case 28:
                // These ordinals match the ones EditorKeyHandler blocks.
                return false;
        }

        if( super.onKeyDown(keyCode, event) )
            return true;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // iMeta combines the meta state with forced Ctrl and Shift bits; Shift+Enter and the
            // Up caret move use it.
            int iMeta = event.getMetaState();
            if (event.isCtrlPressed()) {
                iMeta = iMeta | KeyEvent.META_CTRL_ON;
            }
            if (event.isShiftPressed()) {
                iMeta = iMeta | KeyEvent.META_SHIFT_ON;
            }
            if (event.isCtrlPressed() && !event.isShiftPressed()) {
                // Reads the key code from the event rather than the keyCode argument; the page
                // move does not end the method here.
                if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) {
                    DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.LAST, 0);
                }
            } else if (!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed()) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Shift+Enter passes iMeta to ICharInsert, whereas plain Enter passes 0.
                    m_EvInterface.ICharInsert(0, 10, 0, iMeta);
                    updateCaretPos(true, true);
                    return true;
                }
            } else {
                int iKey = event.getKeyCode();
                switch (iKey) {
                    case KeyEvent.KEYCODE_ENTER:
                        // The CROP branch needs the host to implement DocViewCallbacks for the
                        // cast.
                        if(this.host.getActionMode() == EditorMode.CROP){
                            ((DocViewCallbacks)this.host).onDocumentReady();
                        } else {
                            m_EvInterface.ICharInsert(0, 10, 0, 0);
                            updateCaretPos(true, true);
                        }
                        return true;
                    case KeyEvent.KEYCODE_MOVE_HOME:
                        // When docType is not 1 or the document function is not ready, Home falls
                        // to End's identical check, which fails the same way, so both keys end up
                        // running the Up logic.
                        if (this.host.docInfo.docType == 1 && this.host.isDocFunctionReady()) {
                            DocumentEditor.getInstance().movePage(
                                    DocumentEditor.PageTarget.FIRST, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                        // falls through
                    case KeyEvent.KEYCODE_MOVE_END:
                        if (this.host.docInfo.docType == 1 && this.host.isDocFunctionReady()) {
                            DocumentEditor.getInstance().movePage(
                                    DocumentEditor.PageTarget.LAST, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                        // falls through
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Device 0 with a long press is checked before any scroll or caret state.
                        if (event.getDeviceId() == 0 && event.isLongPress()) {
                            // a long press moves the focus to the action bar
                            this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                            return true;
                        }

                        // At scroll position 0 or less on page 1, with no caret and object type 0,
                        // Up clears view focus, runs ICancel and focuses the action bar.
                        if( m_EvInterface.IGetScrollInfo_Editor().nCurPosY <= 0 && m_EvInterface.IGetCaretInfo_Editor().bCaret == 0
                                && m_EvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 && m_EvInterface.IGetConfig().nCurPage == 1 ) {
                            view.requestLayout();
                            view.clearFocus();

                            m_EvInterface.ICancel();
                            this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                            return true;
                        } else if(m_EvInterface.IGetCaretPos().nColPos == 0 && m_EvInterface.IGetCaretPos().nParaPos == 0) {
                            if(this.host.docInfo.docType == 1 || this.host.docInfo.docType == 3) {
                                if(m_EvInterface.IGetConfig().nCurPage == 1 && m_EvInterface.IGetCaretInfo_Editor().bCaret == 1 && m_EvInterface.IGetCaretInfo_Editor().nFrameType != 5 ) {
                                    view.clearFocus();
                                    this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                                    return true;
                                }
                            }
                        }
                        // Any remaining case, including Home or End that fell through, moves the
                        // caret with direction 0 and refreshes its position.
                        m_EvInterface.ICaretMove(0, iMeta);
                        updateCaretPos(true, true);
                        return true;
                    default:
                        return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Dirty input with neither Shift nor Ctrl held returns the mode to NORMAL on every key-up.
        if (((EditGestureProc) editState).inputDirty
                && !event.isShiftPressed() && !event.isCtrlPressed()) {
            host.setActionMode(EditorMode.NORMAL);
        }

        // Only an Alt release without Meta moves focus to the action bar and hides the keyboard;
        // other key-ups go to the base handler.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) && !event.isMetaPressed()) {
            view.clearFocus();

            KeyboardUtil.hideKeyboard(this.host.getAppContext(), view.getWindowToken());
            this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
