/*
 * Handler callback that applies the fill color panel's color to the current annotation and the
 * engine, then redraws the affected page.
 */
package app.pdf.editor;

import android.os.Handler;
import android.os.Message;

public class PdfFillColorHandler implements Handler.Callback {

    public final PdfEditorFragment editor;

    public PdfFillColorHandler(PdfEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg2 == 1) {
            // arg2 == 1: the color is not applied
        } else {
            // The color is stored on currentAnnot and sent to the engine separately, and each step
            // is skipped when its target is null. The page redrawn is the annotation's page, or
            // the engine's current page when there is no annotation.
            long fillColor = editor.fillColorPanel.getColor();
            if (editor.currentAnnot != null) {
                editor.currentAnnot.fillColor = fillColor;
            }
            if (editor.evInterface != null) {
                editor.evInterface.ISetFillColor((int) fillColor);
            }

            if (editor.currentAnnot != null) {
                editor.refreshAnnotPage(editor.currentAnnot.pageNum);
            } else if (editor.evInterface != null) {
                editor.refreshAnnotPage(editor.evInterface.IGetConfig().nCurPage);
            }
        }

        // Always returns true, so the message counts as handled even when arg2 is 1.
        return true;
    }
}
