/*
 * Positions its popup exactly as DocumentPopupMenu does.
 */
package app.editor.caret;

import android.graphics.Point;
import android.view.View;

import app.docview.ui.ViewerFragment;

public class ScrollPanel extends DocumentPopupMenu {
    public ScrollPanel(ViewerFragment host, View anchor) {
        super(host, anchor);
    }

    @Override
    public Point computePopupPoint(int acw, int ach) {
        return super.computePopupPoint(acw, ach);
    }
}
