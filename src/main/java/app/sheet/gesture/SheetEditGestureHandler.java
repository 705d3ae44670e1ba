/*
 * Edit-mode variant of the main sheet gesture handler that refreshes the viewer's engine handle at
 * the start of each touch. Unlike the PDF handler, onTouchDown returns the base handler's result
 * instead of always consuming the touch.
 */
package app.sheet.gesture;

import android.view.MotionEvent;

import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.quavarel.PageSurfaceView;

import com.privenex.document.sheet.SecSheetEditFragment;

public class SheetEditGestureHandler extends SheetMainGestureHandler {
    public SheetEditGestureHandler(DocumentFragmentBase fragment, PageSurfaceView view) {
        super(fragment, view);
        if (fragment instanceof SecSheetEditFragment) {
            SecSheetEditFragment f = (SecSheetEditFragment) fragment;
        }
    }

    @Override
    public void updatePanelVisibility(boolean bEditable) {
        super.updatePanelVisibility(bEditable);
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        ((ViewerFragment) fragment).updateEngineHandle();
        return super.onTouchDown(e);
    }

    @Override
    public void refreshLayout(int offsetX, int offsetY, int width, int height) {
        super.refreshLayout(offsetX, offsetY, width, height);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Whatever the object type, the press reaches super.onLongPress.
        if (getObjectType() == 1 ||
                getObjectType() == 11 ||
                getObjectType() == 12)
            super.onLongPress(e);
        else {
            getObjectType();
            super.onLongPress(e);
        }
    }
}
