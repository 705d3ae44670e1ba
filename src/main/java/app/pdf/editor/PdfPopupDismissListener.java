/*
 * Hides the fragment's annotation property layout with GONE when the popup it is attached to is
 * dismissed.
 */
package app.pdf.editor;

import android.view.View;
import android.widget.PopupWindow;

public class PdfPopupDismissListener implements PopupWindow.OnDismissListener {

    public final PdfEditorFragment editor;

    public PdfPopupDismissListener(PdfEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onDismiss() {
        editor.annotPropertyLayout.setVisibility(View.GONE);
    }
}
