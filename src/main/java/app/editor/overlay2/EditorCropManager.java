/*
 * Groups the document callback, context and page view with the overlay state objects that work
 * with them. Only the three constructor arguments are assigned here, so every other field stays
 * null until it is set from outside.
 */
package app.editor.overlay2;

import android.content.Context;

import app.doc.session.DocumentCallback;
import app.quavarel.PageSurfaceView;

import com.privenex.office.evengine.EV;

public class EditorCropManager {
    public DocumentCallback session;
    public Context context;
    public PageSurfaceView view;

    public PointInfoBuffer pointInfo;
    public OverlayFlags flags;
    public ObjectPoints objectState;

    public CaretRect cropSettings;
    public CropGeometry cropState;

    public GuideState guideState;

    public HandleImageSet handleSet;
    public HandleLayout layout;

    public EditorCropManager(Context context, DocumentCallback callback, PageSurfaceView view) {
        session = callback;
        this.context = context;
        this.view = view;
    }

    public CaretRect getCropSettings() {
        return cropSettings;
    }

    public int getObjectType() {
        // Throws NullPointerException if cropSettings has not been assigned yet.
        return cropSettings.objectType;
    }

    public void updateObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pa) {
    }


}
