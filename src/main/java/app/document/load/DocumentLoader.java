/*
 * Prepares and starts printing of the fragment's document, or stops it. The constructor captures
 * the fragment, its document state and the shared print session, and refreshes the static
 * readiness flag from the feature check. startPrint chooses a print adapter by document type,
 * stores it on the session as its controller, and hands the fragment to it. cancelPrint resets the
 * display flag, the engine heap size and both printing flags.
 */
package app.document.load;

import app.doc.session.DocumentState;
import app.editor.core.DocumentFragmentBase;
import app.print.PrintController;
import app.print.PrintSession;
import app.print2.FilePrintAdapter;
import app.print2.PageRangeAdapter;
import app.print2.SheetPrintAdapter;
import app.storage.DocumentChecks;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

public class DocumentLoader implements LoadStep {
    /**
     * Static, so every instance shares it, and each new loader overwrites it with the current
     * feature check.
     */
    public static boolean sReady;
    public DocumentState document;
    public PrintSession loader;
    public boolean isPrinting;
    public DocumentFragmentBase fragment;

    public DocumentLoader(DocumentFragmentBase fragment) {
        this.fragment = fragment;
        this.document = fragment.docInfo;
        this.loader = PrintSession.getInstance();
        sReady = DocumentChecks.isFeatureOn();
    }

    public void cancelPrint() {
        DisplayUtil.setDisplayFlag(fragment.getActivity(), false);
        EvInterface.getInterface().ISetHeapSize(0);
        this.isPrinting = false;
        // Clearing the view's flag as well as this loader's keeps both in step after a cancel.
        this.fragment.documentView.printing = false;
    }

    public void startPrint() {
        PrintSession loader = this.loader;
        if (loader == null) {
            return;
        }
        DocumentFragmentBase fragment = this.fragment;
        DocumentState document = this.document;
        int docType = document.docType;
        String path = document.path;
        if (loader == null) {
            throw null;
        }
        // Type 5 is the only branch that also passes the full path. Type 2 gets the sheet adapter,
        // and every other type falls back to the page-range adapter.
        if (docType == 5) {
            loader.controller = new FilePrintAdapter(docType, UiUtils.getFileName(path), path, fragment.getActivity());
        } else if (docType == 2) {
            loader.controller = new SheetPrintAdapter(docType, UiUtils.getFileName(path), fragment.getActivity());
        } else {
            loader.controller = new PageRangeAdapter(docType, UiUtils.getFileName(path), fragment.getActivity());
        }

        // Read back from the session, so printing runs on whatever controller the session now
        // holds.
        PrintController controller = loader.controller;
        if (controller != null)
            controller.print(fragment);
    }
}
