package app.editor.headerfooter;

import android.view.MotionEvent;
import android.view.SurfaceView;

import app.doc.session.EditorMode;
import app.docview.keys.WriterKeyHandler;
import app.docview.ui.BaseDocFragment;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.quavarel.PageSurfaceView;
import com.privenex.office.evengine.EvInterface;

public class TextEditTouchHandler extends MinZoomProvider {

    public TextEditTouchHandler(DocumentFragmentBase editor, PageSurfaceView hostView) {
        super(editor, hostView);
        engine.setUseExtBitmap(true);
    }

    @Override
    public void initInputHandler(DocumentFragmentBase editor, SurfaceView hostView) {
        // editor must be a ViewerFragment or this cast fails.
        inputHandler = new WriterKeyHandler(this, (ViewerFragment) editor, hostView);
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        boolean handled = super.onTouchUp(event);
        // After dragging out a new text box, event 55 is sent and the touch always counts as
        // handled; editing is re-allowed only when bCaret is 1.
        if (view.getActionMode() == EditorMode.INSERT_DRAG_TEXTBOX) {
            ((BaseDocFragment) fragment).handleEvent(55,
                0, 0, 0, 0, null);
            int caretFlag = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            boolean visible = (caretFlag == 1) ? true : false;
            if (visible) {
                onEditAllowed(true);
            }
            return true;
        }
        return handled;
    }
}
