package app.slide.ui;

import android.graphics.Bitmap;

/** One row of the slide lists: the slide's thumbnail and the marks its row shows. */
public class SlideListItem {
    public Bitmap bitmap;
    public boolean hidden;
    public boolean hasEffect;
    public boolean hasAnimation;
    public boolean noTransition;
    public boolean isMaster;
    public boolean isEmpty;
    public boolean selected;
    public boolean loaded;
    public boolean locked;
    public int number;
    public int masterNumber;

    public SlideListItem(boolean hidden, Bitmap bitmap) {
        this.hidden = hidden;
        this.bitmap = bitmap;
    }
}
