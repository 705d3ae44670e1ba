/*
 * Sets up an editable word-viewer fragment. initDocument binds the document view to both view
 * fields, loads document info, and then creates the edit handler, shape editor controller and
 * document loader, each given this fragment.
 */
package com.privenex.document.hwp;

import app.editor.control.ShapeEditorController;
import app.docedit.function.EditActionHandler;
import app.document.load.DocumentLoader;
import app.docview.helper.WordViewerFragment;
import app.office.ui.IdRes;
import app.editor.caret.InlinePopup;
import app.editor.caret.OffsetPanel;

import com.privenex.office.docview.EvBaseView;

public class SecHwpEditFragment extends WordViewerFragment {
	
	@Override
	public void initDocument() {
		documentView = (EvBaseView)findViewSafe(IdRes.EvBaseView);
		evView = (EvBaseView)documentView;
		loadDocInfo();
		docFunction = new EditActionHandler( this );
		lazyLoader = new ShapeEditorController( this );
		documentLoader = new DocumentLoader( this );
	}

    @Override
    public InlinePopup createGesturePopup() {
        // Built on first request and reused afterwards; it is given evView, which initDocument
        // assigns.
        if (gestureMenu == null)
            gestureMenu = new OffsetPanel(this, evView);

        return gestureMenu;
    }
}
