/*
 * Shows five grids of symbol images plus a row of up to six recently used symbols, and inserts the
 * chosen character into the document. inflateScrollView finds the views. It then calls
 * settingLayout, which loads parallel image and value resource arrays for each grid and attaches
 * adapters and one shared click listener. A tap in a grid or on a recent button ends in
 * addRecentSymbol. That method moves the character to the front of the recent list, caps the list
 * at six, refreshes the buttons, stores the list as a string under settings key 200 and passes the
 * value to InsertApi. onLoaded rebuilds the recent lists from that stored string.
 */
package app.editor.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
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

import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.common.SymbolGridView;

import app.editor.core.DocumentFragmentBase;
import app.settings.SettingsStore;
import insertapi.InsertApi;
import office.text.style.TextEditor;
import app.chart2.SheetNumberFormat;
import app.docview.ui.ViewerFragment;
import app.ui.style.UiUtils;
import app.editor.IdRes;
import app.editor.ArrayIds;
import app.editor.DrawableIds;
import app.editor.LayoutIds;
import app.editor.StringIds;

import java.util.ArrayList;

public class EditPanelInsertSymbol extends EditPanelBase implements E.EV_MASK_ATT {
	/**
	 * Recently used characters, most recent first; index i always matches recentResIds at index i,
	 * so every add or remove is applied to both lists.
	 */
	public ArrayList<Character> recentChars;

	public GridView[] gridViews = null;
	public DocumentFragmentBase host = null;
	public LinearLayout recentLayer;
	public ArrayList<ImageButton> recentSymbolButtons;
	public Activity activity = null;
	/**
	 * Image resource for each entry of recentChars, as found by findResourceId; 0 when no grid
	 * holds the character.
	 */
	public ArrayList<Integer> recentResIds;
	/**
	 * For grid i, the image at index j of gridTypedArrays[i] belongs to the symbol value at
	 * gridValueArrays[i][j]; settingLayout fills both arrays.
	 */
	public TypedArray[] gridTypedArrays;
	public int[][] gridValueArrays;

	
	public EditPanelInsertSymbol(DocumentFragmentBase host, BasePopup popup) {
		super(host, popup, LayoutIds.panel_edit_insert_symbol);
		this.host = host;
		activity = host.getActivity();
	}

	/**
	 * Cached in the cell view's tag, so recycled cells skip the findViewById lookups.
	 */
	public class SymbolViewHolder {
		public FrameLayout frame;
		public ImageView image;
	}

	/**
	 * Item count comes from the typed array of images, while values is read only by the click
	 * listener; the two arrays are expected to have the same length.
	 */
	public class SymbolGridAdapter extends BaseAdapter {
		public Context context = null;
		public LayoutInflater inflater;
		public TypedArray typedArray;
		public int [] values;

		public SymbolGridAdapter(Context context, int symbol_grid_list, TypedArray ta, int [] values) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			typedArray = ta;
			this.values = values;
		}

		@Override
		public int getCount() {
			return typedArray.length();
		}

		@Override
		public Object getItem(int position) {
			return typedArray.getResourceId(position, 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SymbolViewHolder holder;

			// A new cell is inflated only when there is no view to recycle; a recycled view gets
			// its holder back from its tag.
			if (null == convertView) {
				convertView = inflater.inflate(LayoutIds.symbol_grid_item, null);
				holder = new SymbolViewHolder();
				holder.frame = (FrameLayout) convertView.findViewById(IdRes.symbol_frame);
				holder.image = (ImageView) convertView.findViewById(IdRes.symbol_image);
				int value = ' ';
				if ((position >= 0) && (position < values.length)) {
					value = values[position];
				}
				convertView.setTag(holder);
			} else {
				holder = (SymbolViewHolder) convertView.getTag();
			}

			// The image is set on every call because a recycled cell may still show the symbol of
			// another position.
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image.setImageResource(typedArray.getResourceId(position, 0));

			return convertView;
		}
	}
	
	
	/**
	 * Maps the six recent buttons to list indexes 0 to 5, with any other id falling back to 0.
	 * Tapping a recent symbol inserts it again and moves it to the front.
	 */
	public View.OnClickListener recentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = 0;
			int id = v.getId();

			if (id == IdRes.symbol_recent_01) {
				pos = 0;
			} else if (id == IdRes.symbol_recent_02) {
				pos = 1;
			} else if (id == IdRes.symbol_recent_03) {
				pos = 2;
			} else if (id == IdRes.symbol_recent_04) {
				pos = 3;
			} else if (id == IdRes.symbol_recent_05) {
				pos = 4;
			} else if (id == IdRes.symbol_recent_06) {
				pos = 5;
			}
			addRecentSymbol(EditPanelInsertSymbol.this, recentChars.get(pos));
		}
	};

	/**
	 * Does nothing until the panel is initialized. Both lists are cleared first, so reloading the
	 * stored string does not append the same entries a second time.
	 */
	@Override
	public void onLoaded() {
		if (initialized == false)
			return;
		recentChars.clear();
		recentResIds.clear();
		getCurrentFontFace();
		// When nothing is stored, loadRecentSymbols has already hidden the recent row, so the view
		// is refreshed only for stored data.
		boolean isRecentSymbols = loadRecentSymbols();
		if (isRecentSymbols)
			updateRecentView();
	}

	@SuppressLint("WrongViewCast")
	@Override
	public void inflateScrollView() {
		super.inflateScrollView();
		super.findLabels(IdRes.title_symbol_used,IdRes.title_symbol, 0, 0, 0);
		super.setLabelIds(StringIds.dm_shape_used, StringIds.dm_symbol, 0, 0, 0);
		recentChars = new ArrayList<Character>(6);
		recentResIds = new ArrayList<Integer>(6);
		
		gridViews = new GridView[5];
		gridViews[0] = (SymbolGridView) rootView.findViewById(IdRes.grid_symbol_list_portrait1);
		gridViews[1] = (SymbolGridView) rootView.findViewById(IdRes.grid_symbol_list_portrait2);
		gridViews[2] = (SymbolGridView) rootView.findViewById(IdRes.grid_symbol_list_portrait3);
		gridViews[3] = (SymbolGridView) rootView.findViewById(IdRes.grid_symbol_list_portrait4);
		gridViews[4] = (SymbolGridView) rootView.findViewById(IdRes.grid_symbol_list_portrait5);

		int background = UiUtils.getPanelItemBackground(styleType);
		gridViews[0].setSelector(background);
		gridViews[1].setSelector(background);
		gridViews[2].setSelector(background);
		gridViews[3].setSelector(background);
		gridViews[4].setSelector(background);
		
		View divider1 = rootView.findViewById(IdRes.symbol_divider1);
		View divider2 = rootView.findViewById(IdRes.symbol_divider2);
		View divider3 = rootView.findViewById(IdRes.symbol_divider3);
		View divider4 = rootView.findViewById(IdRes.symbol_divider4);		
		ArrayList<View> dividerArray = new ArrayList<View>();
		dividerArray.add(divider1);
		dividerArray.add(divider2);
		dividerArray.add(divider3);
		dividerArray.add(divider4);
		// One tiled drawable is decoded once and shared as the background of all four dividers.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), DrawableIds.img_divider);
		BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		for (View view : dividerArray) {
			view.setBackground(bd);
		}
		
		
		recentLayer = (LinearLayout) rootView.findViewById(IdRes.symbol_recent_layer);
		// The recent row stays hidden until updateRecentView finds at least one recent symbol.
		recentLayer.setVisibility(View.GONE);
		
		recentSymbolButtons = new ArrayList<ImageButton>(10);
		recentSymbolButtons.add((ImageButton) rootView.findViewById(IdRes.symbol_recent_01));
		recentSymbolButtons.add((ImageButton) rootView.findViewById(IdRes.symbol_recent_02));
		recentSymbolButtons.add((ImageButton) rootView.findViewById(IdRes.symbol_recent_03));
		recentSymbolButtons.add((ImageButton) rootView.findViewById(IdRes.symbol_recent_04));
		recentSymbolButtons.add((ImageButton) rootView.findViewById(IdRes.symbol_recent_05));
		recentSymbolButtons.add((ImageButton) rootView.findViewById(IdRes.symbol_recent_06));
		
		for (int i = 0; i < recentSymbolButtons.size(); i++) {
			recentSymbolButtons.get(i).setOnClickListener(recentClickListener);
		}
		settingLayout(gridViews);
		loadRecentSymbols();
		// Each grid is laid out in six columns.
		for (int i = 0; i < 5; i++) {
			gridViews[i].setNumColumns(6);
		}
		scrollView.addFocusView(rootView.findViewById(IdRes.title_symbol_used));
		scrollView.addFocusView(rootView.findViewById(IdRes.title_symbol));
		scrollView.addFocusView(rootView.findViewById(IdRes.grid_symbol_list_portrait3));
		scrollView.addFocusView(rootView.findViewById(IdRes.grid_symbol_list_portrait4));
		scrollView.addFocusView(rootView.findViewById(IdRes.grid_symbol_list_portrait5));
	}

	@Override
	public void setupViews() {
		super.setupViews();
	}
	
    /**
     * For docType 2 the host is cast to ViewerFragment. For object types 5, 6, 7, 9 and 18 the
     * name comes from the text character format. Otherwise the sheet number format code is used,
     * falling back to the first font name, or null when the font list is null. Every other
     * document type uses the character format font style.
     */
    public String getCurrentFontFace()
    {
    	String sCurrent      = null;
    	String[] sFontList   = TextEditor.getInstance().getFontNames();
	
		if ( host.docInfo.docType == 2 )
		{
			ViewerFragment viewerHost = (ViewerFragment)host;
			
			// these object types take the font of the character format
			switch ( viewerHost.evView.getObjectType() )
			{
			case 5:
			case 6:
			case 7:
			case 9:
			case 18:
				sCurrent = TextEditor.getInstance().getCharFormat().fontStyle;
				break;
			default:
				sCurrent = SheetNumberFormat.getInstance().getSettings().numberFormatCode;
				if(sCurrent == null)
					sCurrent = (sFontList != null) ? sFontList[0] : null;
			}
		}
		else
		{
			sCurrent = TextEditor.getInstance().getCharFormat().fontStyle;
		}
		
		return sCurrent;
    }
    

	public GridView[] getGridViewArray() {
		return gridViews;
	}

	/**
	 * Scans the grids in order 0 to 4 and returns the image of the first match. For example, a
	 * value stored at gridValueArrays[2][3] returns the resource at index 3 of gridTypedArrays[2].
	 * Returns 0 when no grid holds the value, and needs settingLayout to have run first.
	 */
	public final int findResourceId(final int value) {
		for (int outter = 0; outter < 5; outter++) {
			for (int inner = 0; inner < gridValueArrays[outter].length; inner++) {
				if (gridValueArrays[outter][inner] == value) {
					return gridTypedArrays[outter].getResourceId(inner, 0);
				}
			}
		}
		return 0;
	}

	/**
	 * Reads the stored string, where each char is one recent symbol, most recent first. Entries
	 * are appended without clearing the lists, so callers clear them when reloading. An empty
	 * string returns true with nothing added; null hides the row and returns false.
	 */
	public boolean loadRecentSymbols() {
		String sym = SettingsStore.getInstance().getString(activity, 200, null);
		UiUtils.logDebug("EditPanelInsertShape", "storage : " +sym);
		if (null == sym) {
			recentLayer.setVisibility(View.GONE);
			return false;
		}

		for (int i = 0; i < sym.length(); i++) {
			UiUtils.logDebug("EditPanelInsertShape", "m_RecentAdd : " + sym.charAt(i));
			recentChars.add(sym.charAt(i));
			recentResIds.add(findResourceId(sym.charAt(i)));
		}
		return true;
	}

	/**
	 * The row is visible only when at least one recent character exists. Buttons are filled from
	 * recentResIds, capped at the six buttons.
	 */
	public void updateRecentView() {
		if (recentChars.size() == 0) {
			recentLayer.setVisibility(View.GONE);
		} else {
			recentLayer.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < recentResIds.size() && i < 6; i++) {
			recentSymbolButtons.get(i).setImageResource(recentResIds.get(i));
			if (i < 6)
				recentSymbolButtons.get(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each value array must follow the same order as its image array, because a tap maps position
	 * j to both the drawn image and the inserted value.
	 */
	public void settingLayout(GridView[] gridViews) {
		gridTypedArrays = new TypedArray[5];
		gridTypedArrays[0] = getResources().obtainTypedArray(ArrayIds.symbol_grid_list_mark);
		gridTypedArrays[1] = getResources().obtainTypedArray(ArrayIds.symbol_grid_list_currency);
		gridTypedArrays[2] = getResources().obtainTypedArray(ArrayIds.symbol_grid_list_shape);
		gridTypedArrays[3] = getResources().obtainTypedArray(ArrayIds.symbol_grid_list_number);
		gridTypedArrays[4] = getResources().obtainTypedArray(ArrayIds.symbol_grid_list_etc);

		gridValueArrays = new int[5][];
		gridValueArrays[0] = getResources().getIntArray(ArrayIds.symbol_grid_list_mark_value);
		gridValueArrays[1] = getResources().getIntArray(ArrayIds.symbol_grid_list_currency_value);
		gridValueArrays[2] = getResources().getIntArray(ArrayIds.symbol_grid_list_shape_value);
		gridValueArrays[3] = getResources().getIntArray(ArrayIds.symbol_grid_list_number_value);
		gridValueArrays[4] = getResources().getIntArray(ArrayIds.symbol_grid_list_etc_value);

		SymbolGridAdapter adapter1 = new SymbolGridAdapter(getContext(), ArrayIds.symbol_grid_list_mark, gridTypedArrays[0], gridValueArrays[0]);
		SymbolGridAdapter adapter2 = new SymbolGridAdapter(getContext(), ArrayIds.symbol_grid_list_currency, gridTypedArrays[1], gridValueArrays[1]);
		SymbolGridAdapter adapter3 = new SymbolGridAdapter(getContext(), ArrayIds.symbol_grid_list_shape, gridTypedArrays[2], gridValueArrays[2]);
		SymbolGridAdapter adapter4 = new SymbolGridAdapter(getContext(), ArrayIds.symbol_grid_list_number, gridTypedArrays[3], gridValueArrays[3]);
		SymbolGridAdapter adapter5 = new SymbolGridAdapter(getContext(), ArrayIds.symbol_grid_list_etc, gridTypedArrays[4], gridValueArrays[4]);

		gridViews[0].setAdapter(adapter1);
		gridViews[1].setAdapter(adapter2);
		gridViews[2].setAdapter(adapter3);
		gridViews[3].setAdapter(adapter4);
		gridViews[4].setAdapter(adapter5);

		// One listener serves all five grids; it finds the tapped grid's values through the
		// parent's adapter.
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SymbolGridAdapter adapter = (SymbolGridAdapter) parent.getAdapter();

				// symbol value of the clicked cell, 0 when out of range
				int value = 0;
				// Positions outside the values array leave the value at 0.
				if ((position >= 0) && (position < adapter.values.length)) {
					value = adapter.values[position];
				}

				// A value of 0 is treated as no symbol, so nothing is recorded or inserted.
				if (value != 0) {
					addRecentSymbol(EditPanelInsertSymbol.this, value);
				}
			}
		};
		gridViews[0].setOnItemClickListener(onItemClickListener);
		gridViews[1].setOnItemClickListener(onItemClickListener);
		gridViews[2].setOnItemClickListener(onItemClickListener);
		gridViews[3].setOnItemClickListener(onItemClickListener);
		gridViews[4].setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Moves the symbol to the front. If it is already listed, its old entry is removed; otherwise,
	 * when six are held, the oldest at index 5 is dropped. Example: with [a,b,c,d,e,f], adding g
	 * gives [g,a,b,c,d,e], and then adding c gives [c,g,a,b,d,e].
	 */
	public static void addRecentSymbol(EditPanelInsertSymbol editPanelInsertSymbol, int value) {
		// The cast keeps only the low 16 bits, so values above 0xFFFF are recorded as a different
		// char than the one inserted.
		Character c = (char)value;
		if (editPanelInsertSymbol.recentChars.contains(c)) {
			final int index = editPanelInsertSymbol.recentChars.indexOf(c);
			editPanelInsertSymbol.recentChars.remove(index);
			editPanelInsertSymbol.recentResIds.remove(index);
		} else if (editPanelInsertSymbol.recentChars.size() >= 6) {
			editPanelInsertSymbol.recentChars.remove(5); // Remove last element(oldest one)
			editPanelInsertSymbol.recentResIds.remove(5);
		}

		editPanelInsertSymbol.recentChars.add(0, c);
		editPanelInsertSymbol.recentResIds.add(0, editPanelInsertSymbol.findResourceId(c));
	
		editPanelInsertSymbol.updateRecentView();
		// The list holds at least the entry just added, so the joined string is written back every
		// time.
		if (editPanelInsertSymbol.recentChars.size() != 0) {
			StringBuilder sym = new StringBuilder();
			for (int i = 0; i < editPanelInsertSymbol.recentChars.size(); i++) {
				sym.append(editPanelInsertSymbol.recentChars.get(i).charValue());
			}
			
			SettingsStore.getInstance().putString(editPanelInsertSymbol.activity, 200, sym.toString());
		}
		// The full int value is passed on here, not the truncated char kept in the recent list.
		InsertApi.getInstance().inputChar(value);
	}
}
