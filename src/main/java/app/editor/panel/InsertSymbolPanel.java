/*
 * Shows five grids of symbols and a strip of up to six recently used symbols; picking a symbol
 * from either inserts it into the document as a character and moves it to the front of the recent
 * list. inflateScrollView builds the grids, adapters and recent buttons, and onLoaded rebuilds the
 * recent list from the settings store each time the panel is shown. recentChars and recentResIds
 * are parallel lists: every add, remove and clear touches both at the same index. The recent list
 * is persisted as one string of characters under settings key 200, and getResIdForSymbol maps each
 * character back to its grid icon.
 */
package app.editor.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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

import ui.keyboard.DisplayUtil;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.settings.SettingsStore;
import app.ui.style.UiUtils;
import insertapi.InsertApi;
import app.chart2.SheetNumberFormat;
import office.text.style.TextEditor;
import app.office.editor.ArrayIds;
import app.office.editor.DrawableIds;
import app.office.editor.ViewIds;
import app.office.editor.LayoutIds;

import java.util.ArrayList;

public class InsertSymbolPanel extends EditPanelBase implements E.EV_MASK_ATT 
{
	/**
	 * Entry i is the icon for recentChars entry i, or 0 when that character is in none of the five
	 * grids.
	 */
	public ArrayList<Integer> 		recentResIds;
	public ArrayList<Character> 	recentChars;
	
	/**
	 * Hidden whenever the recent list is empty; updateRecentViews and loadRecent switch it.
	 */
	public LinearLayout			recentLayer;
	public ArrayList<ImageButton>  recentButtons;
	
	/**
	 * Index i pairs with gridTypedArrays[i] and gridSymbolValues[i]; the array stays null until
	 * inflateScrollView runs.
	 */
	public GridView[] 				gridViews 			= null;
    /**
     * For grid i, position j shows the icon from gridTypedArrays[i] and inserts the code
     * gridSymbolValues[i][j]; settingLayout fills both arrays.
     */
    public TypedArray[]			gridTypedArrays;
	public int[][]					gridSymbolValues;
	public DocumentFragmentBase  	panelHost			= null;
	public	Activity				activity12			= null;
	
	public boolean isTablet = false;
	
	/**
	 * Caches the host fragment and its activity, which the settings store calls and the
	 * orientation check use later.
	 */
	public InsertSymbolPanel(DocumentFragmentBase panelhost, BasePopup basePopup) 
	{
		super(panelhost, basePopup, LayoutIds.panel_edit_insert_symbol);
		panelHost = panelhost;
		activity12 = panelHost.getActivity();
		isTablet = DisplayUtil.isTablet(activity12);
	}
	
    @Override
	public void onLoaded()
	{
	 	// Before inflateScrollView the lists and views are null, so nothing can be reloaded yet.
	 	if(!initialized)  return;
		
		// loadRecent only appends, so without these clears every showing would add the stored
		// symbols again.
		recentChars.clear();
		recentResIds.clear();
		
		// The returned font name is not used here.
		getCurrentFontFace();

		// A false result means nothing is stored, and loadRecent has already hidden the recent
		// strip.
		if(loadRecent())					
			updateRecentViews();
	}	
    
	@Override
	public void inflateScrollView()
	{
		super.inflateScrollView();
		
		recentChars = new ArrayList<Character>(6);
		recentResIds = new ArrayList<Integer>(6);
		// The order of these lookups sets which category each grid index is; settingLayout
		// attaches adapters by the same index.
		gridViews = new GridView[5];
        gridViews[0] = (SymbolGridView)scrollView.findViewById(ViewIds.grid_symbol_list_portrait1);
        gridViews[1] = (SymbolGridView)scrollView.findViewById(ViewIds.grid_symbol_list_portrait2);
        gridViews[2] = (SymbolGridView)scrollView.findViewById(ViewIds.grid_symbol_list_portrait3);
        gridViews[3] = (SymbolGridView)scrollView.findViewById(ViewIds.grid_symbol_list_portrait4);
        gridViews[4] = (SymbolGridView)scrollView.findViewById(ViewIds.grid_symbol_list_portrait5);

        // Every grid gets the same selector drawable for the current style type.
        int background = UiUtils.getPanelItemBackground(styleType);
        gridViews[0].setSelector(background);
        gridViews[1].setSelector(background);
        gridViews[2].setSelector(background);
        gridViews[3].setSelector(background);
        gridViews[4].setSelector(background);
        
        ArrayList<View> symbolDividers = new ArrayList<View>();
    	symbolDividers.add(scrollView.findViewById(ViewIds.symbol_divider1));
    	symbolDividers.add(scrollView.findViewById(ViewIds.symbol_divider2));
    	symbolDividers.add(scrollView.findViewById(ViewIds.symbol_divider3));
    	symbolDividers.add(scrollView.findViewById(ViewIds.symbol_divider4));    	
    	
    	// The divider bitmap is tiled in both directions, so it fills each divider view at any
    	// size.
    	Bitmap bmpDivider = BitmapFactory.decodeResource(getResources(), DrawableIds.img_divider);
		BitmapDrawable bgDrawableDivider = new BitmapDrawable(getResources(), bmpDivider);
		bgDrawableDivider.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    	
    	for(View item : symbolDividers)
    		item.setBackground(bgDrawableDivider);
        
		recentLayer = (LinearLayout) scrollView.findViewById(ViewIds.symbol_recent_layer);
        // Stays hidden until updateRecentViews finds at least one recent symbol.
        recentLayer.setVisibility(View.GONE);
        
        // The list order of the six buttons matches the index mapping in recentClickListener, so
        // button i shows recent entry i.
        recentButtons = new ArrayList<ImageButton>(10);      
    	recentButtons.add((ImageButton) scrollView.findViewById(ViewIds.symbol_recent_01));
        recentButtons.add((ImageButton) scrollView.findViewById(ViewIds.symbol_recent_02));
        recentButtons.add((ImageButton) scrollView.findViewById(ViewIds.symbol_recent_03));
        recentButtons.add((ImageButton) scrollView.findViewById(ViewIds.symbol_recent_04));
        recentButtons.add((ImageButton) scrollView.findViewById(ViewIds.symbol_recent_05));
        recentButtons.add((ImageButton) scrollView.findViewById(ViewIds.symbol_recent_06));
                
        background = UiUtils.getPanelItemBackground(styleType);
        for(int i = 0;i <recentButtons.size();i++)
        {
        	recentButtons.get(i).setBackgroundResource(background);
        	recentButtons.get(i).setOnClickListener(recentClickListener);
        }
        // Must run before loadRecent, which calls getResIdForSymbol and so needs gridSymbolValues
        // and gridTypedArrays loaded.
        settingLayout(gridViews);
		loadRecent();	        
				
        // Both branches set six columns, so every grid has six columns whatever the device or
        // orientation.
        if(!isTablet && activity12.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_PORTRAIT)        	
        		for(int i = 0;i<5;i++)
        			gridViews[i].setNumColumns(6);
        	
        else        	        
        	for(int i = 0;i<5;i++)
        		gridViews[i].setNumColumns(6);
        
        // Registers the titles and the last three grids as focus targets of the scroll view.
        scrollView.addFocusView(scrollView.findViewById(ViewIds.title_symbol_used));
		scrollView.addFocusView(scrollView.findViewById(ViewIds.title_symbol));
		scrollView.addFocusView(scrollView.findViewById(ViewIds.grid_symbol_list_portrait3));
		scrollView.addFocusView(scrollView.findViewById(ViewIds.grid_symbol_list_portrait4));
		scrollView.addFocusView(scrollView.findViewById(ViewIds.grid_symbol_list_portrait5));     
	}			
	
	@Override public void setupViews()			{	super.setupViews();				}	
	
	/**
	 * Chooses the font name that describes the current selection. In a document of type 2, an
	 * object type of 5, 6, 7, 9 or 18 takes the text editor's character font; any other type takes
	 * the sheet settings string, or the first name in the font list when that is null. Every other
	 * document type takes the text editor's character font.
	 */
	public String getCurrentFontFace()
	{		
		String curfontFace;
		
		String fontNames[] = TextEditor.getInstance().getFontNames();		
		
		int docType = panelHost.docInfo.docType;
		if(docType == 2)
		{
			int nViewType = ((ViewerFragment)panelHost).evView.getObjectType();
			boolean isGraphCalcObj = (	nViewType == 6		|| 
										nViewType == 7		||
										nViewType == 9		|| 
										nViewType == 5		||
										nViewType == 18		);
			if(isGraphCalcObj	)
				curfontFace = TextEditor.getInstance().getCharFormat().fontName;
			else
			{
				curfontFace = SheetNumberFormat.getInstance().getSettings().numberFormatCode;
				// Gives null when the font list itself is null.
				if( curfontFace == null)					
					curfontFace = ( fontNames != null ) ? fontNames[0] : null;
			}
		}
		else
			curfontFace = TextEditor.getInstance().getCharFormat().fontName;
		
		return curfontFace;
	}
	public GridView[] getGridViewArray()		{	return gridViews;	}
	
	/**
	 * Held as each grid cell's tag so that recycled cells skip the findViewById calls.
	 */
	public class SymbolViewHolder 
	{
		public FrameLayout frame;
		public ImageView image;
	}

	/**
	 * The item count and the icons come from the typed array, and symbolValues holds the character
	 * codes for the same positions; only the click listener in settingLayout reads those codes.
	 */
	public class SymbolGridAdapter extends BaseAdapter 
	{
		public Context context = null;
		public LayoutInflater inflater;
		public TypedArray typedArray;
		public int[] symbolValues;

		public SymbolGridAdapter(Context c, int arrayId, TypedArray array, int[] vaArray) 
		{
			context = c;
			inflater = LayoutInflater.from(context);
			typedArray = array;
			symbolValues = vaArray;
		}

		@Override
		public int getCount() 
		{	
			return typedArray.length();	
		}

		@Override
		public Object getItem(int position)		
		{	
			return typedArray.getResourceId(position, 0);	
		}

		@Override
		public long getItemId(int position)		
		{	
			return position;		
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			SymbolViewHolder itemView = null;

			// A cell is inflated only when there is no view to recycle; a recycled view brings its
			// holder back through its tag.
			if (convertView == null) 
			{
				convertView = inflater.inflate(LayoutIds.symbol_grid_item, null);
				itemView = new SymbolViewHolder();
				itemView.frame = (FrameLayout) convertView.findViewById(ViewIds.symbol_frame);
				itemView.image = (ImageView) convertView.findViewById(ViewIds.symbol_image);

				int value = 0;
				if(position >=0 && position<symbolValues.length) {value = symbolValues[position];}

				convertView.setTag(itemView);

			} else {
				itemView = (SymbolViewHolder) convertView.getTag();
			}

			// The image is set on every call, because a recycled cell still shows the icon of its
			// previous position.
			itemView.image.setScaleType(ImageView.ScaleType.FIT_XY);
			itemView.image.setImageResource(typedArray.getResourceId(position, 0));
			return convertView;
		}        
	}

	/**
	 * Scans the grids in index order and each grid from position 0, returning the icon of the
	 * first position whose code equals find. Example: if find sits at position 3 of grid 1, the
	 * result is gridTypedArrays[1].getResourceId(3, 0). A code found in no grid gives 0.
	 */
	public final int getResIdForSymbol(int find)
	{
		for(int i = 0;i<5;i++)
		{
			for(int j = 0;j<gridSymbolValues[i].length;j++)
			{
				if(gridSymbolValues[i][j]==find)
					return gridTypedArrays[i].getResourceId(j, 0); 
			}
		}
		return 0;
	}
	
	/**
	 * Loads each category's icon array and code array, gives each grid an adapter over that pair,
	 * and gives all grids one shared click listener.
	 */
	public void settingLayout(GridView[] gridViewList) 
	{        
        gridTypedArrays = new TypedArray[5];
        gridTypedArrays[0] = getResources().obtainTypedArray(ArrayIds.symbol_grid_list_mark);
        gridTypedArrays[1] = getResources().obtainTypedArray(ArrayIds.symbol_grid_list_currency);
        gridTypedArrays[2] = getResources().obtainTypedArray(ArrayIds.symbol_grid_list_shape);
        gridTypedArrays[3] = getResources().obtainTypedArray(ArrayIds.symbol_grid_list_number);
        gridTypedArrays[4] = getResources().obtainTypedArray(ArrayIds.symbol_grid_list_etc);        
		
		gridSymbolValues = new int[5][];
		gridSymbolValues[0] = getResources().getIntArray(ArrayIds.symbol_grid_list_mark_value);
		gridSymbolValues[1] = getResources().getIntArray(ArrayIds.symbol_grid_list_currency_value);
		gridSymbolValues[2] = getResources().getIntArray(ArrayIds.symbol_grid_list_shape_value);
		gridSymbolValues[3] = getResources().getIntArray(ArrayIds.symbol_grid_list_number_value);
		gridSymbolValues[4] = getResources().getIntArray(ArrayIds.symbol_grid_list_etc_value);

		SymbolGridAdapter markGridAdapter = new SymbolGridAdapter(getContext(), ArrayIds.symbol_grid_list_mark, gridTypedArrays[0], gridSymbolValues[0]);
		SymbolGridAdapter currencyGridAdapter = new SymbolGridAdapter(getContext(), ArrayIds.symbol_grid_list_currency, gridTypedArrays[1], gridSymbolValues[1]);
		SymbolGridAdapter shapeGridAdapter = new SymbolGridAdapter(getContext(), ArrayIds.symbol_grid_list_shape, gridTypedArrays[2], gridSymbolValues[2]);
		SymbolGridAdapter numberGridAdapter = new SymbolGridAdapter(getContext(), ArrayIds.symbol_grid_list_number, gridTypedArrays[3], gridSymbolValues[3]);
		SymbolGridAdapter etcGridAdapter = new SymbolGridAdapter(getContext(), ArrayIds.symbol_grid_list_etc, gridTypedArrays[4], gridSymbolValues[4]);
        		
		gridViewList[0].setAdapter(markGridAdapter);
        gridViewList[1].setAdapter(currencyGridAdapter);
        gridViewList[2].setAdapter(shapeGridAdapter);
        gridViewList[3].setAdapter(numberGridAdapter);
        gridViewList[4].setAdapter(etcGridAdapter);

        // A single listener serves all five grids; it reads the codes from the clicked grid's own
        // adapter, so it always uses the right category.
        AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				SymbolGridAdapter adapter = (SymbolGridAdapter)parent.getAdapter();
				int value = 0;
				if(position >= 0 && position < adapter.symbolValues.length)
					value = adapter.symbolValues[position];
				// A position out of range, or a code of 0, inserts nothing and leaves the recent
				// list unchanged.
				if(value != 0)
					insertRecentSymbol(InsertSymbolPanel.this, value);
			}
		};

		gridViewList[0].setOnItemClickListener(gridItemClickListener);
		gridViewList[1].setOnItemClickListener(gridItemClickListener);
		gridViewList[2].setOnItemClickListener(gridItemClickListener);
		gridViewList[3].setOnItemClickListener(gridItemClickListener);
		gridViewList[4].setOnItemClickListener(gridItemClickListener);
	}

	/**
	 * Maps the tapped button to its recent index 0 to 5; any other id also falls back to index 0.
	 */
	public View.OnClickListener recentClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			int value = 0;

			if( v.getId() == ViewIds.symbol_recent_01 )			value = 0;
			else if( v.getId() == ViewIds.symbol_recent_02 )		value = 1;
			else if( v.getId() == ViewIds.symbol_recent_03 )		value = 2;
			else if( v.getId() == ViewIds.symbol_recent_04 )		value = 3;
			else if( v.getId() == ViewIds.symbol_recent_05 )		value = 4;
			else if( v.getId() == ViewIds.symbol_recent_06 )		value = 5;
			
			// Unboxes the stored character to its integer code, which insertRecentSymbol then
			// inserts and moves to the front.
			int symbol = (int)(Character)recentChars.get(value);
			
			insertRecentSymbol(InsertSymbolPanel.this, symbol);
		}
	};    
    
    /**
     * Reads the stored recent string and appends at most its first six characters, each with its
     * grid icon. Example: "abcdefg" adds a to f and drops g. It returns false only when nothing is
     * stored; an empty string returns true and adds nothing.
     */
    public boolean loadRecent()
    {
    	String recentString = SettingsStore.getInstance().getString(activity12, 200, null);	
    	UiUtils.logDebug("EditPanelInsertShape", "storage : " + recentString);
    	
    	if(recentString==null)	
    	{
    		recentLayer.setVisibility(View.GONE);
    		return false;
    	}
    	
    	int i = 0;
    	
    	while(i<recentString.length() && i<6) //show only 6 values
    	{
    		UiUtils.logDebug("EditPanelInsertShape", "m_RecentAdd : " + recentString.charAt(i));
    		
    		recentChars.add(recentString.charAt(i)); 
    		recentResIds.add(getResIdForSymbol(recentString.charAt(i)));
    		
			i++;
    	}	
    	return true;
    }
    
    /**
     * Shows the strip only when the list has entries, and gives button i the icon of recent entry
     * i for each entry present.
     */
    public void updateRecentViews()
    {
    	if(recentChars.size()==0)
    		recentLayer.setVisibility(View.GONE);
    	else
    		recentLayer.setVisibility(View.VISIBLE);
    	
    	if(!isTablet)
    		if(activity12.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_PORTRAIT);
	    	
    	
    	for(int i = 0; i < recentResIds.size(); i++)
    	{
    		recentButtons.get(i).setImageResource(recentResIds.get(i));	
    		if(i<6)
    			recentButtons.get(i).setVisibility(View.VISIBLE);
    	}
	}
    
    /**
     * Moves symbol to the front of the recent list with a limit of six, saves the list, then
     * inserts the character. Example: with [A,B,C,D,E,F], inserting G drops F and gives
     * [G,A,B,C,D,E], while inserting C removes it from index 2 and gives [C,A,B,D,E,F].
     */
    public static void insertRecentSymbol(InsertSymbolPanel currentInst, int symbol)
    {
    	// The cast keeps only the low 16 bits, but inputChar below still gets the full int.
    	char symbolChar = (char)symbol;
    	if( currentInst.recentChars.contains(symbolChar) ) //기존에 존재하는 경우 
    	{
    		// found is an int, so remove(found) removes by index rather than by Character value,
    		// and both lists lose the same position.
    		int found = currentInst.recentChars.indexOf(symbolChar);
    		
    		currentInst.recentChars.remove(found);	
    		currentInst.recentResIds.remove(found);
    	}
    	else
    	{
    		// A new symbol pushes out the oldest entry at index 5, so the list never grows past
    		// six.
    		if(currentInst.recentChars.size() >= 6)
        	{
        		currentInst.recentChars.remove(5);
        		currentInst.recentResIds.remove(5);
        	}
    	}
    	
    	currentInst.recentChars.add(0, symbolChar); 
    	currentInst.recentResIds.add(0,currentInst.getResIdForSymbol(symbolChar));
    	
    	currentInst.updateRecentViews();
    	
    	// The list always holds at least the new symbol here; its characters are joined in order
    	// into one string.
    	if(currentInst.recentChars.size()!=0)
    	{
    		StringBuilder result = new StringBuilder();		
    		int i=0;    		
    		while(i<currentInst.recentChars.size())
    			result.append(currentInst.recentChars.get(i++));    		
    		
    		// Key 200 is the same key loadRecent reads, so the next showing restores this order.
    		SettingsStore.getInstance().putString(currentInst.activity12, 200, result.toString());
        }  
    	
        // The character goes into the document only after the recent list and storage have been
        // updated.
        InsertApi.getInstance().inputChar(symbol);        
    }
}
