package office.viewer;

import android.graphics.drawable.Drawable;

/**
 * Kept in ListenerRegistry.watermarkProvider. AppState.hasWatermark() is true only while it is
 * set.
 */
public interface WatermarkProvider {
    public Drawable getWaterMarkDrawable(int pageNum, int max);
}
