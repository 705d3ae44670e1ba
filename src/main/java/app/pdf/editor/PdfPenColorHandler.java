/*
 * Handler callback that applies the pen color panel's color. Annotations of certain types are
 * changed in place through IModifyPDFAnnotation; otherwise the engine's pen color is set. In both
 * cases the affected page is redrawn.
 */
package app.pdf.editor;

import android.os.Handler;
import android.os.Message;

public class PdfPenColorHandler implements Handler.Callback {

    public final PdfEditorFragment editor;

    public PdfPenColorHandler(PdfEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public boolean handleMessage(Message msg) {
        long penColor = editor.penColorPanel.getColor();

        // These annotation types are modified in place instead of changing the pen
        boolean isNeedModify = false;
        // The in-place path is taken only for type codes 26, 2, 3 and 12. With no current
        // annotation, the pen path is always used.
        if (editor.currentAnnot != null) {
            if (editor.currentAnnot.annotType == 26
                    || editor.currentAnnot.annotType == 2
                    || editor.currentAnnot.annotType == 3
                    || editor.currentAnnot.annotType == 12) {
                isNeedModify = true;
            }
        }

        if (isNeedModify) {
            editor.currentAnnot.penColor = penColor;
            editor.evInterface.IModifyPDFAnnotation(editor.currentAnnot.annotHandle, editor.currentAnnot.text,
                    editor.currentAnnot.penColor, editor.currentAnnot.fillColor);
        } else {
            // A color of 0 is always sent with 0 and 0. A nonzero color is sent, with 100 as the
            // third argument, only when currentAnnot exists and its penColor differs, so with no
            // current annotation a nonzero color is not sent.
            if (penColor == 0) {
                editor.evInterface.ISetPenColor((int) penColor, 0, 0);
            } else if (editor.currentAnnot != null && editor.currentAnnot.penColor != penColor) {
                editor.evInterface.ISetPenColor((int) penColor, 0, 100);
            }
            if (editor.currentAnnot != null) {
                editor.currentAnnot.penColor = penColor;
            }
        }

        // A pageNum of 0 counts as unset, so the engine's current page is redrawn instead.
        if (editor.currentAnnot != null && editor.currentAnnot.pageNum != 0) {
            editor.refreshAnnotPage(editor.currentAnnot.pageNum);
        } else if (editor.evInterface != null) {
            editor.refreshAnnotPage(editor.evInterface.IGetConfig().nCurPage);
        }

        return true;
    }
}
