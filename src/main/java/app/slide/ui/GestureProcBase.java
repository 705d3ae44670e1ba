/*
 * Passes the fragment and page surface view straight to EditGestureProc and adds no behavior;
 * PptGestureProc builds its slide handling on it.
 */
package app.slide.ui;

import app.editor.core.DocumentFragmentBase;
import app.office.drawing.overlay.EditGestureProc;
import app.quavarel.PageSurfaceView;

/**
 * PptGestureProc 의 부모 핸들러.
 */
public class GestureProcBase extends EditGestureProc {

    public GestureProcBase(DocumentFragmentBase fragment, PageSurfaceView pageSurfaceView) {
        super(fragment, pageSurfaceView);
    }
}
