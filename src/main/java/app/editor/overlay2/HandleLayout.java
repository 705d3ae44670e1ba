/*
 * Holds one handle's anchor point, bounds and margin, all starting at zero, together with the
 * centre-bottom text-selection icon in its normal and pressed states.
 */
package app.editor.overlay2;

import android.graphics.Point;
import android.graphics.Rect;

import app.ui.icon.TextSelectionIconCache;

public class HandleLayout {
    public Point anchor = new Point(0, 0);
    public Rect bounds = new Rect(0, 0, 0, 0);
    public Rect margin = new Rect(0, 0, 0, 0);
    public TextSelectionIconCache.TextSelectionIcon normalState = TextSelectionIconCache.TextSelectionIcon.CENTER_BOTTOM_NORMAL;
    public TextSelectionIconCache.TextSelectionIcon pressedState = TextSelectionIconCache.TextSelectionIcon.CENTER_BOTTOM_PRESSED;
}
