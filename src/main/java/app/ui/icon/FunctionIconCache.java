/*
 * Icon cache for the function icons: on its first use it decodes the bitmap of every FunctionIcon
 * constant into the map inherited from IconCache.
 */
package app.ui.icon;

import android.content.res.Resources;

import app.res.DrawableIds;

public class FunctionIconCache extends IconCache
{
    @Override
    public void initBitmaps(Resources res)
    {
        // Must run first, since it creates the map that loadBitmap writes into.
        super.initBitmaps(res);

        for (FunctionIcon icon : FunctionIcon.values())
        {
            loadBitmap(res, icon);
        }
    }

    public enum FunctionIcon implements IconResource
    {
        FUNCTION_ERROR_MORE_NORMAL(DrawableIds.ico_error_more_n),
        FUNCTION_ERROR_MORE_PRESSED(DrawableIds.ico_error_more_p),
        ;

        public int resourceId;


        FunctionIcon(int resourceId)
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
