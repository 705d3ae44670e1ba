/*
 * Asks the document engine to render style preview thumbnails and serves the resulting bitmaps to
 * a grid. The constructor registers this adapter as the engine's thumbnail listener, fills the
 * engine-owned thumbnail request record and issues one load call per index. The engine answers
 * through OnDrawPreviewThumbnail or OnGetThumbnailPreviewBitmap, and both append to a synchronized
 * list. getCount and getView read only that list, so the grid holds as many cells as bitmaps have
 * arrived, in arrival order.
 */
package app.editor.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.docformat.OfficeFormat;
import app.res.IdRes;
import app.res.LayoutIds;
import app.ui.style.UiUtils;

public class ShapeStyleAdapter extends BaseAdapter implements EvListener.ShapeStyleThumbnailListener {

	/**
	 * Preview counts per thumbnail kind; this adapter requests only the SHAPE or LINE count.
	 */
	public enum ThumbnailCount {
		SHAPE(42),
		LINE(21),
		TABLE_WORD(105),
		TABLE_SLIDE(74),
		TABLE_COMMON(24);

		public final int count;

		ThumbnailCount(int count) {
			this.count = count;
		}
	}

	/**
	 * Positions follow the order in which bitmaps are appended, not the thumbnail index the engine
	 * reports.
	 */
	public List<Bitmap> thumbnails = Collections.synchronizedList(new ArrayList<Bitmap>());
	public Context context;
	public OfficeFormat styleSource;
	/**
	 * 1 selects shape previews; any other value is treated as line previews.
	 */
	public int thumbnailType;

	public ShapeStyleAdapter(Context context, int thumbnailType, OfficeFormat styleSource) {
		// Registration comes before the load loop so that callbacks produced by those requests
		// reach this adapter.
		EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);
		EvInterface evInterface = EvInterface.getInterface();
		// The record comes from the engine and is reused across the loop; only nThumbnailIdx
		// changes between requests.
		EV.THUMBNAIL_DATA thumbnailData = com.privenex.office.evengine.EvInterface.getInterface().EV().getThumbnailData();
		this.context = context;
		this.styleSource = styleSource;
		this.thumbnailType = thumbnailType;
		thumbnailData.eThumbnailType = thumbnailType;
		thumbnailData.nThemeFormatSchemeType = evInterface.IGetThemeFormat();
		// Anything other than 1 falls back to the LINE count of 21.
		if (thumbnailType == 1) {
			thumbnailData.nThumbnailCnt = ThumbnailCount.SHAPE.count;
		} else {
			thumbnailData.nThumbnailCnt = ThumbnailCount.LINE.count;
		}
		thumbnailData.nThumbnailDpi = this.context.getResources().getDisplayMetrics().densityDpi;
		// One request per index from 0 to count minus one, e.g. 42 requests for shape previews.
		for (int i = 0; i < thumbnailData.nThumbnailCnt; i++) {
			thumbnailData.nThumbnailIdx = i;
			evInterface.ILoadThumbnailPreview(thumbnailData);
		}
	}

	@Override
	public void OnDrawPreviewThumbnail(int eventType, int thumbnailIdx, int w, int h, Bitmap.Config config, int nIsSelected, byte[] bitmap) {
		Bitmap scaled = null;
		try {
			// A zero width or height leaves scaled null, and the check below then drops the
			// callback.
			if (w != 0 && h != 0) {
				scaled = Bitmap.createBitmap(w, h, config);
			}
		} catch (OutOfMemoryError e) {
			return;
		}

		if (bitmap == null || scaled == null)
			return;

		// The raw bytes are copied as-is, so the array must hold at least w times h pixels in the
		// given config or copyPixelsFromBuffer throws.
		scaled.copyPixelsFromBuffer(ByteBuffer.wrap(bitmap));
		UiUtils.logError("StyleThumbnailManager", "nThumbnailIdx " + thumbnailIdx + "  nEventType " + eventType);
		thumbnails.add(scaled);
	}

	@Override
	public Bitmap OnGetThumbnailPreviewBitmap(int bmpWidth, int bmpHeight, int screenWidth, int screenHeight) {
		// This blank RGB_565 bitmap is both returned to the engine and counted as a grid item.
		Bitmap scaled = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
		thumbnails.add(scaled);
		return scaled;
	}

	@Override
	public int getCount()
	{
		return thumbnails.size();
	}

	@Override
	public Object getItem(int position)
	{
		// getItem and getItemId both return the position itself; no model object stands behind a
		// cell.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View row, final ViewGroup parent)
	{
		final ImageView imageView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(LayoutIds.panel_edit_style_item, null);
			// The background is set only on newly inflated rows; recycled rows keep the one they
			// already have.
			row.setBackgroundResource(UiUtils.getPanelItemBackground(styleSource));
		}

		imageView = (ImageView) row.findViewById(IdRes.style);
		// A listener is added on every bind and removes itself after its first layout pass, so
		// each runs once.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// line thumbnails get extra height from the grid's vertical spacing
				if (parent instanceof ExpandableGridView && thumbnailType == 2) {
					ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
					// Example: column width 100 and vertical spacing 8 give a height of 116.
					int height = (int) (((ExpandableGridView) parent).getColumnWidth() + ((ExpandableGridView) parent).getVerticalSpacing() * 2);
					layoutParams.height = height;
					imageView.setLayoutParams(layoutParams);
				}
				imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		// position is below thumbnails.size() because getCount reports that size.
		imageView.setImageBitmap(thumbnails.get(position));
		return row;
	}
}
