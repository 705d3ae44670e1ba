/*
 * Builds and drives an Android panel for editing a shape's outline: its width wheel, color panel,
 * dash-style button sets, start and end arrows, and opacity wheel. initialize inflates the layout
 * and configures each child according to panelType and the three enable flags. setupHandlers then
 * wires the children to one shared Handler, which turns each message code into a
 * LineButtonListener call. The refresh and update methods read line style and color from the
 * engine through EvShapeInterfaceUtil.getShapeInfo and push them back into the widgets.
 * lineTypeCount and currentStyleIndex are shared by every method that converts between a per-set
 * button index and a flat style index.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import app.ui.style.UiUtils;

import app.doc.session.DocumentState;
import app.docformat.OfficeFormat;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.office.drawing.overlay.EditGestureProc;
import app.panel.kit.handlers.LineColorHandler;
import app.popup.CommonNumberInputPopupWindow;
import app.res.DrawableRes;
import app.res.ArrayRes;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;

import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.WheelScroll;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class PanelLineButton extends LinearLayout implements
		E.EV_BORDER_STYLE,
		E.EV_IMAGE_MASK,
		E.EV_SHAPE_FORMAT_SELECTOR,
		E.EV_SHAPE_LINE_ARROW_TYPE,
		E.EV_SHAPE_LINE_STYLE_DASH
{	
    /**
     * Kept from the constructor; initialize uses it to get the inflater and to configure both
     * wheels.
     */
    public Context context;

    /**
     * lineTypeCount is set by initLineTypeButtons to 8, 11 or 13, depending on which button sets
     * were filled, and selects the index offsets used when converting between sets.
     * currentStyleIndex holds the one-based style that syncLineType saves when the color goes to
     * 0, so it can be restored later.
     */
    public int lineTypeCount = 0, currentStyleIndex = 0;
    public int unitType;
    public int panelType = -1;
    
    public long lastValue = 0;

	public WheelButton		lineWidthButton;
	public CommonPanelColor lineColorPanel;
    public PanelButtonImage lineTypeButton1, lineTypeButton2, lineTypeButton3, lineTypeButton4;
    public WheelButton 		opacityButton;
    public PanelButtonImage arrowStartButton, arrowEndButton;
    /**
     * Passed to every child during initialize, so setStyleType must be called before initialize to
     * have any effect.
     */
    public OfficeFormat styleType = OfficeFormat.eCOMMON;
    
    
    /**
     * Created in setupHandlers; every child widget posts to this one handler, with the value in
     * arg1 and a per-widget code in what.
     */
    public Handler			widgetHandler;
    public Handler			colorHandler;
    
    /**
     * Set once in initialize; they decide which controls are built, shown, and later toggled by
     * setAllControlsEnabled.
     */
    public boolean 		arrowEnabled, opacityEnabled, widthEnabled;
    public Activity 		activity;
    public int 			colorType;
    /**
     * Receives every change; most notifying paths do nothing to the document while it is null.
     */
    public LineButtonListener listener = null;
    public DocumentFragmentBase host = null;

    /*
     * 생성자
     */
    public PanelLineButton(Context context, AttributeSet set)
    {
        // The child views do not exist yet; they appear only when initialize inflates the layout
        // into this view.
        super(context, set);
        this.context = context;

    }
    
    /*
     * Wheel Button 생성, 설정 설정
     */
	public void initialize( DocumentFragmentBase host,
							int panelType,
							int iUnitType,
							int iColorType, 
							boolean bWidthEnabled,
							boolean bArrowEnabled,
							boolean bOpacityEnabled ) {
        this.host = host;
        // host must already be attached, and its docInfo is read throughout, so initialize must
        // run before any other method.
        this.activity = host.getActivity();
        this.panelType = panelType;
        this.unitType = iUnitType;
        this.colorType = iColorType;
        this.widthEnabled = bWidthEnabled;
        this.arrowEnabled = bArrowEnabled;
        this.opacityEnabled = bOpacityEnabled;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below can find them.
        inflater.inflate(LayoutIds.edit_panel_kit_line, this, true);

        // line width wheel button
		lineWidthButton = (WheelButton)this.findViewById(IdRes.lineWidthSpin);
		lineWidthButton.setStyleType(styleType);
		if (this.widthEnabled)
        {
			lineWidthButton.setVisibility(View.VISIBLE);
			lineWidthButton.configure(context, 4, this.unitType);
			// For panel types 7 and 12, the wheel is filled by hand with nine fixed widths in
			// hundredths of a point, from 25 to 600, with minValue and maxValue matching the
			// list's ends.
			if (panelType == 7 || panelType == 12) {
				// fixed list of widths in 1/100 pt
				WheelButton wheel = lineWidthButton;
				int titleResId = StringRes.dm_width_pt;
				int textSize = wheel.textSize;
				int padding = wheel.textPadding;
				int gravity = wheel.textGravity;
				wheel.dataType = CommonNumberInputPopupWindow.NumberInputType.FLOAT2;
				if (-1 != titleResId) {
					wheel.titleResId = titleResId;
					wheel.setTitleText(titleResId, 0);
				}
				wheel.minValue = 25;
				wheel.maxValue = 600;
				// The loop looks for 100 in the list and finds it at index 3, so the wheel starts
				// there; index 1 is used only if the default is absent.
				float defaultValue = 100;
				ArrayList list = new ArrayList<>();
				list.add(Integer.valueOf(25));
				list.add(Integer.valueOf(50));
				list.add(Integer.valueOf(75));
				list.add(Integer.valueOf(100));
				list.add(Integer.valueOf(150));
				list.add(Integer.valueOf(225));
				list.add(Integer.valueOf(300));
				list.add(Integer.valueOf(450));
				list.add(Integer.valueOf(600));
				wheel.selectedIndex = -1;
				for (int index = 0; index < 9; index++) {
					if (defaultValue == ((Integer) list.get(index)).intValue()) {
						wheel.selectedIndex = index;
						break;
					}
				}
				if (-1 == wheel.selectedIndex) {
					wheel.selectedIndex = 1;
				}
				WheelScroll scroll = wheel.gallery;
				wheel.getContext();
				scroll.setup(list, wheel.dataType, textSize, padding, gravity, wheel.wheelType);
				wheel.gallery.setOnItemSelectListener(wheel);
				wheel.gallery.setOnItemScrollListener(wheel);
				wheel.needCallHandler = false;
				wheel.gallery.getView().setCurrentPosition(wheel.selectedIndex);
				wheel.gallery.setSelectionDirect(wheel.selectedIndex);
				// The button range is the list's range divided by 100: 25 gives 0.25 and 600 gives
				// 6.0.
				wheel.refreshButtonsFloat(0.25F, 6.0F, 1.0F);
				lineWidthButton.setUseKeypad(false);
			}
	        else if( panelType == 2 || panelType == 3 || panelType == 4 ||
	        		 panelType == 9 || panelType == 10 || panelType == 14 ||
	        		 panelType == 15 || panelType == 16 || panelType == 19 ) {
	            // Documents with formatId 1 get 24 counted steps from 0.20 to 6.0. All others get
	            // 200 fixed steps from 0.25 to 50.0, which is the cap that updateWidth also
	            // applies.
	            if(host.docInfo.formatId == 1){
                    lineWidthButton.step = 1;
                    lineWidthButton.defaultStep = 1;
	                lineWidthButton.setupFloatWheelCounted(0.20f, 6.f, 24, 1.f, StringRes.dm_width_pt , lineWidthButton.textSize, lineWidthButton.textPadding, lineWidthButton.textGravity);
	                lineWidthButton.refreshButtonsFloat( 0.2f, 6.f, 1.f );
	            }else{
                    lineWidthButton.step = 1;
                    lineWidthButton.defaultStep = 1;
	                lineWidthButton.setupFloatWheelFixed(0.25f, 50.0f, 200,  1.f, StringRes.dm_width_pt , lineWidthButton.textSize, lineWidthButton.textPadding, lineWidthButton.textGravity);
	                lineWidthButton.refreshButtonsFloat( 0.25f, 50.f, 1.f );
	            }
	        }
			else {
				// Any other panel type leaves the wheel visible and configured, but without a
				// value list.
				UiUtils.logDebug("#####", "PanelLineButton's panel type is invalid, type is  : " + this.panelType);
			}
        }
        else
            lineWidthButton.setVisibility(View.GONE);

        // line color panel
        lineColorPanel = (CommonPanelColor)this.findViewById(IdRes.lineColor);
        lineColorPanel.setFragment(this.host);
        lineColorPanel.setType(this.colorType);
        lineColorPanel.setStyleType(styleType);
		// The color panel reports changes through a LineColorHandler bound to this panel.
		lineColorPanel.setOnChangeColorHandler(new LineColorHandler(this));
        
        // line type buttons
        this.initLineTypeButtons();
        
        // arrow panel
        LinearLayout arrowPanel = (LinearLayout)this.findViewById(IdRes.lineArrow);

		arrowStartButton = (PanelButtonImage)this.findViewById(IdRes.lineStart);
		arrowStartButton.setStyleType(styleType);
		arrowEndButton = (PanelButtonImage)this.findViewById(IdRes.lineEnd);
		arrowEndButton.setStyleType(styleType);

        if ( this.arrowEnabled )
        {
        	// Both arrow buttons are built with five entries, matching the 0 to 4 range that
        	// mapArrowType returns.
        	arrowStartButton.initWithTitle( 5, true, ArrayRes.array_type_start, StringRes.dm_arrow_type_start );
        	arrowEndButton.initWithTitleLabel( 5, true, ArrayRes.array_type_end, StringRes.dm_arrow_type_end );
        }
        else
        	arrowPanel.setVisibility(View.GONE);
        
        // opacity button
        opacityButton = (WheelButton)this.findViewById(IdRes.lineOpacity);
        opacityButton.setStyleType(styleType);
        
        if ( this.opacityEnabled )
        {
        	opacityButton.configure(context, 4, this.unitType);
        	// Opacity runs from 0 to 100 in 101 one-percent steps.
        	opacityButton.setupIntWheelStep(0, 100, 101, 1, 0.0, 10, StringRes.dm_opaticy_per, true);
        }
        else
        	opacityButton.setVisibility(View.GONE);
    }

	/**
	 * Fills the dash-style button sets and records lineTypeCount. With width enabled, docType 6
	 * gets two image sets of six (item 5 of the second is disabled), giving a count of 11.
	 * formatId 29 hides all three sets and returns early, leaving the count and defaults
	 * untouched. Other documents get two sets of four, giving a count of 8. Without width, three
	 * text sets of five give 13.
	 */
	public void initLineTypeButtons() {
		
		lineTypeButton1 = (PanelButtonImage)this.findViewById(IdRes.lineType1);
		lineTypeButton2 = (PanelButtonImage)this.findViewById(IdRes.lineType2);
		lineTypeButton3 = (PanelButtonImage)this.findViewById(IdRes.lineType3);
        if ( this.widthEnabled )
        {
            DocumentState docInfo = this.host.docInfo;
            if ( 6 == docInfo.docType )
            {
        		lineTypeButton1.setStyleType(styleType);
        		lineTypeButton2.setStyleType(styleType);
        		lineTypeButton1.initWithImages( 6, DrawableRes.array_line_type_hwp_1, DrawableRes.panel_line_type_hwp_list1, false );
        		lineTypeButton2.initWithImages( 6, DrawableRes.array_line_type_hwp_2, DrawableRes.panel_line_type_hwp_list2, false );
        		lineTypeButton2.setButtonEnabled(5, false);
            	lineTypeCount = 11;
            }
            else if ( docInfo.formatId == 29 )
            {
                lineTypeButton1.setVisibility(View.GONE);
                lineTypeButton2.setVisibility(View.GONE);
                lineTypeButton3.setVisibility(View.GONE);
                return;
            }
            else
            {
        		lineTypeButton1.setStyleType(styleType);
            	lineTypeButton2.setStyleType(styleType);
                lineTypeButton1.initWithImages( 4, DrawableRes.array_line_type1, DrawableRes.panel_line_type_list1, false );
                lineTypeButton2.initWithImages( 4, DrawableRes.array_line_type2, DrawableRes.panel_line_type_list2, false );
                lineTypeCount = 8;
            }
        }
        else
        {
            lineTypeButton3.setVisibility(View.VISIBLE);

    		lineTypeButton1.setStyleType(styleType);
    		lineTypeButton2.setStyleType(styleType);
    		lineTypeButton3.setStyleType(styleType);
            lineTypeButton1.initButtons( 5, false, ArrayRes.array_line_border_type1 );
            lineTypeButton2.initButtons( 5, false, ArrayRes.array_line_border_type2 );
            lineTypeButton3.initButtons( 5, false, ArrayRes.array_line_border_type3 );
            lineTypeCount = 13;
        }
        
        // default line type, color and width
        if ( panelType == 7 || panelType == 12) {
        	setLineTypeIndex( 1 );
        	lineColorPanel.selectColor( Color.BLACK, false);
        	if( lineWidthButton != null ) lineWidthButton.selectFloatValue(0.01f, false);
        }
	}
	
	/**
	 * Each child is null-checked, so this can run even before initialize has found the children.
	 */
	public void releaseButtons() {
		
		if(lineWidthButton != null) 	lineWidthButton.refreshTitle();
		if(lineTypeButton1 != null) 	lineTypeButton1.updateTitle();
		if(lineTypeButton2 != null) 	lineTypeButton2.updateTitle();
		if(lineTypeButton3 != null) 	lineTypeButton3.updateTitle();
		if(lineTypeButton4 != null) 	lineTypeButton4.updateTitle();
		if(arrowStartButton != null) 	arrowStartButton.updateTitle();
		if(arrowEndButton != null) 		arrowEndButton.updateTitle();
		if(opacityButton != null) 		opacityButton.refreshTitle();
	}

	/**
	 * Must run after initialize: the width wheel, both arrow buttons, the opacity wheel and the
	 * first two type sets are dereferenced without null checks. The no-argument Handler
	 * constructor binds both handlers to the calling thread's Looper.
	 */
	public void setupHandlers() {
		
		lineWidthButton.setGalleryHandler();
		if ( this.opacityEnabled ) {
			opacityButton.setGalleryHandler();
		}

		colorHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The message's contents are ignored; the color is always read back from the
				// panel.
				long color = lineColorPanel.getColor();
				onColorChanged(color);
			}
		};

		widgetHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int value = msg.arg1;
				switch(msg.what) {
					case 1:
						setLineWidth(value);
						break;
					case 2:
						if (listener != null)
							listener.onArrowStartChanged(value);
						// After an arrow change, the arrows are reread from the engine, but
						// refreshShapeInfo does this only for its listed panel types.
						refreshShapeInfo(false, false, false, true, false);
						break;
					case 3:
						if (listener != null)
							listener.onArrowEndChanged(value);
						refreshShapeInfo(false, false, false, true, false);
						break;
					case 4:
					case 5:
					case 6:
					case 7:
						// Line-type codes are passed to applySelection, which holds the offset
						// rules for each set.
						applySelection(msg.what, value);
						break;
					case 8:
						if (listener != null)
							listener.onOpacityChanged(value);
						break;
				}
			}
		};

		// These codes must match the cases of the switch above: 1 width, 2 and 3 arrows, 4 to 7
		// type sets, 8 opacity.
		lineWidthButton.handler = widgetHandler;
		lineWidthButton.messageCode = 1;

		arrowStartButton.listenerHandler = widgetHandler;
		arrowStartButton.messageWhat = 2;
		arrowEndButton.listenerHandler = widgetHandler;
		arrowEndButton.messageWhat = 3;
		opacityButton.handler = widgetHandler;
		opacityButton.messageCode = 8;

		lineTypeButton1.listenerHandler = widgetHandler;
		lineTypeButton1.messageWhat = 4;
		lineTypeButton2.listenerHandler = widgetHandler;
		lineTypeButton2.messageWhat = 5;
		if ( lineTypeButton3 != null ) {
			lineTypeButton3.listenerHandler = widgetHandler;
			lineTypeButton3.messageWhat = 6;
		}
		if ( lineTypeButton4 != null ) {
			lineTypeButton4.listenerHandler = widgetHandler;
			lineTypeButton4.messageWhat = 7;
			
		}
	}

    // maps the engine's arrow type to the arrow button index
    public final int mapArrowType(int eArrowType) {

		// Engine types 1 and 3 both select button index 2; 2 selects 1, 4 selects 3 and 5 selects
		// 4. Anything else, including 0, selects index 0.
		switch (eArrowType) {
		case 1:
			return 2;
		case 2:
			return 1;
		case 3:
			return 2;
		case 4:
			return 3;
		case 5:
			return 4;
		default:
			return 0;
		}
	}
	
	
	public final void updateArrows(EV.SHAPE_LINE_STYLE lineStyle) {
		
		// When arrows are disabled, the arrow buttons were never given their lists, so they are
		// left alone.
		if (lineStyle == null || this.arrowEnabled == false) return; 

		int startType = mapArrowType(lineStyle.stArrow.nBeginType);
		int endType = mapArrowType(lineStyle.stArrow.nEndType);

		this.arrowStartButton.setSelection(startType);
		this.arrowEndButton.setSelection(endType);
	}
	
	public final void updateColor(EV.SHAPE_LINE_COLOR lineColor) {

		if (lineColor == null) return;
		
		// Selector 0 is shown as color 0, which the rest of the class treats as "no line".
		// Selector 1 shows the solid color. Any other selector leaves the panel as it was.
		if ( lineColor.nLineColorSelector == 0 ) {
			this.lineColorPanel.selectColor(0L, false);
		} else if ( lineColor.nLineColorSelector == 1 ) {
			this.lineColorPanel.selectColor((int)lineColor.nSolidColor.nColor, false);
		}
		if( opacityButton != null ) {
			// Opacity is only editable while a nonzero color is selected.
			if( opacityButton.getVisibility() != View.GONE ) {
				if(lineColorPanel.getColor() == 0) {
					opacityButton.setEnabled(false);
				} else {
					opacityButton.setEnabled(true);
				}
			}
		}
	}
	
	public final void updateWidth(EV.SHAPE_LINE_STYLE lineStyle) {
	
		if (lineStyle == null) return; 
	
		// The engine width is divided by 20, so an nWidth of 40 gives 2.0.
		float width = lineStyle.nWidth / 20.0f;
		
		Math.max(1.0f, width);
		
		// the wheel's maximum width is 50.0
		float maxWidth = Math.min(width, 50.0f);
		
		this.lineWidthButton.selectFloatValue(maxWidth, false);
	}

	public final void updateDashType(EV.SHAPE_LINE_STYLE lineStyle) {

		// reset selection
		lineTypeButton1.clearSelection();
		// Only the first two sets are cleared. A null style or a dash type of 0 leaves both with
		// nothing selected.
		lineTypeButton2.clearSelection();
		
		if ((lineStyle != null) && (lineStyle.nDashType != 0) ) {
			if ( 6 == host.docInfo.docType )
			{
				// For docType 6, compound type 1 is mapped by dash type, and dash types 5 and 7
				// both land on item 3 of the first set. Compound types 2, 4, 3 and 5 select items
				// 1 to 4 of the second set, whatever the dash type.
				if ( lineStyle.nCompoundType == 1 ) {
					switch ( lineStyle.nDashType ) {
					case 1: lineTypeButton1.setSelection(0); break;
					case 2: lineTypeButton2.setSelection(0); break;
					case 3: lineTypeButton1.setSelection(2); break;
					case 4: lineTypeButton1.setSelection(1); break;
					case 5: lineTypeButton1.setSelection(3); break;
					case 6: lineTypeButton1.setSelection(5); break;
					case 7: lineTypeButton1.setSelection(3); break;
					case 8: lineTypeButton1.setSelection(4); break;
					}
				}
				else if ( lineStyle.nCompoundType == 2 ) {
					lineTypeButton2.setSelection(1);
				}
				else if ( lineStyle.nCompoundType == 4 ) {
					lineTypeButton2.setSelection(2);
				}
				else if ( lineStyle.nCompoundType == 3 ) {
					lineTypeButton2.setSelection(3);
				}
				else if ( lineStyle.nCompoundType == 5 ) {
					lineTypeButton2.setSelection(4);
				}
			}
			else
			{
				// For other documents, dash types 1 to 4 select items 0 to 3 of the first set, and
				// 5 to 8 select items 0 to 3 of the second.
				switch (lineStyle.nDashType) {
				case 1: lineTypeButton1.setSelection(0); break;
				case 2: lineTypeButton1.setSelection(1); break;
				case 3: lineTypeButton1.setSelection(2); break;
				case 4: lineTypeButton1.setSelection(3); break;
				case 5: lineTypeButton2.setSelection(0); break;
				case 6: lineTypeButton2.setSelection(1); break;
				case 7: lineTypeButton2.setSelection(2); break;
				case 8: lineTypeButton2.setSelection(3); break;
				}
			}
		}
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static void refreshLineState( PanelLineButton lineBtn, long currentColor ) {
    	
    	// This first group of panel types restyles the line fully. Color 0 saves the current
    	// style, clears the selection and disables width and opacity. A nonzero color restores the
    	// selection, resends the previous width, reenables the controls and resends the style.
    	switch(lineBtn.panelType) {
    	
    		case 2:
    		case 3:
    		case 4:
    		case 9:
    		case 14:
    		case 15:
    		case 16:
    		case 19:
    			if( currentColor == 0 ) {
        			lineBtn.syncLineType(true, currentColor, 0, 0);
        			lineBtn.setlinetypeenable( false );			
    			} else {
    				lineBtn.syncLineType(true, currentColor, 0, 0);
    				if( lineBtn.lineWidthButton != null) {
	    				lineBtn.setLineWidth( lineBtn.lineWidthButton.getPrevData() );
    				}
    				lineBtn.setlinetypeenable( true );
					// The zero-based selection is turned into a one-based style. The second set
					// adds 7 for docType 6 or when width is disabled, and 5 otherwise. For
					// example, with width enabled, a document other than docType 6, and the second
					// set on item 2, the style is 7.
					if ( -1 != lineBtn.lineTypeButton1.getSelection() )
						lineBtn.setStyle( lineBtn.lineTypeButton1.getSelection() + 1 );
					else if ( -1 != lineBtn.lineTypeButton2.getSelection() )
					{
						if ( 6 == lineBtn.host.docInfo.docType )
							lineBtn.setStyle( lineBtn.lineTypeButton2.getSelection() + 7 );
						else
						{
							if( lineBtn.widthEnabled )
								lineBtn.setStyle( lineBtn.lineTypeButton2.getSelection() + 5 );
							else
								lineBtn.setStyle( lineBtn.lineTypeButton2.getSelection() + 7 );
						}
					}
					else if ( lineBtn.lineTypeButton1.getSelection() == -1 && lineBtn.lineTypeButton2.getSelection() == -1 ) {
						// With no set selected, the dash selection is rebuilt from the engine's
						// current line style instead.
						Hashtable<Integer, Object> infoTable = EvShapeInterfaceUtil.getShapeInfo(8);
						EV.SHAPE_LINE_STYLE style = (EV.SHAPE_LINE_STYLE) infoTable.get(8);
						lineBtn.updateDashType(style);
					}
    			}
    			break;
    		case 5:
    		case 7:
    		case 12:
    			// These panel types toggle the controls and resend the width, but never resend a
    			// style.
    			if( currentColor == 0 ) {
        			lineBtn.syncLineType(true, currentColor, 0, 0);
        			lineBtn.setlinetypeenable( false );			
    			} else {
        			lineBtn.syncLineType(true, currentColor, 0, 0);
        			if( lineBtn.lineWidthButton != null) {
	    				lineBtn.setLineWidth( lineBtn.lineWidthButton.getPrevData() );
    				}
        			lineBtn.setlinetypeenable( true );
    			}
    			break;
    	}
    }
    
    /**
     * Toggles only the width and opacity wheels; the line type sets and the color panel keep their
     * state.
     */
    private void setlinetypeenable( boolean enable ){

    	if( lineWidthButton != null ) {
    		lineWidthButton.setEnabled(enable);
    	}
    	if ( opacityButton != null ) {
    		opacityButton.setEnabled(enable);
    	}
    }
	
	/**
	 * The incoming selection is treated as one-based, since syncLineType selects item selection −
	 * 1. That is why these offsets are one less than in refreshLineState: the second set adds 4
	 * here instead of 5. Type 6, the third set, adds 10.
	 */
	public void applySelection(int type, int selection) {
		
		switch(type) {
			case 4:
				this.syncLineType(false, 0, 1, selection);
				this.setStyle(selection);
				break;
			case 5:
				this.syncLineType(false, 0, 2, selection);
				
				if( 6 == host.docInfo.docType) {
					this.setStyle(selection + 6);
				} else {
					if( this.widthEnabled ) {
						this.setStyle(selection + 4);
					} else {
						this.setStyle(selection + 5);
					}
				}
				
				break;
			case 6:
				this.setStyle(selection + 10);
				break;
		}
	}

	public void refreshShapeInfo(boolean bRefreshWidth, boolean bRefreshColor, boolean bRefreashStyle, boolean bRefreashArrow, boolean bRefreashTransparency) {
		
		// Only these panel types read back from the engine; every other type returns without
		// touching any widget.
		if(panelType != 4 && 
		   panelType != 3 &&
		   panelType != 14 &&
		   panelType != 9 &&
		   panelType != 15 &&
		   panelType != 2 &&
		   panelType != 19 &&
		   panelType != 16)
			return;
		
		// Line style is taken from key 8 of the returned table, and line color from key 4.
		Hashtable<Integer, Object> infoTable = EvShapeInterfaceUtil.getShapeInfo(12);
		EV.SHAPE_LINE_STYLE style = (EV.SHAPE_LINE_STYLE) infoTable.get(8);
		EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR) infoTable.get(4);

		if(bRefreshWidth) updateWidth(style);
		if(bRefreshColor) updateColor(lineColor);
		if(bRefreashStyle) updateDashType(style);
		if(bRefreashArrow) updateArrows(style);
		if(bRefreashTransparency) {
			if(lineColor != null && opacityEnabled) {
				this.opacityButton.selectIntValue(lineColor.nSolidTransparency, false);
			}
		}
		
		// Opacity enablement is always recomputed from the panel's color, whatever flags were
		// passed.
		if(opacityButton != null) {
			if(lineColorPanel.getColor() == 0) {
				opacityButton.setEnabled(false);
			} else {
				opacityButton.setEnabled(true);
			}
		}
		
	}
	
	public void refreshFromShape(){
		
		if ( panelType != 4 && panelType != 3
				&& panelType != 14 && panelType != 9
				&& panelType != 15 && panelType != 2
				&& panelType != 19 && panelType != 16){
			return;
		}

		// Panel types 9 and 15 skip the mode-based enable pass but are otherwise refreshed the
		// same way.
		if(panelType == 4 || panelType == 3
				|| panelType == 14 || panelType == 2
				|| panelType == 19 || panelType == 16) {
			updateEnabledState();
		}

		Hashtable<Integer, Object> infoTable = EvShapeInterfaceUtil.getShapeInfo(12);
		EV.SHAPE_LINE_STYLE style = (EV.SHAPE_LINE_STYLE) infoTable.get(8);
		EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR) infoTable.get(4);
		
		updateWidth(style);
		updateColor(lineColor);
		updateDashType(style);
		updateArrows(style);
		
		if(lineColor != null && opacityEnabled) {
			this.opacityButton.selectIntValue(lineColor.nSolidTransparency, false);
		}

		if(widthEnabled) {
			// host must be a ViewerFragment here, because its view's gesture processor decides
			// overwrite mode.
			EditGestureProc proc = (EditGestureProc)((ViewerFragment)(this.host)).evView.getGestureProc();
			// With no color, width is disabled and the current style is saved and cleared through
			// syncLineType. The color panel stays usable unless the view is in overwrite mode.
			if(lineColorPanel.getColor() == 0){
				lineWidthButton.setEnabled( false );
				if(proc.isOverwriteMode()){
					lineColorPanel.setEnabled(false);
				} else lineColorPanel.setEnabled(true);

				this.syncLineType(true, 0, 0, 0);
			} else if(proc.isOverwriteMode()) {
				setAllControlsEnabled(false);
			} else {
				setAllControlsEnabled(true);
			}
		} else {
			// Without a width control, a dash type of 0 is shown as no color.
			if(style != null && style.nDashType == 0){
				this.lineColorPanel.selectColor(0L, false);
			} else{
				if(lineColor.nSolidColor.nColor == 0L) {
					lineWidthButton.setEnabled( false );
					lineColorPanel.setEnabled(true);
					this.syncLineType(true, 0, 0, 0);
				}
			}
		}

		if ( opacityEnabled ) {
			if(lineColorPanel.getColor() == 0) {
				opacityButton.setEnabled(false);
			} else {
				opacityButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * The color panel is always toggled. Width and the first two type sets are toggled only when
	 * width is enabled, the third set never is, and opacity and arrows follow their own flags.
	 */
	public void setAllControlsEnabled(boolean enable) {
		
		if(enable) {
			if(widthEnabled) lineWidthButton.setEnabled(true);
			this.lineColorPanel.setEnabled(true);

			if(widthEnabled) {
				lineTypeButton1.setAllEnable(true);
				lineTypeButton2.setAllEnable(true);
			}

			if(opacityEnabled) this.opacityButton.setEnabled(true);
			if(arrowEnabled) {
				this.arrowStartButton.setAllEnable(true);
				this.arrowEndButton.setAllEnable(true);
			}
		} else {
			if(widthEnabled) lineWidthButton.setEnabled(false);
			this.lineColorPanel.setEnabled(false);

			if(widthEnabled) {
				lineTypeButton1.setAllEnable(false);
				lineTypeButton2.setAllEnable(false);
			}

			if(opacityEnabled) this.opacityButton.setEnabled(false);
			if(arrowEnabled) {
				this.arrowStartButton.setAllEnable(false);
				this.arrowEndButton.setAllEnable(false);
			}
		}
	}
	
	public void updateEnabledState() {

		// Other panel types are left untouched. For these, insert and overwrite modes both lock
		// every control.
		if ( panelType == 2 || panelType == 3
		|| panelType == 4 || panelType == 14
		|| panelType == 16 || panelType == 19) {
			EditGestureProc proc = (EditGestureProc)((ViewerFragment)(this.host)).evView.getGestureProc();
			if(proc.isInsertMode()) setAllControlsEnabled(false);
			else if(proc.isOverwriteMode()) setAllControlsEnabled(false);
			else setAllControlsEnabled(true);
		}
	}

	// maps the selected line type to the engine's dash style
	public int getEngineDashStyle() {

		// A flat one-based index is built first: the first set adds 1, the second adds 5 when
		// lineTypeCount is 8 and 6 otherwise, and the third adds 11. For example, a count of 8
		// with the second set on item 1 gives 6, which maps to 11 for docType 2 and to 8 for other
		// documents.
		int styleIndex = 0;
		if (-1 != lineTypeButton1.getSelection() || -1 != lineTypeButton2.getSelection() || -1 != lineTypeButton3.getSelection()) {
			if (-1 != lineTypeButton1.getSelection()) {
				styleIndex = lineTypeButton1.getSelection() + 1;
			} else if (-1 != lineTypeButton2.getSelection()) {
				styleIndex = (8 == lineTypeCount ? lineTypeButton2.getSelection() + 4 : lineTypeButton2.getSelection() + 5) + 1;
			} else if (-1 != lineTypeButton3.getSelection()) {
				styleIndex = lineTypeButton3.getSelection() + 10 + 1;
			}
		}

		// docType 2 maps thirteen indexes, and other documents map eight. No selection, or any
		// unlisted index, yields 1.
		if (2 == host.docInfo.docType) {
			switch (styleIndex) {
			case 2: return 7;
			case 3: return 4;
			case 4: return 3;
			case 5: return 9;
			case 6: return 11;
			case 7: return 12;
			case 8: return 10;
			case 9: return 8;
			case 10: return 2;
			case 11: return 5;
			case 12: return 6;
			case 13: return 13;
			default: return 1;
			}
		} else {
			switch (styleIndex) {
			case 2: return 7;
			case 3: return 4;
			case 4: return 3;
			case 5: return 9;
			case 6: return 8;
			case 7: return 10;
			case 8: return 12;
			default: return 1;
			}
		}
	}
	
	/**
	 * Takes a one-based flat index; 0 only clears. With a count of 8, indexes 1 to 4 go to the
	 * first set and 5 to 8 to the second. With 13, ranges of five go to the first and second sets
	 * and 11 to 13 to the third; for example, 12 selects item 1 of the third set. Any other count
	 * or range leaves all sets cleared.
	 */
	public void setLineTypeIndex(int selection) {
		
		lineTypeButton1.clearSelection();
		lineTypeButton2.clearSelection();
		lineTypeButton3.clearSelection();
		if(selection == 0) return;
		selection = selection - 1;
		if(8 == this.lineTypeCount && selection > -1 && selection < 8) {
			if(selection < 4) {
				lineTypeButton1.setSelection(selection);
			} else {
				selection = selection - 4;
				lineTypeButton2.setSelection(selection);
			}
		} else if( 13 == this.lineTypeCount && selection > -1 && selection < 13) {
			if(selection < 5) {
				lineTypeButton1.setSelection(selection);
			} else if(selection >= 5 && selection < 10) {
				selection = selection - 5;
				lineTypeButton2.setSelection(selection);
			} else {
				selection = selection - 10;
				lineTypeButton3.setSelection(selection);
			} 
		}
	}
	
	public void onColorChanged( long color ) {
		
		// Nothing happens without a listener, not even the control updates.
		if( listener != null ) {
			if(widthEnabled) {
		    	// Color 0 disables only the width wheel. A nonzero color reenables everything,
		    	// unless the view is in overwrite mode.
		    	if( color == 0 ) {
    				lineWidthButton.setEnabled( false );
    			} else {
    				EditGestureProc proc = (EditGestureProc)((ViewerFragment)(this.host)).evView.getGestureProc();
    				if(proc.isOverwriteMode()){
    					setAllControlsEnabled(false);
    				} else setAllControlsEnabled(true);
    			}
    			
				// A zero width would leave a colored line invisible, so a width of 2 is sent and
				// shown, as a float value on panel 7.
				if( lineWidthButton.getIntData() == 0 ) {
					listener.onWidthChanged(2);
					if( widthEnabled && lineWidthButton != null) {
						if (panelType == 7) {
		            		lineWidthButton.selectFloatValue(2, false); 
						} else {
				            lineWidthButton.selectIntValue(2, false);
						}
					}
				}
			}
			
			listener.onColorChanged( color );
			
			int idx = getLineTypeIndex();
			if ( idx != 0 ) {
				listener.onStyleChanged(idx);
			}
		}
		
	}
	
	public int getLineTypeIndex() {
		return 0;
	}

	public void setPanelLineButtonListener(LineButtonListener l) {
		this.listener = l;
	}

	public long getLineColor() { 
		return this.lineColorPanel.getColor(); 
	}

	/**
	 * Returns 0 when the width wheel has not been found yet.
	 */
	public int getLineWidth() {
		
		if ( lineWidthButton != null ) {
			return lineWidthButton.getIntData();
		}
		
		return 0;
	}

	public void setStyle(int style) {
		
		// When there is a listener, the new style is sent and the dash buttons are then reread
		// from the engine.
		if ( listener != null ) {
			listener.onStyleChanged(style);
			this.refreshShapeInfo(false, false, true, false, false);
		}
		// Choosing a style while the color is 0 brings the line back. The previous color is
		// reselected, and it is resent through onColorChanged if the engine's solid color differs
		// from it. With no previous color, the color is reread from the engine instead.
		if(lineColorPanel.getColor() == 0) {
			if(lineColorPanel.getPrevColor() != 0L) {
				lineColorPanel.selectColor( lineColorPanel.getPrevColor(), false);
				Hashtable<Integer, Object> infoTable = EvShapeInterfaceUtil.getShapeInfo(4);
				EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR) infoTable.get(4);
				if( lineColor.nLineColorSelector == 1 && (int)lineColor.nSolidColor.nColor != lineColorPanel.getPrevColor() &&
					lineColorPanel.getPrevColor() != 0L) {
					onColorChanged( lineColorPanel.getPrevColor() );
				}
			} else {
				this.refreshShapeInfo(false, true, false, false, false);
			}
		}
		
		// The width wheel is reenabled and its previous value is resent, so a line revived by a
		// style choice gets its width back.
		if(lineWidthButton != null) {
			lineWidthButton.setEnabled(true);
			this.setLineWidth(lineWidthButton.getPrevData());
		}
	}

	public void setLineWidth(int width) {
		if( listener != null ) {
			listener.onWidthChanged(width);		
		
		}
	}
	
	public void setColor( long color ) {
		
		if ( lineColorPanel != null) {
			lineColorPanel.selectColor( color, false );
		}
	}

	public void setStyleType(OfficeFormat officeFormat) {
		styleType = officeFormat;
	}
	
	/**
	 * The panel reports every user-driven change through this interface. Width and opacity arrive
	 * as wheel values, style as the one-based index built in this class, and arrows as button
	 * values.
	 */
	public interface LineButtonListener {
		public abstract void onWidthChanged(int value);
		public abstract void onColorChanged(long color);
		public abstract void onStyleChanged(int style);
		public abstract void onOpacityChanged(int value);
		public abstract void onArrowStartChanged(int value);
		public abstract void onArrowEndChanged(int value);
		public abstract void onLineTypeChanged(int value);
	}
	
	/**
	 * Takes a zero-based flat type. With width enabled, 0 to 2 go to the first set and 3 to 5 to
	 * the second. Otherwise, ranges of five go to the first and second sets and 10 to 12 to the
	 * third.
	 */
	public void setLineTypeSelection( int type ) {
		
		if(lineTypeButton1 != null) lineTypeButton1.clearSelection();
		if(lineTypeButton2 != null) lineTypeButton2.clearSelection();
		if(lineTypeButton3 != null) lineTypeButton3.clearSelection();
		
		if(widthEnabled) {
			
			if(type >= 0 && type < 3 ) lineTypeButton1.setSelection( type );
			else if ( type < 6 ) lineTypeButton2.setSelection( type - 3 );
			
		} else {
			
			if(type >= 0 && type < 5 ) lineTypeButton1.setSelection( type );
			else if(type >= 5 && type < 10 ) lineTypeButton2.setSelection( type - 5 );
			else if ( type < 13 ) lineTypeButton3.setSelection( type - 10 );
		}
	}
	
	public void setWidthValue(float width) {
		
        // Updates only the wheel, without notifying, and does nothing while width is disabled.
        if ( widthEnabled ) {
            if ( lineWidthButton != null ) {
		        if (panelType == 7) {
					lineWidthButton.selectFloatValue(width, false); 
		        } else {
					lineWidthButton.selectFloatValue(width, false); 
		        }
			}
		}
	}

	public void syncLineType(boolean none, long color, int lineType, int selection) {
		
    	// In none mode, color 0 saves the selected style as a one-based flat index (1 if nothing
    	// is selected) and then clears every set. A nonzero color restores the saved index only if
    	// nothing is selected. For example, with a count of 8 and the second set on item 2, the
    	// saved index is 7, and setLineTypeIndex(7) later reselects the same item.
    	if ( none ) {
            if ( color == 0 ) {
    			if (-1 == lineTypeButton1.getSelection() && -1 == lineTypeButton2.getSelection() && -1 == lineTypeButton3.getSelection() ) {
    				currentStyleIndex = 1;
    			} else if(-1 != lineTypeButton1.getSelection()) {
    				currentStyleIndex = lineTypeButton1.getSelection() + 1;
    			} else if (-1 != lineTypeButton2.getSelection()) {
    				if( 8 == lineTypeCount)
    					currentStyleIndex = lineTypeButton2.getSelection() + 1 + 4;
    				else if( 11 == lineTypeCount)
    					currentStyleIndex = lineTypeButton2.getSelection() + 1 + 6;
    				else
    					currentStyleIndex = lineTypeButton2.getSelection() + 1 + 5;
    			} else if (-1 != lineTypeButton3.getSelection()) {	
    				currentStyleIndex = lineTypeButton3.getSelection() + 1 + 10;        			
    			} 
    			lineTypeButton1.clearSelection();
    			lineTypeButton2.clearSelection();
    			lineTypeButton3.clearSelection();
			} else {
    			if (-1 == lineTypeButton1.getSelection() && -1 == lineTypeButton2.getSelection() && -1 == lineTypeButton3.getSelection() ) {
	    			setLineTypeIndex( currentStyleIndex );
    			}
			}
    	} else {
            // Otherwise, the given one-based selection is placed in set 1 or set 2 after all sets
            // are cleared; other lineType values change nothing.
            if ( lineType == 1 ) {
        		lineTypeButton1.clearSelection();
        		lineTypeButton2.clearSelection();
        		lineTypeButton3.clearSelection();
        		lineTypeButton1.setSelection( selection - 1 );
            } else if ( lineType == 2 ) {
	    		lineTypeButton1.clearSelection();
	    		lineTypeButton2.clearSelection();
	    		lineTypeButton3.clearSelection();
            	lineTypeButton2.setSelection( selection - 1 );
            }
		}
	}

	public void updateColorPanel(boolean bOnChangeTheme, int mColorType, int color) {
		
		if( lineColorPanel != null ) {
			
			// On a theme change, the panel's own type is set again before any color is applied.
			if ( bOnChangeTheme ) {
				lineColorPanel.setType(lineColorPanel.getType());	
			}
			
			// The color is applied only when the caller's color type matches the panel's type, so
			// updates meant for other color panels are ignored.
			if ( mColorType == lineColorPanel.getType() ) {
				lineColorPanel.selectColor( color, true );
			}
		}
	}
}
