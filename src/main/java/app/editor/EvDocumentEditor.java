/*
 * Implements the editor by forwarding each call to viewUtil, choosing a different engine call when
 * getDocType() returns 2. Text edits all go through IEditDocument with a command number plus the
 * text and position. Paste and the form copy/paste toggle use IEditDocument only for type 2 and
 * ISetFormCopyPaste otherwise. State queries return whatever the engine reports.
 */
package app.editor;

public class EvDocumentEditor extends DocumentEditor
    implements com.privenex.office.evengine.E.EV_EDIT_OBJECT_TYPE {


    /**
     * Shared and overwritten by each getEditState call, so a caller holding an earlier result sees
     * its fields change after the next call.
     */
    public EditState editState = new EditState();

    @Override
    public void toggleFormCopyPaste() {
        // Type 2 toggles through IEditDocument with command 20 and no text; every other type uses
        // ISetFormCopyPaste(0, 3).
        if (getDocType() == 2) {
            viewUtil.IEditDocument(
                    20,
                    0, null, 0
            );

        } else {
            viewUtil.ISetFormCopyPaste(0, 3);
        }
    }

    @Override
    public EditState getEditState() {
        com.privenex.office.evengine.EV.BWP_OP_INFO opInfo = viewUtil.IGetBWPOpInfo_Editor();
        // When the engine has no op info the method returns null rather than the previous state,
        // so callers must check for null.
        if (opInfo != null) {
            editState.caretMode = opInfo.nCaretMode;
            editState.statusOp = opInfo.nStatusOP;
            editState.objectType = opInfo.nObjectType;
            editState.statusOpEx = opInfo.nStatusOPEx;
        } else {
            return null;
        }

        return editState;
    }

    @Override
    public long getEditStatus() {
        return viewUtil.IGetEditStauts_Editor();
    }

    @Override
    public String getMarkString() {
        return viewUtil.IGetMarkString();
    }

    @Override
    public boolean isDocumentModified() {
        return viewUtil.IDocumentModified_Editor();
    }

    @Override
    public void insertText(String text, int position) {
        viewUtil.IEditDocument(
                2,
                0, text, position
        );
    }

    @Override
    public void pasteText(String text, int position) {

        // Only type 2 uses the given text and position; other types ignore both and call
        // ISetFormCopyPaste(1, 0).
        if (getDocType() == 2) {
            viewUtil.IEditDocument(
                    4,
                    0, text, position
            );
        } else {
            viewUtil.ISetFormCopyPaste(1, 0);
        }
    }

    @Override
    public void replaceText(String text, int position) {
        viewUtil.IEditDocument(
                6,
                0, text, position
        );
    }

    @Override
    public void deleteText(String text, int position) {
        viewUtil.IEditDocument(
                3,
                0, text, position
        );
    }

    @Override
    public void selectAll() {
        // For types other than 2 the frame set is cleared first, so the select-all starts with no
        // frame selected.
        if (getDocType() != 2)
            viewUtil.IClearFrameSet();
        viewUtil.ISelectAll();
    }

    @Override
    public void movePage(PageTarget target, int currentPage) {
        int movePageCode;

        // engine page-move codes
        switch (target) {
            case FIRST:
                movePageCode = 0;
                break;
            case PREV:
                movePageCode = 1;
                break;
            case NEXT:
                movePageCode = 3;
                break;
            case LAST:
                movePageCode = 5;
                break;
            case SETPAGE:
                movePageCode = 6;
                break;
            // Reached only if a PageTarget constant has no case above; it then moves like FIRST.
            default:
                movePageCode = 0;
                break;
        }

        viewUtil.IMovePage(movePageCode, currentPage);
    }

}
