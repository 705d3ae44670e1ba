/*
 * Process-wide holder of the four icon caches, created lazily by getInstance. getIcon routes a
 * request to the cache that matches the argument's enum type, and that cache decodes all of its
 * icons on the first request.
 */
package app.ui.icon;

import android.content.res.Resources;
import android.graphics.Bitmap;

import app.ui.icon.FunctionIconCache.FunctionIcon;
import app.ui.icon.SheetIconCache.SheetIcon;
import app.ui.icon.TextSelectionIconCache.TextSelectionIcon;
import app.ui.icon.TouchIconCache.TouchIcon;

public class IconCacheManager
{
    public static IconCacheManager instance;

    public IconCache sheetCache;
    public TextSelectionIconCache textSelectionCache;
    public TouchIconCache touchCache;
    public FunctionIconCache functionCache;

    public IconCacheManager()
    {
        sheetCache = new SheetIconCache();
        textSelectionCache = new TextSelectionIconCache();
        touchCache = new TouchIconCache();
        functionCache = new FunctionIconCache();
    }

    public static IconCacheManager getInstance()
    {
        // There is no locking: the first call creates the instance and later calls return the same
        // one.
        if (instance == null)
        {
            instance = new IconCacheManager();
        }

        return instance;
    }

    public <T extends IconResource> Bitmap getIcon(Resources res, T iconResId)
    {
        Bitmap bitmap = null;

        if (iconResId instanceof SheetIcon)
        {
            bitmap = sheetCache.getBitmap(res, iconResId);
        }
        else if (iconResId instanceof TextSelectionIcon)
        {
            bitmap = textSelectionCache.getBitmap(res, iconResId);
        }
        else if (iconResId instanceof TouchIcon)
        {
            bitmap = touchCache.getBitmap(res, iconResId);
        }
        else if (iconResId instanceof FunctionIcon)
        {
            bitmap = functionCache.getBitmap(res, iconResId);
        }
        else
        {
            // Any IconResource outside the four enums ends here, and so does a null argument,
            // since every instanceof test fails for null.
            throw new IllegalStateException("THEME IS NULL");
        }

        return bitmap;
    }
}
