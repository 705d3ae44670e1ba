package app.app.editor.caret;

import android.view.View;

import app.docview.ui.ViewerFragment;
import app.editor.caret.MultiSelectPopupMenu;
import app.editor.caret.PdfAnnotMenuPanel;

/** The PDF page's tap and note popup; its item panel is the annotation menu. */
public class CaretController extends MultiSelectPopupMenu {
    public CaretController(ViewerFragment controller, View anchorView) {
        super(controller, anchorView);
        subPanel = new PdfAnnotMenuPanel(controller, this);
    }
}
