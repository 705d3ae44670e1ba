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
import app.slide.ui.SlideMenuCallback;
import app.document.toolbar.items.ActionEvent;
import app.editor.DocumentEditor;

/**
 * Key handling for the editor. Slide hosts get extra page and flick behaviour on the arrow keys.
 */
public class EditorKeyHandler extends InputKeyHandler {

    public ViewerFragment host;

    public EditorKeyHandler(final GestureTarget editState, final ViewerFragment host, final View view) {
        super(editState, host, view, host);
        this.host = host;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // no key handling in these action modes
        switch (this.host.getActionMode().ordinal()) {
            case 1:
            case 2:
            case 28:
                return false;
        }

        // The base handler gets the first chance. Only keys it leaves unhandled reach the checks
        // below.
        final boolean result = super.onKeyDown(keyCode, event);
        if (result) {
            return result;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Ctrl and Shift bits are added to the meta state, so the caret moves below see them
            // even if getMetaState omits them.
            int iMeta = event.getMetaState();
            if (event.isCtrlPressed()) {
                iMeta = iMeta | KeyEvent.META_CTRL_ON;
            }
            if (event.isShiftPressed()) {
                iMeta = iMeta | KeyEvent.META_SHIFT_ON;
            }
            // With Shift alone, only F5 is handled. Every other Shift combination returns false.
            if (!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed()) {
                switch( keyCode ) {
                    case KeyEvent.KEYCODE_F5:
                        keyDispatcher.handleEvent(48, 0, 0, 0, 0, event);
                        return true;
                    default:
                        return false;
                }
            } else if (!event.isAltPressed() && !event.isShiftPressed() && !event.isCtrlPressed()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // On a slide host, Down moves one of three ways. In a running show it
                        // focuses the view mode button. With no slide being edited it goes to the next page.
                        // While editing it flicks by 30.
                        if (this.host instanceof SlideMenuCallback) {
                            boolean isEditing = ((SlideMenuCallback)this.host).isSlideEditing();
                            if(!isEditing) {
                                if (((SlideMenuCallback) this.host).isSlideShowRunning()) {
                                    ((SlideMenuCallback) this.host).focusViewModeButton();
                                    return true;
                                } else {
                                    DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.NEXT, 0);
                                    return true;
                                }
                            } else {
                                m_EvInterface.IFlick(0, 30);
                                return true;
                            }
                        }
                        // falls through
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // A long press from device 0 skips the slide handling and falls through to
                        // the F5 case.
                        if (!(event.getDeviceId() == 0 && event.isLongPress())
                                && this.host instanceof SlideMenuCallback) {
                            boolean isEditing = ((SlideMenuCallback)this.host).isSlideEditing();
                            if(!isEditing) {
                                DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.PREV, 0);
                                return true;
                            }
                            else
                            {
                                m_EvInterface.IFlick(0, -30);
                                return true;
                            }
                        }
                        // falls through
                    case KeyEvent.KEYCODE_F5:
                        // This is reached by F5, and also by Down or Up when the host is not a
                        // SlideMenuCallback. All three send the same command.
                        keyDispatcher.handleEvent(48, 0, 0, 0, 0, event);
                        return true;
                    case KeyEvent.KEYCODE_PAGE_UP:
                        DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.PREV, 0);
                        return true;
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                        DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.NEXT, 0);
                        return true;
                    default:
                        return false;
                }
            } else {
                // This branch runs only when Alt or Ctrl is held. Plain arrow keys never reach the
                // caret-move code below.
                switch( keyCode ) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (event.getDeviceId() == 0 && event.isLongPress()) {
                            // a long press moves the focus to the action bar
                            this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                            return true;
                        }
                        // Up goes to the action bar in one case: the view is scrolled to the top
                        // of page 1, with no caret and no object selected. The edit is cancelled
                        // before focus moves.
                        if( m_EvInterface.IGetScrollInfo_Editor().nCurPosY <= 0 && m_EvInterface.IGetCaretInfo_Editor().bCaret == 0
                                && m_EvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 && m_EvInterface.IGetConfig().nCurPage == 1 ) {
                            view.requestLayout();
                            view.clearFocus();

                            m_EvInterface.ICancel();
                            this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                            return true;
                        } else if(this.host.docInfo.docType == 3 && m_EvInterface.IGetCaretInfo_Editor().bCaret == 0
                                && m_EvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0) {
                            return false;
                        } else if(m_EvInterface.IGetCaretPos().nColPos == 0 && m_EvInterface.IGetCaretPos().nParaPos == 0) {
                            if(this.host.docInfo.docType == 1 || this.host.docInfo.docType == 3) {
                                if(m_EvInterface.IGetConfig().nCurPage == 1 && m_EvInterface.IGetCaretInfo_Editor().bCaret == 1 && m_EvInterface.IGetCaretInfo_Editor().nFrameType != 5) {
                                    view.clearFocus();
                                    this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                                    return true;
                                }
                            }
                        }
                        // In every other case the caret moves with the combined meta state and the
                        // view redraws.
                        m_EvInterface.ICaretMove(0, iMeta);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                        // In CROP mode, Enter completes through onDocumentReady and inserts no
                        // character.
                        if (this.host.getActionMode() == EditorMode.CROP) {
                            ((DocViewCallbacks) this.host).onDocumentReady();
                        } else {
                            m_EvInterface.ICharInsert(0, 10, 0, 0);
                            updateCaretPos(true, true);
                        }
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // This runs before the Alt check. A dirty input drops back to NORMAL mode even when the
        // Alt release is consumed.
        if (((EditGestureProc) editState).inputDirty
                && !event.isShiftPressed() && !event.isCtrlPressed()) {
            host.setActionMode(EditorMode.NORMAL);
        }

        // Releasing Alt without Meta hides the keyboard and gives the action bar focus. The base
        // onKeyUp is then skipped.
        if( event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT ) && !event.isMetaPressed() ) {
            view.clearFocus();

            KeyboardUtil.hideKeyboard(this.host.getAppContext(), view.getWindowToken());
            this.host.getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
