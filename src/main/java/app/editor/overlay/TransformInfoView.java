/*
 * Inflates the transform-info layout into the activity's frame with that id and keeps the inflated
 * text view; the frame must already exist, since the text view is looked up inside it.
 * EditorController.release later removes these children.
 */
package app.editor.overlay;

import android.app.Activity;
import android.widget.FrameLayout;

import app.editor.core.DocumentFragmentBase;
import app.res.IdRes;
import app.res.LayoutIds;

import com.privenex.document.baseframe.view.TransformInfoTextView;

public class TransformInfoView {
    public DocumentFragmentBase host;
    public Activity activity;
    public FrameLayout parentLayout;
    public TransformInfoTextView transformInfo;

    public TransformInfoView(DocumentFragmentBase host) {
        this.host = host;
        activity = host.getActivity();

        parentLayout = (FrameLayout) activity.findViewById(IdRes.transform_info);
        activity.getLayoutInflater().inflate(LayoutIds.transform_info_layout, parentLayout);
        transformInfo = (TransformInfoTextView) parentLayout.findViewById(IdRes.transform_info_textview);

        int docType = this.host.docInfo.docType;
    }
}
