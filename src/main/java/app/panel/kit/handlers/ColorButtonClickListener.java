/*
 * Reports the color of a checked color radio button to panelColor's changeColorHandler, calling
 * handleMessage directly with the color in arg1 and 0 in arg2. Unchecked buttons and a missing
 * handler send nothing.
 */
package app.panel.kit.handlers;

import android.os.Message;
import android.view.View;

import com.privenex.polarisoffice6.panel.kit.CommonImageRadioButton;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

public class ColorButtonClickListener implements View.OnClickListener {
	
	public final CommonPanelColor panelColor;
	
	public ColorButtonClickListener(CommonPanelColor panelColor) {
		this.panelColor = panelColor;
	}

	@Override
	public void onClick(View v) {
		int visibleflag = 0;
		final CommonImageRadioButton doc = (CommonImageRadioButton)v;
		 
		if(doc.isChecked()){
			if (panelColor.changeColorHandler != null) {
				// ColorRadioChangeListener copies color into prevColor before updating color, so
				// equal values mean color did not change there; the clicked button's own color is
				// then used.
				if (panelColor.prevColor == panelColor.color) {
					panelColor.color = doc.getColor();
				}
				final Message msg = new Message();
				msg.arg1 = panelColor.color;
				msg.arg2 = visibleflag;
				panelColor.changeColorHandler.handleMessage(msg);
			}
		}
	}
}
