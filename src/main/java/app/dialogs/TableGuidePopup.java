/*
 * Table popup built on TableMenuPopup that switches its buttons between an insert set and a delete
 * set and runs the chosen row or column operation through the TableController singleton.
 * updateButtons picks icons from insertMode and tells editView which guide set to draw. In insert
 * mode, and before every showAtLocation, updateGuideVisibility compares the current
 * SheetNumberFormat's positiveFormat edges with the table range and styleFlags to decide which
 * buttons appear. runCellAction maps an action code to a delete or insert call, then resets the
 * guides to 0 and dismisses.
 */
package app.dialogs;

import android.view.View;

import app.chart2.SheetNumberFormat;
import app.chart2.SheetNumberFormat.CellFormat;
import app.chart2.TableController;
import app.chart2.TableController.TableInfo;
import app.docview.ui.ViewerFragment;
import app.office.ui.DrawableIds;

/**
 * Popup with table guides for inserting and deleting rows and columns.
 */
public class TableGuidePopup extends TableMenuPopup {
    public TableGuidePopup(ViewerFragment viewer) {
        super(viewer);
    }

    @Override
    public void updateButtons() {
        if (this.insertMode) {
            this.editView.setTableGuides(0);
            this.leftButton.setImageResource(DrawableIds.touch_table_insertcolumn_left);
            this.topButton.setImageResource(DrawableIds.touch_table_insertcolumn_top);
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setImageResource(DrawableIds.touch_table_insertcolumn_right);
            this.bottomButton.setVisibility(View.VISIBLE);
            this.bottomButton.setImageResource(DrawableIds.touch_table_insertcolumn_bottom);
            this.centerButton.setImageResource(DrawableIds.touch_table_center_minus);

            this.updateGuideVisibility();
        } else {
            // In delete mode right and bottom get icons but stay invisible, so only left and top
            // can be tapped, and updateGuideVisibility is skipped.
            this.editView.setTableGuides(1);
            this.leftButton.setImageResource(DrawableIds.touch_table_deletecell_row);
            this.topButton.setImageResource(DrawableIds.touch_table_deletecell_column);
            this.rightButton.setVisibility(View.INVISIBLE);
            this.rightButton.setImageResource(DrawableIds.touch_table_deletecell_row);
            this.bottomButton.setVisibility(View.INVISIBLE);
            this.bottomButton.setImageResource(DrawableIds.touch_table_deletecell_column);
            this.centerButton.setImageResource(DrawableIds.touch_table_center_plus);
        }

        this.update();
        // Each mode switch refreshes the popup and re-arms its automatic dismissal.
        this.scheduleAutoDismiss();
    }

    public final void updateGuideVisibility() {
        final CellFormat posFmt = SheetNumberFormat.getInstance().getCurrentFormat();
        final TableInfo    tbInfo = TableController.getInstance().getTableInfo();
        // Bits 0 and 1 are tested separately and may both be set; the first branch needs bit 0
        // plus matching left edges, otherwise bit 1 decides.
        boolean            rowSel = (tbInfo.styleFlags & 1) != 0;
        boolean            colSel = (tbInfo.styleFlags & 2) != 0;
        boolean            isLeft = (posFmt.positiveFormat.left == tbInfo.range.left);
        boolean            isRight = posFmt.positiveFormat.right == tbInfo.range.right;
        boolean            isNearEnd = posFmt.positiveFormat.right == (tbInfo.range.right - 1);
        // In every branch below, the right button is visible exactly when this is true, and the
        // left button is always visible.
        boolean            rightVisible = posFmt.positiveFormat.bottom == tbInfo.range.bottom;

        // Example: styleFlags 3 with equal left edges takes this branch and hides top and bottom;
        // the same flags with different left edges fall to the column branch.
        if (rowSel && isLeft) {
            this.leftButton.setVisibility(View.VISIBLE);
            this.topButton.setVisibility(View.INVISIBLE);
            if (rightVisible)
                this.rightButton.setVisibility(View.VISIBLE);
            else
                this.rightButton.setVisibility(View.INVISIBLE);
            this.bottomButton.setVisibility(View.INVISIBLE);
        } else if (colSel) {
            this.leftButton.setVisibility(View.VISIBLE);
            this.topButton.setVisibility(View.VISIBLE);
            if (rightVisible)
                this.rightButton.setVisibility(View.VISIBLE);
            else
                this.rightButton.setVisibility(View.INVISIBLE);
            // Example: range.right 8 and format right 7 show the bottom button; format right 8
            // hides it here, because this branch is taken before the isRight test.
            if (isNearEnd)
                this.bottomButton.setVisibility(View.VISIBLE);
            else
                this.bottomButton.setVisibility(View.INVISIBLE);
        } else if (isRight) {
            this.leftButton.setVisibility(View.VISIBLE);
            this.topButton.setVisibility(View.VISIBLE);
            if (rightVisible)
                this.rightButton.setVisibility(View.VISIBLE);
            else
                this.rightButton.setVisibility(View.INVISIBLE);
            this.bottomButton.setVisibility(View.VISIBLE);
        } else {
            this.leftButton.setVisibility(View.VISIBLE);
            this.topButton.setVisibility(View.VISIBLE);
            if (rightVisible)
                this.rightButton.setVisibility(View.VISIBLE);
            else
                this.rightButton.setVisibility(View.INVISIBLE);
            // With no flag match and no right-edge match, the bottom button is hidden.
            this.bottomButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Set before the superclass shows the popup, so it opens with these visibilities already
        // applied.
        this.updateGuideVisibility();

        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void runCellAction(int action) {
        // Codes 1 and 2 delete a row, 3 and 4 delete a column, and 21 to 24 insert with arguments
        // 1, 3, 0 and 2. Any other code does nothing here.
        switch (action) {
            // Delete mode
            case 1:
            case 2:
                TableController.getInstance().deleteRow();
                break;
            case 3:
            case 4:
                TableController.getInstance().deleteColumn();
                break;
            // Insert mode
            case 21:
                TableController.getInstance().insertTableRowCol(1);
                break;
            case 22:
                TableController.getInstance().insertTableRowCol(3);
                break;
            case 23:
                TableController.getInstance().insertTableRowCol(0);
                break;
            case 24:
                TableController.getInstance().insertTableRowCol(2);
                break;
            default:
                break;
        }

        // Reset the guides so the plus icon shows again.
        this.editView.setTableGuides(0);
        // Reached for every code, including unknown ones, so the popup always closes after a tap.
        this.dismiss();
    }
}
