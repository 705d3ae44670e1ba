/*
 * Launches the color panel's picker intent from the border panel, so the result returns to that
 * panel's onActivityResult under the given request code.
 */
package app.pagebackground;

import android.content.Intent;

import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

public class OutlineColorPickerListener implements CommonPanelColor.RecentColorPickerListener {

	public final PageBorderPanel outlineFragment;
	public OutlineColorPickerListener(PageBorderPanel outlineFragment) {
		this.outlineFragment = outlineFragment;
	}

	@Override
	public void onStartPicker(Intent colorPicker, int requestCode) {
		outlineFragment.startActivityForResult( colorPicker, requestCode );
	}
}
