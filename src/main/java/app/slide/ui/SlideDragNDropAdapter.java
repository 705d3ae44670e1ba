/*
 * Backs a slide thumbnail list with a list of SlideListItem and one selected position, which
 * decides which row gets the selected (_s) frame and which rows get the normal (_n) frame. obtain
 * hands out the cached static instance once, or builds a new one, and binds context and inflater;
 * getView then reads itemLayoutRes and resIds, so both must be set before the list draws. getView
 * has two paths. Normal mode fills a thumbnail, number, hidden icon and an animation icon whose
 * visibility comes from EvInterface queries per slide. Master mode shows either a master row or a
 * sub row with a tree line. deleteSelected, move, insertSlide, clear and setSelectedPosition edit
 * the list or the selection and call notifyDataSetChanged so the rows are redrawn.
 */
package app.slide.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.ui.style.UiUtils;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.List;

public final class SlideDragNDropAdapter extends BaseAdapter {
    /**
     * Cached adapter that obtain hands out once; obtain clears this slot, so the adapter is reused
     * only if it is put back here.
     */
    public static SlideDragNDropAdapter instance = null;

    public Context context = null;
    public LayoutInflater inflater = null;
    /**
     * Rows in display order; getView reads bitmap, hidden, isMaster and number from each item and
     * writes hasEffect and hasAnimation back into it.
     */
    public List<SlideListItem> items = new ArrayList<SlideListItem>();
    /**
     * Index of the row drawn with the _s frame; it can fall outside the list, e.g. -1 after
     * deleting the only item, and then no row looks selected.
     */
    public int selectedPosition = 0;
    /**
     * Set to true whenever the selected row is drawn; nothing in this class sets it back to false.
     */
    public boolean selectionFlag = true;
    public int itemLayoutRes;
    /**
     * View ids looked up by index when a row is inflated: normal mode reads indexes 0 to 3, master
     * mode 0 to 4.
     */
    public int[] resIds;
    public SlideEffectHelper effectChecker = new SlideEffectHelper();
    /**
     * Chooses both the views found at inflation and the drawing path in getView; a row inflated in
     * one mode only has that mode's views in its holder.
     */
    public boolean normalMode = true;
    /**
     * In every branch of getView, true picks the drawable without the _01 suffix and false the _01
     * one.
     */
    public boolean landscape = true;

    /**
     * Returns the cached adapter and empties the cache, so a second call without putting it back
     * builds a fresh adapter; the context is later cast to Activity in clear, so it has to be one.
     */
    public static SlideDragNDropAdapter obtain(Context context) {
        SlideDragNDropAdapter adapter = instance;
        if (adapter == null) {
            adapter = new SlideDragNDropAdapter();
        } else {
            instance = null;
        }
        adapter.context = context;
        adapter.inflater = LayoutInflater.from(context);
        return adapter;
    }

    @Override
    public SlideListItem getItem(int position) {
        // Out-of-range indexes, including -1, give null instead of throwing; getBitmap and getView
        // rely on this.
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    public Bitmap getBitmap(int position) {
        SlideListItem item = getItem(position);
        if (item == null) {
            return null;
        }
        return item.bitmap;
    }

    public void clear() {
        this.items.clear();
        // The context is cast to Activity here; the redraw is skipped while that activity is
        // finishing, though the list is emptied either way.
        if (!((Activity) this.context).isFinishing()) {
            notifyDataSetChanged();
            UiUtils.logDebug("SlideDragNDropAdapter", "onClear - notifyDataSetChanged");
        }
    }

    /**
     * Removes the selected item and returns its former index, or -1 when the selection is out of
     * range. Example: with 3 items and selection 2, item 2 is removed, the list has 2 items, the
     * selection moves to 1 and 2 is returned.
     */
    public int deleteSelected() {
        UiUtils.logDebug("SlideDragNDropAdapter", "[onDelete]");
        if (this.selectedPosition >= 0) {
            if (this.selectedPosition < this.items.size()) {
                int position = this.selectedPosition;
                this.items.remove(position);
                // Only a deletion at the end moves the selection back; otherwise the next item
                // slides into the selected index. Deleting the only item leaves the selection at
                // -1.
                if (position >= this.items.size()) {
                    this.selectedPosition = position - 1;
                }
                notifyDataSetChanged();
                return position;
            }
        }
        return -1;
    }

    /**
     * from must be a valid index. to indexes the list after removal, and the selection follows the
     * moved item.
     */
    public void move(int from, int to) {
        // Example: with [A,B,C], from 0 and to 2, removing A gives [B,C], adding at 2 gives
        // [B,C,A], and index 2 becomes selected.
        SlideListItem item = getItem(from);
        this.items.remove(from);
        this.items.add(to, item);
        this.selectedPosition = to;
        notifyDataSetChanged();
        UiUtils.logDebug("SlideDragNDropAdapter", "onDrop - notifyDataSetChanged");
    }

    /**
     * Adds a new item without a bitmap right after the selection, which stays where it is; with
     * selection -1 the item goes to the front, and selectedPosition + 1 must not exceed the item
     * count.
     */
    public void insertSlide() {
        this.items.add(this.selectedPosition + 1, new SlideListItem(false, null));
        notifyDataSetChanged();
        UiUtils.logDebug("SlideDragNDropAdapter", "onInsert - notifyDataSetChanged");
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so after a move or delete an id follows the position, not the item.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are inflated once and their child views are cached in a ViewHolder on the view's
        // tag; recycled views reuse that holder without another lookup.
        if (view == null) {
            view = this.inflater.inflate(this.itemLayoutRes, null);
            viewHolder = new ViewHolder();
            if (this.normalMode) {
                viewHolder.layout = (RelativeLayout) view.findViewById(this.resIds[0]);
                viewHolder.thumbnail = (ImageView) view.findViewById(this.resIds[1]);
                viewHolder.number = (TextView) view.findViewById(this.resIds[2]);
                viewHolder.hiddenIcon = (ImageView) view.findViewById(this.resIds[3]);
                viewHolder.animationIcon = (ImageView) view.findViewById(IdRes.slide_listitem_animation);
            } else {
                viewHolder.masterLayout = (RelativeLayout) view.findViewById(this.resIds[0]);
                viewHolder.masterSubLayoutA = (RelativeLayout) view.findViewById(this.resIds[1]);
                viewHolder.masterThumbnail = (ImageView) view.findViewById(this.resIds[2]);
                viewHolder.masterHiddenIcon = (ImageView) view.findViewById(this.resIds[3]);
                viewHolder.number = (TextView) view.findViewById(this.resIds[4]);
                viewHolder.masterSubLayout = (LinearLayout) view.findViewById(IdRes.slide_listitem_master_sub_layout);
                viewHolder.treeLine = (ImageView) view.findViewById(IdRes.tree_line_hide);
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SlideListItem item = getItem(position);
        RelativeLayout layout;
        // Normal rows need their layout view. If it is missing, or the item is null, control
        // reaches the master check below, which returns at once because normalMode is set.
        if (this.normalMode && (layout = viewHolder.layout) != null) {
            if (position == this.selectedPosition) {
                // The slide_listitem layouts (plain and paper_port) use the portrait frames and
                // any other layout uses the landscape ones; the selected row gets the _s set.
                if (this.itemLayoutRes == LayoutIds.slide_listitem || this.itemLayoutRes == LayoutIds.slide_listitem_paper_port) {
                    if (this.landscape) {
                        viewHolder.layout.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_s);
                    } else {
                        viewHolder.layout.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_01_s);
                    }
                } else if (this.landscape) {
                    layout.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_s);
                } else {
                    layout.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_01_s);
                }
                this.selectionFlag = true;
            } else {
                // Same choice as above, with the _n frames for rows that are not selected.
                if (this.itemLayoutRes == LayoutIds.slide_listitem || this.itemLayoutRes == LayoutIds.slide_listitem_paper_port) {
                    if (this.landscape) {
                        viewHolder.layout.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_n);
                    } else {
                        viewHolder.layout.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_01_n);
                    }
                } else if (this.landscape) {
                    layout.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_n);
                } else {
                    layout.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_01_n);
                }
            }
            // The label is 1-based: position 0 shows 1.
            viewHolder.number.setText(Integer.toString(position + 1));
            if (item != null) {
                viewHolder.thumbnail.setImageBitmap(item.bitmap);
                viewHolder.hiddenIcon.setVisibility(item.hidden ? View.VISIBLE : View.INVISIBLE);
            }
            if (item != null) {
                if (item.bitmap != null) {
                    // The engine numbers slides from 1, so position 2 is queried as slide 3; an
                    // effect type of 0 means no effect. A row without a bitmap counts as having no
                    // effect and no animation, and the engine is not asked.
                    item.hasEffect = EvInterface.getInterface().IGetSlideShowEffect(position + 1).nEffectType != 0;
                } else {
                    item.hasEffect = false;
                }
                if (item.bitmap != null) {
                    item.hasAnimation = EvInterface.getInterface().IIsSlideAnimation(position + 1) != 0;
                } else {
                    item.hasAnimation = false;
                }
                // The icon shows when the slide has an effect or an animation and is GONE when it
                // has neither.
                if (!item.hasEffect && !item.hasAnimation) {
                    viewHolder.animationIcon.setVisibility(View.GONE);
                    return view;
                }
                viewHolder.animationIcon.setVisibility(View.VISIBLE);
                return view;
            }
        }
        RelativeLayout masterLayout;
        // Master mode from here on; a holder without masterLayout is returned unchanged.
        if (this.normalMode || (masterLayout = viewHolder.masterLayout) == null) {
            return view;
        }
        // Master items show the full master frame and hide sub layout A; every other item shows
        // sub layout A instead.
        if (item.isMaster) {
            masterLayout.setVisibility(View.VISIBLE);
            viewHolder.masterSubLayoutA.setVisibility(View.GONE);
        } else {
            masterLayout.setVisibility(View.GONE);
            viewHolder.masterSubLayoutA.setVisibility(View.VISIBLE);
        }
        // The last row hides its tree line with INVISIBLE, so the line's space stays in the
        // layout.
        if (position == getCount() - 1) {
            viewHolder.treeLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.treeLine.setVisibility(View.VISIBLE);
        }
        // Unselected rows get _n frames and the selected row gets _s frames. Master items paint
        // masterLayout and other items paint masterSubLayout, using portrait frames for the
        // slidemaster_listitem layouts and landscape frames otherwise.
        if (position != this.selectedPosition) {
            if (this.itemLayoutRes == LayoutIds.slidemaster_listitem || this.itemLayoutRes == LayoutIds.slidemaster_listitem_paper_port) {
                if (item.isMaster) {
                    if (this.landscape) {
                        viewHolder.masterLayout.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_n);
                    } else {
                        viewHolder.masterLayout.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_01_n);
                    }
                } else if (this.landscape) {
                    viewHolder.masterSubLayout.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_portrait_n);
                } else {
                    viewHolder.masterSubLayout.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_portrait_01_n);
                }
            } else if (item.isMaster) {
                if (this.landscape) {
                    viewHolder.masterLayout.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_n);
                } else {
                    viewHolder.masterLayout.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_01_n);
                }
            } else if (this.landscape) {
                viewHolder.masterSubLayout.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_landscape_n);
            } else {
                viewHolder.masterSubLayout.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_landscape_01_n);
            }
        } else {
            if (this.itemLayoutRes == LayoutIds.slidemaster_listitem || this.itemLayoutRes == LayoutIds.slidemaster_listitem_paper_port) {
                if (item.isMaster) {
                    if (this.landscape) {
                        viewHolder.masterLayout.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_s);
                    } else {
                        viewHolder.masterLayout.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_01_s);
                    }
                } else if (this.landscape) {
                    viewHolder.masterSubLayout.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_portrait_s);
                } else {
                    viewHolder.masterSubLayout.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_portrait_01_s);
                }
            } else if (item.isMaster) {
                if (this.landscape) {
                    viewHolder.masterLayout.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_s);
                } else {
                    viewHolder.masterLayout.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_01_s);
                }
            } else if (this.landscape) {
                viewHolder.masterSubLayout.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_landscape_s);
            } else {
                viewHolder.masterSubLayout.setBackgroundResource(DrawableIds.slide_thumbnail_mastersub_landscape_01_s);
            }
            this.selectionFlag = true;
        }
        // Master rows show the bitmap as their thumbnail and item.number as the label; other rows
        // put the bitmap into masterHiddenIcon and leave the label as it was.
        if (item.isMaster) {
            viewHolder.masterThumbnail.setImageBitmap(item.bitmap);
            viewHolder.number.setText(Integer.toString(item.number));
            return view;
        }
        viewHolder.masterHiddenIcon.setImageBitmap(item.bitmap);
        return view;
    }

    /**
     * The list is refreshed only when refresh is set and the position changed. The position is stored
     * either way.
     */
    public void setSelectedPosition(int position, boolean refresh) {
        if (refresh && this.selectedPosition != position) {
            // Assigned before notifyDataSetChanged so the redraw already sees the new selection.
            this.selectedPosition = position;
            notifyDataSetChanged();
            UiUtils.logDebug("SlideDragNDropAdapter", "setSelectedPosition - notifyDataSetChanged");
        }
        this.selectedPosition = position;
    }

    /**
     * Child views of one row, looked up once at inflation; only the fields of the mode that
     * inflated the row are filled, and the others stay null.
     */
    public static class ViewHolder {
        public ImageView animationIcon;
        public ImageView hiddenIcon;
        public RelativeLayout layout;
        public ImageView masterHiddenIcon;
        public RelativeLayout masterLayout;
        public LinearLayout masterSubLayout;
        public RelativeLayout masterSubLayoutA;
        public ImageView masterThumbnail;
        public TextView number;
        public ImageView thumbnail;
        public ImageView treeLine;
    }
}
