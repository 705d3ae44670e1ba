package app.editor.control;

import android.app.Activity;

import app.editor.core.DocumentFragmentBase;
import app.editor.overlay2.EditorCropManager;
import app.editor.overlay2.ObjectPointsListener;

import com.privenex.office.evengine.EV;

public class BaseEditorController implements ObjectPointsListener {
    public DocumentFragmentBase host;
    public Activity activity;
    public EditorCropManager editorHelper;

    /**
     * Creates a default crop manager from the host's activity and document view. Subclasses may
     * replace it.
     */
    public BaseEditorController(DocumentFragmentBase documentFragment) {
        this.host = documentFragment;
        activity = host.getActivity();
        editorHelper = new EditorCropManager(activity, host, host.documentView);
    }

    /**
     * Releases the helper's context, view and overlay references. Call at most once: editorHelper
     * is null afterwards, so a second release or a later onObjectPoints throws
     * NullPointerException.
     */
    public void release() {
        EditorCropManager helper = editorHelper;
        helper.context = null;
        helper.session = null;
        helper.view = null;
        helper.pointInfo = null;
        helper.objectState = null;
        helper.handleSet = null;
        helper.layout = null;
        editorHelper = null;
    }

    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) {
        editorHelper.updateObjectPoints(points);
    }
}
