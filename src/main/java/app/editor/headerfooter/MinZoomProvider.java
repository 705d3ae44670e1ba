/*
 * Gesture processor whose minimum zoom comes from the engine config, raised to at least 1000 in
 * web mode.
 */
package app.editor.headerfooter;

import app.editor.core.DocumentFragmentBase;
import app.office.drawing.overlay.EditGestureProc;
import app.quavarel.PageSurfaceView;

public class MinZoomProvider extends EditGestureProc {

    public MinZoomProvider(DocumentFragmentBase editor, PageSurfaceView hostView) {
        super(editor, hostView);
    }

    @Override
    public int getMinZoom() {
        int base = configInfo.nMinZoom;
        // Example: a base of 500 in web mode returns 1000, while a base of 1200 comes back
        // unchanged.
        if (fragment.docFunction.webMode && base < 1000) {
            return 1000;
        }
        return base;
    }
}
