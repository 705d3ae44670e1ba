/*
 * Caches one grid cell's frame, thumbnail, name and blank-label views so recycled cells skip
 * findViewById.
 */
package app.template.grid;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TemplateViewHolder {
    public FrameLayout layout;
    public ImageView thumbnail;
    public TextView nameView;
    public TextView blankView;
}
