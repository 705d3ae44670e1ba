package app.sheet.model;

/** A cell range: rows and columns of its corners, and its bounds. */
public class ChartRange {
    public int row1;
    public int col1;
    public int row2;
    public int col2;
    public int left;
    public int top;
    public int right;
    public int bottom;

    /** True when both ranges have the same bounds. */
    public boolean matches(ChartRange r) {
        return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
    }
}
