/*
 * Abstract fragment panel for editing one border, whose scope and default spacing come from
 * subclasses. On first view creation it copies the engine's current border for that scope into a
 * BorderInfo owned by DefaultStyleManager. bindViews then wires the border-type radio group,
 * line-style images, width wheel, color panel and option button to listener objects built around
 * this panel. Those listeners, applyBorderType and onActivityResult all write into that shared
 * settings object. A docType argument of 6 swaps in a six-line set and raw widths; other docTypes
 * store widths as engine prefixes through widthToStyle and styleToWidth.
 */
package app.pagebackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.StringRes;
import app.editor.panel.EditPanelMain;
import app.layout.DefaultStyleManager;
import app.layout.StyleManager;
import app.layout.StyleManager.BorderInfo;
import app.layout.StyleManager.BorderScope;
import app.review.actions.CheckImageViewGroup;

import com.privenex.common.control.custom.CheckImageView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

import java.util.ArrayList;

/**
 * The view fields below stay null until onCreateView runs bindViews, so any method touching them
 * needs the view created first.
 */
public abstract class PageBorderPanel extends ConfigChangeFragment implements E.EV_WORD_BORDER_SELECTOR, E.EV_PAGE_BORDER_APPLY_TO, E.EV_BORDER_LINE_WIDTH_PREFIX {
	
    public View 	rootView;
    public CommonPanelColor colorPanel;
    public CheckImageViewGroup borderLineSelector;
    public WheelButtonOutlineCustom lineWidthWheel;
    public RadioGroup borderGroup;
    public Button optionButton;
    
    /**
     * After onCreateView this is the same object as the manager's borderInfo or cellBorder, so
     * every change made here is visible through the style manager too.
     */
    public BorderInfo settings;
    
    // ResIds
    public int[] lineIds = new int[] { 
			  IdRes.border_line_01, IdRes.border_line_02, IdRes.border_line_03
			, IdRes.border_line_04, IdRes.border_line_05, IdRes.border_line_06
			, IdRes.border_line_07, IdRes.border_line_08, IdRes.border_line_09
			, IdRes.border_line_10, IdRes.border_line_11, IdRes.border_line_12
			, IdRes.border_line_13, IdRes.border_line_14, IdRes.border_line_15
			, IdRes.border_line_16, IdRes.border_line_17, IdRes.border_line_18
			, IdRes.border_line_19, IdRes.border_line_20
    };
    
    /**
     * Used instead of lineIds when docType is 6; in bindViews entry i pairs with hwpLineStyles
     * entry i.
     */
    public int[] hwpLineIds = new int[] {
			  IdRes.hwp_border_line_01, IdRes.hwp_border_line_02, IdRes.hwp_border_line_03
			, IdRes.hwp_border_line_04, IdRes.hwp_border_line_05, IdRes.hwp_border_line_06
	};
    
    // Line style of each entry of lineIds, in the same order
	public int[] lineStyles = new int[] {
	          1
	        , 6
	        , 22
	        , 7
	        , 8
	        , 9
	        , 3
	        , 10
	        , 11
	        , 12
	        , 13
	        , 14
	        , 15
	        , 16
	        , 17
	        , 18
	        , 19
	        , 20
	        , 21
	        , 23
	        , 24
	        , 25
	        , 26
			, 27
    };
    
    // Line style of each entry of hwpLineIds, in the same order
    public int[] hwpLineStyles = new int[] {
	          1
	        , 6
	        , 22
	        , 7
	        , 8
	        , 9
    };

	/**
	 * Label views paired by index with outlineLabelTexts; both arrays hold six entries, and
	 * refreshOutlineLabels passes them together.
	 */
	public int[] outlineLabelIds = new int[] {
				  IdRes.anchor_pagebackground_outline_setting
				, IdRes.page_outline_settings_none
				, IdRes.page_outline_settings_box
				, IdRes.page_outline_settings_shadow
				, IdRes.anchor_pagebackground_outline_format
				, IdRes.outline_option
	};
	
	public int[] outlineLabelTexts = new int[] {
				  StringRes.cm_btn_sign_up
				, StringRes.dm_none
				, StringRes.dm_box
				, StringRes.dm_shadow
				, StringRes.dm_word_pagebackground_outline_format
				, StringRes.dm_word_pagebackground_outline_applies_to_options
	};
	
	/**
	 * Picks which BorderInfo onCreateView fills, borderInfo for PAGE and cellBorder for anything
	 * else, and which engine border index it reads.
	 */
	public abstract BorderScope getBorderTarget();

	/**
	 * Rebuilds the width wheel for the current settings.lineStyle and writes the width the wheel
	 * ends on back into settings.width as an engine width prefix, or as is for docType 6.
	 */
	public static void initOutlineWidthWheel(PageBorderPanel panel) {
		ArrayList<Integer> widthValues = null;
		// For docType 6 only the six listed line styles get a width list, the same one bindViews
		// builds; other docTypes take their list from getWidthOptions.
		if (panel.getArguments().getInt("docType") == 6) {
			int lineStyle = panel.settings.lineStyle;
			widthValues = new ArrayList<Integer>();

			switch (lineStyle) {
			case 1:
			case 6:
			case 7:
			case 8:
			case 9:
			case 22:
				widthValues.add(10);
				widthValues.add(12);
				widthValues.add(15);
				widthValues.add(20);
				widthValues.add(25);
				widthValues.add(30);
				widthValues.add(40);
				widthValues.add(50);
				widthValues.add(60);
				widthValues.add(70);
				widthValues.add(100);
				widthValues.add(150);
				widthValues.add(200);
				widthValues.add(300);
				widthValues.add(400);
				widthValues.add(500);
				break;
			}
		} else
			widthValues = panel.getWidthOptions(panel.settings.lineStyle);

		// keep the current width if the list offers it, else take the first one
		int width = panel.getArguments().getInt("docType") == 6 ? panel.settings.width : panel.styleToWidth(panel.settings.width);
		boolean valueAdded = false;
		for (Integer toCheck : widthValues) {
			if (toCheck == width) {
				valueAdded = true;
				break;
			}
		}
		// Example for another docType with lineStyle 3: a stored prefix of 8 becomes width 100
		// through styleToWidth, which style 3's list lacks, so the wheel is set to 25.
		if (!valueAdded) width = widthValues.get(0);
		panel.lineWidthWheel.updateOutlineWheel(widthValues, width);
		
		// The value the wheel reports, not the local width, is what gets stored, so settings
		// follows whatever the wheel settled on; in the example 25 is saved as prefix 2.
		width = panel.lineWidthWheel.getIntData();
		panel.settings.width = panel.getArguments().getInt("docType") == 6 ? width : panel.widthToStyle(width);
	}
	
	/**
	 * return outline width option for selected outline style.
	 */
	public final ArrayList<Integer> getWidthOptions(int lineStyle) {
		ArrayList<Integer> widthValues = new ArrayList<Integer>();
		// Each line style has its own ascending list of widths in wheel units; a style not listed
		// here, including 0, yields an empty list.
		switch (lineStyle) {
			case 1:
			case 6:
			case 7:
			case 8:
			case 9:
			case 14:
			case 15:
			case 17:
			case 18:
			case 19:
			case 22:
			case 26:
			case 27:
				widthValues.add(25);
				widthValues.add(50);
				widthValues.add(75);
				widthValues.add(100);
				widthValues.add(150);
				widthValues.add(225);
				widthValues.add(300);
				widthValues.add(450);
				widthValues.add(600);
				break;
			case 3:
			case 10:
				widthValues.add(25);
				widthValues.add(50);
				widthValues.add(75);
				widthValues.add(150);
				widthValues.add(225);
				widthValues.add(300);
				break;
			case 11:
			case 12:
			case 13:
				widthValues.add(150);
				widthValues.add(225);
				widthValues.add(300);
				widthValues.add(450);
				widthValues.add(600);
				break;
			case 16:
				widthValues.add(25);
				widthValues.add(50);
				widthValues.add(75);
				widthValues.add(100);
				widthValues.add(150);
				widthValues.add(225);
				widthValues.add(300);
				widthValues.add(450);
				break;
			case 20:
				widthValues.add(75);
				widthValues.add(150);
				break;
			case 21:
				widthValues.add(75);
				break;
			case 23:
				widthValues.add(300);
            	break;
			case 24:
			case 25:
				widthValues.add(75);
				widthValues.add(150);
				widthValues.add(225);
				widthValues.add(300);
				widthValues.add(450);
				widthValues.add(600);
				break;
			default:
				break;
		}
		return widthValues;
	}
	
	// width value of the wheel to the engine's width prefix
	public final int widthToStyle(int width) {
		// The mapping divides by 12.5, so 150 gives 12 and 600 gives 48; any width outside the
		// nine listed returns 0.
		int style = 0;
		switch (width) {
			case 25:  style = 2; break;
			case 50:  style = 4; break;
			case 75:  style = 6; break;
			case 100: style = 8; break;
			case 150: style = 12; break;
			case 225: style = 18; break;
			case 300: style = 24; break;
			case 450: style = 36; break;
			case 600: style = 48; break;
			default:
				break;
		}
		return style;
	}

	// engine's width prefix to the width value of the wheel
	public final int styleToWidth(int style) {
		// Inverse of widthToStyle over the same nine pairs, for example 12 back to 150; any other
		// prefix returns 0, which no list from getWidthOptions contains.
		switch (style) {
			case 2: return 25;
			case 4: return 50;
			case 6: return 75;
			case 8: return 100;
			case 12: return 150;
			case 18: return 225;
			case 24: return 300;
			case 36: return 450;
			case 48: return 600;
		}
		return 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The view is inflated and the border read from the engine only once; later calls return
		// the cached rootView without reading the engine again.
		if (rootView == null) 
		{
			rootView = inflater.inflate(LayoutIds.word_page_background_outline, null);
			StyleManager manager = StyleManager.getInstance();
			BorderScope target = getBorderTarget();
			// The cast needs getInstance to return a DefaultStyleManager, or view creation stops
			// with a ClassCastException; both BorderInfo holders are created on first use.
			DefaultStyleManager styleManager = (DefaultStyleManager) manager;
			BorderInfo info;
			if (target == BorderScope.PAGE) {
				if (styleManager.borderInfo == null)
					styleManager.borderInfo = styleManager.new BorderInfo();
				info = styleManager.borderInfo;
			} else {
				if (styleManager.cellBorder == null)
					styleManager.cellBorder = styleManager.new BorderInfo();
				info = styleManager.cellBorder;
			}

			// index of the border the engine reports for this target
			int borderIndex;
			// Ordinals 1 and 2 pass through unchanged, and every other ordinal, including 0, reads
			// engine border 0.
			switch (target.ordinal()) {
			case 1: borderIndex = 1; break;
			case 2: borderIndex = 2; break;
			default: borderIndex = 0; break;
			}
			EV.WORDBORDER wordBorder = styleManager.evInterface.IGetWordBorder(borderIndex);
			info.scope = target;
			info.borderType = wordBorder.nBorderType;
			// Line style, width, color and top space all come from the top border alone; only the
			// other three spaces are read from their own sides.
			info.lineStyle = wordBorder.stTopBorder.nLineStyle;
			// A -1 style from the engine is stored as 0, which bindViews then turns into 1, so the
			// first line image starts checked.
			if (info.lineStyle == -1) info.lineStyle = 0;
			EV.BORDERLINE topBorder = wordBorder.stTopBorder;
			info.width = topBorder.nWidthPrefix;
			info.color = topBorder.nColor;
			info.topSpace = topBorder.nSpace;
			info.leftSpace = wordBorder.stLeftBorder.nSpace;
			info.rightSpace = wordBorder.stRightBorder.nSpace;
			info.bottomSpace = wordBorder.stBottomBorder.nSpace;
			info.offsetFrom = wordBorder.nOffsetFrom;
			settings = info;
			// Registers the six label views with their texts through the inherited itemManager
			// before bindViews attaches the controls.
			refreshOutlineLabels();

			bindViews();
		}
		return rootView;
	}
	
    public void refreshOutlineLabels() {
        // Pairs each label id with the text at the same index, then has the inherited itemManager
        // apply them.
        registerViews(rootView, outlineLabelIds, outlineLabelTexts);
        itemManager.applyToViews();
    }
    
	@Override
	public void onLocaleChanged(int nLocale) {
		// itemManager is checked for null here, but lineWidthWheel is used unchecked, so this must
		// run only after bindViews.
		if (itemManager != null)
			itemManager.applyToViews();
		lineWidthWheel.refreshTitle();
	}

    public void onBorderTargetChanged(BorderScope target) {
        // The scope is recorded first. The option button is then disabled for TEXT and enabled for
        // every other scope, and is touched only when its state differs.
        settings.scope = target;
        if (target == BorderScope.TEXT) // text target의 경우 optionButton은 disable 해야 한다.
		{
        	if (optionButton != null && optionButton.isEnabled())
        		optionButton.setEnabled(!optionButton.isEnabled());
		} 
        else // text target이 아닌 경우 optionButton을 enalble 시킨다.
		{
        	if (optionButton != null && !optionButton.isEnabled())
        		optionButton.setEnabled(!optionButton.isEnabled());
		}
    }
	
    /**
     * Type 0 only records the type. Any other type resets the color to black, checks the first
     * line image if none is selected, and moves the width wheel. It also replaces all four spaces
     * with the subclass defaults from getOutlineSpace and sets offsetFrom to 1.
     */
    public void applyBorderType(int type) {
        settings.borderType = type;
        if (type == 0) 
		{
        	//do nothing
		} 
        else // if border type is not NONE, automatically select first line.
		{
        	colorPanel.selectColor(getResources().getColor(android.R.color.black), false);
            // The first image is checked only when nothing is selected, so an existing line choice
            // survives a change of border type.
            if(borderLineSelector.selectedImage == null)
            {
            	ArrayList<CheckImageView> images = borderLineSelector.images;
            	if (images != null && images.size() != 0) {
            		CheckImageView first = borderLineSelector.images.get(0);
            		if (first != null) {
            			CheckImageView prev = borderLineSelector.selectedImage;
            			if(null != prev)
            				prev.setChecked(false);
            	
            			first.setChecked(true);
            		}
            	}
            }
            
            lineWidthWheel.selectIntValue(4, true);
            // set default space
            Rect rect = getOutlineSpace();
            int topSpace = rect.top;
            int leftSpace = rect.left;
            int rightSpace = rect.right;
            int bottomSpace = rect.bottom;
            settings.topSpace = topSpace;
            settings.leftSpace = leftSpace;
            settings.rightSpace = rightSpace;
            settings.bottomSpace = bottomSpace;
            // offsetFrom is set to 1 together with the spaces, both here and in the spacing result
            // handled in onActivityResult.
            settings.offsetFrom = 1;
        }
    } 

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
        // Cancelled or failed results change nothing; a RESULT_OK result is expected to carry
        // data.
        if (resultCode != Activity.RESULT_OK) 
			return;
        
        switch (requestCode) 
        {
        case 21:	// color dialog
        	{
        		data.getIntExtra("color_type", 0);
        		int nColorValue = data.getIntExtra("color_value", 0);
        		// The recent color list is refreshed only when addRecentColor returns true; the
        		// chosen color is selected either way.
        		if(EditPanelMain.addRecentColor(getActivity(), nColorValue))
        			colorPanel.refreshRecentColors();
                colorPanel.selectColor(nColorValue, true);
        	}
        	break;

        case 69:	// outline spaces
			// Spaces from the spacing result overwrite all four sides; any request code other than
			// 21 or 69 is ignored.
			settings.topSpace = data.getExtras().getInt("top_outline_space");
			settings.leftSpace = data.getExtras().getInt("left_outline_space");
			settings.rightSpace = data.getExtras().getInt("right_outline_space");
			settings.bottomSpace = data.getExtras().getInt("bottom_outline_space");
        	settings.offsetFrom = 1;
            break;
        }
    }
    
	/**
	 * Needs rootView and settings from onCreateView. Each call builds a new CheckImageViewGroup
	 * and attaches fresh listener objects, each given this panel.
	 */
	public void bindViews() {
		borderGroup = (RadioGroup)rootView.findViewById(IdRes.page_border_group);
		RadioButton firedButton = null;
		
		// Nothing is selected as a default value
		switch(settings.borderType) {
		case 0: firedButton = (RadioButton)borderGroup.findViewById(IdRes.page_outline_settings_none); break;
		case 1: firedButton = (RadioButton)borderGroup.findViewById(IdRes.page_outline_settings_box); break;
		case 2: firedButton = (RadioButton)borderGroup.findViewById(IdRes.page_outline_settings_shadow); break;
		default:
			break;
		}
		// The button is checked before its listener is attached below, so this first check does
		// not reach OutlineCheckedListener; a borderType other than 0, 1 or 2 leaves no button
		// checked.
		if (firedButton != null && !firedButton.isChecked()) {
			firedButton.setChecked(true);
		}
		borderGroup.setOnCheckedChangeListener(new OutlineCheckedListener(this));

		// docType 6 hides the standard line group, shows the six-entry one and keeps widths raw;
		// the else branch uses lineIds with engine width prefixes.
		if (getArguments().getInt("docType") == 6) {
			borderLineSelector = new CheckImageViewGroup();
			View view = rootView.findViewById(IdRes.border_line_group);
			view.setVisibility(View.GONE);

			view = rootView.findViewById(IdRes.border_line_group_hwp);
			view.setVisibility(View.VISIBLE);

			// A style of 0 becomes 1, so the first image, whose style is 1, starts checked.
			if (settings.lineStyle == 0) settings.lineStyle = 1;
			
			int selLineStyle = settings.lineStyle;
			// Image i is checked when hwpLineStyles[i] equals the stored style; a style outside
			// those six leaves every image unchecked.
			for (int i = 0; i < hwpLineIds.length ; i++)
			{
				CheckImageView lineView = (CheckImageView)view.findViewById(hwpLineIds[i]);
				lineView.setUserCheckDisable(false);
				lineView.setFocusable(true);
				if (hwpLineStyles[i] == selLineStyle) lineView.setChecked(true);
				borderLineSelector.addImage(lineView);
			}
			borderLineSelector.listener = new OutlineShadowChangeListener(this);

			lineWidthWheel = (WheelButtonOutlineCustom)rootView.findViewById(IdRes.page_color_outline_width);
			
			// The stored width goes to the wheel as is, matching how initOutlineWidthWheel treats
			// docType 6.
			int width = settings.width;
			ArrayList<Integer> widthValues = new ArrayList<Integer>();
			widthValues.add(10);
			widthValues.add(12);
			widthValues.add(15);
			widthValues.add(20);
			widthValues.add(25);
			widthValues.add(30);
			widthValues.add(40);
			widthValues.add(50);
			widthValues.add(60);
			widthValues.add(70);
			widthValues.add(100);
			widthValues.add(150);
			widthValues.add(200);
			widthValues.add(300);
			widthValues.add(400);
			widthValues.add(500);
			lineWidthWheel.configure(getActivity(), 4, 22);
			lineWidthWheel.initOutlineWheel(widthValues, width, StringRes.dm_width_pt);
			lineWidthWheel.setUseKeypad(false);
			// OutlineValueHandler receives the wheel's messages under code 1; the other branch
			// uses OutlineWidthHandler with the same code.
			lineWidthWheel.handler = new OutlineValueHandler(this);
			lineWidthWheel.messageCode = 1;
			lineWidthWheel.setGalleryHandler();
		}
		else
		{
			borderLineSelector = new CheckImageViewGroup();
			View view = rootView.findViewById(IdRes.border_line_group);
			
			// Same 0-to-1 fallback as in the docType 6 branch.
			if (settings.lineStyle == 0) settings.lineStyle = 1;

			int selLineStyle = settings.lineStyle;
			// Only the first lineIds.length entries of lineStyles are compared, position by
			// position.
			for (int i = 0; i < lineIds.length ; i++)
			{
				CheckImageView lineView = (CheckImageView)view.findViewById(lineIds[i]);
				lineView.setUserCheckDisable(false);
				lineView.setFocusable(true);
				if (lineStyles[i] == selLineStyle) lineView.setChecked(true);
				borderLineSelector.addImage(lineView);
			}
			borderLineSelector.listener = new OutlineBoxChangeListener(this);

			lineWidthWheel = (WheelButtonOutlineCustom)rootView.findViewById(IdRes.page_color_outline_width);
			
			int width = settings.width;
			lineWidthWheel.configure(getActivity(), 4, 22);
			// The wheel works in wheel units, so the stored prefix goes through styleToWidth; for
			// example, prefix 12 starts the wheel at 150 within the current style's list.
			lineWidthWheel.initOutlineWheel(getWidthOptions(settings.lineStyle), styleToWidth(width), StringRes.dm_width_pt);
			lineWidthWheel.setUseKeypad(false);
			lineWidthWheel.handler = new OutlineWidthHandler(this);
			lineWidthWheel.messageCode = 1;
			lineWidthWheel.setGalleryHandler();
		}
		colorPanel = (CommonPanelColor)rootView.findViewById(IdRes.PageColorSelection);
		// The color comes from settings; the open type comes from the host activity's INTCMD
		// extra, and is -1 when that extra is absent.
		colorPanel.selectColor(settings.color, false);
		colorPanel.setOpenType(getActivity().getIntent().getIntExtra("INTCMD", -1));
		colorPanel.setOnChangeColorHandler(new OutlineColorHandler(this));
		colorPanel.setOnStartRecentColorPickerListener(new OutlineColorPickerListener(this));

		optionButton = (Button)rootView.findViewById(IdRes.outline_option);
		// The button's enabled state is later set by onBorderTargetChanged.
		optionButton.setOnClickListener(new OutlineSpaceClickListener(this));
	}
    
    /**
     * Default top, left, right and bottom spaces that applyBorderType copies into settings when a
     * border type other than 0 is chosen.
     */
    public abstract Rect getOutlineSpace();
}
