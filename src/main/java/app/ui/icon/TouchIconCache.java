/*
 * Icon cache for touch handles used for scaling, rotation, transform, animation order, magnetic
 * guides and image cropping. The first getBitmap call decodes every TouchIcon constant into the
 * base map, and each constant stays its own key.
 */
package app.ui.icon;

import android.content.res.Resources;

import app.res.DrawableIds;

public class TouchIconCache extends IconCache
{
    @Override
    public void initBitmaps(Resources res)
    {
        // Creates the map before the loop fills it.
        super.initBitmaps(res);

        for (TouchIcon icon : TouchIcon.values())
        {
            loadBitmap(res, icon);
        }
    }

    public enum TouchIcon implements IconResource
    {
        /**
         * The four scale directions all map to the same two touch_scale drawables; as separate
         * keys, each one is decoded separately and also apart from SheetIcon's scale entries.
         */
        SCALE_UP_DIAGONAL_NORMAL(DrawableIds.touch_scale_n),
        SCALE_UP_DIAGONAL_PRESSED(DrawableIds.touch_scale_p),

        SCALE_DOWN_DIAGONAL_NORMAL(DrawableIds.touch_scale_n),
        SCALE_DOWN_DIAGONAL_PRESSED(DrawableIds.touch_scale_p),

        SCALE_VERTICAL_NORMAL(DrawableIds.touch_scale_n),
        SCALE_VERTICAL_PRESSED(DrawableIds.touch_scale_p),

        SCALE_HORIZONTAL_NORMAL(DrawableIds.touch_scale_n),
        SCALE_HORIZONTAL_PRESSED(DrawableIds.touch_scale_p),

        ROTATION_NORMAL(DrawableIds.touch_rotation_n),
        ROTATION_PRESSED(DrawableIds.touch_rotation_p),

        TRANSFORM_NORMAL(DrawableIds.touch_transform_n),
        TRANSFORM_PRESSED(DrawableIds.touch_transform_p),

        /**
         * This pair is normal and "add" rather than normal and pressed.
         */
        ANIMATION_ORDER_NORMAL(DrawableIds.ico_ani_sequence),
        ANIMATION_ORDER_ADD(DrawableIds.ico_ani_sequence_last),

        GUIDE_MAGNETIC_NORMAL(DrawableIds.guide_magnetic),
        GUIDE_MAGNETIC_PRESSED(DrawableIds.guide_magnetic_pressed),

        // Image Crop
        CROP_LEFT_TOP_NORMAL(DrawableIds.touch_crop_left_top_n),
        /**
         * Four corner handles, each with a normal and a pressed drawable.
         */
        CROP_LEFT_TOP_PRESSED(DrawableIds.touch_crop_left_top_p),
        CROP_RIGHT_TOP_NORMAL(DrawableIds.touch_crop_right_top_n),
        CROP_RIGHT_TOP_PRESSED(DrawableIds.touch_crop_right_top_p),
        CROP_RIGHT_BOTTOM_NORMAL(DrawableIds.touch_crop_right_bottom_n),
        CROP_RIGHT_BOTTOM_PRESSED(DrawableIds.touch_crop_right_bottom_p),
        CROP_LEFT_BOTTOM_NORMAL(DrawableIds.touch_crop_left_bottom_n),
        CROP_LEFT_BOTTOM_PRESSED(DrawableIds.touch_crop_left_bottom_p),

        /**
         * Four edge-midpoint crop handles follow the same normal and pressed pattern.
         */
        CROP_MIDDLE_TOP_NORMAL(DrawableIds.touch_crop_middle_top_n),
        CROP_MIDDLE_TOP_PRESSED(DrawableIds.touch_crop_middle_top_p),
        CROP_RIGHT_MIDDLE_NORMAL(DrawableIds.touch_crop_right_middle_n),
        CROP_RIGHT_MIDDLE_PRESSED(DrawableIds.touch_crop_right_middle_p),
        CROP_MIDDLE_BOTTOM_NORMAL(DrawableIds.touch_crop_middle_bottom_n),
        CROP_MIDDLE_BOTTOM_PRESSED(DrawableIds.touch_crop_middle_bottom_p),
        CROP_LEFT_MIDDLE_NORMAL(DrawableIds.touch_crop_left_middle_n),
        CROP_LEFT_MIDDLE_PRESSED(DrawableIds.touch_crop_left_middle_p),

        /**
         * A single entry with no pressed counterpart.
         */
        IMG_MAGNETIC_NORMAL(DrawableIds.img_magnetic),
        ;

        public int resourceId;


        TouchIcon(int resourceId)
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
