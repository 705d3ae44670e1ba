/*
 * Offers 24 preset outline styles for the selected shape as a grid of image buttons: four colours,
 * each with three dash types at two widths. onLoaded reads the shape's current line colour, dash
 * type and width through getStyle and highlights the matching button. A click highlights the new
 * button, tells the listener, and writes the preset back through setStyle. The listener always
 * receives 72 plus the 1-based style number.
 */
package app.editor.panel;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import app.office.editor.DrawableIds;
import app.office.editor.LayoutIds;
import app.office.editor.ViewIds;
import app.chart2.ShapeStyle;
import app.editor.core.DocumentFragmentBase;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import java.util.Hashtable;

public class LineStylePanel extends EditPanelBase implements E.EV_BORDER_STYLE
{
	/**
	 * Whenever it is above 0, buttonIds[selectedStyle - 1] is the button that is currently
	 * highlighted.
	 */
	public int selectedStyle = 0; // 1 ~ 24 or 0:none
	
	/**
	 * Rows of six: styles 1 to 6 are black, 7 to 12 red, 13 to 18 blue and 19 to 24 green, the
	 * same order getStyle uses.
	 */
	public final int[] buttonIds = new int[] {
			ViewIds.line_style1, ViewIds.line_style2, ViewIds.line_style3, ViewIds.line_style4, ViewIds.line_style5, ViewIds.line_style6,
			ViewIds.line_style7, ViewIds.line_style8, ViewIds.line_style9, ViewIds.line_style10, ViewIds.line_style11, ViewIds.line_style12,
			ViewIds.line_style13, ViewIds.line_style14, ViewIds.line_style15, ViewIds.line_style16, ViewIds.line_style17, ViewIds.line_style18,
			ViewIds.line_style19, ViewIds.line_style20, ViewIds.line_style21, ViewIds.line_style22, ViewIds.line_style23, ViewIds.line_style24};
	public final int[] normalDrawableIds = new int[] {
			DrawableIds.panel_icon_style_line_black_01_n, DrawableIds.panel_icon_style_line_black_02_n, DrawableIds.panel_icon_style_line_black_03_n, DrawableIds.panel_icon_style_line_black_04_n, DrawableIds.panel_icon_style_line_black_05_n, DrawableIds.panel_icon_style_line_black_06_n,
			DrawableIds.panel_icon_style_line_red_01_n, DrawableIds.panel_icon_style_line_red_02_n, DrawableIds.panel_icon_style_line_red_03_n, DrawableIds.panel_icon_style_line_red_04_n, DrawableIds.panel_icon_style_line_red_05_n, DrawableIds.panel_icon_style_line_red_06_n,
			DrawableIds.panel_icon_style_line_blue_01_n, DrawableIds.panel_icon_style_line_blue_02_n, DrawableIds.panel_icon_style_line_blue_03_n, DrawableIds.panel_icon_style_line_blue_04_n, DrawableIds.panel_icon_style_line_blue_05_n, DrawableIds.panel_icon_style_line_blue_06_n,
			DrawableIds.panel_icon_style_line_green_01_n, DrawableIds.panel_icon_style_line_green_02_n, DrawableIds.panel_icon_style_line_green_03_n, DrawableIds.panel_icon_style_line_green_04_n, DrawableIds.panel_icon_style_line_green_05_n, DrawableIds.panel_icon_style_line_green_06_n};
	/**
	 * Points to the same array, so the focused and pressed states show the same image as the
	 * normal state.
	 */
	public final int[] focusDrawableIds = normalDrawableIds;
	
	public EditPanelInsertShape2.StyleChangeListener styleChangeListener = null;
	
	public LineStylePanel(DocumentFragmentBase parentView, BasePopup basePopup)
	{
		super(parentView, basePopup,LayoutIds.panel_edit_line_style);
	}

	@Override	public void onLoaded()
	{
		if(!initialized)  return;

 		// Clears the old highlight before recomputing, so at most one button stays selected.
 		if(selectedStyle > 0)
 			((ImageButton)scrollView.findViewById(buttonIds[selectedStyle-1])).setSelected(false);
 		
		selectedStyle = getStyle();		
			
		// When the shape's line matches no preset, the method stops here: no button is highlighted
		// and the listener is not called.
		if(selectedStyle <= 0) return;
		// Example: style 8 sends 80.
		if(styleChangeListener!=null)
			styleChangeListener.onStyleChanged(72+selectedStyle);
		((ImageButton)scrollView.findViewById(buttonIds[selectedStyle-1])).setSelected(true);
	}	
	
	@Override	public void inflateScrollView()
	{
		super.inflateScrollView();
		
		for(int j = 0 ; j < buttonIds.length ; j++)
		{
			ImageButton styleButton = (ImageButton)scrollView.findViewById(buttonIds[j]);
			// The tag is j + 1, so it equals the 1-based style number that the click handler
			// reads.
			styleButton.setTag(j+1);
			styleButton.setOnClickListener(styleClickListener);
			StateListDrawable drawable = new StateListDrawable();
			// The empty state set matches every state, so it goes last; a StateListDrawable uses
			// the first state set that matches.
			drawable.addState(new int[] { android.R.attr.state_focused }, getResources().getDrawable(focusDrawableIds[j]));
			drawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(focusDrawableIds[j]));
			drawable.addState(new int[] {}, getResources().getDrawable(normalDrawableIds[j]));
			styleButton.setImageDrawable(drawable);
		}
		
		for(int j = 0 ; j < buttonIds.length ; j++)
		{
			ImageButton styleButton = (ImageButton)scrollView.findViewById(buttonIds[j]);

			// Column within the row of six: column 0 gets the left background, column 5 the right,
			// and the rest the centre, e.g. j = 11 gives 5, the right.
			switch(j%6)
			{
				case 0:
					UiUtils.setMultiLeftBackground(styleButton, styleType);
					break;
				case 5:
					UiUtils.setMultiRightBackground(styleButton, styleType);
					break;
				default:
					UiUtils.setMultiCenterBackground(styleButton, styleType);
					break;
			}
		}	
	}
	
	@Override	public void setupViews() {	super.setupViews();		}
	
	 // 테두리 모양
	public int getStyle()
	{
		// The colour picks a block of six (black starts at 1, red at 7, blue at 13, green at 19);
		// dash type 1, 2 or 4 adds 0, 2 or 4; width 40 adds one more than width 20. Example: red,
		// dash 2, width 40 gives 7 + 2 + 1 = 10. Any other colour, dash type or width returns 0.
		int currentStyle = 0;
		
		// Key 12 requests the shape's line information, and entries 4 and 8 hold its colour and
		// style objects.
		Hashtable<Integer, Object> hashShape = EvShapeInterfaceUtil.getShapeInfo(12);
		EV.SHAPE_LINE_COLOR shapeLineColor = (EV.SHAPE_LINE_COLOR)hashShape.get(4);
		EV.SHAPE_LINE_STYLE shapeLineStyle = (EV.SHAPE_LINE_STYLE)hashShape.get(8);
		
		long lineColor = shapeLineColor.nSolidColor.nColor;
		
		if(lineColor == 0xFF000000) // Black
		{			
			if(shapeLineStyle.nDashType == 1)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 1;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 2;
			}
			
			if(shapeLineStyle.nDashType == 2)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 3;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 4;
			}
			
			if(shapeLineStyle.nDashType == 4)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 5;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 6;
			}
		}
		else if(lineColor == 0xFFFF4D5A) // Red
		{
			if(shapeLineStyle.nDashType == 1)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 7;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 8;
			}
			
			if(shapeLineStyle.nDashType == 2)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 9;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 10;
			}
			
			if(shapeLineStyle.nDashType == 4)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 11;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 12;
			}
		}
		else if(lineColor == 0xFF699AFF) // Blue
		{
			if(shapeLineStyle.nDashType == 1)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 13;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 14;
			}
			
			if(shapeLineStyle.nDashType == 2)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 15;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 16;
			}
			
			if(shapeLineStyle.nDashType == 4)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 17;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 18;
			}
		}
		else if(lineColor == 0xFF86C927) // Green
		{
			if(shapeLineStyle.nDashType == 1)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 19;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 20;
			}
			
			if(shapeLineStyle.nDashType == 2)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 21;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 22;
			}
			
			if(shapeLineStyle.nDashType == 4)
			{
				if(shapeLineStyle.nWidth == 20)
					currentStyle = 23;
				else if(shapeLineStyle.nWidth == 40)
					currentStyle = 24;
			}
		}
		
		return currentStyle;
	}
	 
	 /**
	  * The listener gets 72 plus the style number from both onLoaded and clicks.
	  */
	 public void setOnStyleChangeListener(EditPanelInsertShape2.StyleChangeListener listener)
	 {
		 styleChangeListener = listener;
	 }

	 public View.OnClickListener styleClickListener = new View.OnClickListener() 
	 {
		@Override
		public void onClick(View v) 
		{
			// Removes the old highlight first, so only the tapped button stays selected.
			if( selectedStyle > 0 )
				((ImageButton)scrollView.findViewById(buttonIds[selectedStyle-1])).setSelected(false);
			
			selectedStyle = (Integer) v.getTag();
			if(styleChangeListener!=null)
				styleChangeListener.onStyleChanged(72+selectedStyle);
			
			((ImageButton)scrollView.findViewById(buttonIds[selectedStyle-1])).setSelected(true);
			
			// The preset is written to the shape only after the highlight and the listener have
			// been updated.
			setStyle(selectedStyle);
		}
	};

	/**
	 * Takes colour, width and dash type from the popup's preset lists at index styleIndex - 1, so
	 * styleIndex must be 1 to 24. The width is scaled by 20: a preset width of 2 becomes 40, one
	 * of the two widths getStyle recognises.
	 */
	public void setStyle(int styleIndex)
	{
		StringHelper.logInfoWithInt("setStyle ", styleIndex, "#####");
		BasePopup inst = panelState;
		ShapeStyle.getInstance();
		int lineColor = inst.mColorList[styleIndex-1];
		int lineWidth = inst.preset_line_width_list[styleIndex-1]*20;
		int dashType = inst.preset_line_type_list[styleIndex-1];

		// The shape's current line information is changed in place, so fields not set below keep
		// their values when it is written back.
		Hashtable<Integer, Object> hashShape = EvShapeInterfaceUtil.getShapeInfo(12);
		EV.SHAPE_LINE_COLOR shapeLineColor = (EV.SHAPE_LINE_COLOR)hashShape.get(4);
		EV.SHAPE_LINE_STYLE shapeLineStyle = (EV.SHAPE_LINE_STYLE)hashShape.get(8);
		EV.COLOR_INFO solidColor = shapeLineColor.nSolidColor;
		solidColor.nColor = lineColor;
		shapeLineStyle.nWidth = lineWidth;
		shapeLineStyle.nDashType = dashType;
		// Selector 1 and palette index 0 make the explicit colour set above apply, rather than a
		// theme palette entry.
		shapeLineColor.nLineColorSelector = 1;
		solidColor.nThemePaletteIndex = 0;
		EvShapeInterfaceUtil.setShapeInfo(hashShape, true);
	}	
}
