/*
 * Drives a panel's line-style picker. The picker is up to four rows of image buttons that together
 * act as one list of line types numbered from 1, plus a wheel of line widths for docType 1.
 * initLineTypeButtons fills the rows from array resources by docType and routes row taps to
 * widgetHandler with messageWhat 4 to 7. applySelection turns a tap into a global number by adding
 * the counts of earlier rows. setStyle passes that number to the listener, restores a line color
 * and narrows the width wheel to widths suited to the style. syncLineType saves and restores the
 * selection through currentStyleIndex.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.core.res.DrawableRes;
import app.core.res.ArrayRes;
import app.core.res.IdRes;

import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;

import java.util.ArrayList;
import java.util.Iterator;

public class PanelLineTableButton extends PanelLineButton {
	/**
	 * Width wheel, looked up only for docType 1. It stays null otherwise, and setStyle then skips
	 * building the per-style width list.
	 */
	public WheelButtonOutlineCustom lineWidthSpin;

	public PanelLineTableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initLineTypeButtons() {
		// Only panel types 5, 7 and 12 use this four-row layout; any other type falls back to the
		// base class.
		if(panelType == 5 || panelType == 7 || panelType == 12) {

			lineTypeButton1 = (PanelButtonImage)findViewById(IdRes.lineType1);
			lineTypeButton2 = (PanelButtonImage)findViewById(IdRes.lineType2);
			lineTypeButton3 = (PanelButtonImage)findViewById(IdRes.lineType3);
			lineTypeButton4 = (PanelButtonImage)findViewById(IdRes.lineType4);

			lineTypeButton1.setStyleType(styleType);
			lineTypeButton2.setStyleType(styleType);
			lineTypeButton3.setStyleType(styleType);
			lineTypeButton4.setStyleType(styleType);

			// docType 1 uses four rows of 5 (20 types). docType 3 uses two rows (10 types), and
			// rows 3 and 4 are not initialised or made visible here. docType 2 defers entirely to
			// the base class and skips the handler wiring below.
			switch(host.docInfo.docType)
			{
			case 1:

				lineWidthSpin = (WheelButtonOutlineCustom)findViewById(IdRes.lineWidthSpin);

				lineTypeButton1.initButtons(5, false,  ArrayRes.array_line_type_word_1);
				lineTypeButton2.initButtons(5, false,  ArrayRes.array_line_type_word_2);
				lineTypeButton3.initButtons(5, false,  ArrayRes.array_line_type_word_3);
				lineTypeButton3.setVisibility(View.VISIBLE);
				lineTypeButton4.initButtons(5, false,  ArrayRes.array_line_type_word_4);
				lineTypeButton4.setVisibility(View.VISIBLE);
				lineTypeCount = 20;
				break;
			case 3:
				lineTypeButton1.initButtons(5, false,  ArrayRes.array_line_type_slide_1);
				lineTypeButton2.initButtons(5, false,  ArrayRes.array_line_type_slide_2);
				lineTypeCount = 10;
				break;
			case 2:
				super.initLineTypeButtons();
				return;
			default:
				break;
			}

			// messageWhat 4 to 7 identify rows 1 to 4, and applySelection depends on exactly this
			// mapping to compute its offset.
			lineTypeButton1.listenerHandler = widgetHandler;
			lineTypeButton1.messageWhat = 4;
			lineTypeButton2.listenerHandler = widgetHandler;
			lineTypeButton2.messageWhat = 5;
			lineTypeButton3.listenerHandler = widgetHandler;
			lineTypeButton3.messageWhat = 6;
			lineTypeButton4.listenerHandler = widgetHandler;
			lineTypeButton4.messageWhat = 7;

			// Panel types 7 and 12 start at line type 1, black, width 0.01; type 5 keeps its
			// current state.
			if(panelType == 7 || panelType == 12) {
				setLineTypeIndex(1);
				lineColorPanel.selectColor(Color.BLACK, false);

				if(lineWidthButton!= null)
					lineWidthButton.selectFloatValue(0.01f, false);
			}

		}else {
			super.initLineTypeButtons();
		}
	}

	/**
	 * The offset is the sum of the button counts of the earlier rows. For example, messageWhat 6 with
	 * index 3 gives 5 + 5 + 3 = 13 for the style. Index is treated as 1-based, so row 3 selects
	 * its position 2.
	 */
	@Override
	public void applySelection(int messageWhat, int index) {
		// The offset stays 0 for row 1 and for an unknown messageWhat. For an unknown messageWhat
		// no row is reselected and setStyle receives the raw index.
		int lineTypeNumber = 0;
		switch(messageWhat)
		{
		case 4:
			syncLineType(false, 0, 1, index);
			break;
		case 5:
			lineTypeNumber += lineTypeButton1.getButtonCount();
			syncLineType(false, 0, 2, index);
			break;
		case 6:
			lineTypeNumber += lineTypeButton1.getButtonCount();
			lineTypeNumber += lineTypeButton2.getButtonCount();
			syncLineType(false, 0, 3, index);
			break;
		case 7:
			lineTypeNumber += lineTypeButton1.getButtonCount();
			lineTypeNumber += lineTypeButton2.getButtonCount();
			lineTypeNumber += lineTypeButton3.getButtonCount();
			syncLineType(false, 0, 4, index);
			break;
		default:
			break;
		}
		setStyle(lineTypeNumber + index);
	}

	@Override
	public int getLineTypeIndex(){
		// Uses the same counting as applySelection: the first row with a selection wins, and its
		// 0-based selection plus 1 is added to the counts of earlier rows. With rows of 5, row 2
		// selection 2 gives 5 + 2 + 1 = 8. When no row is selected it reports 1.
		if( -1== lineTypeButton1.getSelection() && -1== lineTypeButton2.getSelection() &&
				-1 == lineTypeButton3.getSelection() && -1 == lineTypeButton4.getSelection())
			return 1;
		else if(-1 != lineTypeButton1.getSelection())
			return lineTypeButton1.getSelection()+1;
		else if(-1 != lineTypeButton2.getSelection())
			return lineTypeButton1.getButtonCount()  + lineTypeButton2.getSelection()+1;
		else if(-1 != lineTypeButton3.getSelection())
			return lineTypeButton1.getButtonCount()  + lineTypeButton2.getButtonCount() +lineTypeButton3.getSelection()+1;
		else if(-1 != lineTypeButton4.getSelection())
			return lineTypeButton1.getButtonCount()  + lineTypeButton2.getButtonCount() + lineTypeButton3.getButtonCount() +lineTypeButton4.getSelection()+1;
		else return 0;
	}

	@Override
	public void setLineTypeIndex(int lineType){
		// Clearing first guarantees that at most one row shows a selection; lineType 0 leaves all
		// rows cleared.
		lineTypeButton1.clearSelection();
		lineTypeButton2.clearSelection();
		lineTypeButton3.clearSelection();
		lineTypeButton4.clearSelection();

		if (lineType == 0)
			return;

		// The value is made 0-based and matched against cumulative row counts. With rows of 5, 13
		// becomes 12, which is at least 10 but below 15, so row 3 gets position 12 - 10 = 2. A
		// value past every checked bound selects nothing.
		lineType = lineType - 1;

		if ( lineType < lineTypeButton1.getButtonCount())
		{
			lineTypeButton1.setSelection(lineType);
		}
		else if ( lineType < lineTypeButton1.getButtonCount() + lineTypeButton2.getButtonCount())
		{
			lineTypeButton2.setSelection(lineType - lineTypeButton1.getButtonCount());
		}
		else if ( lineType < lineTypeButton1.getButtonCount() + lineTypeButton2.getButtonCount() + lineTypeButton3.getButtonCount())
		{
			lineTypeButton3.setSelection(lineType - lineTypeButton1.getButtonCount() - lineTypeButton2.getButtonCount());
		}
		else if ( lineType < lineTypeButton1.getButtonCount() + lineTypeButton2.getButtonCount() + lineTypeButton3.getButtonCount()+ lineTypeButton3.getButtonCount())
		{
			lineTypeButton4.setSelection(lineType - lineTypeButton1.getButtonCount() - lineTypeButton2.getButtonCount()- lineTypeButton3.getButtonCount());
		}
	}

	@Override
	public void syncLineType(boolean isPop, long clientData, int type, int index){
		if(isPop){
			// With clientData 0 the current global number is saved in currentStyleIndex and every
			// row is cleared. A later call with nonzero clientData restores it only if no row was
			// selected in between.
			if(clientData == 0){
				// 현재 아무것도 선택된 상태가 아닐때는 디폴트 1번으로.
				if(-1 == lineTypeButton1.getSelection() &&  -1== lineTypeButton2.getSelection() && 
						-1 == lineTypeButton3.getSelection() && -1 == lineTypeButton4.getSelection())
				{
					currentStyleIndex = 1;			
				}
				else if(-1 != lineTypeButton1.getSelection())
				{
					currentStyleIndex = lineTypeButton1.getSelection() + 1;
				}
				else if(-1 != lineTypeButton2.getSelection())
				{
					currentStyleIndex = lineTypeButton1.getButtonCount() + lineTypeButton2.getSelection() + 1;
				}
				else if(-1 != lineTypeButton3.getSelection())
				{
					currentStyleIndex = lineTypeButton1.getButtonCount() + lineTypeButton2.getButtonCount() + lineTypeButton3.getSelection() + 1;
				}
				else if(-1 != lineTypeButton4.getSelection())
				{
					currentStyleIndex = lineTypeButton1.getButtonCount() + lineTypeButton2.getButtonCount() + lineTypeButton3.getButtonCount() + lineTypeButton4.getSelection() + 1;
				}			

				lineTypeButton1.clearSelection();
				lineTypeButton2.clearSelection();
				lineTypeButton3.clearSelection();
				lineTypeButton4.clearSelection();			
			}
			else
			{
				if(-1== lineTypeButton1.getSelection() && -1== lineTypeButton2.getSelection() &&
						-1 == lineTypeButton3.getSelection() && -1 == lineTypeButton4.getSelection() )
				{		
					setLineTypeIndex(currentStyleIndex);
				}			
			}
		}
		else{
			// Direct selection: type is the 1-based row and index the 1-based position in it, so
			// type 2, index 1 selects the first button of row 2. A type outside 1 to 4 leaves
			// every row cleared.
			lineTypeButton1.clearSelection();
			lineTypeButton2.clearSelection();
			lineTypeButton3.clearSelection();
			lineTypeButton4.clearSelection();

			if(1 == type)	lineTypeButton1.setSelection(index-1);
			else if(2 == type)	lineTypeButton2.setSelection(index-1);
			else if(3 == type) lineTypeButton3.setSelection(index-1);
			else if(4 == type) lineTypeButton4.setSelection(index-1);
		}
	}

	@Override
	public void setStyle(int index){
		// Without a listener the style is not reported, but the color and width handling below
		// still runs.
		if(listener!=null){
			listener.onStyleChanged(index);
			refreshShapeInfo(false, false, true, false, false);
		}

		// A line color value of 0 is replaced by the previous nonzero color. The engine's current
		// line color record is overwritten only when its selector is 1 and its solid color
		// differs, so an equal color triggers no second change. Without a previous color the shape
		// info is only refreshed.
		if(lineColorPanel.getColor( )== 0){
			if(lineColorPanel.getPrevColor( )!= 0){
				lineColorPanel.selectColor(lineColorPanel.getPrevColor(),false);
				EV.SHAPE_LINE_COLOR lineColorInfo = (EV.SHAPE_LINE_COLOR)EvShapeInterfaceUtil.getShapeInfo(4)
						.get(4);
				if(lineColorInfo.nLineColorSelector == 1
						&& (int)lineColorInfo.nSolidColor.nColor != lineColorPanel.getPrevColor() && lineColorPanel.getPrevColor() != 0)
				{
					onColorChanged(lineColorPanel.getPrevColor());
				}
			}else
				refreshShapeInfo(false, true, false, false, false);
		}

		if(lineWidthButton != null){
			lineWidthButton.setUIEnable(true);

			if(lineWidthSpin != null){
				// The wheel keeps the previously chosen width when the style offers it and
				// otherwise falls back to the style's first width. For example, a previous width
				// of 100 with style 7 (which offers no 100) shows 25. Unlisted style numbers such
				// as 0 give an empty list and leave the wheel unchanged.
				int lineWidth = lineWidthButton.getPrevData();
				boolean isOffered = false;

				// line widths offered for the chosen line style
				ArrayList<Integer> widths = new ArrayList<Integer>();

				switch (index) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 12:
				case 13:
				case 15:
				case 16:
				case 17:
				case 23:
				case 24:
					widths.add(25);
					widths.add(50);
					widths.add(75);
					widths.add(100);
					widths.add(150);
					widths.add(225);
					widths.add(300);
					widths.add(450);
					widths.add(600);
					break;
				case 7:
				case 8:
					widths.add(25);
					widths.add(50);
					widths.add(75);
					widths.add(150);
					widths.add(225);
					widths.add(300);
					break;
				case 9:
				case 10:
				case 11:
					widths.add(150);
					widths.add(225);
					widths.add(300);
					widths.add(450);
					widths.add(600);
					break;
				case 14:
					widths.add(25);
					widths.add(50);
					widths.add(75);
					widths.add(100);
					widths.add(150);
					widths.add(225);
					widths.add(300);
					widths.add(450);
					break;
				case 18:
				case 19:
					widths.add(75);
					widths.add(150);
					break;
				case 20:
					widths.add(300);
					break;
				case 21:
				case 22:
					widths.add(75);
					widths.add(150);
					widths.add(225);
					widths.add(300);
					widths.add(450);
					widths.add(600);
					break;
				}

				if(widths.size() != 0)
				{
					Iterator<Integer> iterator = widths.iterator();
					while (iterator.hasNext()) {
						// The Integer is unboxed here, so this is a numeric comparison rather than
						// a reference one.
						if(iterator.next() == lineWidth)
						{
							isOffered = true;
							break;
						}
					}

					if(isOffered == false)
						lineWidth = widths.get(0);

					lineWidthSpin.updateOutlineWheel(widths,lineWidth);
				}
			}

			// Applies the width button's previous data, independent of the fallback width chosen
			// for the wheel above.
			setLineWidth(lineWidthButton.getPrevData());
		}
	}
}
