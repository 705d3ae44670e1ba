/*
 * Read-only access to seven color-picker bitmaps, implemented by the color-bitmap activity and
 * fragment.
 */
package app.core.ui;

import android.graphics.Bitmap;

public interface ColorBitmapProvider {
    Bitmap getLineNoneBitmap();
    Bitmap getLineNoneLandBitmap();
    Bitmap getNoneBitmap();
    Bitmap getOutlineOptionBitmap();
    Bitmap getOutlinePanelBitmap();
    Bitmap getPressedOptionBitmap();
    Bitmap getPressedPanelBitmap();
}
