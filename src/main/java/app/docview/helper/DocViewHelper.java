/*
 * Passes the fragment and page surface view straight to EditGestureProc, adding no behavior of its
 * own.
 */
package app.docview.helper;

import app.office.drawing.overlay.EditGestureProc;
import app.quavarel.PageSurfaceView;
import app.editor.core.DocumentFragmentBase;

public class DocViewHelper extends EditGestureProc {
    public DocViewHelper(DocumentFragmentBase f, PageSurfaceView editView) {
        super(f, editView);
    }
}
