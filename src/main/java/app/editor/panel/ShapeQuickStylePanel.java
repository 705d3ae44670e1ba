/*
 * Shows a grid of quick-style preset thumbnails for either shape fills (styleType2 4) or lines
 * (styleType2 5) and keeps it in step with the engine's quick-style record, read through
 * getShapeInfo(1) under key 1. inflateScrollView must run before setupViews, which dereferences
 * gridView to attach the adapter and click listener. onLoaded reads the current one-based preset
 * and checks the matching zero-based cell. onItemClick writes the clicked cell back as a one-based
 * preset and pushes the whole info table to the engine.
 */
package app.editor.panel;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

import app.chart2.ShapeStyle;
import app.editor.core.DocumentFragmentBase;
import app.res.IdRes;
import app.res.LayoutIds;

public class ShapeQuickStylePanel extends EditPanelBase implements AdapterView.OnItemClickListener
{
	public ExpandableGridView gridView;
	/**
	 * After onLoaded this is a zero-based grid position, but onItemClick stores position plus one,
	 * the one-based preset value.
	 */
	public int selectedIndex = -1;
	/**
	 * Only 4 (shape presets) and 5 (line presets) are handled; any other value gives the grid no
	 * adapter and makes onLoaded compute -1.
	 */
	public int styleType2 = -1;

	public ShapeQuickStylePanel(DocumentFragmentBase base, BasePopup popup, int styleType2) {
		super(base, popup, LayoutIds.panel_edit_frame_style);
		this.styleType2 = styleType2;
	}

	@Override
	public void onLoaded() {
		if (!initialized)
			return;

		ShapeStyle.getInstance();
		EV.SHAPE_QUICK_STYLE quickStyle = (EV.SHAPE_QUICK_STYLE) EvShapeInterfaceUtil.getShapeInfo(1).get(1);
		// presets are stored one-based, grid positions are zero-based
		int index = (styleType2 == 4 ? quickStyle.nShapeThemePreset : styleType2 == 5 ? quickStyle.nLineThemePreset : 0) - 1;
		if (selectedIndex != index)
			selectedIndex = index;

		// With -1 nothing is checked, and a null grid means the views are not inflated yet.
		if (gridView != null && -1 != selectedIndex) {
			if (gridView.getCheckedItemPosition() != selectedIndex) {
				gridView.setItemChecked(selectedIndex, true);
			}
		}
	}

	@Override
	public void inflateScrollView() {
		super.inflateScrollView();
		gridView = (ExpandableGridView) rootView.findViewById(IdRes.panel_edit_frame_style);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		gridView.setExpanded(true);
		if (styleType2 == 4) {
			// Thumbnail type 1 makes the adapter request 42 shape previews; type 2 requests 21
			// line previews.
			gridView.setAdapter(new ShapeStyleAdapter(getContext(), 1, super.styleType));
		} else if (styleType2 == 5) {
			gridView.setAdapter(new ShapeStyleAdapter(getContext(), 2, super.styleType));
		}
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: tapping the first cell (position 0) selects preset 1.
		selectedIndex = position + 1;
		ShapeStyle.getInstance();
		Integer selector = 1;
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE quickStyle = (EV.SHAPE_QUICK_STYLE) shapeInfo.get(selector);
		if (quickStyle == null) {
			// Failing loudly here stops a partial write of shape info with no quick-style record.
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = 1");
		}
		// The frame type is set together with the matching preset field, so the engine receives 4
		// or 5 alongside the chosen preset.
		quickStyle.nQuickStyleFrameType = styleType2;
		if (styleType2 == 4) {
			quickStyle.nShapeThemePreset = selectedIndex;
		} else if (styleType2 == 5) {
			quickStyle.nLineThemePreset = selectedIndex;
		}
		shapeInfo.put(selector, quickStyle);
		EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
	}
}
