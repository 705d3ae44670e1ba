/*
 * Lets the user pick a table's size in three ways that all feed m_nRow and m_nCol: a horizontal
 * column wheel, a vertical row wheel, and dragging across the preview grid in drawView. Wheel
 * changes reach the activity through handler (what 1 for columns, 2 for rows), grid touches go
 * through TouchListener, and values typed on another screen come back through onActivityResult.
 * Each path then calls drawView.setTableSize so the preview matches. A menu click returns the
 * wheels' row and column counts with RESULT_OK, while Back returns zeros with RESULT_CANCELED.
 */
package com.privenex.document.function.insert;

import app.ui.style.UiUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.popup.CommonNumberInputPopupWindow;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.text.StringHelper;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import ui.keyboard.DisplayUtil;

import com.privenex.common.widget.WheelButton;
import com.privenex.polarisoffice6.common.InsertTableDrawView;
import com.privenex.polarisoffice6.common.WheelButtonVertical;
import com.privenex.polarisoffice6.common.WheelScrollVertical;
import com.privenex.polarisoffice6.common.WheelViewVertical;

import java.util.ArrayList;

public class InsertTableActivity extends ColorBitmapActivity implements ActionBarPresenter.ActionBarListener
{
	public LinearLayout 	layer;
	
	public InsertTableDrawView	drawView;
	public WheelButton 	colWheel;
	public WheelButtonVertical 	rowWheel;
	public TouchListener	touchListener = new TouchListener();
	
	public OfficeFormat  docType = OfficeFormat.eCOMMON;
	
	public int m_nRow = 2;
	public int m_nCol = 2;
	public boolean isPlaceHolder = false;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{	
		super.onCreate( savedInstanceState );
		
		setContentView(LayoutIds.insert_table);
		// A missing doc_type extra falls back to code 4 before UiUtils maps it to an OfficeFormat.
		docType = UiUtils.getDocTypeByCode( getIntent().getIntExtra( "doc_type", 4 ) );
		
		final OfficeFormat eType_pp = OfficeFormat.eSlide;
		final Intent intent = getIntent();
		
		layer 	  = ( LinearLayout )findViewById(IdRes.inserttable_layer );
		
		drawView = (InsertTableDrawView) findViewById(IdRes.InsertTable_Word_DrawView);
	  	
		colWheel = (WheelButton) findViewById(IdRes.InsertTable_Word_Cols);
		colWheel.configure( this, 2, 0 );
		colWheel.setButtonWidth( DisplayUtil.dpToPx( this, 41.5f ) );
		// A doc_type extra of exactly 3 switches the wheel to the slide style; the same check is
		// repeated for the row wheel and the preview background.
		if (intent.getIntExtra("doc_type", 4) == 3) {
			colWheel.setStyleType(eType_pp);
		}
		
		colWheel.setupIntWheelRange( 1, 20, 21, 1, 2, -1 );
		colWheel.setTitleText(StringRes.dm_enter_col, 8);
		// The wheel reports to this activity's handler with code 1, which handleMessage turns into
		// a column update.
		colWheel.handler = this.handler;
		colWheel.messageCode = 1;
		colWheel.setGalleryHandler();
		
		rowWheel = (WheelButtonVertical) findViewById(IdRes.InsertTable_Word_Rows);
		rowWheel.context = this;
		rowWheel.styleType = OfficeFormat.eCOMMON;
		// layoutType is fixed at 2, so only the 18 dp / 14 dp branch with three visible items runs
		// below.
		int layoutType = 2;
		int largeTextSize = 0, smallTextSize = 0, visibleCount = 0, selectedIndex = 0;
		((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.wheel_button_vertical, rowWheel, true);
		// The inflate call just above puts the wheel layout inside rowWheel, so these lookups find
		// its buttons, scroll and view.
		rowWheel.prevButton = (ImageButton) rowWheel.findViewById(IdRes.sb_prev);
		rowWheel.nextButton = (ImageButton) rowWheel.findViewById(IdRes.sb_next);
		rowWheel.scroll = (WheelScrollVertical) rowWheel.findViewById(IdRes.sb_gallery);
		rowWheel.view = (WheelViewVertical) rowWheel.findViewById(IdRes.wheel_view);
		rowWheel.scroll.setOnKeyListener(rowWheel.keyListener);
		// The layout params are read here and set back unchanged after the size branch.
		ViewGroup.LayoutParams scrollParams = rowWheel.scroll.getLayoutParams();
		// Text sizes and visible item count depend on the wheel's layout type
		if (layoutType == 4) {
			largeTextSize = DisplayUtil.dpToPx(rowWheel.context, 18.0f);
			smallTextSize = DisplayUtil.dpToPx(rowWheel.context, 14.0f);
			visibleCount = 3;
			rowWheel.prevButton.setBackgroundResource(DrawableIds.wheel_up_selector);
			rowWheel.nextButton.setBackgroundResource(DrawableIds.wheel_down_selector);
			rowWheel.scroll.setBackgroundResource(DrawableIds.wheel_btn_center_height);
		} else if (layoutType == 2) {
			largeTextSize = DisplayUtil.dpToPx(rowWheel.context, 18.0f);
			smallTextSize = DisplayUtil.dpToPx(rowWheel.context, 14.0f);
			visibleCount = 3;
		} else if (layoutType == 3) {
			largeTextSize = DisplayUtil.dpToPx(rowWheel.context, 19.0f);
			smallTextSize = DisplayUtil.dpToPx(rowWheel.context, 15.0f);
			visibleCount = 3;
		} else if (layoutType == 5) {
			largeTextSize = DisplayUtil.dpToPx(rowWheel.context, 19.0f);
			smallTextSize = DisplayUtil.dpToPx(rowWheel.context, 15.0f);
			visibleCount = 5;
		}
		rowWheel.scroll.setLayoutParams(scrollParams);
		// The handler is cleared while the wheel is wired up and filled, and only attached once
		// the initial selection is in place.
		rowWheel.handler = null;
		rowWheel.scroll.setVerticalScrollBarEnabled(false);
		rowWheel.scroll.setHorizontalScrollBarEnabled(false);
		rowWheel.prevButton.setOnClickListener(rowWheel);
		rowWheel.nextButton.setOnClickListener(rowWheel);
		rowWheel.nextButton.setOnLongClickListener(rowWheel);
		rowWheel.prevButton.setOnLongClickListener(rowWheel);
		rowWheel.nextButton.setOnKeyListener(rowWheel.keyListener);
		
		rowWheel.setTitle(StringRes.dm_enter_row);
		if (intent.getIntExtra("doc_type", 4) == 3) {
			rowWheel.setStyleType(eType_pp);
		}
		
		// Row values 1..30, with 2 selected initially
		rowWheel.dataType = CommonNumberInputPopupWindow.NumberInputType.INTEGER;
		rowWheel.minValue = 1;
		rowWheel.maxValue = 30;
		ArrayList rowItems = new ArrayList<>();
		// Trace: index 0 gives value 1, index 1 gives value 2 so selectedIndex becomes 1, and
		// index 30 gives 31, which breaks before adding; the list holds 1 through 30.
		for (int index = 0; index < 31; index++) {
			int value = index + 1;
			if (value == 2) {
				selectedIndex = index;
			}
			if (value > 30) {
				break;
			}
			rowItems.add(Integer.valueOf(value));
		}
		rowWheel.scroll.setup(rowItems, true, largeTextSize, smallTextSize, visibleCount, rowWheel.dataType);
		rowWheel.scroll.setOnItemSelectListener(rowWheel);
		rowWheel.scroll.setOnItemScrollListener(rowWheel);
		rowWheel.scroll.getView().setCurrentPosition(selectedIndex);
		rowWheel.scroll.getView().setCurrentPosition(selectedIndex);
		// These calls take a list index, so 1 here selects the value 2.
		rowWheel.scroll.setSelectionDirect(selectedIndex);
		
		rowWheel.setTitle(StringRes.dm_enter_row);
		
		rowWheel.handler = this.handler;
		rowWheel.messageWhat = 2;
		
		drawView.setOnTouchListener(touchListener);
		if (intent.getIntExtra("doc_type", 4) == 3) {
			drawView.setBGPresedColor(DrawableIds.bg01_pptx_p);
		}
		
		// The place-holder flag is only carried through and echoed back in the OK result.
		isPlaceHolder=intent.getBooleanExtra("id_place_holder", false);
		
	    // Posted, so the wheels and preview are set after the first layout pass; it runs again at
	    // the end of onCreate.
	    restoreSelection();
		
		// The controller gets this activity as its ActionBarPresenter.ActionBarListener, which is
		// how onMenuClick and setWindowColor are called.
		menuController = new PenDrawController( this, this, DialogType.INSERT_TABLE, docType );
		menuController.show();

	   	menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_BTN, 2 );

	   	layer.setVisibility(View.VISIBLE);
		restoreSelection();
	}
	

	
	
	/**
	 * Detaches listeners and drops references to the wheels, preview, controller and handler
	 * before the Activity teardown in super.onDestroy.
	 */
	@Override
    public void onDestroy()
    {
		if( colWheel != null )
		{
			if( colWheel.gallery != null )
			{
				colWheel.gallery.setOnItemSelectListener(null);
				colWheel.gallery.setOnItemScrollListener(null);
				colWheel.gallery.setOnKeyListener(null);
				colWheel.gallery = null;
			}
			if( colWheel.nextButton != null )
			{
				colWheel.nextButton.setOnKeyListener(null);
				colWheel.nextButton.setOnClickListener(null);
				colWheel.nextButton.setOnLongClickListener(null);
				colWheel.nextButton = null;
			}
			if( colWheel.prevButton != null )
			{
				colWheel.prevButton.setOnClickListener(null);
				colWheel.prevButton.setOnLongClickListener(null);
				colWheel.prevButton = null;
			}
			if( colWheel.context != null )
				colWheel.context = null;
			if( colWheel.handler != null )
				colWheel.handler = null;
			colWheel = null;
		}
		
		if( rowWheel != null )
		{
			if( rowWheel.scroll != null )
			{
				rowWheel.scroll.setOnItemSelectListener(null);
				rowWheel.scroll.setOnItemScrollListener(null);
				rowWheel.scroll.setOnKeyListener(null);
			}
			if( rowWheel.nextButton != null )
			{
				rowWheel.nextButton.setOnKeyListener(null);
				rowWheel.nextButton.setOnClickListener(null);
				rowWheel.nextButton.setOnLongClickListener(null);
			}
			if( rowWheel.prevButton != null )
			{
				rowWheel.prevButton.setOnClickListener(null);
				rowWheel.prevButton.setOnLongClickListener(null);
			}
			if( rowWheel.context != null )
				rowWheel.context = null;
			if( rowWheel.handler != null )
				rowWheel.handler = null;
			rowWheel = null;
		}
		
		if( drawView != null )
		{
			drawView.setOnTouchListener(null);
			drawView = null;
		}
		
		menuController.release();
		menuController = null;
		touchListener = null;
		
		if( handler != null )
			handler = null;
		
		System.gc();
        
		// Unbinds drawables from the whole view tree that holds layer.
		if(layer!=null)
			DisplayUtil.unbindDrawables(layer.getRootView());
        
		super.onDestroy();
    }
	
	 @Override
	 public void onSaveInstanceState(Bundle outState) 
	 {
		 super.onSaveInstanceState(outState);
		 // The values are read from the wheels, since they hold what the user last chose.
		 outState.putInt("m_nCol", colWheel.getIntData() );
		 outState.putInt("m_nRow", rowWheel.getIntData() );
	 }
	
	
	 @Override
	 public void onRestoreInstanceState(Bundle savedInstanceState) 
	 {
		 super.onRestoreInstanceState(savedInstanceState);
		 // getInt yields 0 for a missing key.
		 m_nCol = savedInstanceState.getInt("m_nCol");
		 m_nRow = savedInstanceState.getInt("m_nRow");

		 colWheel.selectIntValue( m_nCol, false );
		 rowWheel.setSelectionDirect( m_nRow );
		
		drawView.setTableSize( m_nRow , m_nCol, true );
		drawView.invalidate();
		// onCreate has already built a controller by the time this runs, so it is released before
		// a new one is made.
		if( menuController != null )
			menuController.release();
		 
		menuController = new PenDrawController( this, this, DialogType.INSERT_TABLE, docType );
		menuController.show();

	   	menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_BTN, 2 );

	   	layer.setVisibility(View.VISIBLE);
		restoreSelection();
	 }

    	    	    	   
	/**
	 * Maps a touch on the preview grid to a column and row count.
	 */
	public class TouchListener implements View.OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent request)
		{
			float x = request.getX();
			float y = request.getY();
			
			int drawWidth = v.getWidth();
			int drawHeight = v.getHeight();
			
			int nCellWidth;
			int nCellHeight;
			int nDrawingCol = drawView.getDrawingCol();
			
			// The grid size depends on drawView's drawing level: 0 gives 4 by 6 cells, 1 gives 10
			// by 15, anything else 20 by 30.
			if(nDrawingCol == 0)
			{
				nCellWidth = drawWidth/4;
				nCellHeight = drawHeight/6;
			}
			else if(nDrawingCol == 1)
			{
				nCellWidth = drawWidth/10;
				nCellHeight = drawHeight/15;
			}
			else
			{
				nCellWidth = drawWidth/20;
				nCellHeight = drawHeight/30;
			}
			
			int iActionId = request.getAction();
			
			switch(iActionId)
			{
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				
				// Negative coordinates are clamped so the smallest result is one column and one
				// row.
				if( x < 0 ) x = 0;
				if( y < 0 ) y = 0;
				
				// Example: a 400 px wide view at level 0 has cells 100 px wide, so x = 250 gives
				// 250 / 100 + 1 = 3 columns.
				m_nCol = ((int)x / nCellWidth) + 1; 
				m_nRow = ((int)y / nCellHeight) + 1;
				
				// Touches past the grid's edge are capped at that level's maximum.
				if(nDrawingCol == 0)
				{
					if( m_nCol > 4 ) m_nCol = 4;
					if( m_nRow > 6 ) m_nRow = 6;
				}
				else if(nDrawingCol == 1)
				{
					if( m_nCol > 10 ) m_nCol = 10;
					if( m_nRow > 15 ) m_nRow = 15;
				}
				else
				{
					if( m_nCol > 20 ) m_nCol = 20;
					if( m_nRow > 30 ) m_nRow = 30;
				}
				
				rowWheel.setSelection( m_nRow );
				colWheel.selectIntValue( m_nCol, true );
				
				// The last argument is true only on ACTION_UP, that is, when the finger lifts.
				drawView.setTableSize(m_nRow, m_nCol, request.getAction() == MotionEvent.ACTION_UP );
				break;
			default:
				// Other actions, such as ACTION_CANCEL, are left unconsumed and change nothing.
				return false;
			}
			return true;
		}
	}	
	
	/**
	 * Any menu id ends the activity with the wheels' current values.
	 */
	@Override
	public void onMenuClick(int id) 
	{
		Intent intent = new Intent();
		intent.putExtra( "id_inserttable_row", rowWheel.getIntData() );
		intent.putExtra( "id_inserttable_col", colWheel.getIntData() );
		intent.putExtra( "id_place_holder", isPlaceHolder );
		setResult( RESULT_OK, intent );
		
		finish();
	}
	
	@Override
	public void setWindowColor(int nColor) 
	{
		// The window colour is passed to the action bar controller and then applied to the window
		// itself.
		menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_SIZE , nColor );
		if ( menuController != null ) 
			menuController.onPenModeChanged( nColor );
		DisplayUtil.applyWindowColor( getWindow(), nColor );
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) return;
		// Missing extras read as 0, so a result without key_wheel_type is treated as a column
		// value.
		int wheelType = data.getIntExtra("key_wheel_type", 0);
		int wheelData = data.getIntExtra("key_value", 0);
		StringHelper.logInfoMixed("TABLE>onActivityResult: wheel_type: ", wheelType, "wheel_value: ", wheelData, "#####");
		switch (wheelType) {
		// Only types 0 and 1 are handled; other wheel types leave the selection unchanged.
		case 0:
			// 열
			m_nCol = wheelData;
			colWheel.selectIntValue( m_nCol, false );
			drawView.setTableSize( m_nRow , m_nCol, true );
			break;
		case 1:
			// 행
			m_nRow = wheelData;
	    	// The new row is shown on the wheel and combined with the current column in the
	    	// preview.
	    	rowWheel.setSelectionDirect( m_nRow );
			drawView.setTableSize( m_nRow , m_nCol, true );
			break;
		}
	}

	@Override
	public void onBackPressed() 
	{
		// Cancelling reports zero rows, zero columns and no place-holder.
		Intent intent = new Intent();
		intent.putExtra( "id_inserttable_row", 0 );
		intent.putExtra( "id_inserttable_col", 0 );
		intent.putExtra( "id_place_holder", false );
		setResult( RESULT_CANCELED, intent );
		super.onBackPressed();
	}

	/**
	 * The Runnable reads m_nRow and m_nCol when it runs, not when it is posted, so any later
	 * assignment made before it runs is what gets shown.
	 */
	public final void restoreSelection()
	{
		// Applies the current row/column selection once the layout has been laid out
		layer.post( new Runnable() {
			@Override
			public void run() {
				colWheel.selectIntValue( m_nCol, false );
		    	rowWheel.setSelectionDirect( m_nRow );
				drawView.setTableSize( m_nRow , m_nCol, true );
			}
		});
	}


	/**
	 * Message codes match those given to the wheels in onCreate: 1 is set as colWheel.messageCode
	 * and 2 as rowWheel.messageWhat.
	 */
	public android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			
			switch(msg.what)
			{
			case 1:
				// The value is read back from the wheel rather than from the message, then
				// combined with the current row to redraw the preview.
				m_nCol = colWheel.getIntData();
				drawView.setTableSize( m_nRow , m_nCol, true );
				break;				
			case 2:
				m_nRow = rowWheel.getIntData();
				drawView.setTableSize( m_nRow , m_nCol, true );
				break;
			}
			
			
	    };
	};
}
