/*
 * Base cache that decodes drawable resources into Bitmaps keyed by IconResource constants.
 * getBitmap creates the map through initBitmaps on its first call, then decodes again any entry
 * that is missing or recycled.
 */
package app.ui.icon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public abstract class IconCache
{
    /**
     * Checked before the constant's own id; it is empty as constructed, so getResourceId()
     * decides.
     */
    public HashMap<Object, Integer> resourceIds;
    public HashMap<Object, Bitmap> bitmaps;

    public IconCache()
    {
        resourceIds = new HashMap<>();
    }

    public <T extends IconResource> Bitmap getBitmap(Resources res, T iconResId)
    {
        if (bitmaps == null)
        {
            initBitmaps(res);
        }

        Bitmap bitmap = bitmaps.get(iconResId);

        // A recycled bitmap is replaced by a fresh decode rather than returned.
        if (bitmap == null || bitmap.isRecycled())
        {
            loadBitmap(res, iconResId);
        }

        bitmap = bitmaps.get(iconResId);

        return bitmap;
    }

    public void initBitmaps(Resources res)
    {
        bitmaps = new HashMap<>();
    }

    public <T extends IconResource> void loadBitmap(Resources res, T iconResId)
    {
        Integer resourceId = resourceIds.get(iconResId);

        if (resourceId == null)
        {
            resourceId = iconResId.getResourceId();
        }

        bitmaps.put(iconResId, BitmapFactory.decodeResource(res, resourceId));
    }
}
