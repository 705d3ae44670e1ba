package app.sheet.cf;

import android.graphics.Rect;

/** Told of a tracked rectangle's earlier and new bounds. */
public interface RectChangeListener {
    void onRectChanged(Rect previous, Rect current);
}
