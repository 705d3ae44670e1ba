/*
 * Sets up a PDF editor fragment by choosing its view controller and the helper objects it uses;
 * activity-created and copy/cut handling pass straight to the parent class.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import app.editor.control.ShapeEditorController;
import app.docedit.function.CopyCutHandler;
import app.document.load.DocumentLoader;
import app.pdf.editor.PdfEditorFragment;
import app.ui.toolbar.EditorFactory;
import app.office.res.IdRes;

import com.privenex.office.docview.EvBaseView;

public class SecPdfEditFragment extends PdfEditorFragment {

    @Override
    public void loadContent() {
        // Built from the document path held in docInfo.
        viewerController = new EditorFactory(this, docInfo.path);
    }

    @Override
    public void initDocument() {
        // The view is looked up and loadDocInfo runs before the copy/cut handler, shape controller
        // and loader are created, each of which receives this fragment.
        documentView = (EvBaseView) findViewSafe(IdRes.EvBaseView);
        evView = (EvBaseView) documentView;

        loadDocInfo();

        docFunction = new CopyCutHandler(this);
        lazyLoader = new ShapeEditorController(this);
        documentLoader = new DocumentLoader(this);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onEditCopyCut(int editType, int dstLeft, int dstTop, String selName, String selHtmlName, int selType) {
        super.onEditCopyCut(editType, dstLeft, dstTop, selName, selHtmlName, selType);
    }
}
