/*
 * Reacts to a line style being picked in an image group by storing the style at the picked index
 * of the panel's lineStyles into the border settings, then re-initializing the width wheel.
 * Deselection does nothing.
 */
package app.pagebackground;

import android.widget.RadioButton;

import app.resources.IdRes;
import app.review.actions.CheckImageViewGroup;

public class OutlineBoxChangeListener implements CheckImageViewGroup.OnImageSelectListener {

	public final PageBorderPanel outlineFragment;
	public OutlineBoxChangeListener(PageBorderPanel outlineFragment) {
		this.outlineFragment = outlineFragment;
	}

	@Override
	public void onImageSelect(CheckImageViewGroup checkImageViewGroup, boolean isSelected, int id, int index) {
		if(isSelected)
		{
			// index must fall within lineStyles.
			int option = outlineFragment.lineStyles[index];
			outlineFragment.settings.lineStyle = option;
			PageBorderPanel.initOutlineWidthWheel(outlineFragment);

			// selecting a line style turns on the box border when none is set
			if( outlineFragment.settings.borderType == 0 )
			{
				RadioButton box = (RadioButton) outlineFragment.borderGroup.findViewById(IdRes.page_outline_settings_box);
				box.setChecked(true);
			}
		}
	}
}
