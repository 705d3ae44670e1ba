/*
 * Fits each shape-category GridView to the window width by choosing its column count and
 * horizontal spacing, and redoes this whenever layout reports a change. onLayout calls
 * updateGridColumns, which sets the column count for the current orientation and asks
 * computeSpacing for a gap that keeps the measured columns inside the window.
 */
package app.editor.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.widget.GridView;

import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;
import app.editor.DimenRes;

public class ShapeGridPanel extends EditPanelBase
{
    public GridView gridViews[];	// Shapes Category Items

    public ShapeGridPanel(DocumentFragmentBase doc, BasePopup popup, int rootLayoutId)
    {
        super(doc, popup, rootLayoutId);
    }

    public GridView[] getGridViewArray()
    {
        return gridViews;
    }

    @SuppressLint("NewApi")
    public final int computeSpacing(GridView gridView, int numOfColumns, int basicSpacing)
    {
        Activity activity = (Activity) getContext();
        int panelWidth = activity.getWindow().getDecorView().getWidth();

        // measure(0, 0) uses UNSPECIFIED specs, so getColumnWidth has a value before the grid is
        // laid out.
        gridView.measure(0,0);
        int column = gridView.getColumnWidth();

        // For example, a window width of 1000 with column width 90, 10 columns and spacing 20
        // needs 1080. The gap then becomes (1000 - 900) / 9 = 11, or 0 if the columns alone reach
        // the width.
        int width = (column * numOfColumns) + (basicSpacing * (numOfColumns - 1));

        if(width > panelWidth){
            int spaceWidth = panelWidth - (column * numOfColumns);
            if(spaceWidth <= 0) return 0;
            return spaceWidth / (numOfColumns-1);
        }

        return basicSpacing;
    }

    @SuppressLint("NewApi")
    public void updateGridColumns()
    {
        // Returns only when the panel is not initialized and the load task has not finished.
        if (initialized == false && loadTask.getStatus() != AsyncTask.Status.FINISHED) { return; }

        boolean isPPT = (host.docInfo.docType == 3);
        int orientation = activity.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int activityWidth = activity.getWindow().getDecorView().getWidth();
            int basicWidth = DisplayUtil.dipToPixel(activity, 130.0f);
            // With docType 3, the landscape width loses 130 dp and 8 columns are targeted instead
            // of 10.
            int panelWidth = (isPPT) ? (activityWidth - basicWidth) : activityWidth;

            int numOfColumns = 0;
            int basicSpacing = 0;

            for (GridView gridView: gridViews) {
                if (gridView == null) continue;

                numOfColumns = (isPPT) ? 8 : 10;
                basicSpacing = getContext().getResources().getDimensionPixelSize(DimenRes.insert_shape_horizontal_space_land);
                gridView.setHorizontalSpacing(computeSpacing(gridView, numOfColumns, basicSpacing));

                gridView.measure(0,0);
                int horizontalSpacing = gridView.getHorizontalSpacing();
                int columnWidth = gridView.getColumnWidth();

                int width = (columnWidth * numOfColumns) + (horizontalSpacing * (numOfColumns - 1));
                // computeSpacing measured against the full window, so the total is rechecked
                // against panelWidth. If it overflows, the count becomes panelWidth / (columnWidth
                // + spacing), for example 900 / (100 + 10) = 8.
                if (width <= panelWidth) {
                    numOfColumns = (isPPT) ? 8 : 10;
                    gridView.setNumColumns(numOfColumns);
                }
                else {
                    gridView.setNumColumns((panelWidth / (columnWidth + horizontalSpacing)));
                }
            }
        }
        else {
            for (GridView gridView: gridViews) {
                if (gridView == null) continue;
                // Portrait always uses 6 columns, with spacing fitted from the portrait dimension.
                gridView.setNumColumns(6);
                gridView.setHorizontalSpacing(computeSpacing(gridView, 6, getContext().getResources().getDimensionPixelSize(DimenRes.insert_shape_horizontal_space_port)));
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Recomputes only when the bounds changed, not on every layout pass.
        if (changed) {
            updateGridColumns();
        }
    }
}
