/*
 * Keeps one color selected across the palette's three radio groups: a newly checked button stores
 * its color in the palette and clears the other groups. It may then call the palette's color
 * callback with an empty message, setting the dirty flag first so the click listener can tell it
 * was already sent.
 */
package app.slide.ui;

import android.os.Message;
import android.view.ViewParent;
import android.widget.CompoundButton;

import com.privenex.document.slide.SlideAnimationAddColorPalette;
import com.privenex.polarisoffice6.panel.kit.CommonImageRadioButton;

public class ColorPaletteCheckListener implements CompoundButton.OnCheckedChangeListener {

	public final SlideAnimationAddColorPalette palette;
	
	public ColorPaletteCheckListener(SlideAnimationAddColorPalette holder) {
		palette = holder;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ViewParent parent = buttonView.getParent();
		if (isChecked) {
			int previousColor = palette.selectedColor;
			palette.selectedColor = ((CommonImageRadioButton)buttonView).getColor();
			
			// Each group that doesn't hold this button is cleared, so one checked button remains
			// across all three groups.
			if(parent != palette.radioGroups[0]){
				palette.radioGroups[0].clearCheck();
			}
			if(parent != palette.radioGroups[1]){
				palette.radioGroups[1].clearCheck();
			}
			if(parent != palette.radioGroups[2]){
				palette.radioGroups[2].clearCheck();
			}
			
			// The callback runs only while suppressListener is true and a callback is set.
			if (palette.suppressListener) {
				if (palette.changeColorCallback != null) {
					palette.dirty = true;
					Message msg = new Message();
					palette.changeColorCallback.handleMessage(msg);
				}
			}
		}
	}
}
