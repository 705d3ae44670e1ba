/*
 * Icon cache for text selection handles: the first getBitmap call triggers initBitmaps, which
 * decodes the drawable of every TextSelectionIcon constant into the base class's map. Each
 * constant is its own key, so lookups go by constant rather than by drawable id.
 */
package app.ui.icon;

import android.content.res.Resources;

import app.res.DrawableIds;

public class TextSelectionIconCache extends IconCache
{
    @Override
    public void initBitmaps(Resources res)
    {
        // Creates the map first so that loadBitmap has somewhere to put each decoded bitmap.
        super.initBitmaps(res);

        for (TextSelectionIcon icon : TextSelectionIcon.values())
        {
            loadBitmap(res, icon);
        }
    }

    /**
     * Twelve handle positions (start, end, center, left and right variants) each have a normal and
     * a pressed drawable, followed by a single selection bar and NONE.
     */
    public enum TextSelectionIcon implements IconResource
    {
        END_TOP_NORMAL(DrawableIds.txtselection_end_top_n),
        END_TOP_PRESSED(DrawableIds.txtselection_end_top_p),
        END_BOTTOM_NORMAL(DrawableIds.txtselection_end_bottom_n),
        END_BOTTOM_PRESSED(DrawableIds.txtselection_end_bottom_p),
        CENTER_TOP_NORMAL(DrawableIds.txtselection_center_top_n),
        CENTER_TOP_PRESSED(DrawableIds.txtselection_center_top_p),
        CENTER_BOTTOM_NORMAL(DrawableIds.txtselection_center_bottom_n),
        CENTER_BOTTOM_PRESSED(DrawableIds.txtselection_center_bottom_p),
        CENTER_RIGHT_NORMAL(DrawableIds.txtselection_center_right_n),
        CENTER_RIGHT_PRESSED(DrawableIds.txtselection_center_right_p),
        CENTER_LEFT_NORMAL(DrawableIds.txtselection_center_left_n),
        CENTER_LEFT_PRESSED(DrawableIds.txtselection_center_left_p),
        LEFT_BOTTOM_NORMAL(DrawableIds.txtselection_left_bottom_n),
        LEFT_BOTTOM_PRESSED(DrawableIds.txtselection_left_bottom_p),
        LEFT_TOP_NORMAL(DrawableIds.txtselection_left_top_n),
        LEFT_TOP_PRESSED(DrawableIds.txtselection_left_top_p),
        RIGHT_BOTTOM_NORMAL(DrawableIds.txtselection_right_bottom_n),
        RIGHT_BOTTOM_PRESSED(DrawableIds.txtselection_right_bottom_p),
        RIGHT_TOP_NORMAL(DrawableIds.txtselection_right_top_n),
        RIGHT_TOP_PRESSED(DrawableIds.txtselection_right_top_p),
        START_BOTTOM_NORMAL(DrawableIds.txtselection_start_bottom_n),
        START_BOTTOM_PRESSED(DrawableIds.txtselection_start_bottom_p),
        START_TOP_NORMAL(DrawableIds.txtselection_start_top_n),
        START_TOP_PRESSED(DrawableIds.txtselection_start_top_p),

        SELECTION_BAR(DrawableIds.touch_txtselection_bar),

        /**
         * NONE holds 0 in place of a drawable id.
         */
        NONE(0);

        public int resourceId;

        TextSelectionIcon(int resourceId)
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
