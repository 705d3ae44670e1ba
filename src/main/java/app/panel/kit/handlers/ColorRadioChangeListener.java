/*
 * Reacts when a color radio button becomes checked. It saves the old color in prevColor, takes the
 * button's color, and unchecks those of the three color groups and the recent group that do not
 * hold this button. It then sends the color to changeColorHandler with arg2 1 unless ignoreChange
 * is set, leaving one swatch checked across the four groups.
 */
package app.panel.kit.handlers;

import android.os.Message;
import android.view.ViewParent;
import android.widget.CompoundButton;

import com.privenex.polarisoffice6.panel.kit.CommonImageRadioButton;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

public class ColorRadioChangeListener implements CompoundButton.OnCheckedChangeListener {

	public final CommonPanelColor panelColor;	
	
	public ColorRadioChangeListener(CommonPanelColor panelColor) {
		this.panelColor = panelColor;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, so only the newly checked button drives the update.
		if (!isChecked)
			return;
		
		Message msg = null;
		ViewParent parent = buttonView.getParent();
		
		// prevColor is kept so ColorButtonClickListener can compare it with color.
		panelColor.prevColor = panelColor.color;
		panelColor.color	= ((CommonImageRadioButton)buttonView ).getColor();

		// The group holding the clicked button is left alone, because clearing it would also
		// uncheck that button.
		if( parent != panelColor.groups[0] )
			panelColor.groups[0].clearCheck();

		if( parent != panelColor.groups[1] )
			panelColor.groups[1].clearCheck();

		if( parent != panelColor.groups[2] )
			panelColor.groups[2].clearCheck();
			
		if( parent != panelColor.recentGroup )
			panelColor.recentGroup.clearCheck();	
		
		if (!panelColor.ignoreChange && panelColor.changeColorHandler != null) {
			msg = new Message();
			msg.arg1 = panelColor.color;
			msg.arg2 = 1;
			panelColor.changeColorHandler.handleMessage(msg);
		}
	}
}
