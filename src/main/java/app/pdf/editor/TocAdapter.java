/*
 * Shows a PDF table of contents as a flat list: expanding a bookmark inserts its children from the
 * engine right after it, and collapsing removes the deeper entries that follow. Rows are indented
 * by level and, in mode 1, show check and move controls only when the document allows notes and
 * saving and auto-rotate is off. A bookmark's expanded flag serves as the row's checked state,
 * counted by getCheckedCount and cleared by clearCheckedItems; tocItems must be set before rows
 * are shown.
 */
package app.pdf.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.database.AppFeatures;
import app.office.res.DrawableIds;
import app.office.res.IdRes;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.List;

public final class TocAdapter extends BaseAdapter {
    public LayoutInflater inflater = null;
    public List<PdfBookmark> tocItems;
    /**
     * Value 1 selects the edit-aware handling in getView; any other value hides the move icon and
     * shows the check layout.
     */
    public int mode = 1;
    public int itemLayout;
    /**
     * Fixed at construction from engine capabilities and the auto-rotate setting; later changes to
     * those are not seen.
     */
    public boolean editable = false;

    public TocAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        editable = EvInterface.getInterface().IIsPDFAddnoteAble()
                && EvInterface.getInterface().IIsPDFSaveAble() && !AppFeatures.isAutoRotate();
    }

    @Override
    public int getCount() {
        return tocItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public PdfBookmark getItem(int position) {
        if (position < 0 || position >= tocItems.size()) {
            return null;
        }
        return tocItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TocViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, null);

            holder = new TocViewHolder();
            holder.rootLayout = (LinearLayout) convertView.findViewById(IdRes.toc_item_layout);
            holder.iconView = (ImageView) convertView.findViewById(IdRes.toc_item_icon);
            holder.textView = (TextView) convertView.findViewById(IdRes.toc_item_text);
            holder.moveIcon = (ImageView) convertView.findViewById(IdRes.toc_item_list_move);
            holder.checkBox = (CheckBox) convertView.findViewById(IdRes.toc_item_check);
            holder.checkLayout = (LinearLayout) convertView.findViewById(IdRes.toc_item_check_layout);
            convertView.setTag(holder);
        } else {
            holder = (TocViewHolder) convertView.getTag();
        }

        final PdfBookmark item = tocItems.get(position);
        holder.iconView.setVisibility(View.VISIBLE);

        // A bookmark with children shows the opened icon while its children are hidden and the
        // closed icon once they are shown; a leaf keeps the icon's space but is made invisible so
        // titles stay aligned.
        if (item.hasChildren && !item.visible) {
            holder.iconView.setImageResource(DrawableIds.toc_btn_opened_n);
        } else if (item.hasChildren && item.visible) {
            holder.iconView.setImageResource(DrawableIds.toc_btn_closed_n);
        } else if (!item.hasChildren) {
            holder.iconView.setImageResource(DrawableIds.toc_btn_opened_n);
            holder.iconView.setVisibility(View.INVISIBLE);
        }

        int level = item.level;
        // Indent is 30 pixels times level plus one, keeping the existing vertical padding; level 2
        // gives a left padding of 90.
        holder.rootLayout.setPadding((level + 1) * 30, holder.rootLayout.getPaddingTop(), 0, holder.rootLayout.getPaddingBottom());
        holder.textView.setText(item.title);
        // A fresh listener each bind captures this row's bookmark, so a recycled view never
        // toggles its previous item.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.visible) {
                    collapse(TocAdapter.this, item);
                } else {
                    expand(TocAdapter.this, item);
                }
                notifyDataSetChanged();
            }
        });

        // The check box mirrors the expanded flag, not whether the children are shown, which
        // visible tracks.
        holder.checkBox.setChecked(item.expanded);

        if (mode == 1) {
            if (editable) {
                holder.textView.setEnabled(true);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.moveIcon.setVisibility(View.VISIBLE);
                holder.checkLayout.setVisibility(View.GONE);
            } else {
                holder.textView.setEnabled(false);
                holder.checkBox.setVisibility(View.GONE);
                holder.moveIcon.setVisibility(View.GONE);
                holder.checkLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.moveIcon.setVisibility(View.GONE);
            holder.checkLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public int getCheckedCount() {
        int result = 0;

        if (tocItems != null) {
            for (int i = 0; i < tocItems.size(); i++) {
                if (tocItems.get(i).expanded) {
                    result++;
                }
            }
        }

        return result;
    }

    public static class TocViewHolder {
        public LinearLayout rootLayout;
        public ImageView iconView;
        public TextView textView;
        public ImageView moveIcon;
        public CheckBox checkBox;
        public LinearLayout checkLayout;
    }

    // Searches the bookmark tree below parentItem, at any depth, for childItem.
    public final boolean containsBookmark(long parentItem, long childItem) {
        // Each level takes two engine calls: the child count, then the list copied into an array
        // pre-filled with engine items.
        int count = EvInterface.getInterface().IGetPDFBookmarkCount(parentItem);
        EV.PDF_BOOKMARK_LIST_ITEM[] arrChild = new EV.PDF_BOOKMARK_LIST_ITEM[count];
        for (int i = 0; i < count; i++) {
            arrChild[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
        }
        EvInterface.getInterface().IGetPDFBookmarkList(parentItem, 0, arrChild);

        // Direct children are checked before any recursion, so a near match returns without deeper
        // engine calls; a leaf with count 0 returns false.
        for (int i = 0; i < count; i++) {
            if (arrChild[i].item == childItem) {
                return true;
            }
        }

        for (int i = 0; i < count; i++) {
            if (containsBookmark(arrChild[i].item, childItem)) {
                return true;
            }
        }

        return false;
    }

    public void clearCheckedItems() {
        if (tocItems != null) {
            for (PdfBookmark bookmark : tocItems) {
                // Only set flags are toggled, since toggling an unset one would check it.
                if (bookmark.expanded) {
                    bookmark.toggleExpanded();
                }
            }
        }
    }

    // Removes all deeper-level entries that directly follow the bookmark.
    public static void collapse(TocAdapter adapter, PdfBookmark p) {
        p.visible = false;
        // The scan starts after p and stops at the first entry that is not deeper, so siblings and
        // later branches stay. For example, p at level 0 followed by levels 1, 2, 1, 0 removes the
        // three deeper entries.
        int index = adapter.tocItems.indexOf(p);
        List<PdfBookmark> removable = new ArrayList<>();

        for (int i = index + 1; i < adapter.tocItems.size(); i++) {
            if (p.level < adapter.tocItems.get(i).level) {
                removable.add(adapter.tocItems.get(i));
            } else {
                break;
            }
        }

        adapter.tocItems.removeAll(removable);
    }

    // Loads the bookmark's children from the engine and inserts them right after it.
    public static void expand(TocAdapter adapter, PdfBookmark p) {
        p.visible = true;
        // Children get level p.level + 1 and start collapsed.
        int levels = p.level + 1;
        int index = adapter.tocItems.indexOf(p);

        int count = EvInterface.getInterface().IGetPDFBookmarkCount(p.itemId);
        EV.PDF_BOOKMARK_LIST_ITEM[] arrChild = new EV.PDF_BOOKMARK_LIST_ITEM[count];
        for (int i = 0; i < count; i++) {
            arrChild[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
        }
        EvInterface.getInterface().IGetPDFBookmarkList(p.itemId, 0, arrChild);

        // Walking backwards while always inserting at index + 1 keeps engine order; for children
        // A, B, C, C goes in first, then B before it, then A.
        for (int i = count - 1; i >= 0; i--) {
            if (arrChild[i] != null) {
                PdfBookmark item = new PdfBookmark(arrChild[i]);
                item.level = levels;
                item.visible = false;
                adapter.tocItems.add(index + 1, item);
            }
        }
    }
}
