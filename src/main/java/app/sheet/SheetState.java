package app.sheet;

/**
 * What the sheet object painter asks of its sheet screen: the sheet info count that hides the
 * column and row handles, and whether a selection is being resized or moved.
 */
public interface SheetState {
    SheetInfo getSheetInfo();

    boolean isResizing();

    boolean isMoving();

    class SheetInfo {
        public int count;
    }
}
