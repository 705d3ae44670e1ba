/*
 * Declares the editing operations a document view offers (inserting, pasting, replacing and
 * deleting text, selecting all, moving between pages, reading edit state and marked text) and
 * hands out one shared implementation. getInstance uses double-checked locking on the class with a
 * volatile field, so the first caller creates an EvDocumentEditor and every later caller gets that
 * same object.
 */
package app.editor;

import app.docs.DocTypeHelper;

public abstract class DocumentEditor extends DocTypeHelper {

    public static volatile DocumentEditor instance = null;

    public static DocumentEditor getInstance() {
        if (instance == null) {
            synchronized (DocumentEditor.class) {
                if (instance == null)
                    instance = new EvDocumentEditor();
            }
        }

        return instance;
    }

    public abstract void insertText(String text, int position);

    public abstract void pasteText(String text, int position);

    public abstract void replaceText(String text, int position);

    public abstract void deleteText(String text, int position);

    public abstract void selectAll();

    public abstract void movePage(PageTarget target, int currentPage);

    public abstract EditState getEditState();

    public abstract long getEditStatus();

    public abstract String getMarkString();

    public abstract boolean isDocumentModified();

    public abstract void toggleFormCopyPaste();

    public enum PageTarget {
        FIRST,
        PREV,
        NEXT,
        LAST,
        SETPAGE
    }

    /**
     * Inner, non-static class, so each EditState belongs to an editor; EvDocumentEditor keeps a
     * single one and refills it on every getEditState call.
     */
    public class EditState {
        public int caretMode;
        public int statusOp;
        public int statusOpEx;
        public int objectType;
    }
}
