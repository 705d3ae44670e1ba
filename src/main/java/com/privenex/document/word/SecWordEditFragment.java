/*
 * Word viewer fragment that sets up editing: initDocument finds the EvBaseView, stores it as both
 * documentView and evView, loads document info, and then builds the edit, shape and loader helpers
 * with this fragment. createGesturePopup builds one ScrollPanel on first use and returns the same
 * one afterwards.
 */
package com.privenex.document.word;

import app.editor.control.ShapeEditorController;
import app.docedit.function.EditActionHandler;
import app.document.load.DocumentLoader;
import app.docview.helper.WordViewerFragment;
import app.office.main.IdRes;
import app.editor.caret.InlinePopup;
import app.editor.caret.ScrollPanel;

import com.privenex.office.docview.EvBaseView;

public class SecWordEditFragment extends WordViewerFragment {

    @Override
    public void initDocument() {

        this.documentView = (EvBaseView)findViewSafe( IdRes.EvBaseView );

        this.evView = (EvBaseView) this.documentView;
        // Runs after both view fields are set and before the helpers that take this fragment are
        // created.
        loadDocInfo();

        this.docFunction = new EditActionHandler( this );
        this.lazyLoader = new ShapeEditorController( this );
        this.documentLoader = new DocumentLoader( this );
    }

    @Override
    public InlinePopup createGesturePopup() {
        if ( null == gestureMenu ) {
            gestureMenu = new ScrollPanel( this, this.evView );
        }
        return  gestureMenu;
    }

}
