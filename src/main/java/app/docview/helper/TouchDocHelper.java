package app.docview.helper;

import android.view.MotionEvent;

import app.docview.ui.ViewerFragment;
import app.quavarel.PageSurfaceView;
import app.editor.core.DocumentFragmentBase;

public class TouchDocHelper extends EditorTouchView {
    public TouchDocHelper(DocumentFragmentBase f, PageSurfaceView view) {
        super(f, view);
    }

    /**
     * Refreshes the engine handle before the default down handling. fragment must be a
     * ViewerFragment here and in changeScreen.
     */
    @Override
    public boolean onTouchDown(MotionEvent event) {
        ((ViewerFragment) fragment).updateEngineHandle();
        return super.onTouchDown(event);
    }

    @Override
    public void changeScreen(int prevPageIndex, int pageIndex, int itemCount) {
        ViewerFragment frag = (ViewerFragment) fragment;
        // Screen changes are dropped, not deferred, while the engine handle is invalid.
        if ( frag.isEngineHandleValid() ) {
            super.changeScreen(prevPageIndex, pageIndex, itemCount);
        }
    }
}
