/*
 * Makes the fragment's annotation property layout visible when run; PdfPopupDismissListener hides
 * it again.
 */
package app.pdf.editor;

import android.view.View;

public class PdfShowToolbarTask implements Runnable {

    public final PdfEditorFragment editor;

    public PdfShowToolbarTask(PdfEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.annotPropertyLayout.setVisibility(View.VISIBLE);
    }
}
