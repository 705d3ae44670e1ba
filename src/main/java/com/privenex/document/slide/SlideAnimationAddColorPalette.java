/*
 * Provides a 24-swatch colour picker built from three radio groups of eight buttons each. The
 * constructor inflates the panel, colours the buttons from an array resource and gives every
 * button the same check listener and click listener, both built around this panel. setColor checks
 * the first swatch matching a colour, and getColor returns the last colour set. selectedColor,
 * suppressListener and changeColorCallback are public fields, open to the listener objects that
 * hold this panel.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.core.ui.ColorBitmapProvider;
import app.slide.ui.ColorPaletteCheckListener;
import app.slide.ui.ColorPaletteClickListener;
import app.editor.ArrayRes;
import app.office.main.IdRes;
import app.office.main.LayoutIds;

import com.privenex.polarisoffice6.panel.kit.CommonImageRadioButton;

public class SlideAnimationAddColorPalette extends LinearLayout {

	/**
	 * Holds the last value passed to setColor (0 before any call), even when no swatch has that
	 * colour.
	 */
	public int selectedColor;

	public RadioGroup[] radioGroups = null;
	public CommonImageRadioButton[] colorButtons = null;
	
	public boolean dirty = false;
	
	public Handler.Callback changeColorCallback = null;

	public int[] paletteColors = null;

	/**
	 * True at rest; setColor lowers it only while it checks a swatch itself.
	 */
	public boolean suppressListener = true;
	
	public SlideAnimationAddColorPalette(Context context, AttributeSet attrs) {
		super(context, attrs);

		selectedColor = 0;

		radioGroups = null;
		colorButtons = null;
		dirty = false;
		changeColorCallback = null;
		paletteColors = null;
		suppressListener = true;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// attachToRoot is true, so the panel's views become children of this layout and the
		// findViewById calls below can reach them.
		inflater.inflate(LayoutIds.slideanimation_color_panel, this, true);

		radioGroups = new RadioGroup[3];
		radioGroups[0] = (RadioGroup)findViewById(IdRes.RadioGroup0);
		radioGroups[1] = (RadioGroup)findViewById(IdRes.RadioGroup1);
		radioGroups[2] = (RadioGroup)findViewById(IdRes.RadioGroup2);

		// Buttons 0 to 7 come from group 0, 8 to 15 from group 1 and 16 to 23 from group 2, so
		// button i lives in group i / 8; for example, button 13 is in group 1.
		colorButtons = new CommonImageRadioButton[24];
		colorButtons[0] = (CommonImageRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton0);
		colorButtons[1] = (CommonImageRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton1);
		colorButtons[2] = (CommonImageRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton2);
		colorButtons[3] = (CommonImageRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton3);
		colorButtons[4] = (CommonImageRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton4);
		colorButtons[5] = (CommonImageRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton5);
		colorButtons[6] = (CommonImageRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton6);
		colorButtons[7] = (CommonImageRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton7);
		colorButtons[8] = (CommonImageRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton8);
		colorButtons[9] = (CommonImageRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton9);
		colorButtons[10] = (CommonImageRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton10);
		colorButtons[11] = (CommonImageRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton11);
		colorButtons[12] = (CommonImageRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton12);
		colorButtons[13] = (CommonImageRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton13);
		colorButtons[14] = (CommonImageRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton14);
		colorButtons[15] = (CommonImageRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton15);
		colorButtons[16] = (CommonImageRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton16);
		colorButtons[17] = (CommonImageRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton17);
		colorButtons[18] = (CommonImageRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton18);
		colorButtons[19] = (CommonImageRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton19);
		colorButtons[20] = (CommonImageRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton20);
		colorButtons[21] = (CommonImageRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton21);
		colorButtons[22] = (CommonImageRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton22);
		colorButtons[23] = (CommonImageRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton23);

		// If the resource holds fewer than 24 colours, the remaining buttons are white (with 20
		// colours, buttons 20 to 23 are white); entries past index 23 are never shown.
		int[] src = getContext().getResources().getIntArray(ArrayRes.slide_animation_color_list_default);
		paletteColors = new int[src.length];
		System.arraycopy(src, 0, paletteColors, 0, src.length);
		
		// One listener of each kind is shared by all 24 buttons.
		ColorPaletteCheckListener checkListener = new ColorPaletteCheckListener(this);
		ColorPaletteClickListener clickListener = new ColorPaletteClickListener(this);
		for (int i = 0; i < 24; i++) {
			if (i < paletteColors.length)
				colorButtons[i].setColor(paletteColors[i]);
			else
				colorButtons[i].setColor(Color.WHITE);
			colorButtons[i].setOnCheckedChangeListener(checkListener);
			colorButtons[i].setOnClickListener(clickListener);
		}
	}

	public int getColor() {
		return selectedColor;
	}


	public void setColor(int color) {

		// All three groups are cleared because each RadioGroup keeps only its own single choice;
		// without this, a swatch in another group could stay checked next to the new one.
		radioGroups[0].clearCheck();
		radioGroups[1].clearCheck();
		radioGroups[2].clearCheck();

		selectedColor = color; 
		// Only the first matching index is checked when colours repeat. If nothing matches, every
		// swatch stays unchecked while selectedColor still holds the new value.
		for (int i = 0; i < 24; i++) {
			if (colorButtons[i].getColor() == color) {
				// suppressListener is false only for the duration of this setChecked call and is
				// restored before returning.
				suppressListener = false;
				colorButtons[i].setChecked(true);
				suppressListener = true;
				return;
			}
		}
	}

	/**
	 * Every button receives the same ColorBitmapProvider.
	 */
	public void setCommonInterface(ColorBitmapProvider commonInterface) {
		for (int i = 0; i < 24; i++)
			colorButtons[i].setCommonInterface(commonInterface);
	}
	
	@Override 
	public void setEnabled(boolean enabled) { 
		// Enabling a ViewGroup does not change its children, so the groups and every button are
		// toggled explicitly.
		radioGroups[0].setEnabled(enabled);
		radioGroups[1].setEnabled(enabled);
		radioGroups[2].setEnabled(enabled);
	    for(CommonImageRadioButton button : colorButtons) { 
	        button.setEnabled(enabled);
	    }
	    super.setEnabled(enabled);
	    // A disabled panel is drawn at 30% opacity, and an enabled one at full opacity.
	    if(enabled) {
	    	setAlpha(1.0f);
	    }else {
	    	setAlpha(0.3f);
	    }
	}
	public void setOnChangeColorHandler(Handler.Callback callback) {
		changeColorCallback = callback;
	}

}
