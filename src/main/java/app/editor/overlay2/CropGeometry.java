/*
 * Plain holder of crop overlay state with no logic: rectangles start empty, visible starts true,
 * and the counters start at zero.
 */
package app.editor.overlay2;

import android.graphics.Point;
import android.graphics.Rect;

import app.ui.icon.TextSelectionIconCache;

 public class CropGeometry {
    public int markCount = 0;
    /**
     * Fixed capacity of 1200 entries, allocated once; no code here resizes it or links it to
     * markCount.
     */
    public short[] indices = new short[1200];
    public Rect cropRect = new Rect(0, 0, 0, 0);
    public Rect imageRect = new Rect(0, 0, 0, 0);
    public boolean visible = true;
    public int mode = 0;
    public Point offset = new Point(0, 0);

    /**
     * Start-top and end-bottom handle icons, each in a normal and a pressed state.
     */
    public TextSelectionIconCache.TextSelectionIcon startTopNormal = TextSelectionIconCache.TextSelectionIcon.START_TOP_NORMAL;
    public TextSelectionIconCache.TextSelectionIcon startTopPressed = TextSelectionIconCache.TextSelectionIcon.START_TOP_PRESSED;
    public TextSelectionIconCache.TextSelectionIcon endBottomNormal = TextSelectionIconCache.TextSelectionIcon.END_BOTTOM_NORMAL;
    public TextSelectionIconCache.TextSelectionIcon endBottomPressed = TextSelectionIconCache.TextSelectionIcon.END_BOTTOM_PRESSED;
}
