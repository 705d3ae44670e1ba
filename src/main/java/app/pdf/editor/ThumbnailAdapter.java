/*
 * Adapts a list of PdfPageImage pages to thumbnail rows. getView reuses a ViewHolder, shows one of
 * two image views depending on landscapeThumbnail, picks a selected or normal frame drawable,
 * labels the page with a one-based number and spaces rows by device orientation. Callers must set
 * inflater, context, layoutRes and viewIds before rows are requested.
 */
package app.pdf.editor;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.keyboard.DisplayUtil;
import app.office.res.DrawableIds;
import app.office.res.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailAdapter extends BaseAdapter {
    public Context context = null;
    public LayoutInflater inflater = null;
    public List<PdfPageImage> items = new ArrayList<>();

    /**
     * Four view IDs read in order: container, portrait image, page-number text, landscape image.
     */
    public int[] viewIds;
    public int layoutRes;
    /**
     * Position drawn with the selected frame; starts at the first page.
     */
    public int selectedIndex = 0;

    /**
     * When true, the portraitImage view is shown and filled; when false, the landscapeImage view
     * is.
     */
    public boolean landscapeThumbnail = true;

    public static ThumbnailAdapter instance;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public PdfPageImage getItem(int position) {
        // Out-of-range positions yield null instead of throwing; getView then leaves the image as
        // it was.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Without an inflater, or with a missing layout resource, no row is built and null is
            // returned.
            if (inflater == null) {
                return null;
            }
            try {
                convertView = inflater.inflate(layoutRes, null);
            } catch (Resources.NotFoundException e) {
                return null;
            }
            holder = new ViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(viewIds[0]);
            holder.portraitImage = (ImageView) convertView.findViewById(viewIds[1]);
            holder.pageNumber = (TextView) convertView.findViewById(viewIds[2]);
            holder.landscapeImage = (ImageView) convertView.findViewById(viewIds[3]);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder stored in their tag when first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        PdfPageImage item = getItem(position);

        if (landscapeThumbnail) {
            holder.portraitImage.setVisibility(View.VISIBLE);
            holder.landscapeImage.setVisibility(View.GONE);
        } else {
            holder.portraitImage.setVisibility(View.GONE);
            holder.landscapeImage.setVisibility(View.VISIBLE);
        }

        // The highlight depends on selectedIndex. The drawable family depends on layoutRes, and
        // the variant on landscapeThumbnail.
        if (position == selectedIndex) {
            // Comparing layoutRes with pdf_page_listitem picks the portrait frame family; any
            // other layout gets the landscape family. For example, position 3 selected, layoutRes
            // pdf_page_listitem and landscapeThumbnail false yields
            // slide_thumbnail_portrait_01_pdf_s.
            if (layoutRes == LayoutIds.pdf_page_listitem) {
                if (landscapeThumbnail) {
                    holder.container.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_s);
                } else {
                    holder.container.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_01_pdf_s);
                }
            } else {
                if (landscapeThumbnail) {
                    holder.container.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_s);
                } else {
                    holder.container.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_01_pdf_s);
                }
            }
        } else {
            if (layoutRes == LayoutIds.pdf_page_listitem) {
                if (landscapeThumbnail) {
                    holder.container.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_n);
                } else {
                    holder.container.setBackgroundResource(DrawableIds.slide_thumbnail_portrait_01_n);
                }
            } else {
                if (landscapeThumbnail) {
                    holder.container.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_n);
                } else {
                    holder.container.setBackgroundResource(DrawableIds.slide_thumbnail_landscape_01_n);
                }
            }
        }

        // Position 0 is labeled 1, so labels are one-based.
        holder.pageNumber.setText(Integer.toString(position + 1));

        if (item != null) {
            if (landscapeThumbnail) {
                if (item.bitmap != null) {
                    // A white background goes behind a real bitmap only; a null bitmap clears the
                    // image and leaves the background unchanged.
                    holder.portraitImage.setBackgroundColor(0xffffffff);
                }
                holder.portraitImage.setImageBitmap(item.bitmap);
            } else {
                if (item.bitmap != null) {
                    holder.landscapeImage.setBackgroundColor(0xffffffff);
                }
                holder.landscapeImage.setImageBitmap(item.bitmap);
            }
        }

        // Horizontal and vertical gaps are given in dp and turned into pixels through
        // DisplayUtil.dpToPx.
        int spacingH = DisplayUtil.dpToPx(context, 4.83f);
        int spacingV = DisplayUtil.dpToPx(context, 5.16f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.container.getLayoutParams();
        // The first item gets no leading gap. Later items get a left margin in portrait and a top
        // margin otherwise. This follows device orientation, not landscapeThumbnail.
        if (position == 0) {
            // Position 0 is set back to 0 explicitly because a recycled row may still carry the
            // gap from a later position.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.leftMargin = 0;
            } else {
                lp.topMargin = 0;
            }
        } else {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.leftMargin = spacingH;
            } else {
                lp.topMargin = spacingV;
            }
        }
        holder.container.setLayoutParams(lp);

        return convertView;
    }

    /**
     * With selection true and a new index, the list redraws; otherwise the index is still stored
     * but shows only on the next redraw. For example, setSelectedIndex(5, false) while 2 is
     * selected changes selectedIndex to 5 silently.
     */
    public void setSelectedIndex(int index, boolean selection) {
        if (selection && (selectedIndex != index)) {
            selectedIndex = index;
            notifyDataSetChanged();
        }

        selectedIndex = index;
    }

    /**
     * Caches one row's child views so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        public RelativeLayout container;
        public TextView pageNumber;
        public ImageView portraitImage;
        public ImageView landscapeImage;
    }
}
