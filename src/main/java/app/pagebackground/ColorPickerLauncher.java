/*
 * Passes the color panel's request to open a recent-color picker to the owning fragment, which
 * starts the given intent for a result under the given request code.
 */
package app.pagebackground;

import android.content.Intent;

import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

public class ColorPickerLauncher implements CommonPanelColor.RecentColorPickerListener
{
	public final PageBackgroundColorFragment owner_;

	public ColorPickerLauncher(PageBackgroundColorFragment owner)
	{
		this.owner_ = owner;
	}

	@Override
	public void onStartPicker(Intent i, int requestCode)
	{
		this.owner_.startActivityForResult(i, requestCode);
	}
}
