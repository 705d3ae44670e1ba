/*
 * Declares the style operations and the plain holders they exchange. getInstance hands out one
 * shared implementation, creating a DefaultStyleManager lazily with double-checked locking on the
 * volatile instance field.
 */
package app.layout;

import android.graphics.Bitmap;

import app.docs.DocTypeHelper;

public abstract class StyleManager extends DocTypeHelper {
    public static volatile StyleManager instance;
    /**
     * The volatile field and the second null check inside the lock mean that concurrent first
     * callers create only one instance and see it fully built.
     */
    public static StyleManager getInstance() {
        if (instance == null) {
            synchronized (StyleManager.class) {
                if (instance == null) {
                    instance = new DefaultStyleManager();
                }
            }
        }
        return instance;
    }

    public enum BorderScope { TEXT, PARAGRAPH, PAGE }

    /**
     * This is an inner, non-static class, like GradientInfo and ShapeInfo. Creating one therefore
     * needs an enclosing StyleManager instance.
     */
    public class BorderInfo {
        public BorderScope scope;
        public int borderType;
        public int lineStyle;
        public int width;
        public int color;
        public int topSpace;
        public int leftSpace;
        public int rightSpace;
        public int bottomSpace;
        public int offsetFrom;
    }

    public abstract void applyBorder(BorderInfo borderInfo);

    public enum FillType {
        NONE, SOLID, GRADIENT, PICTURE
    }

    public class GradientInfo {
        public int stopCount;
        public int[] colors;
        public int[] positions;
        public int direction;
        public int type;
        public int angle;

        /**
         * Each array has ten slots for gradient stops, and stopCount says how many leading slots
         * are valid.
         */
        public GradientInfo() {
            colors = new int[10];
            positions = new int[10];
        }
    }

    public abstract GradientInfo getGradientFill();

    public enum ContentType { NONE, TEXT, IMAGE }

    public class ShapeInfo {
        public long timestamp;
        public String author;
        public String text;
        public boolean hidden;
        public Bitmap image;
        public int left;
        public int top;
        public boolean selected;
        public String title;
        public ContentType contentType;
        public boolean locked;
    }

}
