/*
 * Builds a color palette panel from an inflated layout: 23 palette swatches in three radio-group
 * rows plus up to 8 recent-color swatches. Palette values come from a resource array, and recent
 * values come from EditPanelMain.loadRecentColors. setType reshapes the rows and rewrites the
 * colors array, then pushes it into the buttons. selectColor checks the button whose color
 * matches, comparing against those button colors, so setType should run before it. The
 * ignoreChange flag is toggled around each programmatic check. setFragment hands a
 * ColorBitmapProvider to every swatch so transparent swatches can draw its bitmaps.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.core.ui.ColorBitmapProvider;
import app.core.ui.FragmentHost;
import app.docformat.OfficeFormat;
import app.editor.core.DocumentFragmentBase;
import app.core.office.ArrayRes;
import app.core.office.ColorRes;
import app.core.office.IdRes;
import app.core.office.LayoutIds;
import app.editor.panel.EditPanelMain;
import app.panel.kit.handlers.ColorButtonClickListener;
import app.panel.kit.handlers.ColorPickerClickListener;
import app.panel.kit.handlers.ColorRadioChangeListener;

public class CommonPanelColor extends LinearLayout implements FragmentHost {

	/**
	 * 8 + 8 + 7 buttons across the three rows: indices 0-7, 8-15 and 16-22.
	 */
	private static final int MAX_COLOR_BUTTON_COUNT 	= 23;
	private static final int MAX_COLOR_RECENT_BUTTON_COUNT = 8;

	/**
	 * Held in startPickerListener once set through setOnStartRecentColorPickerListener.
	 */
	public interface RecentColorPickerListener {
		public void onStartPicker( Intent intent, int requestCode );
	}
	
	public LinearLayout recentArea = null;
	public RadioGroup[] groups = null;
	public RadioGroup recentGroup = null;

	/**
	 * Chosen by setType. It also alters matching in selectColor (17 and 22) and recent-area
	 * visibility in refreshRecentColors (2).
	 */
	public int type = 0;
	public int color = 0;
	/**
	 * Holds the color that was current before the latest selectColor call.
	 */
	public int prevColor = 0;
	/**
	 * Toggled around each programmatic setChecked in selectColor and refreshRecentColors.
	 */
	public boolean ignoreChange = false;

	public CommonImageRadioButton[] recentButtons = null;
	public CommonImageRadioButton[] paletteButtons = null;
	public Handler.Callback changeColorHandler = null;
	public RecentColorPickerListener startPickerListener;
	public Button colorPickerButton = null;
	/**
	 * Working palette values that setType edits and then copies into paletteButtons.
	 */
	public int[] colors = null;
	public int openType = -1;
	public OfficeFormat styleType = OfficeFormat.eCOMMON;
	
	public DocumentFragmentBase fragment;

	public CommonPanelColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.common_panel_color_layout, this, true);
		
		groups = new RadioGroup[3];
		recentArea = (LinearLayout) findViewById(IdRes.recent_color_area);
		recentGroup = (RadioGroup) findViewById(IdRes.recent_color_group);
		groups[0] = (RadioGroup)findViewById(IdRes.RadioGroup0);
		groups[1] = (RadioGroup)findViewById(IdRes.RadioGroup1);
		groups[2] = (RadioGroup)findViewById(IdRes.RadioGroup2);

		recentButtons = new CommonImageRadioButton[MAX_COLOR_RECENT_BUTTON_COUNT];
		recentButtons[0] = (CommonImageRadioButton)recentGroup.findViewById(IdRes.recent_color_0);
		recentButtons[1] = (CommonImageRadioButton)recentGroup.findViewById(IdRes.recent_color_1);
		recentButtons[2] = (CommonImageRadioButton)recentGroup.findViewById(IdRes.recent_color_2);
		recentButtons[3] = (CommonImageRadioButton)recentGroup.findViewById(IdRes.recent_color_3);
		recentButtons[4] = (CommonImageRadioButton)recentGroup.findViewById(IdRes.recent_color_4);
		recentButtons[5] = (CommonImageRadioButton)recentGroup.findViewById(IdRes.recent_color_5);
		recentButtons[6] = (CommonImageRadioButton)recentGroup.findViewById(IdRes.recent_color_6);
		recentButtons[7] = (CommonImageRadioButton)recentGroup.findViewById(IdRes.recent_color_7);

		paletteButtons = new CommonImageRadioButton[MAX_COLOR_BUTTON_COUNT];
		paletteButtons[0] = (CommonImageRadioButton)groups[0].findViewById(IdRes.CommonColorRadioButton0);
		paletteButtons[1] = (CommonImageRadioButton)groups[0].findViewById(IdRes.CommonColorRadioButton1);
		paletteButtons[2] = (CommonImageRadioButton)groups[0].findViewById(IdRes.CommonColorRadioButton2);
		paletteButtons[3] = (CommonImageRadioButton)groups[0].findViewById(IdRes.CommonColorRadioButton3);
		paletteButtons[4] = (CommonImageRadioButton)groups[0].findViewById(IdRes.CommonColorRadioButton4);
		paletteButtons[5] = (CommonImageRadioButton)groups[0].findViewById(IdRes.CommonColorRadioButton5);
		paletteButtons[6] = (CommonImageRadioButton)groups[0].findViewById(IdRes.CommonColorRadioButton6);
		paletteButtons[7] = (CommonImageRadioButton)groups[0].findViewById(IdRes.CommonColorRadioButton7);
		paletteButtons[8] = (CommonImageRadioButton)groups[1].findViewById(IdRes.CommonColorRadioButton8);
		paletteButtons[9] = (CommonImageRadioButton)groups[1].findViewById(IdRes.CommonColorRadioButton9);
		paletteButtons[10] = (CommonImageRadioButton)groups[1].findViewById(IdRes.CommonColorRadioButton10);
		paletteButtons[11] = (CommonImageRadioButton)groups[1].findViewById(IdRes.CommonColorRadioButton11);
		paletteButtons[12] = (CommonImageRadioButton)groups[1].findViewById(IdRes.CommonColorRadioButton12);
		paletteButtons[13] = (CommonImageRadioButton)groups[1].findViewById(IdRes.CommonColorRadioButton13);
		paletteButtons[14] = (CommonImageRadioButton)groups[1].findViewById(IdRes.CommonColorRadioButton14);
		paletteButtons[15] = (CommonImageRadioButton)groups[1].findViewById(IdRes.CommonColorRadioButton15);
		paletteButtons[16] = (CommonImageRadioButton)groups[2].findViewById(IdRes.CommonColorRadioButton16);
		paletteButtons[17] = (CommonImageRadioButton)groups[2].findViewById(IdRes.CommonColorRadioButton17);
		paletteButtons[18] = (CommonImageRadioButton)groups[2].findViewById(IdRes.CommonColorRadioButton18);
		paletteButtons[19] = (CommonImageRadioButton)groups[2].findViewById(IdRes.CommonColorRadioButton19);
		paletteButtons[20] = (CommonImageRadioButton)groups[2].findViewById(IdRes.CommonColorRadioButton20);
		paletteButtons[21] = (CommonImageRadioButton)groups[2].findViewById(IdRes.CommonColorRadioButton21);
		paletteButtons[22] = (CommonImageRadioButton)groups[2].findViewById(IdRes.CommonColorRadioButton22);

		// One listener pair, built with this panel, is shared by every palette and recent button.
		ColorRadioChangeListener radioListener = new ColorRadioChangeListener(this);
		ColorButtonClickListener buttonListener = new ColorButtonClickListener(this);
		int[] ary = getContext().getResources().getIntArray(ArrayRes.edit_panel_color_list_default);
		colors = new int[ary.length];
		// Copied so setType can overwrite entries without touching the array read from resources.
		System.arraycopy(ary, 0, colors, 0, ary.length);

		// Palette slots beyond the resource array length are painted white.
		for (int i = 0; i < MAX_COLOR_BUTTON_COUNT; i++) {
			if (i < colors.length) {
				paletteButtons[i].setColor(colors[i]);
			} else {
				paletteButtons[i].setColor(Color.WHITE);
			}

			paletteButtons[i].setOnCheckedChangeListener(radioListener);
			paletteButtons[i].setOnClickListener(buttonListener );
		}

		// 1267584 marks an empty recent color slot
		int[] recentColors = EditPanelMain.loadRecentColors((Activity)getContext());
		// Slots past the stored count get the empty marker, so the visibility pass below treats
		// them like stored empty slots.
		for (int i = 0; i < MAX_COLOR_RECENT_BUTTON_COUNT; i++) {
			if (i < recentColors.length) {
				recentButtons[i].setColor(recentColors[i]);
			} else {
				recentButtons[i].setColor(1267584);
			}
			
			recentButtons[i].setOnCheckedChangeListener(radioListener);
			recentButtons[i].setOnClickListener(buttonListener );
		}

		boolean allTpr = false;
		// Scans from the last slot backward: trailing empty slots become invisible, and the first
		// filled slot found makes itself and every earlier slot visible. With stored [A, empty,
		// B], slots 7-3 are hidden and slots 2, 1 and 0 are shown, including empty slot 1. allTpr
		// is set only when slot 0 is reached still empty.
		for (int i = MAX_COLOR_RECENT_BUTTON_COUNT - 1; i >= 0; --i) {
			int c = 1267584;
			if(i < recentColors.length) {
				c = recentColors[i];
			}
			
			if (c == 1267584) {
				recentButtons[i].setVisibility(View.INVISIBLE);
				
				if( i == 0 )
					allTpr = true;
			} else {
				while (i >= 0) {
					recentButtons[i].setVisibility(View.VISIBLE);
					--i;
				}
				
				break;
			}
		}

		// The area becomes GONE only when every slot is empty, so an empty recent row takes no
		// space.
		if(allTpr)
			recentArea.setVisibility(View.GONE);
		else
			recentArea.setVisibility(View.VISIBLE);

		colorPickerButton = (Button) findViewById(IdRes.button_color_picker);
		colorPickerButton.setOnClickListener(new ColorPickerClickListener(this));
	}

	public final void clearChecks() {
		groups[0].clearCheck();
		groups[1].clearCheck();
		groups[2].clearCheck();
		recentGroup.clearCheck();
	}

	public boolean selectColor(long color, boolean suppress) {

		// Clearing all four groups first leaves at most one button checked afterward.
		clearChecks();
		prevColor = this.color;
		this.color = (int) color;
		for (int i = 0; i < MAX_COLOR_BUTTON_COUNT; i++) 
		{
			// type 17 hides the middle row, so its buttons are skipped
			if (type == 17) {
				if ((i > 7) && (i < 16)) {
					continue;
				}
			}

			// The button's int is widened to long, so the argument must be the sign-extended
			// value: opaque white matches as -1 but not as 0xFFFFFFFFL, even though the cast above
			// stores both as -1.
			if (paletteButtons[i].getColor() == color) 
			{
				// With suppress, ignoreChange is true only while the check fires and false
				// afterward. Without it, the flag is false while the check fires and is left true.
				if (suppress) 
				{
					ignoreChange = true;
					paletteButtons[i].setChecked(true);
					ignoreChange = false;
				} else 
				{
					ignoreChange = false;
					paletteButtons[i].setChecked(true);
					ignoreChange = true;
				}
				return true;
			}

			// Under type 22, each palette miss sets ignoreChange, so a call that matches nothing
			// returns false with the flag still true.
			if (type == 22) {
				ignoreChange = true;
			}
		}

		// Recent buttons are searched only after every palette button missed, so a color in both
		// lists checks the palette one.
		for (CommonImageRadioButton but:recentButtons) {
			if (but.getColor() == color) {
				if (suppress) {
					ignoreChange = true;
					but.setChecked(true);
					ignoreChange = false;
				} else {
					ignoreChange = false;
					but.setChecked(true);
					ignoreChange = true;
				}
				return true;
			}
		}
		return false;
	}

	public void refreshRecentColors() {
		// Repeats the constructor's slot-filling and visibility pass with fresh data, without
		// attaching listeners again.
		int[] recentColors = EditPanelMain.loadRecentColors((Activity)getContext());
		for (int i = 0; i < MAX_COLOR_RECENT_BUTTON_COUNT; i++) {
			if (i < recentColors.length) {
				recentButtons[i].setColor(recentColors[i]);
			} else {
				recentButtons[i].setColor(1267584);
			}
		}

		boolean allTpr = false;
		for (int i = MAX_COLOR_RECENT_BUTTON_COUNT - 1; i >= 0; --i) {
			int c = 1267584;
			if(i<recentColors.length) {
				c = recentColors[i];
			}

			if (c == 1267584) {
				recentButtons[i].setVisibility(View.INVISIBLE);

				if( i == 0 )
					allTpr = true;
			} else {
				while (i >= 0) {
					recentButtons[i].setVisibility(View.VISIBLE);
					--i;
				}
				break;
			}
		}

		// Type 2 hid the recent area in setType, so a non-empty list does not reopen it.
		if(allTpr)
			recentArea.setVisibility(View.GONE);
		else if( type != 2 )
			recentArea.setVisibility(View.VISIBLE);

		// Only the recent row is cleared. A recent button equal to the current color is checked
		// again, and if several match, the RadioGroup keeps the last one checked.
		recentGroup.clearCheck();

		for (CommonImageRadioButton but : recentButtons) {
			if (but.getColor() == color) {
					ignoreChange = false;
					but.setChecked(true);
					ignoreChange = true;
			}
		}
	}

	public int getColor() {
		return color;
	}

	public long getPrevColor() {
		return prevColor;
	}
	
	public int getType()
	{
		return type;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Enables or disables the rows, each swatch and the picker button together, then dims the
		// panel to 30% opacity when disabled.
		groups[0].setEnabled(enabled);
		groups[1].setEnabled(enabled);
		groups[2].setEnabled(enabled);

		recentGroup.setEnabled(enabled);

		for (CommonImageRadioButton but : paletteButtons)
			but.setEnabled(enabled);
		
		for (CommonImageRadioButton but : recentButtons)
			but.setEnabled(enabled);

		colorPickerButton.setEnabled(enabled);
		super.setEnabled(enabled);

		if (enabled ) {
			setAlpha(1f);
		} else {
			setAlpha(0.3f);
		}
	}

	@Override
	public void setFragment(Fragment fragment)
	{
		// The provider is installed only when the fragment implements ColorBitmapProvider. Each
		// button is invalidated because setCommonInterface does not repaint.
		this.fragment = (DocumentFragmentBase) fragment;
		if( fragment instanceof ColorBitmapProvider )
		{
			ColorBitmapProvider ci = (ColorBitmapProvider) fragment;
			for( CommonImageRadioButton button : paletteButtons ) {
				button.setCommonInterface(ci);
				button.invalidate();
			}
			for( CommonImageRadioButton button : recentButtons ) {
				button.setCommonInterface(ci);
				button.invalidate();
			}
		}
	}
	
	public void setOnChangeColorHandler(Handler.Callback callback) {
		changeColorHandler = callback;
	}

	public void setOnStartRecentColorPickerListener(RecentColorPickerListener listener) {
		startPickerListener = listener;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public void setStyleType(OfficeFormat type) {
		this.styleType = type;
	}

	public void setType(int i) 
	{
		type = i;
		
		// The first switch changes only layout. Type 17 hides the middle row and gives the outer
		// rows gray outlines. Type 2 hides the last row and the recent area.
		switch( type )
		{
			case 17 :
			{
				groups[1].setVisibility(View.GONE);
				
				paletteButtons[0].setGrayOutline(true);
				paletteButtons[1].setGrayOutline(true);
				paletteButtons[2].setGrayOutline(true);
				paletteButtons[3].setGrayOutline(true);
				paletteButtons[4].setGrayOutline(true);
				paletteButtons[5].setGrayOutline(true);
				paletteButtons[6].setGrayOutline(true);
				paletteButtons[7].setGrayOutline(true);
				
				paletteButtons[16].setGrayOutline(true);
				paletteButtons[17].setGrayOutline(true);
				paletteButtons[18].setGrayOutline(true);
				paletteButtons[19].setGrayOutline(true);
				paletteButtons[20].setGrayOutline(true);
				paletteButtons[21].setGrayOutline(true);
				paletteButtons[22].setGrayOutline(true);
			}
			break;
			
			case 2 :
			{
				groups[2].setVisibility(View.GONE);
				recentArea.setVisibility(View.GONE);
			}
			break;
		}

		// The second switch rewrites colors. Only the listed types set bValue, which pushes the
		// array into the buttons at the end.
		boolean bValue = true;
		switch( type )
		{
		case 4:
		case 6:
		case 8:
		case 10:
		case 12:
		case 14:
		case 19:
		{
			Resources res = getContext().getResources();
			// Cell 0 becomes the transparent swatch, and cells 8, 9, 16 and 17 get fixed grays
			// from ColorRes.
			colors[0] = Color.TRANSPARENT;

			colors[8] = res.getColor(ColorRes.colorpalette_white);
			colors[9] = res.getColor(ColorRes.colorpalette_404040);
			colors[16] = res.getColor(ColorRes.colorpalette_bfbfbf);
			colors[17] = res.getColor(ColorRes.colorpalette_808080);
		}
		break;

		case 7:
		case 9:
		case 11:
		case 13:
		case 15:
		case 16:
		case 18:
		case 20:
		{
			Resources res = getContext().getResources();
			colors[0] = Color.TRANSPARENT;

			// The same palette as the previous group, but cell 0 is marked line-type, so its
			// transparent swatch draws the provider's no-line bitmap.
			paletteButtons[0].setLineType(true);

			colors[8] = res.getColor(ColorRes.colorpalette_white);
			colors[9] = res.getColor(ColorRes.colorpalette_404040);
			colors[16] = res.getColor(ColorRes.colorpalette_bfbfbf);
			colors[17] = res.getColor(ColorRes.colorpalette_808080);
		}
		break;

		case 17:
		{
			Resources res = getContext().getResources();
			// With the middle row hidden, cells 18-22 take the values of cells 10-14, so those
			// values still appear in the last row.
			colors[16] = res.getColor(ColorRes.colorpalette_a8a8a8);
			colors[17] = res.getColor(ColorRes.colorpalette_545454);
			colors[18] = colors[10];
			colors[19] = colors[11];
			colors[20] = colors[12];
			colors[21] = colors[13];
			colors[22] = colors[14];
		}
		break;
		
		case 21:
		{
			colors[0] = Color.TRANSPARENT;
		}
		break;

		case 22:
		{
			// Replaces the working array with a fresh copy, so edits from earlier setType calls
			// are discarded.
			int[] ary = getContext().getResources().getIntArray(ArrayRes.edit_panel_color_list_default);
			colors = new int[ary.length];
			System.arraycopy(ary, 0, colors, 0, ary.length);
		}
		break;

		case 23:
		{
			int[] ary = getContext().getResources().getIntArray(ArrayRes.edit_panel_color_list_default);
			// Overwrites the existing working array in place with the resource values.
			System.arraycopy(ary, 0, colors, 0, ary.length);
		}
		break;
		
		case 2 :
		{
			{
				Resources res = getContext().getResources();
				// This local array shadows the field, so colors.length below is the resource
				// length. With 14 entries, ary has 15, cell 14 is transparent with a gray outline,
				// and buttons 15-22 turn white.
				int[] colors = res.getIntArray( ArrayRes.edit_panel_color_list_font_bg );
				int[] ary = new int[colors.length + 1];
				System.arraycopy(colors, 0, ary, 0, colors.length);
				ary[colors.length] = Color.TRANSPARENT;
				this.colors = ary;
				
				// the trailing transparent entry gets a gray outline
				paletteButtons[colors.length].setGrayOutline(true);
			}
		}
		break;

		default:
			// Unlisted types leave both colors and the button colors unchanged.
			bValue = false;
			break;
		}

		if( bValue )
		{
			// Cells beyond the array length are painted white, matching the constructor.
			for( int j = 0; j < MAX_COLOR_BUTTON_COUNT; ++j )
			{
				if( j < colors.length )
					paletteButtons[j].setColor(colors[j]);
				else
					paletteButtons[j].setColor(Color.WHITE);
			}
		}
	}
}
