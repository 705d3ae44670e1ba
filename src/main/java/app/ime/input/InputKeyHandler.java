/*
 * Turns hardware key presses on a document editor view into engine calls and editor events, then
 * resyncs the soft keyboard's view of the caret. onKeyDown builds a modifier mask and picks a
 * branch by the Ctrl, Shift and Alt combination. For each recognized shortcut it forwards the
 * event to keyDispatcher, posts a DocumentEvent through the editor, or calls EvInterface to insert
 * characters or move the caret; most of these paths finish with updateCaretPos(true, true).
 * onKeyUp handles a Ctrl+Shift+C then Ctrl+Shift+V form copy and paste pair, carrying state
 * between them in the edit state's pendingCommit flag. updateCaretPos clears the IME's editable
 * buffer and reports the resulting selection to the InputMethodManager.
 */
package app.ime.input;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import app.chart2.ShapeStyle;
import app.chart2.SheetNumberFormat;
import app.doc.session.DocumentCallback;
import app.doc.session.DocumentEvent;
import app.ime.util.KeyboardUtil;
import app.office.drawing.overlay.EditGestureProc;
import app.office.gesture.GestureTarget;
import app.quavarel.EventHandler;
import app.res.StringRes;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import office.text.style.TextEditor;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

/**
 * The view must implement ImeProcProvider and the edit state must be an EditGestureProc, since
 * both are cast without checks wherever they are used.
 */
public class InputKeyHandler implements E.EV_DOCTYPE, E.EV_GUI_EVENT, E.EV_STATUS, E.EV_CHAR_INPUT, E.EV_VKEYS, E.EV_EDIT_OBJECT_TYPE {
    /**
     * Taken from the view's context in the constructor and used as the context for the toasts in
     * onKeyUp.
     */
    public Activity activity = null;
    /**
     * Source of getDocInfo().docType, which changes several shortcuts per document type, and the
     * target of every postEvent call.
     */
    public DocumentCallback editor = null;
    public View view;

    /**
     * Receives the raw KeyEvent with code 48 for the shortcuts this class passes on instead of
     * handling itself.
     */
    public EventHandler keyDispatcher = null;

    /**
     * Refetched from the view at the start of onKeyDown, and of updateCaretPos when the view is
     * set, so a stale value is not relied on.
     */
    public InputIMEProc imeProc = null;
    /**
     * Cast to EditGestureProc wherever it is used, for the prevComposing, inputDirty and
     * pendingCommit flags and the commit and caret helpers.
     */
    public GestureTarget editState = null;
    /**
     * Filled lazily from EvInterface.getInterface() by onKeyDown or updateCaretPos; onKeyUp uses
     * it without a null check, so one of those must have run first.
     */
    public EvInterface m_EvInterface = null;


    /**
     * The view's context must be an Activity or the cast throws ClassCastException; m_EvInterface
     * and imeProc stay null until the first key press or caret update.
     */
    public InputKeyHandler(GestureTarget editState, DocumentCallback editor, View v, EventHandler keyDispatcher) {
        this.editState = editState;
        this.editor = editor;
        this.keyDispatcher = keyDispatcher;
        this.activity = (Activity)v.getContext();
        this.view = v;
    }

    /**
     * Returns true when the key was consumed; only ACTION_DOWN events are examined, and anything
     * else returns false. Branches are tried by modifier combination, and a key that its branch
     * does not return for falls through to the shared Tab, Enter, paste and navigation checks
     * after them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        DocumentEvent event_native;
        int param3;
        int styleValue;
        int param;
        TextEditor.CharFormat cf;
        int size;

        if(m_EvInterface == null)
            m_EvInterface = EvInterface.getInterface();

        // Throws ClassCastException if the view does not implement ImeProcProvider.
        imeProc = ((ImeProcProvider)view).getIMEProc();

        if( event.getAction() == KeyEvent.ACTION_DOWN )
        {
            // Starts from the event's full meta state and forces the Ctrl and Shift flags on when
            // those keys are held, so ICaretMove and ICharInsert see the modifiers; Ctrl+Left, for
            // example, reaches the direction switch and moves with a mask that includes
            // META_CTRL_ON.
            int iFunc = event.getMetaState();
            if( event.isCtrlPressed() )
                iFunc |= KeyEvent.META_CTRL_ON;
            if( event.isShiftPressed() )
                iFunc |= KeyEvent.META_SHIFT_ON;
            // Ctrl without Shift; Alt is not tested here, so Ctrl+Alt combinations land in this
            // branch too.
            if( event.isCtrlPressed() && ! event.isShiftPressed() )
            {
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_A:
                    case KeyEvent.KEYCODE_X:
                    case KeyEvent.KEYCODE_C:
                        // Select all, cut and copy go to the dispatcher unchanged, followed by the
                        // same IME resync as every other handled shortcut.
                        keyDispatcher.handleEvent(48, 0, 0, 0, 0, event);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_R:
                        if(!event.isCtrlPressed())
                            break;
                        // The four alignment shortcuts share one event and differ only in the
                        // first argument: R posts 1, L posts 0, E posts 2 and J posts 3.
                        event_native = DocumentEvent.eOnSetPAlignEditPanel;
                        param = 1;
                        editor.postEvent(event_native, param, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_V:
                        // Paste is forwarded like copy; the engine paste event for key codes 221
                        // and 231 is posted further down.
                        keyDispatcher.handleEvent(48, 0, 0, 0, 0, event);
                        updateCaretPos(true, true);
                        return true;

                    case KeyEvent.KEYCODE_U:
                        if(!event.isCtrlPressed())
                            break;
                        // docType 2 edits the char format object directly instead of posting an
                        // event. The underline state is judged from baseline (the underline kind) and the pattern
                        // settings rather than from fontStyle.
                        if(editor.getDocInfo().docType == 2)
                        {
                            SheetNumberFormat.StyleSettings settings = SheetNumberFormat.getInstance().getSettings();
                            TextEditor.CharFormat charFormat = TextEditor.getInstance().getCharFormat();
                            // Underline counts as off only when baseline and both pattern settings
                            // are zero; any nonzero value takes the off path.
                            if(charFormat.baseline == 0 && settings.patternType == 0 && settings.patternColor == 0)
                            {
                                charFormat.baseline = 1;
                                charFormat.charset = 128;
                                charFormat.spacing = 256;
                                charFormat.bold = true;
                            }
                            else
                            {
                                charFormat.baseline = 0;
                                charFormat.charset = 128;
                                // The off path clears only bit 0x100 and keeps the other bits, so
                                // spacing 0x700 becomes 0x600.
                                charFormat.spacing &= ~0x100;
                                charFormat.bold = true;
                            }
                            TextEditor.getInstance().setCharFormat(charFormat);
                        }
                        else
                        {
                            // Toggles on bit 0x100 of spacing: when the bit is clear it posts 256
                            // to set it, when it is set it posts 0, and the first argument 128
                            // selects which style changes. With spacing 0x500, for example, it
                            // posts 0.
                            cf = TextEditor.getInstance().getCharFormat();
                            if((cf.spacing & 0x100) == 0)
                                styleValue = 256;
                            else
                                styleValue = 0;
                            event_native = DocumentEvent.eOnSetFontStyleEditPanel;
                            param3 = 128;
                            editor.postEvent(event_native, param3, styleValue, 0, 0, 0);
                        }
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_L:
                        if(!event.isCtrlPressed())
                            break;

                        event_native = DocumentEvent.eOnSetPAlignEditPanel;
                        param = 0;
                        editor.postEvent(event_native, param, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_E:
                        if(!event.isCtrlPressed())
                            break;

                        event_native = DocumentEvent.eOnSetPAlignEditPanel;
                        param = 2;
                        editor.postEvent(event_native, param, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_J:
                        if(!event.isCtrlPressed())
                            break;

                        event_native = DocumentEvent.eOnSetPAlignEditPanel;
                        param = 3;
                        editor.postEvent(event_native, param, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_LEFT_BRACKET:
                        if(!event.isCtrlPressed())
                            break;
                        // Lowers the truncated font size by one with 1 as the floor; 10.5 is cut
                        // to 10 and posts 9, while 1 stays 1.
                        cf = TextEditor.getInstance().getCharFormat();
                        float fCurFontSize = cf.fontSize;
                        if((int)fCurFontSize == 1)
                            size = (int)fCurFontSize;
                        else
                            size = (int)fCurFontSize - 1;
                        event_native = DocumentEvent.eOnSetFontSizeEditPanel;
                        param = size;
                        editor.postEvent(event_native, param, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_RIGHT_BRACKET:
                        if(!event.isCtrlPressed())
                            break;
                        // Raises the truncated size by one with 127 as the ceiling; 126 and 127
                        // both post 127.
                        cf = TextEditor.getInstance().getCharFormat();
                        fCurFontSize = cf.fontSize;
                        if((int)fCurFontSize == 127)
                            size = (int)fCurFontSize;
                        else
                            size = (int)fCurFontSize + 1;
                        event_native = DocumentEvent.eOnSetFontSizeEditPanel;
                        param = size;
                        editor.postEvent(event_native, param, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_F:
                    case KeyEvent.KEYCODE_S:
                    case KeyEvent.KEYCODE_D:
                    case KeyEvent.KEYCODE_P:
                        // These Ctrl shortcuts, like the H, K, M, Y and Z group below, go to the
                        // dispatcher unchanged.
                        keyDispatcher.handleEvent(48, 0, 0, 0, 0, event);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_B:
                        if(!event.isCtrlPressed())
                            break;

                        // As with Ctrl+U and Ctrl+I, the current state comes from a different
                        // source depending on the document type.
                        if(editor.getDocInfo().docType == 2)
                        {
                            SheetNumberFormat.StyleSettings settings = SheetNumberFormat.getInstance().getSettings();
                            // For docType 2 the current state comes from settings.textDirection (the
                            // bold flag); zero or below counts as off, so 1024 turns it on.
                            size = settings.textDirection <= 0 ? 1024 : 0;
                        }
                        else
                        {
                            // Bold toggles on bit 0x400 of spacing: when it is clear the value
                            // 1024 (the same bit) turns it on, otherwise 0 turns it off; the first
                            // argument 32 selects bold.
                            cf = TextEditor.getInstance().getCharFormat();
                            if((cf.spacing & 0x400) == 0)
                                size = 1024;
                            else
                                size = 0;
                        }
                        event_native = DocumentEvent.eOnSetFontStyleEditPanel;
                        param = 32;
                        param3 = size;
                        editor.postEvent(event_native, param, param3, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_H:
                    case KeyEvent.KEYCODE_K:
                    case KeyEvent.KEYCODE_M:
                    case KeyEvent.KEYCODE_Y:
                    case KeyEvent.KEYCODE_Z:
                        keyDispatcher.handleEvent(48, 0, 0, 0, 0, event);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_I:
                        if(!event.isCtrlPressed())
                            break;
                        if(editor.getDocInfo().docType == 2)
                        {
                            SheetNumberFormat.StyleSettings settings = SheetNumberFormat.getInstance().getSettings();
                            // Same rule with settings.locked (the italic flag): zero or below posts 512 to turn
                            // italic on.
                            styleValue = settings.locked <= 0 ? 512 : 0;
                        }
                        else {
                            // Italic follows the same rule with bit 0x200 and value 512, under
                            // style argument 64.
                            cf = TextEditor.getInstance().getCharFormat();
                            if ((cf.spacing & 0x200) == 0)
                                styleValue = 512;
                            else
                                styleValue = 0;
                        }

                        event_native = DocumentEvent.eOnSetFontStyleEditPanel;
                        param3 = 64;
                        editor.postEvent(event_native, param3, styleValue, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;


                }
            }
            else if( event.isCtrlPressed() && event.isShiftPressed() )
            {
                switch(keyCode)
                {
                    // Both keys are passed on, but the switch breaks instead of returning, so
                    // control reaches the shared checks below; none of them match G or H, so the
                    // method ends by returning false.
                    case KeyEvent.KEYCODE_G:
                    case KeyEvent.KEYCODE_H:
                        keyDispatcher.handleEvent(48, 0, 0, 0, 0, event);
                        break;
                    case KeyEvent.KEYCODE_COMMA:
                        if(event.isCtrlPressed() && event.isShiftPressed())
                        {
                            // Steps the size down a fixed scale: by 1 up to 12, to the even number
                            // below up to 28, then to 28, 36, 48 and 72, and by tens otherwise.
                            // For example 15 gives 15-2+1 = 14, 14 gives 12, 30 gives 28, 95 gives
                            // 95-10+5 = 90, 130 gives 120, and 1 stays 1.
                            cf = TextEditor.getInstance().getCharFormat();
                            float fFontSize = cf.fontSize;
                            int nResFontSize;
                            if((int)fFontSize <= 12 && (int)fFontSize > 1)
                                nResFontSize = (int)fFontSize - 1;
                            else if((int)fFontSize <= 28 && fFontSize > 12.0F)
                                nResFontSize = (int)fFontSize - 2 + (int)fFontSize%2;
                            else if((int)fFontSize > 28 && (int)fFontSize <= 36)
                                nResFontSize = 28;
                            else if((int)fFontSize > 36 && (int)fFontSize <= 48)
                                nResFontSize = 36;
                            else if((int)fFontSize > 48 && (int)fFontSize <= 72)
                                nResFontSize = 48;
                            else if((int)fFontSize > 72 && (int)fFontSize <= 80)
                                nResFontSize = 72;
                            else if((int)fFontSize > 120)
                            {
                                nResFontSize = 120;
                            }
                            else if((int)fFontSize == 1)
                                nResFontSize = (int)fFontSize;
                            else
                                nResFontSize = (int)fFontSize - 10 + (int)fFontSize%10;
                            event_native = DocumentEvent.eOnSetFontSizeEditPanel;
                            param = nResFontSize;
                            editor.postEvent(event_native, param, 0, 0, 0, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_PERIOD:
                        if(event.isCtrlPressed() && event.isShiftPressed())
                        {
                            // Steps up the mirror scale: by 1 below 12, to the next even number
                            // below 28, then to 36, 48, 72 and 80, by tens up to 120, and to 127
                            // from 120 upward. For example 11 gives 12, 13 gives 13+2-1 = 14, 28
                            // gives 36, 85 gives 85+10-5 = 90, and 120 gives 127.
                            cf = TextEditor.getInstance().getCharFormat();
                            float fFontSize = cf.fontSize;
                            int nResFontSize;
                            if((int)fFontSize < 12)
                                nResFontSize = (int)fFontSize + 1;
                            else if((int)fFontSize < 28)
                                nResFontSize = (int)fFontSize + 2 - (int)fFontSize%2;
                            else if((int)fFontSize >= 28 && (int)fFontSize < 36)
                                nResFontSize = 36;
                            else if((int)fFontSize >= 36 && (int)fFontSize < 48)
                                nResFontSize = 48;
                            else if((int)fFontSize >= 48 && (int)fFontSize < 72)
                                nResFontSize = 72;
                            else if((int)fFontSize >= 72 && (int)fFontSize < 80)
                                nResFontSize = 80;
                            else if((int)fFontSize >= 120)
                                nResFontSize = 127;
                            else
                                nResFontSize = (int)fFontSize + 10 - (int)fFontSize%10;

                            event_native = DocumentEvent.eOnSetFontSizeEditPanel;
                            param = nResFontSize;
                            editor.postEvent(event_native, param, 0, 0, 0, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                        break;
                }
            }
            else if( event.isAltPressed() && !event.isShiftPressed() )
            {
                // Alt without Shift: only the common keys below apply
            }
            else if( !event.isAltPressed() && event.isShiftPressed() )
            {
                // Shift without Ctrl or Alt; only Tab is handled here, and other keys fall
                // through, so Shift+arrows reach the direction switch with META_SHIFT_ON in the
                // mask.
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_TAB:
                        // Shift+Tab passes the mask as the third argument and 1 as the fourth,
                        // where plain Tab below passes 0 and the mask.
                        m_EvInterface.ICharInsert(0, 9, iFunc, 1);
                        updateCaretPos(true, true);
                        return true;
                }
            }
            else
            {
                // Reached when Ctrl is up and Alt and Shift are either both up or both held.
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_SHIFT_LEFT:
                    case KeyEvent.KEYCODE_SHIFT_RIGHT:
                        // Shift key presses go to the dispatcher and return without an IME resync.
                        keyDispatcher.handleEvent(48, 0, 0, 0, 0, event);
                        return true;
                    case KeyEvent.KEYCODE_DEL:
                        // While the edit state flags a composition, the key is returned
                        // unconsumed; otherwise ICharInsert(2, 8, 0, 0) is sent and the key is
                        // consumed. Neither delete path calls updateCaretPos.
                        if(!((EditGestureProc)editState).prevComposing)
                        {
                            m_EvInterface.ICharInsert(2, 8, 0, 0);
                            return true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_FORWARD_DEL:
                        // Same rule as Backspace, with code 46 instead of 8.
                        if(!((EditGestureProc)editState).prevComposing)
                        {
                            EvInterface.getInterface().ICharInsert(2, 46, 0, 0);
                            return true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_F12:
                    case KeyEvent.KEYCODE_F1:
                    case KeyEvent.KEYCODE_F2:
                        keyDispatcher.handleEvent(48, 0, 0, 0, 0, event);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // For docType 3 with no caret and no selected object, Up and Down are left
                        // to default handling (the slide screen's previous and next slide). Without
                        // modifiers they are always settled here, so the later direction switch
                        // only sees them under other modifier combinations.
                        if(editor.getDocInfo().docType == 3 && m_EvInterface.IGetCaretInfo_Editor().bCaret == 0
                                && m_EvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0)
                        {
                            return false;
                        }
                        // Up maps to direction 0 and Down to 1, the same values the direction
                        // switch below uses.
                        m_EvInterface.ICaretMove(keyCode == KeyEvent.KEYCODE_DPAD_UP ? 0 : 1, iFunc);
                        updateCaretPos(true, true);
                        return true;
                }
            }
            // Keys that no branch above returned for land here whatever the modifiers; Ctrl+Tab,
            // for example, inserts code 9 with the Ctrl flag in the fourth argument.
            if( keyCode == KeyEvent.KEYCODE_TAB )
            {
                m_EvInterface.ICharInsert(0, 9, 0, iFunc);
                updateCaretPos(true, true);
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_ENTER )
            {
                // Enter inserts code 10 and ignores the modifier mask.
                m_EvInterface.ICharInsert(0, 10, 0, 0);
                updateCaretPos(true, true);
                return true;
            }
            else if(keyCode == 221 || keyCode == 231)
            {
                // These two key codes post ON_PASTE and return without an IME resync.
                editor.postEvent(DocumentEvent.ON_PASTE, 0, 0, 0, 0);
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_PAGE_UP )
            {
                // Page keys are left unconsumed for docType 3; otherwise they move the caret with
                // directions 6 and 7.
                if(editor.getDocInfo().docType == 3)
                {
                    return false;
                }
                m_EvInterface.ICaretMove(6, iFunc);
                updateCaretPos(true, true);
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_PAGE_DOWN )
            {
                if(editor.getDocInfo().docType == 3)
                {
                    return false;
                }
                m_EvInterface.ICaretMove(7, iFunc);
                updateCaretPos(true, true);
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_MOVE_HOME)
            {
                // Home and End are left unconsumed for docType 1 while IGetEditorMode() returns 0;
                // otherwise they move with directions 4 and 5.
                if (editor.getDocInfo().docType == 1 && EvInterface.getInterface().IGetEditorMode() == 0)
                {
                    return false;
                }
                m_EvInterface.ICaretMove(4, iFunc);
                updateCaretPos(true, true);
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_MOVE_END)
            {
                if (editor.getDocInfo().docType == 1 && EvInterface.getInterface().IGetEditorMode() == 0)
                {
                    return false;
                }
                m_EvInterface.ICaretMove(5, iFunc);
                updateCaretPos(true, true);
                return true;
            }
            else
            {
                // -1 marks a key that is not an arrow; such keys fall out of every check and the
                // method returns false.
                int keyDirection = -1;
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        keyDirection = 2;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        keyDirection = 3;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        keyDirection = 0;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        keyDirection = 1;
                        break;
                }
                if(keyDirection != -1)
                {
                    m_EvInterface.ICaretMove(keyDirection, iFunc);
                    updateCaretPos(true, true);
                    return true;
                }
            }
        }
        // Also reached by any event whose action is not ACTION_DOWN.
        return false;
    }

    /**
     * Completes the two-step form copy and paste and clears the multi-select flag; returns true
     * only for the Ctrl+Shift C and V cases it acts on.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Runs before the ACTION_UP test, for any key event with Ctrl and Shift both up: if
        // inputDirty is set, multi-select is switched off and the flag is cleared, so this happens
        // once each time the flag is set.
        if( ((EditGestureProc)editState).inputDirty && !event.isShiftPressed() && !event.isCtrlPressed() )
        {
            ShapeStyle.getInstance().setMultiSelect(false);
            ((EditGestureProc)editState).inputDirty = false;
        }

        if( event.getAction() == KeyEvent.ACTION_UP )
        {
            // Paste acts only after a Ctrl+Shift+C has set pendingCommit; without that flag, or
            // without both modifiers, V returns false.
            if(keyCode == KeyEvent.KEYCODE_V )
            {
                if( event.isCtrlPressed() && event.isShiftPressed() )
                {
                    if(((EditGestureProc)editState).pendingCommit)
                    {
                        // pendingCommit is not cleared here, so after one copy each later
                        // Ctrl+Shift+V pastes again.
                        m_EvInterface.ISetFormCopyPaste(1, 0);
                        ToastManager.instance.showResource(activity, StringRes.paste_has_done);
                        return true;
                    }
                }
                return false;
            }
            else if(keyCode != KeyEvent.KEYCODE_C)
            {
                // Every key other than V and C returns false.
                return false;
            }
            if( event.isCtrlPressed() && event.isShiftPressed() )
            {
                // Copy calls ISetFormCopyPaste(0, 3) and arms pendingCommit for the paste step
                // above.
                m_EvInterface.ISetFormCopyPaste(0, 3);
                ToastManager.instance.showResource(activity, StringRes.copy_has_done);
                ((EditGestureProc)editState).pendingCommit = true;
                return true;
            }
        }

        // Reached for events that are not ACTION_UP and for Ctrl+C without Shift.
        return false;
    }

    /**
     * Resyncs the input method after the engine has moved the caret. bHardCommit empties the IME's
     * editable buffer and sends an empty commit, and bSoftCommit stops a composing range from
     * being reported. Every call in onKeyDown passes true for both, so for those calls the
     * reported candidate range is always -1, -1.
     */
    public void updateCaretPos( boolean bSoftCommit, boolean bHardCommit )
    {
        if (view != null) {
            // Refreshed before the null checks, so a view whose getIMEProc returns null ends the
            // call here.
            imeProc = ((ImeProcProvider)view).getIMEProc();
        }

        if( imeProc == null )
            return;

        if(m_EvInterface == null)
            m_EvInterface = EvInterface.getInterface();

        if( editState == null )
            return;


        if( view == null )
            return;

        Context context = view.getContext();
        // The InputMethodManager is cached in a static field on KeyboardUtil, fetched once from
        // the view's context and shared from then on.
        if( KeyboardUtil.inputMethodManager == null )
            KeyboardUtil.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Nothing is sent unless the manager reports this view as the active input target.
        if(KeyboardUtil.inputMethodManager != null && KeyboardUtil.inputMethodManager.isActive(view) )
        {
            int nBatchEditLevel = 0;
            if(imeProc.batchEditState != null)
                nBatchEditLevel = imeProc.batchEditState.nestingCount;

            UiUtils.logInfo( "InputOnKeyProc" ,"=============================================");
            UiUtils.logError("InputOnKeyProc" , "[updateCaretPos] bSoftCommit : " + bSoftCommit + ", bHardCommit : " + bHardCommit + ", batchEdit : " + nBatchEditLevel);

            // Inside a batch edit (nesting count above 0) the whole update is skipped: the caret
            // is not saved and the IME is not told.
            if(nBatchEditLevel != 0)
                return;

            // With a composition flagged and both commits requested, the IME's selection is reset
            // to 0,0 with no composing region and input is restarted before the buffer is cleared
            // below.
            if(bSoftCommit && bHardCommit && ((EditGestureProc)editState).prevComposing)
            {
                UiUtils.logVerbose("InputOnKeyProc", "[updateCaretPos] restartInput");
                KeyboardUtil.inputMethodManager.updateSelection(view, 0, 0, -1, -1);
                KeyboardUtil.inputMethodManager.restartInput(view);
            }

            if(bHardCommit)
            {
                // Buffer clearing and the empty commit happen before the selection is read, so the
                // values reported below come from the cleared buffer.
                imeProc.clearEditable();
                ((EditGestureProc) editState).sendEmptyCommit(true);
            }

            Editable editable = imeProc.editable;

            // Selection.getSelectionStart and getSelectionEnd return -1 when the editable has no
            // selection, and that -1 is passed on unchanged.
            int nSelStart = Selection.getSelectionStart(editable);
            int nSelEnd = Selection.getSelectionEnd(editable);
            // -1 for both ends means no composing region; the real span is read only when the
            // buffer is non-empty and bSoftCommit is false.
            int nCandStart = -1;
            int nCandEnd = -1;

            if(editable.length() > 0 && !bSoftCommit)
            {
                nCandStart = BaseInputConnection.getComposingSpanStart(editable);
                nCandEnd = BaseInputConnection.getComposingSpanEnd(editable);
            }

            ((EditGestureProc)editState).setSavedCaret(nSelEnd);

            StringBuilder buff = new StringBuilder();
            buff.append("updateCaretPos selStart=").append(nSelStart).append(" sedEnd=").append(nSelEnd);
            buff.append(" candStart=").append(nCandStart).append(" candEnd=").append(nCandEnd);
            UiUtils.logVerbose("InputOnKeyProc", buff.toString());
            // Reports the buffer's selection and composing range to the IME; the selection end was
            // also stored on the edit state just above through setSavedCaret.
            KeyboardUtil.inputMethodManager.updateSelection(view, nSelStart, nSelEnd, nCandStart, nCandEnd);
        }
    }


}
