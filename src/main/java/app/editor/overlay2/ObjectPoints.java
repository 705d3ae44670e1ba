package app.editor.overlay2;

import android.graphics.Point;

/**
 * The handles of a selected cell range or object as last reported by the engine: the range, its
 * handle points, the autofill marks and the cell mark rects (four shorts each).
 */
public class ObjectPoints {
    public Point rangeStart = new Point();
    public Point rangeEnd = new Point();
    public Point startHandle = new Point();
    public Point endHandle = new Point();
    public Point firstHandle = new Point();
    public Point secondHandle = new Point();
    public boolean firstPointFlag;
    public boolean secondPointFlag;
    public boolean startAutofill;
    public boolean endAutofill;
    public int selectionHalfSize;
    public int sheetHalfSize;
    public int markRectCount;
    public short[] markRects = new short[1200];
}
