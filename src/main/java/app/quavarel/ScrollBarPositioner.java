/*
 * Computes the rectangles of thin horizontal and vertical scroll bars over a SurfaceView from the
 * content's offset and size. Each updateBars call overwrites the two reusable RectF fields. An
 * axis that needs no scrolling gets the all -1 rectangle.
 */
package app.quavarel;

import android.graphics.RectF;
import android.view.SurfaceView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class ScrollBarPositioner {
    public static boolean enabled;
    public SurfaceView surface;
    public RectF verticalBar;
    public RectF horizontalBar;

    public ScrollBarPositioner(SurfaceView surface) {
        this.surface = surface;

        horizontalBar = new RectF();
        verticalBar = new RectF();
    }

    public final void updateBars(float viewX, float viewY, float viewWidth, float viewHeight) {
        RectF surfaceRect = new RectF(0, 0, surface.getWidth(), surface.getHeight());

        EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();

        float thinWidth = 10;
        float barLenMinSize = 30;
        float gapSize = 4;

        // Example: surface 400 wide, content 1000 wide, viewX 500. The track runs from 4 to 386
        // (382 wide), barX = 4 + 382*500/1000 = 195, and width = 400*382/1000 = 152.8. This bar
        // also requires reflow state 0.
        if (viewWidth > surfaceRect.width() && config.nReflowState == 0) {
            // The track stops thinWidth short on the right so it does not overlap the vertical
            // bar's column.
            RectF barBasis = new RectF(gapSize, gapSize, surfaceRect.right - gapSize - thinWidth, surfaceRect.bottom - gapSize);
            float barX = barBasis.left + (barBasis.width() * viewX / viewWidth);
            float barY = barBasis.bottom - thinWidth;
            float barWidth = surfaceRect.width() * barBasis.width() / viewWidth;
            if (barWidth < barLenMinSize) {
                barWidth = barLenMinSize;
            }

            // Pulls barX back so a bar of minimum length ends at the track's right edge.
            if(barX+barLenMinSize > barBasis.right)
                barX = barBasis.right - barLenMinSize;

            horizontalBar.set(barX, barY, barX+barWidth, barY+thinWidth);

        } else {
            horizontalBar.set(-1, -1, -1, -1);
        }

        if (viewHeight > surfaceRect.height()) {
            // Mirrors the horizontal case but reserves thinWidth at the bottom and has no reflow
            // check.
            RectF barBasis = new RectF(gapSize, gapSize, surfaceRect.right - gapSize, surfaceRect.bottom - gapSize - thinWidth);
            float barX = barBasis.right - thinWidth;
            float barY = barBasis.top + (barBasis.height() * viewY / viewHeight);
            float barHeight = surfaceRect.height() * barBasis.height() / viewHeight;
            if (barHeight < barLenMinSize) {
                barHeight = barLenMinSize;
            }

            if(barY+barLenMinSize > barBasis.bottom)
                barY = barBasis.bottom - barLenMinSize;

            verticalBar.set(barX, barY, barX+thinWidth, barY+barHeight);
        } else {
            verticalBar.set(-1, -1, -1, -1);
        }
    }
}
