/*
 * Handles a tap on a cell-style item: it moves the selected highlight from the panel's previously
 * selected view to the tapped one and records it on the panel. It then sends the tapped view's
 * tag, read as an integer, to the sheet engine's cell-style call.
 */
package app.editor.panel;

import android.view.View;

import app.chart2.SheetNumberFormat;
import app.chart2.SheetDataBridge;

public class CellStyleClickListener implements View.OnClickListener {
    public final CellStylePanel owner;

    public CellStyleClickListener(CellStylePanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        CellStylePanel cellStylePanel = owner;
        View selectedView = cellStylePanel.selectedView;
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        view.setSelected(true);
        cellStylePanel.selectedView = view;
        SheetNumberFormat sheetHandler = SheetNumberFormat.getInstance();
        Object tagObj = view.getTag();
        // The tag must hold a decimal integer string, because Integer.parseInt throws on anything
        // else.
        int id = Integer.parseInt(tagObj.toString());
        ((SheetDataBridge) sheetHandler).evInterface.ICellStyle(id);
    }
}
