/*
 * RTF viewer fragment: initDocument binds the document view and creates the copy/cut,
 * shape-editing and loading helpers, and loadContent builds the toolbar factory from the document
 * path. onActivityCreated attaches a layout listener to the main layout. That listener hides the
 * bar after any real change of the layout's bounds, unless a panel is showing.
 */
package com.privenex.document.viewer;

import android.os.Bundle;
import android.view.View;

import app.docedit.function.CopyCutHandler;
import app.document.load.DocumentLoader;
import app.editor.control.ShapeEditorController;
import app.editor.gesture.ViewerFragment2;
import app.ui.toolbar.EditorFactory;

import app.office.res.IdRes;

import com.privenex.office.docview.EvBaseView;

public class SecRtfViewerFragment extends ViewerFragment2 {

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only callbacks for mainLayout count; identical old and new edges mean nothing moved,
            // so the bar is left alone.
            if (v == mainLayout && mainLayout != null) {
                if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                    return;
                }

                if (viewerController != null && !viewerController.isAnyPanelShowing()) {
                    viewerController.hideBar();
                }
            }
        }
    };

    @Override
    public void initDocument() {
        documentView = (EvBaseView) findViewSafe(IdRes.EvBaseView);
        // documentView and evView refer to one view instance.
        evView = (EvBaseView) documentView;
        loadDocInfo();

        docFunction = new CopyCutHandler(this);
        lazyLoader = new ShapeEditorController(this);
        documentLoader = new DocumentLoader(this);
    }

    @Override
    public void loadContent() {
        viewerController = new EditorFactory(this, docInfo.path);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isFinishingActivity()) {
            return;
        }

        mainLayout.addOnLayoutChangeListener(layoutChangeListener);
    }
}
