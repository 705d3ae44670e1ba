package app.editor.headerfooter;

import android.view.MotionEvent;

import app.doc.session.DocumentEvent;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.quavarel.PageSurfaceView;
import ui.keyboard.DisplayUtil;

/**
 * Touch handler for the editor surface. On each touch down it refreshes the viewer fragment's
 * engine handle, and on phone layouts it posts an event that hides the edit panel before the base
 * touch handling runs. Screen changes go through only while the engine handle is valid. The other
 * overrides only defer to the parent. The fragment must be a ViewerFragment, or the casts throw.
 */
public class EditGestureListener extends TextEditTouchHandler {

    public EditGestureListener(DocumentFragmentBase fragment, PageSurfaceView hostView) {
        super(fragment, hostView);
    }

    @Override
    public void updatePanelVisibility(boolean isFlingUp) {
        super.updatePanelVisibility(isFlingUp);
    }

    @Override
    public boolean onTouchDown(MotionEvent e1) {
        ((ViewerFragment) fragment).updateEngineHandle();
        if (DisplayUtil.isPhoneLayout(fragment.getActivity())) {
            // Posted before super.onTouchDown, so the panel hide is queued before the base class
            // handles the touch.
            fragment.postEvent(DocumentEvent.eOnHideEditPanel, 0, 0, 0, 0, 0);
        }
        return super.onTouchDown(e1);
    }

    @Override
    public void refreshLayout(int width, int height, int oldWidth, int oldHeight) {
        super.refreshLayout(width, height, oldWidth, oldHeight);
    }

    @Override
    public void changeScreen(int changeType, int unused, int zoomDirection) {
        // With no valid engine handle the screen change is dropped entirely.
        if (((ViewerFragment) fragment).isEngineHandleValid()) {
            super.changeScreen(changeType, unused, zoomDirection);
        }
    }

    @Override
    public void onLongPress(MotionEvent highlight) {
        super.onLongPress(highlight);
    }
}
