/*
 * Presents a scrollable insert-shape panel and turns a tap into a shape insertion. Its grids of
 * shape icons are filled from resource arrays chosen by document format. inflateScrollView reads
 * the format into documentMode (0, 1 or 2), builds one ShapeGridAdapter per shape group and wires
 * the grid and shortcut listeners. It then loads the recently used shapes, which needs the
 * adapters to exist because the icon lookups read their resourceId. Grid and recent taps end in
 * addRecentShape, which moves the shape to the front of a six-entry list, stores the list as a
 * string in SettingsStore and sends the insertion to the engine and host.
 */
package app.editor.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;

import app.editor.core.DocumentFragmentBase;
import app.settings.SettingsStore;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import app.text.StringHelper;
import insertapi.InsertApi;
import insertapi.InsertApiImpl;
import app.editor.DrawableIds;
import app.editor.DrawableRes;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.StringRes;

/**
 * Keeps recentChars and recentIconIds as parallel lists: entry i of each describes the same shape.
 * Every add or remove in this class touches both at the same index, so a recent button's icon
 * matches the shape its tap inserts again.
 */
public class EditPanelInsertShape extends ShapeGridPanel {

	/**
	 * Shape ids of recent shapes, most recent first, each held as the char whose code equals the
	 * id; addRecentShape keeps at most six.
	 */
	public ArrayList<Character>	recentChars;//최근 사용한 도형들에 대한 도형 문자
	/**
	 * Drawable ids for recentChars at the same positions; 0 when no icon lookup matched the shape.
	 */
	public ArrayList<Integer>		recentIconIds;//최근 사용한 도형들에 대한 아이콘
	public LinearLayout						recentLayer;//최근 사용한 도형들에 대한 레이어
	/**
	 * The six recent buttons in recent_01 to recent_06 order; position i shows recentIconIds entry
	 * i.
	 */
	public ArrayList<ImageButton>	recentButtons;//최근 사용한 도형들에 대한 이미지버튼

	/**
	 * Shape id last passed to addRecentShape; it is sent to the host with event 55 before the next
	 * shape replaces it.
	 */
	public int currentShapeId = 0;
	/**
	 * Style id passed along with non-line shapes; for docType 2, addRecentShape overwrites it with
	 * 50 or 9 on each insertion.
	 */
	public int currentShapeStyleId = 50;
	/**
	 * Style id passed along with shapes 101 to 112; for docType 2, addRecentShape overwrites it
	 * with 13 or 2.
	 */
	public int currentLineStyleId = 50;

	public ArrayList<ImageButton> shortcutButtons;

	/**
	 * Sizes the gridViews array in inflateScrollView before that method reassigns it: 9 in mode 0,
	 * 8 in mode 1, unchanged in mode 2.
	 */
	public int gridCount = 9;//문서타입에 따라 그리드뷰의 개수가 다수 있을수 도있기때문에 미리 저장해둠.
	/**
	 * True when docType is 1 or 3; picks the ppt variants of the basic arrays and the settings key
	 * for recent shapes.
	 */
	public boolean isPptMode = false;

	/* 도형 종류별 adapter */
	public ShapeGridAdapter lineAdapter = null;
	/**
	 * The adapter names follow the mode 0 layout. In mode 1, formulaAdapter, flowAdapter,
	 * bannerAdapter and explanationAdapter each hold the next group's arrays and actionAdapter is
	 * null. In mode 2, only line, rectangle, basic, arrow and flow are assigned.
	 */
	public ShapeGridAdapter rectangleAdapter = null;
	public ShapeGridAdapter basicAdapter = null;
	public ShapeGridAdapter arrowAdapter = null;
	public ShapeGridAdapter formulaAdapter = null;
	public ShapeGridAdapter flowAdapter = null;
	public ShapeGridAdapter bannerAdapter = null;
	public ShapeGridAdapter explanationAdapter = null;
	public ShapeGridAdapter actionAdapter = null;

	/**
	 * Set in inflateScrollView; it picks the adapter layout, the shortcut mapping, the icon lookup
	 * method and the settings key.
	 */
	public int documentMode;//현재 문서의 모드(2003, hwp, office)에 대하여 구분하기 위해 사용함.

	/**
	 * 최근에 사용한 도형 리스너
	 */
	public View.OnClickListener recentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Maps the tapped recent button to its list position; an id outside recent_01 to
			// recent_06 falls back to position 0.
			int id = v.getId();
			int btnIndex = 0;
			if(id == IdRes.recent_01) btnIndex = 0;
			else if(id == IdRes.recent_02) btnIndex = 1;
			else if(id == IdRes.recent_03) btnIndex = 2;
			else if(id == IdRes.recent_04) btnIndex = 3;
			else if(id == IdRes.recent_05) btnIndex = 4;
			else if(id == IdRes.recent_06) btnIndex = 5;
			// updateRecentView never hides a button, so a visible button can sit past the list
			// end. The bound check ignores such a tap. Otherwise the stored shape goes back
			// through addRecentShape, which moves it to the front and inserts it again.
			if(btnIndex < recentChars.size()) addRecentShape(EditPanelInsertShape.this, recentChars.get(btnIndex).charValue());
		}
	};

	// 도형 스타일 변경 리스너
	public StyleChangeListener styleChangeListener = new StyleChangeListener() {};
	public interface StyleChangeListener {
	}

	/**
	 * 각 도형 종류별로 이동할 수 있는 shortcutclick 이벤트 정의
	 */
	public View.OnClickListener shortcutClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			// 대표 심벌 클릭 후 해당 도형 그룹으로 화면 이동

			if(documentMode == 0) {
				if(id == IdRes.showcut_01) {
					scrollView.scrollToGrid(gridViews[0]);
				} else if(id == IdRes.showcut_02) {
					scrollView.scrollToGrid(gridViews[1]);
				} else if(id == IdRes.showcut_03) {
					scrollView.scrollToGrid(gridViews[2]);
				} else if(id == IdRes.showcut_04) {
					scrollView.scrollToGrid(gridViews[3]);
				} else if(id == IdRes.showcut_05) {
					scrollView.scrollToGrid(gridViews[4]);
				} else if(id == IdRes.showcut_06) {
					scrollView.scrollToGrid(gridViews[5]);
				} else if(id == IdRes.showcut_07) {
					scrollView.scrollToGrid(gridViews[6]);
				} else if(id == IdRes.showcut_08) {
					scrollView.scrollToGrid(gridViews[7]);
				} else if(id == IdRes.showcut_09) {
					scrollView.scrollToGrid(gridViews[8]);
				}

			}else if(documentMode == 1) {//2003
				if(id == IdRes.showcut_01) {
					scrollView.scrollToGrid(gridViews[0]);
				} else if(id == IdRes.showcut_02) {
					scrollView.scrollToGrid(gridViews[1]);
				} else if(id == IdRes.showcut_03) {
					scrollView.scrollToGrid(gridViews[2]);
				} else if(id == IdRes.showcut_04) {
					scrollView.scrollToGrid(gridViews[3]);
				} else if(id == IdRes.showcut_06) {
					scrollView.scrollToGrid(gridViews[4]);
				} else if(id == IdRes.showcut_07) {
					scrollView.scrollToGrid(gridViews[5]);
				} else if(id == IdRes.showcut_08) {
					scrollView.scrollToGrid(gridViews[6]);
				} else if(id == IdRes.showcut_09) {
					scrollView.scrollToGrid(gridViews[7]);
				}

			} else if(documentMode == 2) {//hwp
				if(id == IdRes.showcut_01) {
					scrollView.scrollToGrid(gridViews[0]);
				} else if(id == IdRes.showcut_02) {
					scrollView.scrollToGrid(gridViews[1]);
				} else if(id == IdRes.showcut_03) {
					scrollView.scrollToGrid(gridViews[2]);
				} else if(id == IdRes.showcut_04) {
					scrollView.scrollToGrid(gridViews[3]);
				} else if(id == IdRes.showcut_07) {
					scrollView.scrollToGrid(gridViews[5]);
				}
			}
		}
	};

	/**
	 * Passes the panel layout to ShapeGridPanel; grids, adapters and recent lists stay unset until
	 * inflateScrollView runs.
	 */
	public EditPanelInsertShape(DocumentFragmentBase rootView, BasePopup basePopup) {
		super(rootView, basePopup, LayoutIds.panel_edit_insert_shape);
	}

	/**
	 * Cached child views of one grid cell, stored as the cell's tag so a recycled cell can be
	 * refilled without another findViewById.
	 */
	public class ShapeViewHolder {
		public FrameLayout frame;
		public ImageView image;
	}

	/**
	 * Feeds one shape group to a GridView: typedArray gives the icon drawable for each position
	 * and valueArray gives the shape id at the same position.
	 */
	public class ShapeGridAdapter extends BaseAdapter {
		public Context context = null;
		public LayoutInflater inf;
		/**
		 * Resource id of the typed array; the getIconResId methods reopen the array through this
		 * id to find icons for recent shapes.
		 */
		public int resourceId;

		public TypedArray typedArray;
		public int[] valueArray;

		public ShapeGridAdapter(Context context, int id, TypedArray arr, int[] valueArr) {
			this.context = context;
			inf = LayoutInflater.from(this.context);

			resourceId = id;

			typedArray = arr;

			valueArray = valueArr;
		}

		/**
		 * Returns the shape id for a grid position, or 0 when the position lies outside
		 * valueArray; the hwp listener treats 0 as no shape.
		 */
		public int getShapeIdAt(int position) {
			if(position >= 0 && position < valueArray.length) return valueArray[position];
			return 0;
		}

		public int getCount() {
			// The count follows the icon array rather than valueArray, so an icon past the end of
			// valueArray still draws but maps to shape id 0.
			return typedArray.length();
		}

		public Object getItem(int position) {
			// Returns the drawable id at the position, or 0 if that entry has none.
			return typedArray.getResourceId(position, 0);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			// A cell is inflated only when the GridView has none to recycle; otherwise only its
			// image is swapped.
			if(convertView == null) {
				// Inflated without a parent, so the GridView supplies the cell's layout params
				// when it adds the view.
				view = inf.inflate(LayoutIds.symbol_grid_item, null);

				ShapeViewHolder holder = new ShapeViewHolder();
				holder.frame = (FrameLayout)view.findViewById(IdRes.symbol_frame);
				holder.image = (ImageView)view.findViewById(IdRes.symbol_image);

				int textboxIndex = valueArray.length;
				if(position < valueArray.length) textboxIndex = valueArray[position];

				// FIT_XY stretches each icon to fill the image view without keeping its aspect
				// ratio.
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.image.setImageResource(typedArray.getResourceId(position, 0));

				view.setTag(holder);
			} else {
				// Recycled cells were created by the branch above, so the tag is a ShapeViewHolder
				// and the cast holds.
				view = convertView;
				((ShapeViewHolder)view.getTag()).image.setImageResource(typedArray.getResourceId(position, 0));
			}

			return view;
		}
	}

	/**
	 * 현재 선택된 선스타일
	 * @return 선 스타일 ID
	 */
	public int getCurrentSelectedLineStyleID() {
		return currentLineStyleId;
	}

	/**
	 * 현재 선택된 도형
	 * @return 도형 ID
	 */
	public int getCurrentSelectedShapeID() {
		return currentShapeId;
	}

	/**
	 * 현재 선택된 도형스타일
	 * @return 도형 스타일 ID
	 */
	public int getCurrentSelectedShapeStyleID() {
		return currentShapeStyleId;
	}

	/**
	 * 도형 스타일 변경 리스너
	 * @return 스타일 변경 리스너
	 */
	public StyleChangeListener getStyleChangeListener() {
		return styleChangeListener;
	}

	/**
	 * 해당 도형에 대한 아이콘을 adapter 에서 가져온다. 2003
	 * @return 아이콘 리소스 ID, 없으면 0
	 */
	public final int getIconResId2003(int shape) {
		// Shape ids are numbered by group in hundreds, so dividing by 100 picks the group, e.g.
		// 405 gives group 4.
		int group = shape / 100;

		TypedArray typedArray = null;
		int[] valueList = null;
		int result = 0;

		if(5 == group && 9 == group) {
			shape += 100;
		}

		// Each group pairs the adapter in its mode 1 position with a 2003 value list. From group 6
		// on, the adapter named one group earlier holds the arrays, e.g. group 6 reads
		// formulaAdapter, which mode 1 filled from shape_flow_2003. Group 5 and groups outside 1
		// to 9 leave typedArray null.
		switch(group) {
			case 1:
				typedArray = getResources().obtainTypedArray(lineAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_line_value);
				break;
			case 2:
				typedArray = getResources().obtainTypedArray(rectangleAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_rectangle_value_2003);
				break;
			case 3:
				typedArray = getResources().obtainTypedArray(basicAdapter.resourceId);
				if(this.isPptMode) valueList = getResources().getIntArray(DrawableRes.shape_basic_value_2003_ppt);
				else valueList = getResources().getIntArray(DrawableRes.shape_basic_value_2003_word);
				break;
			case 4:
				typedArray = getResources().obtainTypedArray(arrowAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_arrow_value_2003);
				break;
			case 6:
				typedArray = getResources().obtainTypedArray(formulaAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_flow_value_2003);
				break;
			case 7:
				typedArray = getResources().obtainTypedArray(flowAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_banner_value_2003);
				break;
			case 8:
				typedArray = getResources().obtainTypedArray(bannerAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_explanation_value_2003);
				break;
			case 9:
				typedArray = getResources().obtainTypedArray(explanationAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_action_value_2003);
				break;
		}

		// No matching group: returns 0 without opening any resource.
		if(null == typedArray) return result;

		// Index starts at the list length so that a shape absent from the list is recognised after
		// the scan. Example: a shape found at position 2 gives the third icon; an absent shape
		// keeps index equal to the length and result stays 0.
		int index = valueList.length;

		for(int i = 0; i < valueList.length; ++i) {
			if(shape == valueList[i]) {
				index = i;
				break;
			}
		}

		if(index < valueList.length) result = typedArray.getResourceId(index, 0);

		// obtainTypedArray gives a new array separate from the one the adapter holds, so recycling
		// it here leaves the grid untouched.
		typedArray.recycle();

		return result;
	}

	/**
	 * 해당 도형에 대한 아이콘을 adapter 에서 가져온다. HWP
	 * @param shape 도형 ID
	 * @return 아이콘 리소스 ID, 없으면 0
	 */
	public final int getIconResIdHwp(int shape) {
		int group = shape / 100;

		TypedArray typedArray = null;
		int[] valueList = null;
		int result = 0;

		// Only the five groups that settingHwpLayout builds are handled; group 7 reads
		// flowAdapter, which holds the hwp banner arrays. Any other group returns 0.
		switch(group) {
			case 1:
				typedArray = getResources().obtainTypedArray(lineAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_line_value_hwp);
				break;
			case 2:
				typedArray = getResources().obtainTypedArray(rectangleAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_rectangle_value_2003);
				break;
			case 3:
				typedArray = getResources().obtainTypedArray(basicAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_basic_value_hwp);
				break;
			case 4:
				typedArray = getResources().obtainTypedArray(arrowAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_arrow_value_hwp);
				break;
			case 7:
				typedArray = getResources().obtainTypedArray(flowAdapter.resourceId);
				valueList = getResources().getIntArray(DrawableRes.shape_banner_value_hwp);
				break;
		}

		if(null == typedArray) return result;

		// Same linear search as getIconResId2003: the shape's position in the value list picks the
		// icon at that position, or 0 when the shape is absent.
		int index = valueList.length;

		for(int i = 0; i < valueList.length; ++i) {
			if(shape == valueList[i]) {
				index = i;
				break;
			}
		}

		if(index < valueList.length) result = typedArray.getResourceId(index, 0);

		// Recycles only this lookup's copy; the adapter's array stays in use.
		typedArray.recycle();

		return result;
	}

	/**
	 * 해당 도형에 대한 아이콘을 adapter 에서 가져온다. 2007
	 * @return 아이콘 리소스 ID, 없으면 0
	 */
	public final int getIconResId(int shape) {
		// Shapes 1001 and 1002 map to 301 and 302, the first two basic icons. Other 3xx ids are
		// shifted by 2 in ppt mode and by 1 otherwise before indexing. Example: 305 in a non-ppt
		// document becomes 306.
		if(1001 == shape) shape = 301;
		else if(1002 == shape) shape = 302;
		else if(shape > 300 && shape < 400) {
			if(isPptMode) shape += 2;
			else ++shape;
		}

		TypedArray typedArray = null;
		// Mode 0 ids index the icon arrays directly, with no value list: the index is the last two
		// digits minus one. Example: 306 gives group 3 and index 5, the sixth basic icon. 1001
		// becomes 301 and index 0, because the first branch skips the shift.
		int group = shape / 100;
		int index = shape - group * 100 - 1;
		int result = 0;

		switch(group) {
			case 1:
				typedArray = getResources().obtainTypedArray(lineAdapter.resourceId);
				break;
			case 2:
				typedArray = getResources().obtainTypedArray(rectangleAdapter.resourceId);
				break;
			case 3:
				typedArray = getResources().obtainTypedArray(basicAdapter.resourceId);
				break;
			case 4:
				typedArray = getResources().obtainTypedArray(arrowAdapter.resourceId);
				break;
			case 5:
				typedArray = getResources().obtainTypedArray(formulaAdapter.resourceId);
				break;
			case 6:
				typedArray = getResources().obtainTypedArray(flowAdapter.resourceId);
				break;
			case 7:
				typedArray = getResources().obtainTypedArray(bannerAdapter.resourceId);
				break;
			case 8:
				typedArray = getResources().obtainTypedArray(explanationAdapter.resourceId);
				break;
			case 9:
				// actionAdapter is null in mode 1, so group 9 then returns 0.
				if(null != actionAdapter) typedArray = getResources().obtainTypedArray(actionAdapter.resourceId);
				break;
		}

		if(null == typedArray) return result;

		// The computed index is used as is, without the value-list search of the other two
		// lookups.
		result = typedArray.getResourceId(index, 0);

		typedArray.recycle();

		return result;
	}


	@Override
	public void onLoaded() {
		// Skips the refresh until inflateScrollView has created the lists and views.
		if(initialized == false) return;

		// 최근 도형 데이터 갱신하고 레이아웃 업데이트
		recentChars.clear();
		recentIconIds.clear();
		// When nothing is stored, loadRecentShapes has already hidden the recent layer, so the
		// button update is skipped.
		if(loadRecentShapes()) {
			updateRecentView();
		}

		// 스크롤뷰의 스크롤을 처음으로 옮겨줌
		scrollView.scrollTo(0, 0);
	}

	@Override
	public void inflateScrollView() {
		super.inflateScrollView();

		/// 도형의 사용 가능 여부, 기타 설정을 위한 문서타입 설정
		// documentMode - 0 : 2007 이후 형식, 1 : 2003 형식, 2 : hwp
		int userType = 0;
		// formatId 16 gives mode 2; 1, 3 and 5 give mode 1; 4, 6 and 29 give mode 0; 2 gives mode
		// 0 unless the engine reports a compatibility version below 14. Any other formatId leaves
		// documentMode unchanged, 0 on first use.
		int formatId = host.docInfo.formatId;
		if(16 == formatId)	//hwp
		{
			documentMode = 2;
		}
		else if(29 == formatId)
		{
			userType = 1;
			documentMode = 0;
		}
		else if(1 == formatId || 3 == formatId || 5 == formatId)	documentMode = 1;
		else if(2 == formatId)
		{
			documentMode = 0;

			// If getInterface returns null, formatId 2 stays in mode 0.
			EvInterface evInterface = EvInterface.getInterface();
			if ( evInterface != null )
			{
				// 호환 모드 버전이 14 미만이면 2003 형식으로 처리
				if ( evInterface.IGetCompatibilityModeVersion() < 14 )
				{
					documentMode = 1;
				}
			}
		}
		else if(4 == formatId || 6 == formatId)	documentMode = 0;

		int docType = host.docInfo.docType;
		isPptMode = (3 == docType || 1 == docType);

		// Fresh lists, so loadRecentShapes below starts from empty.
		recentChars = new ArrayList<Character>(6);
		recentIconIds = new ArrayList<Integer>(6);

		/// 최근 도형 설정을 위한 작업
		recentLayer = (LinearLayout)rootView.findViewById(IdRes.recent_layer);
		// Hidden until updateRecentView shows loaded or added entries.
		recentLayer.setVisibility(View.GONE);

		recentButtons = new ArrayList<ImageButton>(6);
		recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_01));
		recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_02));
		recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_03));
		recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_04));
		recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_05));
		recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_06));

		for(int i = 0; i < recentButtons.size(); ++i) {
			recentButtons.get(i).setOnClickListener(recentClickListener);
		}

		/// 선, 도형, 기본 도형, 화살표... 의 GridView를 설정하기 위한 작업
		gridViews = new GridView[gridCount];
		gridViews[0] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_line);
		gridViews[1] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_rectangle);
		gridViews[2] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_basic);
		gridViews[3] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_arrow);
		gridViews[4] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_formulra);
		gridViews[5] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_flow);
		gridViews[6] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_banner);
		gridViews[7] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_explanation);
		gridViews[8] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_action);

		// Mode 0 builds all nine adapters, each pairing an icon array with the value array of the
		// same group, so grid position i inserts value i.
		if(0 == documentMode) {
			lineAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_line,
					getResources().obtainTypedArray(DrawableRes.shape_line),
					getResources().getIntArray(DrawableRes.shape_line_value));

			rectangleAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_rectangle,
					getResources().obtainTypedArray(DrawableRes.shape_rectangle),
					getResources().getIntArray(DrawableRes.shape_rectangle_value));

			// Basic shapes depend on document kind: the odt or ppt icons with the ppt values in
			// ppt mode, the word icons and values otherwise.
			int basicResId;
			TypedArray basicArray;
			int[] basicValue;
			if(isPptMode) {
				if(1 == userType) {
					basicResId = DrawableRes.shape_basic_odt;
					basicArray = getResources().obtainTypedArray(basicResId);
				} else {
					basicResId = DrawableRes.shape_basic_ppt;
					basicArray = getResources().obtainTypedArray(basicResId);
				}
				basicValue = getResources().getIntArray(DrawableRes.shape_basic_value_ppt);
			} else {
				basicResId = DrawableRes.shape_basic_word;
				basicArray = getResources().obtainTypedArray(basicResId);
				basicValue = getResources().getIntArray(DrawableRes.shape_basic_value_word);
			}

			basicAdapter = new ShapeGridAdapter(
					getContext(), basicResId,
					basicArray, basicValue);

			if(1 == userType) {
				arrowAdapter = new ShapeGridAdapter(
						getContext(), DrawableRes.shape_arrow_odt,
						getResources().obtainTypedArray(DrawableRes.shape_arrow_odt),
						getResources().getIntArray(DrawableRes.shape_arrow_value));
			} else {
				arrowAdapter = new ShapeGridAdapter(
						getContext(), DrawableRes.shape_arrow,
						getResources().obtainTypedArray(DrawableRes.shape_arrow),
						getResources().getIntArray(DrawableRes.shape_arrow_value));
			}

			formulaAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_formula,
					getResources().obtainTypedArray(DrawableRes.shape_formula),
					getResources().getIntArray(DrawableRes.shape_formula_value));

			flowAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_flow,
					getResources().obtainTypedArray(DrawableRes.shape_flow),
					getResources().getIntArray(DrawableRes.shape_flow_value));

			bannerAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_banner,
					getResources().obtainTypedArray(DrawableRes.shape_banner),
					getResources().getIntArray(DrawableRes.shape_banner_value));

			explanationAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_explanation,
					getResources().obtainTypedArray(DrawableRes.shape_explanation),
					getResources().getIntArray(DrawableRes.shape_explanation_value));

			actionAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_action,
					getResources().obtainTypedArray(DrawableRes.shape_action),
					getResources().getIntArray(DrawableRes.shape_action_value));

			// Grid order runs from line at 0 to action at 8, the order the mode 0 shortcuts scroll
			// to.
			gridViews[0].setAdapter(lineAdapter);
			gridViews[1].setAdapter(rectangleAdapter);
			gridViews[2].setAdapter(basicAdapter);
			gridViews[3].setAdapter(arrowAdapter);
			gridViews[4].setAdapter(formulaAdapter);
			gridViews[5].setAdapter(flowAdapter);
			gridViews[6].setAdapter(bannerAdapter);
			gridViews[7].setAdapter(explanationAdapter);
			gridViews[8].setAdapter(actionAdapter);

			// A single listener instance, built from this panel, serves all nine grids.
			LegacyGridItemClickListener gridItemClickListener = new LegacyGridItemClickListener(this);

			gridViews[0].setOnItemClickListener(gridItemClickListener);
			gridViews[1].setOnItemClickListener(gridItemClickListener);
			gridViews[2].setOnItemClickListener(gridItemClickListener);
			gridViews[3].setOnItemClickListener(gridItemClickListener);
			gridViews[4].setOnItemClickListener(gridItemClickListener);
			gridViews[5].setOnItemClickListener(gridItemClickListener);
			gridViews[6].setOnItemClickListener(gridItemClickListener);
			gridViews[7].setOnItemClickListener(gridItemClickListener);
			gridViews[8].setOnItemClickListener(gridItemClickListener);

			gridCount = 9;
		} else if(1 == documentMode) {
			// 2003 형식에는 수식 그룹이 없어 이후 도형 그룹이 한 칸씩 앞의 adapter 에 배치됨
			lineAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_line_2003,
					getResources().obtainTypedArray(DrawableRes.shape_line_2003),
					getResources().getIntArray(DrawableRes.shape_line_value));

			rectangleAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_rectangle_2003,
					getResources().obtainTypedArray(DrawableRes.shape_rectangle_2003),
					getResources().getIntArray(DrawableRes.shape_rectangle_value_2003));

			int basicResId;
			TypedArray basicArray;
			int[] basicValue;
			if(isPptMode) {
				basicResId = DrawableRes.shape_basic_2003_ppt;
				basicArray = getResources().obtainTypedArray(basicResId);
				basicValue = getResources().getIntArray(DrawableRes.shape_basic_value_2003_ppt);
			} else {
				basicResId = DrawableRes.shape_basic_2003_word;
				basicArray = getResources().obtainTypedArray(basicResId);
				basicValue = getResources().getIntArray(DrawableRes.shape_basic_value_2003_word);
			}

			basicAdapter = new ShapeGridAdapter(
					getContext(), basicResId,
					basicArray, basicValue);

			arrowAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_arrow_2003,
					getResources().obtainTypedArray(DrawableRes.shape_arrow_2003),
					getResources().getIntArray(DrawableRes.shape_arrow_value_2003));

			// formulaAdapter here holds the 2003 flow arrays, so grid 4 shows flow shapes;
			// getIconResId2003 relies on the same shift.
			formulaAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_flow_2003,
					getResources().obtainTypedArray(DrawableRes.shape_flow_2003),
					getResources().getIntArray(DrawableRes.shape_flow_value_2003));

			flowAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_banner_2003,
					getResources().obtainTypedArray(DrawableRes.shape_banner_2003),
					getResources().getIntArray(DrawableRes.shape_banner_value_2003));

			int explanationResId;
			TypedArray explanationArray;
			// formatId 5 인 경우 별도의 설명선 리소스 사용
			if(host.docInfo.formatId == 5) {
				explanationResId = DrawableRes.shape_explanation_2003_ppt;
				explanationArray = getResources().obtainTypedArray(explanationResId);
			} else {
				explanationResId = DrawableRes.shape_explanation_2003;
				explanationArray = getResources().obtainTypedArray(explanationResId);
			}
			// Both explanation icon variants share one value list, so a shape id matches by
			// position in either.
			int[] explanationValue = getResources().getIntArray(DrawableRes.shape_explanation_value_2003);

			// bannerAdapter at grid 6 holds the explanation arrays in this mode.
			bannerAdapter = new ShapeGridAdapter(
					getContext(), explanationResId,
					explanationArray, explanationValue);

			explanationAdapter = new ShapeGridAdapter(
					getContext(), DrawableRes.shape_action_2003,
					getResources().obtainTypedArray(DrawableRes.shape_action_2003),
					getResources().getIntArray(DrawableRes.shape_action_value_2003));
			// Mode 1 has no action grid; getIconResId checks actionAdapter for null before reading
			// it.
			actionAdapter = null;

			gridViews[0].setAdapter(lineAdapter);
			gridViews[1].setAdapter(rectangleAdapter);
			gridViews[2].setAdapter(basicAdapter);
			gridViews[3].setAdapter(arrowAdapter);
			gridViews[4].setAdapter(formulaAdapter);
			gridViews[5].setAdapter(flowAdapter);
			gridViews[6].setAdapter(bannerAdapter);
			gridViews[7].setAdapter(explanationAdapter);
			// Cleared so the selector loop below skips the unused slot.
			gridViews[8] = null;

			LegacyGridItemClickListener gridItemClickListener2003 = new LegacyGridItemClickListener(this);

			gridViews[0].setOnItemClickListener(gridItemClickListener2003);
			gridViews[1].setOnItemClickListener(gridItemClickListener2003);
			gridViews[2].setOnItemClickListener(gridItemClickListener2003);
			gridViews[3].setOnItemClickListener(gridItemClickListener2003);
			gridViews[4].setOnItemClickListener(gridItemClickListener2003);
			gridViews[5].setOnItemClickListener(gridItemClickListener2003);
			gridViews[6].setOnItemClickListener(gridItemClickListener2003);
			gridViews[7].setOnItemClickListener(gridItemClickListener2003);

			gridCount = 8;
		} else if(2 == documentMode) {
			// hwp mode sets up its five grids itself; gridCount keeps its previous value.
			settingHwpLayout(gridViews);
		}

		// 최근 도형 데이터 불러옴
		loadRecentShapes();

		updateGridColumns();

		// Nine shortcuts in showcut_01 to 09 order; shortcutClickListener maps them per mode.
		shortcutButtons = new ArrayList<ImageButton>(9);
		shortcutButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_01));
		shortcutButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_02));
		shortcutButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_03));
		shortcutButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_04));
		shortcutButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_05));
		shortcutButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_06));
		shortcutButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_07));
		shortcutButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_08));
		shortcutButtons.add((ImageButton)rootView.findViewById(IdRes.showcut_09));

		// Hides shortcuts that have no grid in this mode: 05 in mode 1, and 05, 06, 08 and 09 in
		// mode 2.
		if(documentMode == 1) {//2003
			View shortcutView05 = rootView.findViewById(IdRes.showcut_05);
			if(null != shortcutView05) shortcutView05.setVisibility(View.GONE);
		} else if(documentMode == 2) {//hwp
			View shortcutView05 = rootView.findViewById(IdRes.showcut_05);
			View shortcutView06 = rootView.findViewById(IdRes.showcut_06);
			View shortcutView08 = rootView.findViewById(IdRes.showcut_08);
			View shortcutView09 = rootView.findViewById(IdRes.showcut_09);

			if(null != shortcutView05) shortcutView05.setVisibility(View.GONE);
			if(null != shortcutView06) shortcutView06.setVisibility(View.GONE);
			if(null != shortcutView08) shortcutView08.setVisibility(View.GONE);
			if(null != shortcutView09) shortcutView09.setVisibility(View.GONE);
		}

		{
			// The listener is attached to all nine, whether hidden or not.
			for(int i = 0; i < shortcutButtons.size(); ++i) {
				shortcutButtons.get(i).setOnClickListener(shortcutClickListener);
			}
		}

		//ScrollView의 anchor 설정
		scrollView.addAnchor(rootView.findViewById(IdRes.anchor_insert_shape_recent));
		scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_line));
		scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_rectangle));
		scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_basic));
		scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_arrow));
		scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_formulra));
		scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_flow));
		scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_banner));
		scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_action));

		// One background resource for the current styleType goes to grid selectors, shortcut
		// buttons and recent buttons; the null grid slot from mode 1 is skipped.
		int itemBackgroundResId = UiUtils.getPanelItemBackground(styleType);
		for(GridView gridView : gridViews) {
			if(null != gridView) gridView.setSelector(itemBackgroundResId);
		}

		for(ImageButton imageButton : shortcutButtons) {
			if(null != imageButton) imageButton.setBackgroundResource(itemBackgroundResId);
		}

		for(ImageButton imageButton : recentButtons) {
			if(null != imageButton) imageButton.setBackgroundResource(itemBackgroundResId);
		}
	}

	@Override
	public void setupViews() {
		super.setupViews();

		// Posting through scrollView defers showing the content to a later turn of the UI thread's
		// message queue, after setupViews and the work queued before it.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				rootView.findViewById(IdRes.panel_edit_content_linear).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	* 최근 사용한 도형 추가
	* @param editPanelInsertShape	: 도형 삽입 패널
	* @param shapeId	: 도형 ID
	*/
	public static void addRecentShape(EditPanelInsertShape editPanelInsertShape, int shapeId) {
		// The id is stored as the char whose code equals it, so the saved string holds one char
		// per shape; an id above 65535 would not survive the cast.
		char shapeCode = (char)shapeId;

		// Capacity six: when the list is full and the shape is new, the oldest entry at position 5
		// is dropped from both lists.
		if(editPanelInsertShape.recentChars.size() >= 6 && !editPanelInsertShape.recentChars.contains(shapeCode)){
			editPanelInsertShape.recentChars.remove(5);
			editPanelInsertShape.recentIconIds.remove(5);
		}

		// An existing entry is removed so it can be re-added at the front. Example: [A,B,C,D,E,F]
		// plus C gives [C,A,B,D,E,F]; plus G gives [G,A,B,C,D,E].
		if(editPanelInsertShape.recentChars.contains(shapeCode))
		{
			int index = editPanelInsertShape.recentChars.indexOf(shapeCode);
			editPanelInsertShape.recentChars.remove(index);
			editPanelInsertShape.recentIconIds.remove(index);
		}

		editPanelInsertShape.recentChars.add(0, Character.valueOf(shapeCode));

		if(editPanelInsertShape.documentMode == 0)
		{
			if('\u03e9' == shapeCode) editPanelInsertShape.recentIconIds.add(0, Integer.valueOf(DrawableIds.ico_shape_basic_text01));
			else if('\u03ea' == shapeCode) editPanelInsertShape.recentIconIds.add(0, Integer.valueOf(DrawableIds.ico_shape_basic_text02));
			else editPanelInsertShape.recentIconIds.add(0, Integer.valueOf(editPanelInsertShape.getIconResId(shapeCode)));
		}
		else if(2 == editPanelInsertShape.documentMode) {
			if ('\u03e9' == shapeCode) editPanelInsertShape.recentIconIds.add(0, Integer.valueOf(DrawableIds.ico_shape_basic_text01));
			else if('\u03ea' == shapeCode) editPanelInsertShape.recentIconIds.add(0, Integer.valueOf(DrawableIds.ico_shape_basic_text02));
			else editPanelInsertShape.recentIconIds.add(0, Integer.valueOf(editPanelInsertShape.getIconResIdHwp(shapeCode)));
		} else {
			if('\u03e9' == shapeCode) editPanelInsertShape.recentIconIds.add(0, Integer.valueOf(DrawableIds.ico_shape_basic_text01));
			else if('\u03ea' == shapeCode) editPanelInsertShape.recentIconIds.add(0, Integer.valueOf(DrawableIds.ico_shape_basic_text02));
			else editPanelInsertShape.recentIconIds.add(0, Integer.valueOf(editPanelInsertShape.getIconResId2003(shapeCode)));
		}

		// Refreshes the buttons before saving; this only shows buttons and never hides any.
		editPanelInsertShape.updateRecentView();

		// The list holds at least the shape just added, so this branch always runs.
		if(0 != editPanelInsertShape.recentChars.size()) {
			StringBuilder sb = new StringBuilder();

			for(int i = 0; i < editPanelInsertShape.recentChars.size(); ++i) {
				sb.append(editPanelInsertShape.recentChars.get(i).charValue());
			}

			// 문서 종류별 최근 도형 저장 키에 저장
			if(editPanelInsertShape.isPptMode){
				if(editPanelInsertShape.documentMode == 0)
					SettingsStore.getInstance().putString(editPanelInsertShape.activity, 210, sb.toString());
				else
					SettingsStore.getInstance().putString(editPanelInsertShape.activity, 211, sb.toString());
			}
			else {
				if(editPanelInsertShape.documentMode == 0)
					SettingsStore.getInstance().putString(editPanelInsertShape.activity, 212, sb.toString());
				else
					SettingsStore.getInstance().putString(editPanelInsertShape.activity, 213, sb.toString());
			}
		}

		// Event 55 carries the previous shape and style; it is sent before currentShapeId is
		// replaced.
		editPanelInsertShape.host.handleEvent(55, editPanelInsertShape.currentShapeId, editPanelInsertShape.currentShapeStyleId, 0, 0, null);

		editPanelInsertShape.currentShapeId = shapeId;

		// Ids 101 to 112 take the line-style path; all other ids take the shape-style path.
		if(shapeId >= 101 && shapeId <= 112) {
			// For docType 2 the line style is reset on each insertion, to 13 or 2 depending on
			// isFormatGroupOne; other docTypes keep currentLineStyleId.
			if(2 == editPanelInsertShape.host.docInfo.docType) {
				if(editPanelInsertShape.host.docInfo.isFormatGroupOne()) editPanelInsertShape.currentLineStyleId = 13;
				else editPanelInsertShape.currentLineStyleId = 2;
			}

			// Shapes 110, 111 and 112 only show a toast and skip IInsertShapeStyle, while the rest
			// of the line range is inserted directly; event 57 follows in every case.
			switch(shapeId) {
				case 112:
					ToastManager.instance.showResource(editPanelInsertShape.activity, StringRes.dm_shape_insert_freecurve);
					break;
				case 110:
					ToastManager.instance.showResource(editPanelInsertShape.activity, StringRes.dm_shape_insert_curve);
					break;
				case 111:
					ToastManager.instance.showResource(editPanelInsertShape.activity, StringRes.dm_shape_insert_freestyle);
					break;
				default:
					((InsertApiImpl)InsertApi.getInstance()).evInterface.IInsertShapeStyle(shapeId, editPanelInsertShape.currentLineStyleId);
					break;
			}

			editPanelInsertShape.host.handleEvent(57, shapeId, editPanelInsertShape.currentLineStyleId, 0, 0, null);
		} else {
			if(2 == editPanelInsertShape.host.docInfo.docType) {
				if(editPanelInsertShape.host.docInfo.isFormatGroupOne()) editPanelInsertShape.currentShapeStyleId = 50;
				else editPanelInsertShape.currentShapeStyleId = 9;
			}

			// 1001 and 1002 skip IInsertShapeStyle. After event 57, a PanelPositionRunnable with
			// subId 119 for 1001 or 120 for 1002 is posted to the document view, so it runs after
			// the current UI work.
			if(1001 != shapeId && 1002 != shapeId) {
				((InsertApiImpl)InsertApi.getInstance()).evInterface.IInsertShapeStyle(shapeId, editPanelInsertShape.currentShapeStyleId);
				editPanelInsertShape.host.handleEvent(57, shapeId, editPanelInsertShape.currentShapeStyleId, 0, 0, null);
			} else {
				int subId = 119;
				if(1002 == shapeId) subId = 120;

				editPanelInsertShape.host.handleEvent(57, shapeId, editPanelInsertShape.currentShapeStyleId, 0, 0, null);

				editPanelInsertShape.host.documentView.post(new PanelPositionRunnable(editPanelInsertShape, subId));
			}
		}
	}

	/**
	 * 최근 도형 데이터 로드
	 * @return false : 데이터가 없는 경우 표시 안함.
	 */
	public boolean loadRecentShapes() {
		String strRecentDatas = null;

		// Same key choice as addRecentShape, so a save and a load for the same document kind meet
		// on one key.
		if(isPptMode) {
			if(documentMode == 0)
				strRecentDatas = SettingsStore.getInstance().getString(activity, 210, null);
			else
				strRecentDatas = SettingsStore.getInstance().getString(activity, 211, null);
		} else {
			if(documentMode == 0)
				strRecentDatas = SettingsStore.getInstance().getString(activity, 212, null);
			else
				strRecentDatas = SettingsStore.getInstance().getString(activity, 213, null);
		}

		UiUtils.logDebug("EditPanelInsertShape", "storage : " + strRecentDatas);
		// null means nothing was ever stored: the layer is hidden and false returned. An empty
		// string returns true with no entries, and updateRecentView then hides the layer.
		if(strRecentDatas == null) {
			recentLayer.setVisibility(View.GONE);
			return false;
		}
		// Appends to the existing lists, so callers start from empty ones: inflateScrollView
		// creates new lists and onLoaded clears them.
		for(int i = 0; i < strRecentDatas.length(); ++i) {
			UiUtils.logDebug("EditPanelInsertShape", StringHelper.startBuilder("m_RecentAdd : ").append(strRecentDatas.charAt(i)).toString());

			// Each char turns back into its shape id, and its icon is resolved for the current
			// mode the same way addRecentShape does.
			char shapeCode = strRecentDatas.charAt(i);
			recentChars.add(Character.valueOf(shapeCode));
			if(documentMode == 0)
			{
				if('\u03e9' == shapeCode) recentIconIds.add(Integer.valueOf(DrawableIds.ico_shape_basic_text01));
				else if( '\u03ea' == shapeCode) recentIconIds.add(Integer.valueOf(DrawableIds.ico_shape_basic_text02));
				else recentIconIds.add(Integer.valueOf(getIconResId(shapeCode)));
			}
			else if(2 == documentMode){
				if ('\u03e9' == shapeCode) recentIconIds.add(Integer.valueOf(DrawableIds.ico_shape_basic_text01));
				else if( '\u03ea' == shapeCode) recentIconIds.add(Integer.valueOf(DrawableIds.ico_shape_basic_text02));
				else recentIconIds.add(Integer.valueOf(getIconResIdHwp(shapeCode)));
			} else {//2003
				if('\u03e9' == shapeCode) recentIconIds.add(Integer.valueOf(DrawableIds.ico_shape_basic_text01));
				else if( '\u03ea' == shapeCode) recentIconIds.add(Integer.valueOf(DrawableIds.ico_shape_basic_text02));
				else recentIconIds.add(Integer.valueOf(getIconResId2003(shapeCode)));
			}
		}

		// Entries are taken as stored, with no length check here.
		return true;
	}

	public void updateRecentView() {
		if(recentChars.size() == 0) {
			recentLayer.setVisibility(View.GONE);
		} else {
			recentLayer.setVisibility(View.VISIBLE);
		}

		// Buttons past the icon count keep their current visibility and image.
		for(int i = 0; i < recentButtons.size(); ++i) {
			if(i < recentIconIds.size()) {
				recentButtons.get(i).setVisibility(View.VISIBLE);
				recentButtons.get(i).setImageResource(recentIconIds.get(i).intValue());
			}
		}
	}

	/**
	 * hwp일경우 레이아웃 설정하는 부분.
	 * @param gridViews 도형 그리드뷰 배열
	 */
	public void settingHwpLayout(GridView[] gridViews) {

		// hwp builds only line, rectangle, basic, arrow and banner; rectangle reuses the 2003
		// arrays.
		int	linRes = DrawableRes.shape_line_hwp;
		TypedArray lineArray = getResources().obtainTypedArray(linRes);
		int[] lineRes = getResources().getIntArray(DrawableRes.shape_line_value_hwp);

		int rectRes = DrawableRes.shape_rectangle_2003;
		TypedArray rectArray = getResources().obtainTypedArray(rectRes);
		int[] rectValue = getResources().getIntArray(DrawableRes.shape_rectangle_value_2003);

		int basicRes = DrawableRes.shape_basic_hwp;
		TypedArray basicArray = getResources().obtainTypedArray(basicRes);
		int[] basicValue = getResources().getIntArray(DrawableRes.shape_basic_value_hwp);

		int arrowRes = DrawableRes.shape_arrow_hwp;
		TypedArray arrowArray = getResources().obtainTypedArray(arrowRes);
		int[] arrowValue = getResources().getIntArray(DrawableRes.shape_arrow_value_hwp);

		int bannerRes = DrawableRes.shape_banner_hwp;
		TypedArray bannerArray = getResources().obtainTypedArray(bannerRes);
		int[] bannerValue = getResources().getIntArray(DrawableRes.shape_banner_value_hwp);

		lineAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_line_hwp, lineArray, lineRes);
		rectangleAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_rectangle_2003, rectArray, rectValue);
		basicAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_basic_hwp, basicArray, basicValue);
		arrowAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_arrow_hwp, arrowArray, arrowValue);
		// The hwp banner arrays go into flowAdapter and grid 5, the slot that showcut_07 scrolls
		// to and that getIconResIdHwp reads for group 7.
		flowAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_banner_hwp, bannerArray, bannerValue);

		gridViews[0].setAdapter(lineAdapter);
		gridViews[1].setAdapter(rectangleAdapter);
		gridViews[2].setAdapter(basicAdapter);
		gridViews[3].setAdapter(arrowAdapter);
		// Grids 4, 6, 7 and 8 get no adapter in this mode.
		gridViews[5].setAdapter(flowAdapter);

		// The hwp listener reads the shape id from the tapped grid's own adapter and ignores taps
		// whose position maps to shape id 0.
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int shapeId = ((ShapeGridAdapter)parent.getAdapter()).getShapeIdAt(position);

				if(0 != shapeId) addRecentShape(EditPanelInsertShape.this, shapeId);
			}
		};

		gridViews[0].setOnItemClickListener(onItemClickListener);
		gridViews[1].setOnItemClickListener(onItemClickListener);
		gridViews[2].setOnItemClickListener(onItemClickListener);
		gridViews[3].setOnItemClickListener(onItemClickListener);
		gridViews[5].setOnItemClickListener(onItemClickListener);

		// Divider views named for the formula, flow, banner and explanation groups are hidden in
		// hwp mode.
		rootView.findViewById(IdRes.last_formulra_divider).setVisibility(View.GONE);
		rootView.findViewById(IdRes.last_flow_divider).setVisibility(View.GONE);
		rootView.findViewById(IdRes.last_flow_divider).setVisibility(View.GONE);
		rootView.findViewById(IdRes.last_banner_divider).setVisibility(View.GONE);
		rootView.findViewById(IdRes.last_explanation_divider).setVisibility(View.GONE);
	}
}
