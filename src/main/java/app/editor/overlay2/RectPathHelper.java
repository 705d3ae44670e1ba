package app.editor.overlay2;

import android.graphics.Point;
import android.graphics.Rect;

/** The range rectangle spanned by two corner points, whichever way round they come. */
public class RectPathHelper {
    public final Rect rect = new Rect();

    public void updateRect(Point start, Point end) {
        rect.set(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.max(start.x, end.x), Math.max(start.y, end.y));
    }
}
