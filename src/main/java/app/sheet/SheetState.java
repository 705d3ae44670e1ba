package app.sheet;

/**
 * What the sheet object painter asks of its sheet screen: the current sheet's protection (count
 * above 0) that hides the column and row handles, and whether a selection is being resized or moved.
 */
public interface SheetState {
    SheetInfo getSheetInfo();

    boolean isResizing();

    boolean isMoving();

    class SheetInfo {
        public int count;
    }
}
