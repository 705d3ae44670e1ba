/*
 * Table style panel pairing a grid of 24 table-style previews with four checkboxes for table
 * parts. inflateScrollView picks the style-id table and column count from the document type, and
 * setupViews then builds an adapter whose constructor requests one preview per id, so the id table
 * must exist first. onLoaded calls getStyle, which reads the engine's current table style, syncs
 * the checkboxes and returns the grid cell to check. A cell click applies that id with mode 1; a
 * checkbox change rebuilds the option bitmask and applies it with mode 2.
 */
package app.editor.panel;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chart2.TableController;
import app.editor.core.DocumentFragmentBase;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.ui.style.UiUtils;

public class TableStylePanel2 extends EditPanelBase implements E.EV_TABLE_STYLE_TYPE, AdapterView.OnItemClickListener {

	/**
	 * Grid column count per document kind.
	 */
	public enum AppType
	{
		WORD(4),
		SLIDE(6);

		public final int columns;

		AppType(int columns) {
			this.columns = columns;
		}
	}

	public CheckBox headRowCheck = null;
	public CheckBox summaryRowCheck = null;
	public CheckBox bandRowCheck = null;
	public CheckBox firstColCheck = null;

	/**
	 * Set in inflateScrollView; both tables hold 24 ids, matching the adapter's fixed count of 24.
	 * Other document types leave it null.
	 */
	public int[] styleIds;
	public ExpandableGridView gridView;
	/**
	 * Index into styleIds, or -1 when the engine's current style id is not in the table.
	 */
	public int selectedIndex = -1;
	/**
	 * Option bitmask: 0x20 head row, 0x40 summary row, 0x200 banded rows, 0x80 first column, plus
	 * retained mask bits.
	 */
	public int styleOption = 0;
	/**
	 * Bits only ever OR-ed in by getStyle, so once seen they are carried into every later checkbox
	 * update.
	 */
	public int styleOptionMask = 0;

	public TableStylePanel2(DocumentFragmentBase base, BasePopup popup) {
		super(base, popup, LayoutIds.panel_edit_table_style);
	}

	@Override
	public void onLoaded() {
		if (!initialized)
			return;

		// getStyle also resets all four checkboxes, so each load re-syncs them with the engine.
		selectedIndex = getStyle();
		if (-1 != selectedIndex && gridView != null) {
			if (gridView.getCheckedItemPosition() != selectedIndex) {
				gridView.setItemChecked(selectedIndex, true);
			}
		}
	}

	@Override
	public void inflateScrollView()
	{
		super.inflateScrollView();
		headRowCheck = (CheckBox) rootView.findViewById(IdRes.checkTableHeadRow);
		summaryRowCheck = (CheckBox) rootView.findViewById(IdRes.checkTableSummaryRow);
		bandRowCheck = (CheckBox) rootView.findViewById(IdRes.checkTableBandRow);
		firstColCheck = (CheckBox) rootView.findViewById(IdRes.checkTableFirstCol);
		gridView = (ExpandableGridView) rootView.findViewById(IdRes.panel_edit_table_style);

		// docType 1 uses the WORD table in 4 columns (6 rows), docType 3 the SLIDE table in 6
		// columns (4 rows).
		int docType = host.docInfo.docType;
		if (docType == 1) {
			styleIds = new int[] {
					0x00000064, 0x00000066, 0x00000067, 0x00000068,
					0x0000008c, 0x00000093, 0x000000af, 0x000000b6,
					0x00000088, 0x0000008f, 0x000000ab, 0x000000b2,
					0x0000008d, 0x00000094, 0x000000b0, 0x000000b7,
					0x00000089, 0x00000090, 0x000000ac, 0x000000b3,
					0x0000008b, 0x00000092, 0x000000ae, 0x000000b5,
			};
			gridView.setNumColumns(AppType.WORD.columns);
		} else if (docType == 3) {
			styleIds = new int[] {
					0x00000bce, 0x00000bd5, 0x00000bdc, 0x00000be3,
					0x00000bf1, 0x00000bf8, 0x00000bd3, 0x00000bda,
					0x00000be1, 0x00000be8, 0x00000bf6, 0x00000bfd,
					0x00000bcf, 0x00000bd6, 0x00000bdd, 0x00000be4,
					0x00000bf2, 0x00000bf9, 0x00000bd1, 0x00000bd8,
					0x00000bdf, 0x00000be6, 0x00000bf4, 0x00000bfb,
			};
			gridView.setNumColumns(AppType.SLIDE.columns);
		}

		// All four checkboxes share one selector drawable chosen from the panel's style type.
		int id = UiUtils.getCheckboxSelector(styleType);
		headRowCheck.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
		summaryRowCheck.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
		bandRowCheck.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
		firstColCheck.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
	}

	@Override
	public void updateLabels() {
		if (!initialized)
			return;

		// Guarded by initialized because the checkboxes are looked up in inflateScrollView.
		headRowCheck.setText(StringRes.dm_head_row);
		summaryRowCheck.setText(StringRes.dm_summary_row);
		bandRowCheck.setText(StringRes.dm_banded_row);
		firstColCheck.setText(StringRes.dm_first_col);
	}

	@Override
	public void setupViews() {
		super.setupViews();

		gridView.setExpanded(true);
		// The adapter constructor reads styleIds, so this must follow inflateScrollView.
		gridView.setAdapter(new TableStyleAdapter());
		gridView.setOnItemClickListener(this);
	}

	public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean check) {
			// The mask is rebuilt from all four boxes, not just the one that changed. Example:
			// head row and banded rows checked with mask 0x400 gives 0x20|0x200|0x400 = 0x620.
			styleOption = 0;
			if (headRowCheck.isChecked())
				styleOption |= 0x20;
			if (summaryRowCheck.isChecked())
				styleOption |= 0x40;
			if (bandRowCheck.isChecked())
				styleOption |= 0x200;
			if (firstColCheck.isChecked())
				styleOption |= 0x80;

			styleOption |= styleOptionMask;
			UiUtils.logDebug("EditPanelTableStyleOption", ", mask:2" + ", nStyleOption:" + styleOption);
			// Mode 2 sends the option bits together with a style id.
			TableController.getInstance().setTableStyle(2, styleIds[0], styleOption);
		}
	};

	private int getStyle() {
		EvInterface evInterface = EvInterface.getInterface();
		EV.TABLE_STYLE_INFO tableStyle = evInterface.IGetTableStyleInfo();
		int id = tableStyle.nID;
		int index = -1;
		// Linear search; the first matching id wins, and no match leaves -1.
		for (int i = 0; i < styleIds.length; ++i) {
			if (id == styleIds[i]) {
				index = i;
				break;
			}
		}

		styleOption = tableStyle.nOption;

		// keep the autofit bits, they have no checkbox of their own
		if ((styleOption & 0x400) != 0)
			styleOptionMask |= 0x400;
		if ((styleOption & 0x100) != 0)
			styleOptionMask |= 0x100;

		int nStyleOption = styleOption;

		// Listeners are detached so the setChecked calls below do not fire checkChangeListener and
		// push a style back to the engine; they are reattached afterwards.
		headRowCheck.setOnCheckedChangeListener(null);
		summaryRowCheck.setOnCheckedChangeListener(null);
		bandRowCheck.setOnCheckedChangeListener(null);
		firstColCheck.setOnCheckedChangeListener(null);

		// Clearing first makes each box reflect only the bits present in nOption.
		headRowCheck.setChecked(false);
		summaryRowCheck.setChecked(false);
		bandRowCheck.setChecked(false);
		firstColCheck.setChecked(false);

		if ((nStyleOption & 0x20) != 0)
			headRowCheck.setChecked(true);
		if ((nStyleOption & 0x40) != 0)
			summaryRowCheck.setChecked(true);
		if ((nStyleOption & 0x200) != 0)
			bandRowCheck.setChecked(true);
		if ((nStyleOption & 0x80) != 0)
			firstColCheck.setChecked(true);

		headRowCheck.setOnCheckedChangeListener(checkChangeListener);
		summaryRowCheck.setOnCheckedChangeListener(checkChangeListener);
		bandRowCheck.setOnCheckedChangeListener(checkChangeListener);
		firstColCheck.setOnCheckedChangeListener(checkChangeListener);

		return index;
	}

	public class TableStyleAdapter extends BaseAdapter implements EvListener.ShapeStyleThumbnailListener {

		/**
		 * Filled by the engine callbacks in arrival order; getCount and getView read it.
		 */
		public List<Bitmap> thumbnails = Collections.synchronizedList(new ArrayList<Bitmap>());

		public TableStyleAdapter() {
			EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);
			EvInterface evInterface = EvInterface.getInterface();
			EV.THUMBNAIL_DATA thumbnailData = com.privenex.office.evengine.EvInterface.getInterface().EV().getThumbnailData();
			// The current option is passed with every request so each preview uses the table's
			// present part settings.
			EV.TABLE_STYLE_INFO tableStyle = evInterface.IGetTableStyleInfo();
			// Type 4, scheme 2 and a count of 24 are fixed here, matching the 24 entries in
			// styleIds.
			thumbnailData.eThumbnailType = 4;
			thumbnailData.nThemeFormatSchemeType = 2;
			thumbnailData.nThumbnailCnt = 24;
			thumbnailData.nThumbnailDpi = getContext().getResources().getDisplayMetrics().densityDpi;
			for (int i = 0; i < thumbnailData.nThumbnailCnt; i++) {
				// Both the index and the start style are set to the style id rather than the loop
				// counter.
				thumbnailData.nThumbnailIdx = styleIds[i];
				thumbnailData.nTableOption = tableStyle.nOption;
				thumbnailData.eStartTableStyle = styleIds[i];
				thumbnailData.nWidth = 120;
				thumbnailData.nHeight = 120;
				int loadRet = evInterface.ILoadThumbnailPreview(thumbnailData);
				// engine not ready yet: rebuild the adapter a second later
				if (loadRet == -262) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							gridView.setAdapter(new TableStyleAdapter());
						}
					}, 1000);
					break;
				}
			}
		}

		@Override
		public void OnDrawPreviewThumbnail(int eventType, int nThumbnailIdx, int w, int h, Bitmap.Config config, int nIsSelected, byte[] bitmap) {
			Bitmap scaled = null;
			try {
				if (w != 0 && h != 0)
					scaled = Bitmap.createBitmap(w, h, config);
			} catch (OutOfMemoryError e) {
				return;
			}
			// As in the shape adapter, zero sizes, missing bytes or an out-of-memory failure drop
			// this preview.
			if (bitmap == null || scaled == null)
				return;
			scaled.copyPixelsFromBuffer(ByteBuffer.wrap(bitmap));
			UiUtils.logError("StyleThumbnailManager", "nThumbnailIdx " + nThumbnailIdx + "  nEventType " + eventType);
			thumbnails.add(scaled);
		}

		@Override
		public Bitmap OnGetThumbnailPreviewBitmap(int bmpWidth, int bmpHeight, int screenWidth, int screenHeight) {
			Bitmap scaled = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
			thumbnails.add(scaled);
			return scaled;
		}

		@Override
		public int getCount() {
			return thumbnails.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View row, ViewGroup parent) {
			if (row == null) {
				row = LayoutInflater.from(getContext()).inflate(LayoutIds.panel_edit_table_style_item, null);
				// Recycled rows keep the background set when first inflated.
				row.setBackgroundResource(UiUtils.getPanelItemBackground(styleType));
			}
			ImageView image = (ImageView) row.findViewById(IdRes.style);
			image.setImageBitmap(thumbnails.get(position));
			return row;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		// The clicked position indexes styleIds directly; mode 1 is sent with option 0.
		TableController.getInstance().setTableStyle(1, styleIds[selectedIndex], 0);
	}
}
