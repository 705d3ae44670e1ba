/*
 * Sends the palette's color change again when an already checked button is clicked, unless the
 * check listener set dirty for this click. Either way the flag is reset for the next click.
 */
package app.slide.ui;

import android.os.Message;
import android.view.View;

import com.privenex.document.slide.SlideAnimationAddColorPalette;
import com.privenex.polarisoffice6.panel.kit.CommonImageRadioButton;

public class ColorPaletteClickListener implements View.OnClickListener {

	public final SlideAnimationAddColorPalette palette;
	
	public ColorPaletteClickListener(SlideAnimationAddColorPalette holder) {
		palette = holder;
	}
	
	@Override
	public void onClick(View v) {
		CommonImageRadioButton radioButton = (CommonImageRadioButton)v;
		
		if (radioButton.isChecked()) {
			if (palette.changeColorCallback != null && !palette.dirty) {
				Message msg = new Message();
				palette.changeColorCallback.handleMessage(msg);
			}
			palette.dirty = false;
		}
	}

}
