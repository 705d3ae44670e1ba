package app.editor.overlay2;

import android.graphics.Point;

/**
 * The selected object's range as the engine reports it: its type, the handle hit, its corner
 * points, and its editing and clip state.
 */
public class CaretRect {
    public int objectType;
    public int objectEditInfo;
    public int mode;
    public int hitHandle;
    public int editing;
    public boolean clipEnabled;
    public boolean groupEnabled;
    public Point startPoint = new Point();
    public Point endPoint = new Point();
    public Point objectSize = new Point();
    public Point editingStart = new Point();
    public Point editingEnd = new Point();
    public Point clipStart = new Point();
    public Point clipEnd = new Point();
}
