/*
 * Builds a panel of shape grids that lets the user pick a shape to replace the current one.
 * inflateScrollView first picks layoutMode from the host document's docType and fills the grids
 * through settingLayout, setting2003Layout or settingHwpLayout. It then wires the eight shortcut
 * buttons that scroll to a grid. Each grid is backed by a ShapeAdapter that pairs an icon array
 * with a shape id array. Tapping a tile looks up the id at that position and passes it to
 * selectShape, which writes it into the engine's shape-edit info. layoutMode must be set before
 * the setting methods or buttonClickListener run, because both branch on it.
 */
package app.editor.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.common.SymbolGridView;

import app.editor.core.DocumentFragmentBase;
import app.chart2.ShapeStyle;
import app.chart2.ShapeStyleImpl;
import app.editor.DrawableRes;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.text.StringHelper;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class ShapeReplacePanel extends ShapeGridPanel
{
	/**
	 * Serves one grid. The item count and icons come from typedArray, and shapeIds gives the
	 * engine id for each position. Both arrays are read with the same position index, so their
	 * entries must be in the same order.
	 */
	public class ShapeAdapter extends BaseAdapter {

		public Context context = null;
		public LayoutInflater inflater;
		public TypedArray typedArray;
		public int[] shapeIds = null;

		public ShapeAdapter(Context context, int resId, TypedArray array, int[] ids) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			typedArray = array;
			shapeIds = ids;
		}

		/**
		 * Returns 0 for any position outside shapeIds, for example when the icon array is longer
		 * than the id array. The grid click listeners treat 0 as no shape and do nothing.
		 */
		public int shapeIdAt(int position) {
			if (0 <= position && position < shapeIds.length) {
				return shapeIds[position];
			}
			return 0;
		}

		@Override
		public int getCount() {
			// The count follows the icon array, not the id array, so any extra icon tiles map to
			// id 0 through shapeIdAt.
			return typedArray.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the drawable resource id at the position, or 0 when that entry is not a
			// resource.
			return typedArray.getResourceId(position, 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new item view is inflated only when the grid offers none to reuse. Its ViewHolder
			// is kept as the tag so that reused views skip the findViewById lookups.
			if (convertView == null) {
				View itemView = inflater.inflate(LayoutIds.symbol_grid_item, null);
				holder = new ViewHolder();
				holder.frame = (FrameLayout)itemView.findViewById(IdRes.symbol_frame);
				holder.image = (ImageView)itemView.findViewById(IdRes.symbol_image);

				int id = shapeIdAt(position);

				convertView = itemView;
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}

			// The image is set on every call, for new and reused views alike, because a reused
			// view still shows the icon of the position it held before.
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image.setImageResource(typedArray.getResourceId(position, 0));
			return convertView;
		}
    }

	/**
	 * Caches the frame and image of one grid item so getView can reach them through the view's
	 * tag.
	 */
	public class ViewHolder {
		public FrameLayout frame;
		public ImageView image;
	}

 	/**
 	 * Reads the shape info table for selector 131072 and takes its SHAPE_EDIT entry. It sets
 	 * nEditShapeSelector to 1 and nShapeID to the chosen id, then pushes the table back with
 	 * setShapeInfo(table, true). It throws NullPointerException when ShapeStyle has no instance or
 	 * when the table has no SHAPE_EDIT under that key.
 	 */
 	public static void selectShape(ShapeReplacePanel self, int shapeId) {
	 	// The cast result is only tested for null, so an instance that is not a ShapeStyleImpl
	 	// makes the cast throw ClassCastException first.
	 	if ((ShapeStyleImpl)ShapeStyle.getInstance() == null) {
			throw new NullPointerException();
	 	}
		EV.SHAPE_EDIT shapeEdit = null;
		int nReqSelector = 131072;
		Integer selectorKey = Integer.valueOf(nReqSelector);
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(nReqSelector);
		shapeEdit = (EV.SHAPE_EDIT)table.get(selectorKey);
		if (shapeEdit != null) {
			shapeEdit.nEditShapeSelector = 1;
			shapeEdit.nShapeID = shapeId;
			// The edited entry is stored under the same key it was read from before the whole
			// table goes to the engine.
			table.put(selectorKey, shapeEdit);
			EvShapeInterfaceUtil.setShapeInfo(table, true);
		}
		else {
			throw new NullPointerException(StringHelper.concatStringInt("shapeEdit Info is NULL, request Selector = ", nReqSelector));
		}
	}

	/**
	 * The parent inflates panel_edit_shape_replace. The host fragment's activity is cached because
	 * setupViews passes it to DisplayUtil.shouldRelayout.
	 */
	public ShapeReplacePanel(DocumentFragmentBase hostfrag, BasePopup hostPopup)
	{
		super(hostfrag, hostPopup, LayoutIds.panel_edit_shape_replace);
		this.activity = hostfrag.getActivity();
	}

	@Override
	public void onLoaded() {
		// While initialized is false nothing happens; once it is true, every load resets the
		// scroll view to the top.
		if (!initialized) return;

		scrollView.scrollTo(0, 0);
	}

	private void setVisibleForce(int visibility)
	{
		// Applies the same visibility to every grid, including grids that received no adapter in
		// layout modes 1 and 2.
		for (int i=0; i<gridViews.length; i++) {
			gridViews[i].setVisibility(visibility);
		}
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		// The super call always runs, but the grids are touched only when initialized is true.
		if (initialized) {
			setVisibleForce(visibility);
		}
	}

	// 0: current shape set, 1: 97-2003 shape set, 2: HWP shape set
	public int layoutMode;

	/**
	 * Holds the shortcut buttons showcut_02 to showcut_09 in that order. All of them share
	 * buttonClickListener, and some are hidden depending on layoutMode.
	 */
	public ArrayList<ImageButton> shapeButtons;

	@Override
	public void inflateScrollView() {
		super.inflateScrollView();

		// docTypes 1, 3 and 5 give mode 1, docTypes 4 and 6 give mode 0, and docType 16 gives mode
		// 2. Any other docType leaves layoutMode as it was, which is 0 for a fresh panel.
		switch (host.docInfo.docType) {
		case 1:
		case 3:
		case 5:
			layoutMode = 1;
			break;
		case 2:
			// For docType 2, mode 1 is used only when the engine interface exists and reports a
			// compatibility version below 14. Version 12 gives mode 1, while version 15 or a
			// missing interface gives mode 0.
			EvInterface impl = EvInterface.getInterface();
			if (impl != null && impl.IGetCompatibilityModeVersion() < 14)
				layoutMode = 1;
			else
				layoutMode = 0;
			break;
		case 4:
		case 6:
			layoutMode = 0;
			break;
		case 16:
			layoutMode = 2;
			break;
		}

		// The grid order is fixed (0 rectangle, 1 basic, 2 arrow, 3 formula, 4 flow, 5 banner, 6
		// explanation, 7 action). The setting methods and buttonClickListener address grids only
		// by these indexes.
		gridViews = new GridView[8];
		gridViews[0] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_rectangle);
		gridViews[1] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_basic);
		gridViews[2] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_arrow);
		gridViews[3] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_formulra);
		gridViews[4] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_flow);
		gridViews[5] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_banner);
		gridViews[6] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_explanation);
		gridViews[7] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_action);

		// Exactly one setting method runs. Mode 0 fills all eight grids, mode 1 fills grids 0 to
		// 6, and mode 2 fills grids 0, 1, 2 and 4. updateGridColumns runs after the adapters are
		// attached.
		if ( layoutMode == 0 )
			settingLayout(gridViews);
		else if ( layoutMode == 1 )
			setting2003Layout(gridViews);
		else if ( layoutMode == 2 )
			settingHwpLayout(gridViews);
		updateGridColumns();

		shapeButtons = new ArrayList<ImageButton>(8);
		shapeButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_02));
		shapeButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_03));
		shapeButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_04));
		shapeButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_05));
		shapeButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_06));
		shapeButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_07));
		shapeButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_08));
		shapeButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_09));
		// Mode 1 hides showcut_05, and mode 2 hides showcut_05, 06, 08 and 09. The buttons left
		// visible are the ones buttonClickListener maps to a grid in that mode.
		if (layoutMode == 1) {
			View v = findViewById(IdRes.showcut_05);
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		} else if (layoutMode == 2) {
			View v = rootView.findViewById(IdRes.showcut_05);
			View v2 = rootView.findViewById(IdRes.showcut_06);
			View v3 = rootView.findViewById(IdRes.showcut_08);
			View v4 = rootView.findViewById(IdRes.showcut_09);

			if (v != null) {
				v.setVisibility(View.GONE);
			}
			if (v2 != null) {
				v2.setVisibility(View.GONE);
			}
			if (v3 != null) {
				v3.setVisibility(View.GONE);
			}
			if (v4 != null) {
				v4.setVisibility(View.GONE);
			}
		}

		for (int i = 0; i < shapeButtons.size(); i++) {
			shapeButtons.get(i).setOnClickListener(buttonClickListener);
		}

		// Registers the first shortcut button and grids 1 to 7 with the scroll view as focus
		// targets. Grid 0 is not registered.
		scrollView.addFocusView(rootView.findViewById(IdRes.showcut_02));
		scrollView.addFocusView(rootView.findViewById(IdRes.grid_shape_basic));
		scrollView.addFocusView(rootView.findViewById(IdRes.grid_shape_arrow));
		scrollView.addFocusView(rootView.findViewById(IdRes.grid_shape_formulra));
		scrollView.addFocusView(rootView.findViewById(IdRes.grid_shape_flow));
		scrollView.addFocusView(rootView.findViewById(IdRes.grid_shape_banner));
		scrollView.addFocusView(rootView.findViewById(IdRes.grid_shape_explanation));
		scrollView.addFocusView(rootView.findViewById(IdRes.grid_shape_action));

		// One background resource, chosen from styleType, becomes the selector of every grid and
		// the background of every shortcut button.
		int id = UiUtils.getPanelItemBackground(styleType);
		for (GridView btn : gridViews) {
			btn.setSelector(id);
		}
		for (ImageButton btn : shapeButtons) {
			btn.setBackgroundResource(id);
		}
	}

	/**
	 * Maps the tapped shortcut to a grid index according to layoutMode. In mode 0, showcut_02 to
	 * 09 go to grids 0 to 7. In mode 1, 02, 03 and 04 go to grids 0 to 2, and 06 to 09 go to grids
	 * 3 to 6, passing over the hidden 05. In mode 2, 02, 03 and 04 go to grids 0 to 2, and 07 goes
	 * to grid 4, which settingHwpLayout fills with banner shapes. Any other id causes no scroll.
	 */
	public View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();

			if ( layoutMode == 0 ) {
				if (id == IdRes.showcut_02) {
					scrollView.scrollToGrid(gridViews[0]);

				} else if (id == IdRes.showcut_03) {
					scrollView.scrollToGrid(gridViews[1]);

				} else if (id == IdRes.showcut_04) {
					scrollView.scrollToGrid(gridViews[2]);

				} else if (id == IdRes.showcut_05) {
					scrollView.scrollToGrid(gridViews[3]);

				} else if (id == IdRes.showcut_06) {
					scrollView.scrollToGrid(gridViews[4]);

				} else if (id == IdRes.showcut_07) {
					scrollView.scrollToGrid(gridViews[5]);

				} else if (id == IdRes.showcut_08) {
					scrollView.scrollToGrid(gridViews[6]);

				} else if (id == IdRes.showcut_09) {
					scrollView.scrollToGrid(gridViews[7]);
				}
			} else if ( layoutMode == 2 ) {
				if (id == IdRes.showcut_02) {
					scrollView.scrollToGrid(gridViews[0]);

				} else if (id == IdRes.showcut_03) {
					scrollView.scrollToGrid(gridViews[1]);

				} else if (id == IdRes.showcut_04) {
					scrollView.scrollToGrid(gridViews[2]);

				} else if (id == IdRes.showcut_07) {
					scrollView.scrollToGrid(gridViews[4]);
				}
			} else if ( layoutMode == 1 ) {
				if (id == IdRes.showcut_02) {
					scrollView.scrollToGrid(gridViews[0]);

				} else if (id == IdRes.showcut_03) {
					scrollView.scrollToGrid(gridViews[1]);

				} else if (id == IdRes.showcut_04) {
					scrollView.scrollToGrid(gridViews[2]);

				} else if (id == IdRes.showcut_06) {
					scrollView.scrollToGrid(gridViews[3]);

				} else if (id == IdRes.showcut_07) {
					scrollView.scrollToGrid(gridViews[4]);

				} else if (id == IdRes.showcut_08) {
					scrollView.scrollToGrid(gridViews[5]);

				} else if (id == IdRes.showcut_09) {
					scrollView.scrollToGrid(gridViews[6]);
				}
			}
		}
	};

	@Override
	public void setupViews()
	{
		super.setupViews();

		// When shouldRelayout is true, the setting method for the current mode runs again, which
		// builds new adapters and listeners. The Runnable goes through a Handler on the calling
		// thread's looper, so even with a delay of 0 it runs after the current message has
		// finished.
		if (DisplayUtil.shouldRelayout(activity)) {

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if ( layoutMode == 0 )
						settingLayout(gridViews);
					else if ( layoutMode == 1 )
						setting2003Layout(gridViews);
					else if ( layoutMode == 2 )
						settingHwpLayout(gridViews);
				}
			}, 0);
		}
	}

	/**
	 * Builds seven adapters, each from an icon array and its matching id array, and assigns them
	 * to grids 0 to 6; grid 7 gets none. For docType 5 only the explanation icons switch to
	 * shape_explanation_2003_ppt, and the id array stays shape_explanation_value_2003.
	 */
	public void setting2003Layout( GridView[] gridViews ) {

		TypedArray typedArray = getResources().obtainTypedArray(DrawableRes.shape_rectangle_2003);
		int[] idArray = getResources().getIntArray(DrawableRes.shape_rectangle_value_2003);
		ShapeAdapter gridAdapter = new ShapeAdapter(getContext(), DrawableRes.shape_rectangle_2003, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_basic_2003_no_textbox);
		idArray = getResources().getIntArray(DrawableRes.shape_basic_value_2003_no_textbox);
		ShapeAdapter gridAdapter2 = new ShapeAdapter(getContext(), DrawableRes.shape_basic_2003_no_textbox, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_arrow_2003);
		idArray = getResources().getIntArray(DrawableRes.shape_arrow_value_2003);
		ShapeAdapter gridAdapter3 = new ShapeAdapter(getContext(), DrawableRes.shape_arrow_2003, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_flow_2003);
		idArray = getResources().getIntArray(DrawableRes.shape_flow_value_2003);
		ShapeAdapter gridAdapter4 = new ShapeAdapter(getContext(), DrawableRes.shape_flow_2003, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_banner_2003);
		idArray = getResources().getIntArray(DrawableRes.shape_banner_value_2003);
		ShapeAdapter gridAdapter5 = new ShapeAdapter(getContext(), DrawableRes.shape_banner_2003, typedArray, idArray);
		if( host.docInfo.docType == 5 ){
			typedArray = getResources().obtainTypedArray(DrawableRes.shape_explanation_2003_ppt);
		}else{
			typedArray = getResources().obtainTypedArray(DrawableRes.shape_explanation_2003);
		}
		idArray = getResources().getIntArray(DrawableRes.shape_explanation_value_2003);
		ShapeAdapter gridAdapter6;
		if( host.docInfo.docType == 5 ){
			gridAdapter6 = new ShapeAdapter(getContext(), DrawableRes.shape_explanation_2003_ppt, typedArray, idArray);
		}else{
			gridAdapter6 = new ShapeAdapter(getContext(), DrawableRes.shape_explanation_2003, typedArray, idArray);
		}
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_action_2003);
		idArray = getResources().getIntArray(DrawableRes.shape_action_value_2003);
		ShapeAdapter gridAdapter7 = new ShapeAdapter(getContext(), DrawableRes.shape_action_2003, typedArray, idArray);

		gridViews[0].setAdapter(gridAdapter);
		gridViews[1].setAdapter(gridAdapter2);
		gridViews[2].setAdapter(gridAdapter3);
		gridViews[3].setAdapter(gridAdapter4);
		gridViews[4].setAdapter(gridAdapter5);
		gridViews[5].setAdapter(gridAdapter6);
		gridViews[6].setAdapter(gridAdapter7);

		// One listener serves every grid because it reads the adapter of whichever grid was
		// tapped. A position that maps to id 0 is ignored.
		GridView.OnItemClickListener gridItemClickListener = new GridView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ShapeAdapter ad = (ShapeAdapter)parent.getAdapter();
				int shapeId = ad.shapeIdAt(position);

				if (shapeId == 0)
					return;

				selectShape(ShapeReplacePanel.this, shapeId);
			}
		};

		gridViews[0].setOnItemClickListener(gridItemClickListener);
		gridViews[1].setOnItemClickListener(gridItemClickListener);
		gridViews[2].setOnItemClickListener(gridItemClickListener);
		gridViews[3].setOnItemClickListener(gridItemClickListener);
		gridViews[4].setOnItemClickListener(gridItemClickListener);
		gridViews[5].setOnItemClickListener(gridItemClickListener);
		gridViews[6].setOnItemClickListener(gridItemClickListener);

		// remove last-divider.
		rootView.findViewById(IdRes.last_divider).setVisibility(View.GONE);
	}

	/**
	 * Builds four adapters and assigns them to grids 0, 1, 2 and 4. The rectangle grid uses the
	 * same arrays as setting2003Layout, and the banner shapes go into grid 4. Grids 3, 5, 6 and 7
	 * get no adapter here, and inflateScrollView hides their shortcut buttons.
	 */
	public void settingHwpLayout( GridView[] gridViews ) {
		TypedArray typedArray = getResources().obtainTypedArray(DrawableRes.shape_rectangle_2003);
		int[] idArray = getResources().getIntArray(DrawableRes.shape_rectangle_value_2003);
		ShapeAdapter gridAdapter = new ShapeAdapter(getContext(), DrawableRes.shape_rectangle_2003, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_basic_hwp_no_textbox);
		idArray = getResources().getIntArray(DrawableRes.shape_basic_value_hwp_no_textbox);
		ShapeAdapter gridAdapter2 = new ShapeAdapter(getContext(), DrawableRes.shape_basic_hwp_no_textbox, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_arrow_hwp);
		idArray = getResources().getIntArray(DrawableRes.shape_arrow_value_hwp);
		ShapeAdapter gridAdapter3 = new ShapeAdapter(getContext(), DrawableRes.shape_arrow_hwp, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_banner_hwp);
		idArray = getResources().getIntArray(DrawableRes.shape_banner_value_hwp);
		ShapeAdapter gridAdapter4 = new ShapeAdapter(getContext(), DrawableRes.shape_banner_hwp, typedArray, idArray);

		gridViews[0].setAdapter(gridAdapter);
		gridViews[1].setAdapter(gridAdapter2);
		gridViews[2].setAdapter(gridAdapter3);
		gridViews[4].setAdapter(gridAdapter4);

		// This listener is attached only to the four grids that have adapters in this mode, so the
		// cast to ShapeAdapter always finds one.
		GridView.OnItemClickListener gridItemClickListener = new GridView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ShapeAdapter ad = (ShapeAdapter)parent.getAdapter();
				int shapeId = ad.shapeIdAt(position);

				if (shapeId == 0)
					return;

				selectShape(ShapeReplacePanel.this, shapeId);
			}
		};

		gridViews[0].setOnItemClickListener(gridItemClickListener);
		gridViews[1].setOnItemClickListener(gridItemClickListener);
		gridViews[2].setOnItemClickListener(gridItemClickListener);
		gridViews[4].setOnItemClickListener(gridItemClickListener);

		// remove last-divider.
		rootView.findViewById(IdRes.last_formulra_divider).setVisibility(View.GONE);
		rootView.findViewById(IdRes.last_flow_divider).setVisibility(View.GONE);
		rootView.findViewById(IdRes.last_banner_divider).setVisibility(View.GONE);
		rootView.findViewById(IdRes.last_divider).setVisibility(View.GONE);
	}

	/**
	 * Fills all eight grids. When formatId is 29, the basic and arrow grids take their icons from
	 * the _odt arrays. The id arrays do not change with the format, so a given position always
	 * yields the same shape id.
	 */
	public void settingLayout( GridView[] gridViews ) {
		TypedArray typedArray = getResources().obtainTypedArray(DrawableRes.shape_rectangle);
		int[] idArray = getResources().getIntArray(DrawableRes.shape_rectangle_value);
		ShapeAdapter gridAdapter = new ShapeAdapter(getContext(), DrawableRes.shape_rectangle, typedArray, idArray);
		if( host.docInfo.formatId == 29 ){
			typedArray = getResources().obtainTypedArray(DrawableRes.shape_basic_odt_no_textbox);
		}else{
			typedArray = getResources().obtainTypedArray(DrawableRes.shape_basic_no_textbox);
		}
		idArray = getResources().getIntArray(DrawableRes.shape_basic_value_no_textbox);
		ShapeAdapter gridAdapter2;
		if( host.docInfo.formatId == 29 ){
			gridAdapter2 = new ShapeAdapter(getContext(), DrawableRes.shape_basic_odt_no_textbox, typedArray, idArray);
		}else{
			gridAdapter2 = new ShapeAdapter(getContext(), DrawableRes.shape_basic_no_textbox, typedArray, idArray);
		}
		if( host.docInfo.formatId == 29 ){
			typedArray = getResources().obtainTypedArray(DrawableRes.shape_arrow_odt);
		}else{
			typedArray = getResources().obtainTypedArray(DrawableRes.shape_arrow);
		}
		idArray = getResources().getIntArray(DrawableRes.shape_arrow_value);
		ShapeAdapter gridAdapter3 = new ShapeAdapter(getContext(), DrawableRes.shape_arrow, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_formula);
		idArray = getResources().getIntArray(DrawableRes.shape_formula_value);
		ShapeAdapter gridAdapter4 = new ShapeAdapter(getContext(), DrawableRes.shape_formula, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_flow);
		idArray = getResources().getIntArray(DrawableRes.shape_flow_value);
		ShapeAdapter gridAdapter5 = new ShapeAdapter(getContext(), DrawableRes.shape_flow, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_banner);
		idArray = getResources().getIntArray(DrawableRes.shape_banner_value);
		ShapeAdapter gridAdapter6 = new ShapeAdapter(getContext(), DrawableRes.shape_banner, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_explanation);
		idArray = getResources().getIntArray(DrawableRes.shape_explanation_value);
		ShapeAdapter gridAdapter7 = new ShapeAdapter(getContext(), DrawableRes.shape_explanation, typedArray, idArray);
		typedArray = getResources().obtainTypedArray(DrawableRes.shape_action);
		idArray = getResources().getIntArray(DrawableRes.shape_action_value);
		ShapeAdapter gridAdapter8 = new ShapeAdapter(getContext(), DrawableRes.shape_action, typedArray, idArray);

		gridViews[0].setAdapter(gridAdapter);
		gridViews[1].setAdapter(gridAdapter2);
		gridViews[2].setAdapter(gridAdapter3);
		gridViews[3].setAdapter(gridAdapter4);
		gridViews[4].setAdapter(gridAdapter5);
		gridViews[5].setAdapter(gridAdapter6);
		gridViews[6].setAdapter(gridAdapter7);
		gridViews[7].setAdapter(gridAdapter8);

		// This listener works the same way as the ones in the other setting methods and is
		// attached to all eight grids below.
		GridView.OnItemClickListener gridItemClickListener = new GridView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ShapeAdapter ad = (ShapeAdapter)parent.getAdapter();
				int shapeId = ad.shapeIdAt(position);

				if (shapeId == 0)
					return;

				selectShape(ShapeReplacePanel.this, shapeId);
			}
		};

		gridViews[0].setOnItemClickListener(gridItemClickListener);
		gridViews[1].setOnItemClickListener(gridItemClickListener);
		gridViews[2].setOnItemClickListener(gridItemClickListener);
		gridViews[3].setOnItemClickListener(gridItemClickListener);
		gridViews[4].setOnItemClickListener(gridItemClickListener);
		gridViews[5].setOnItemClickListener(gridItemClickListener);
		gridViews[6].setOnItemClickListener(gridItemClickListener);
		gridViews[7].setOnItemClickListener(gridItemClickListener);
	}

}
