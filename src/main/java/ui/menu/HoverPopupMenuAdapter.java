/*
 * Adds a hover listener to the popup menu adapter that restyles a menu row as a pointer enters or
 * leaves it. The listener works only on the view it is attached to. That view supplies the text to
 * recolor, and its tag, when the tag is an ImageView, supplies the icon whose hovered state is
 * toggled. The listener returns false in every case, so the hover event is never consumed.
 */
package ui.menu;

import app.activity.util.FileEntry;
import office.app.res.ColorRes;
import office.app.res.IdRes;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class HoverPopupMenuAdapter extends PopupMenuAdapter
{
    public HoverPopupMenuAdapter(Context context, ArrayList<FileEntry> items)
    {
        super(context, items);
    }

    public View.OnHoverListener hoverListener = new View.OnHoverListener()
    {
        @Override
        public boolean onHover(View v, MotionEvent event)
        {
            // Disabled rows get no hover styling and leave the event to other handlers.
            if (!v.isEnabled())
            {
                return false;
            }

            TextView textView = null;
            ImageView imageView = null;
            if (v instanceof TextView)
            {
                textView = (TextView) v;
            }
            // The icon is not looked up by id; it is read from the view's tag, so rows whose tag
            // is not an ImageView only get the text change.
            if (v.getTag() instanceof ImageView)
            {
                imageView = (ImageView) v.getTag();
            }


            switch (event.getAction())
            {
                case MotionEvent.ACTION_HOVER_ENTER:
                    if (textView != null)
                    {
                        textView.setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
                    }
                    if (imageView != null)
                    {
                        imageView.setHovered(true);
                    }
                    break;

                case MotionEvent.ACTION_HOVER_EXIT:
                    if (textView != null)
                    {
                        // ListItemText1 goes back to a single fixed color. Any other text view
                        // gets a color state list back, so its color keeps following the view's
                        // state after hover ends.
                        if (v.getId() == IdRes.ListItemText1)
                        {

                            textView.setTextColor(v.getResources().getColor(ColorRes.actionbar_menu_text_color_normal));
                        }
                        else
                        {
                            textView.setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
                        }
                    }
                    if (imageView != null)
                    {
                        imageView.setHovered(false);
                    }
                    break;
            }
            return false;
        }
    };
}
