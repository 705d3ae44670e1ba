package app.editor.overlay2;

import android.graphics.Point;

/**
 * The guides drawn around a selected shape: its corner and editing points, adjust and connection
 * handles, line end locks and rotation, as last reported by the engine.
 */
public class GuideState {
    public Point startPoint = new Point();
    public Point endPoint = new Point();
    public Point editingStart = new Point();
    public Point editingEnd = new Point();
    public int adjustCount = -1;
    public Point[] adjustHandles = newPoints(20);
    public int connectionCount = -1;
    public Point[] connectionPoints = newPoints(20);
    public int highlightedCount;
    public int lineStartLocked = -1;
    public int lineEndLocked = -1;
    public int rotateAngle;
    public int handleSize;

    static Point[] newPoints(int n) {
        Point[] points = new Point[n];
        for (int i = 0; i < n; i++)
            points[i] = new Point();
        return points;
    }
}
