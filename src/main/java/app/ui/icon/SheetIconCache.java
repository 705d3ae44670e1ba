/*
 * Icon cache for the sheet handles: initBitmaps decodes the drawable of every SheetIcon constant
 * up front, after the base class creates the map.
 */
package app.ui.icon;

import android.content.res.Resources;

import app.res.DrawableIds;

public class SheetIconCache extends IconCache
{
    @Override
    public void initBitmaps(Resources res)
    {
        super.initBitmaps(res);

        for (SheetIcon icon : SheetIcon.values())
        {
            loadBitmap(res, icon);
        }
    }

    /**
     * The constants are the keys, so SCALE_NORMAL and SCALE_VERTICAL_NORMAL share a drawable id
     * yet each gets its own decoded bitmap. TouchIcon's scale entries use the same drawables in a
     * separate cache.
     */
    public enum SheetIcon implements IconResource
    {
        SCALE_NORMAL(DrawableIds.touch_scale_n),
        SCALE_PRESS(DrawableIds.touch_scale_p),

        SCALE_VERTICAL_NORMAL(DrawableIds.touch_scale_n),
        SCALE_VERTICAL_PRESSED(DrawableIds.touch_scale_p),

        SELECTION_NORMAL(DrawableIds.touch_selection_n),
        SELECTION_PRESSED(DrawableIds.touch_selection_p),

        AUTOFILL_NORMAL(DrawableIds.touch_autofill_n),
        AUTOFILL_PRESSED(DrawableIds.touch_autofill_p),

        SHEET_WIDTH_NORMAL(DrawableIds.sheet_width_n),
        SHEET_WIDTH_PRESSED(DrawableIds.sheet_width_p),

        SHEET_HEIGHT_NORMAL(DrawableIds.sheet_height_n),
        SHEET_HEIGHT_PRESSED(DrawableIds.sheet_height_p),
        ;

        public int resourceId;

        SheetIcon(int resourceId)
        {
            this.resourceId = resourceId;
        }

        @Override
        public int getResourceId()
        {
            return resourceId;
        }
    }
}
