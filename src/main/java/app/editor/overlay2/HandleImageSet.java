/*
 * Keeps touch-tracking state for on-screen handles together with a fixed set of handle icons, and
 * resolves icons to bitmaps through the shared IconCacheManager instance. The constructor fills
 * the four point arrays with origin points, so callers can update them in place without null
 * checks. Index fields such as pressedHandle, activePointer, lastPointer and dragHandle use -1 for
 * none. The icon fields pair a normal and a pressed variant for scale, rotation, transform,
 * magnetic guide and eight crop positions.
 */
package app.editor.overlay2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;

import app.ui.icon.IconCacheManager;
import app.ui.icon.TouchIconCache;

public class HandleImageSet {
    public int originIndex = 0;
    public Point lastTouch = new Point(0, 0);
    public Point touchOffset = new Point(0, 0);
    public int pointerCount = 0;
    /**
     * Ten handle slots, the same size as handleAnchors and handleIds.
     */
    public Point[] handlePoints = new Point[10];
    public int pressedHandle = -1;

    /**
     * Room for 20 pointers, matching startPoints and currentPoints. The constructor fills both
     * point arrays using the length of startPoints, so the two arrays must stay the same size.
     */
    public int[] pointerIds = new int[20];

    public Point[] startPoints = new Point[20];

    public Point[] currentPoints = new Point[20];

    public int activePointer = -1;
    public int lastPointer = -1;

    public int dragHandle = -1;

    public Point[] handleAnchors  = new Point[10];
    /**
     * Has no initializer, so it starts at 0 rather than the -1 used by the other index fields.
     */
    public int activeIndex;

    public int[] handleIds = new int[10];
    public int touchCount = 0;
    public boolean dragging = false;
    public Point dragStart = new Point(0, 0);
    // event image holder
    public final TouchIconCache.TouchIcon scaleUpDiagonal = TouchIconCache.TouchIcon.SCALE_UP_DIAGONAL_NORMAL;
    public final TouchIconCache.TouchIcon scaleUpDiagonalPressed = TouchIconCache.TouchIcon.SCALE_UP_DIAGONAL_PRESSED;
    public final TouchIconCache.TouchIcon scaleDownDiagonal = TouchIconCache.TouchIcon.SCALE_DOWN_DIAGONAL_NORMAL;
    public final TouchIconCache.TouchIcon scaleDownDiagonalPressed = TouchIconCache.TouchIcon.SCALE_DOWN_DIAGONAL_PRESSED;
    public final TouchIconCache.TouchIcon scaleVertical = TouchIconCache.TouchIcon.SCALE_VERTICAL_NORMAL;
    public final TouchIconCache.TouchIcon scaleVerticalPressed = TouchIconCache.TouchIcon.SCALE_VERTICAL_PRESSED;
    public final TouchIconCache.TouchIcon scaleHorizontal = TouchIconCache.TouchIcon.SCALE_HORIZONTAL_NORMAL;
    public final TouchIconCache.TouchIcon scaleHorizontalPressed = TouchIconCache.TouchIcon.SCALE_HORIZONTAL_PRESSED;
    public final TouchIconCache.TouchIcon rotation = TouchIconCache.TouchIcon.ROTATION_NORMAL;
    public final TouchIconCache.TouchIcon rotationPressed = TouchIconCache.TouchIcon.ROTATION_PRESSED;
    public final TouchIconCache.TouchIcon resourceIdsAlt = TouchIconCache.TouchIcon.TRANSFORM_NORMAL;
    public final TouchIconCache.TouchIcon resourceIdsPressed = TouchIconCache.TouchIcon.TRANSFORM_PRESSED;

    public final TouchIconCache.TouchIcon connectionPointNormal =  TouchIconCache.TouchIcon.GUIDE_MAGNETIC_NORMAL;
    public final TouchIconCache.TouchIcon connectionPointPressed = TouchIconCache.TouchIcon.GUIDE_MAGNETIC_PRESSED;

    /**
     * The crop icons below do not follow their field names; for example, scaleVerticalNormal holds
     * the right-top crop icon. Look these icons up by their enum value, not by the field name.
     */
    public final TouchIconCache.TouchIcon  scaleNormalAlt = TouchIconCache.TouchIcon.CROP_LEFT_TOP_NORMAL;
    public final TouchIconCache.TouchIcon  scaleUpDiagonalPressedAlt = TouchIconCache.TouchIcon.CROP_LEFT_TOP_PRESSED;
    public final TouchIconCache.TouchIcon  scaleVerticalNormal = TouchIconCache.TouchIcon.CROP_RIGHT_TOP_NORMAL;
    public final TouchIconCache.TouchIcon  scaleVerticalNormalAlt = TouchIconCache.TouchIcon.CROP_RIGHT_TOP_PRESSED;
    public final TouchIconCache.TouchIcon  scaleHorizontalNormal = TouchIconCache.TouchIcon.CROP_RIGHT_BOTTOM_NORMAL;
    public final TouchIconCache.TouchIcon  scaleHorizontalNormalAlt = TouchIconCache.TouchIcon.CROP_RIGHT_BOTTOM_PRESSED;
    public final TouchIconCache.TouchIcon  scaleDownDiagonalNormal = TouchIconCache.TouchIcon.CROP_LEFT_BOTTOM_NORMAL;
    public final TouchIconCache.TouchIcon  scaleDownDiagonalNormalAlt = TouchIconCache.TouchIcon.CROP_LEFT_BOTTOM_PRESSED;
    public final TouchIconCache.TouchIcon  scaleNormalSmall = TouchIconCache.TouchIcon.CROP_MIDDLE_TOP_NORMAL;
    public final TouchIconCache.TouchIcon  scaleUpDiagonalSmall = TouchIconCache.TouchIcon.CROP_MIDDLE_TOP_PRESSED;
    public final TouchIconCache.TouchIcon  scaleVerticalNormalSmall = TouchIconCache.TouchIcon.CROP_RIGHT_MIDDLE_NORMAL;
    public final TouchIconCache.TouchIcon  scaleVerticalSmall = TouchIconCache.TouchIcon.CROP_RIGHT_MIDDLE_PRESSED;
    public final TouchIconCache.TouchIcon  scaleHorizontalNormalSmall = TouchIconCache.TouchIcon.CROP_MIDDLE_BOTTOM_NORMAL;
    public final TouchIconCache.TouchIcon  scaleHorizontalSmall = TouchIconCache.TouchIcon.CROP_MIDDLE_BOTTOM_PRESSED;
    public final TouchIconCache.TouchIcon  scaleDownDiagonalNormalSmall = TouchIconCache.TouchIcon.CROP_LEFT_MIDDLE_NORMAL;
    public final TouchIconCache.TouchIcon  scaleDownDiagonalSmall = TouchIconCache.TouchIcon.CROP_LEFT_MIDDLE_PRESSED;

    public HandleImageSet() {
        TouchIconCache.TouchIcon animationOrderNormal = TouchIconCache.TouchIcon.ANIMATION_ORDER_NORMAL;
        TouchIconCache.TouchIcon animationOrderAdd = TouchIconCache.TouchIcon.ANIMATION_ORDER_ADD;
        // A separate Point in each slot keeps an update to one handle from moving another.
        for(int i = 0; i < handlePoints.length; i++) {
            handlePoints[i] = new Point(0, 0);
        }
        for(int i = 0; i < handleAnchors.length; i++) {
            handleAnchors[i] = new Point(0, 0);
        }
        for(int i = 0; i < startPoints.length; i++) {
            startPoints[i] = new Point(0, 0);
            currentPoints[i] = new Point(0, 0);
        }
    }

    /**
     * All bitmap getters delegate here to IconCacheManager.getInstance() and pass res through
     * unchanged.
     */
    public Bitmap getIcon(Resources res, TouchIconCache.TouchIcon icon){
        return IconCacheManager.getInstance().getIcon(res, icon);
    }

    /**
     * Only the vertical and horizontal scale icons have dedicated getters; other icons go through
     * getIcon with their field.
     */
    public Bitmap getVerticalBitmap(Resources res) {
        return getIcon(res, scaleVertical);
    }

    public Bitmap getHorizontalBitmap(Resources res) {
        return getIcon(res, scaleHorizontal);
    }

    public Bitmap getVerticalPressedBitmap(Resources res) {
        return getIcon(res, scaleVerticalPressed);
    }

    public Bitmap getHorizontalPressedBitmap(Resources res) {
        return getIcon(res, scaleHorizontalPressed);
    }
}
