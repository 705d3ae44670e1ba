package app.ui.toolbar;

import android.view.View;

import app.core.ui.ColorBitmapFragment;
import app.document.toolbar.items.PopoverItemView;
import app.document.toolbar.items.PopoverMenu2;

public class ToolbarButtonHolder extends PopoverMenu2
{
	public ToolbarButtonHolder(ColorBitmapFragment activity, View target, View.OnClickListener listener)
	{
		super(activity, target, listener);
	}

	/**
	 * mKeyCode, mMetaState, mKeyDown, mKeyLong and mKeyRepeatCount are read as parallel
	 * arrays. Each must have an entry at index.
	 */
	@Override
	public PopoverItemView createItemView(int index)
	{
		return new ToolbarButton(mActivity, mKeyCode[index], mMetaState[index], getItemTitle(mKeyCode[index]), mKeyDown[index], mKeyLong[index], getThemeType(), mKeyRepeatCount[index]);
	}

	/**
	 * Setting items use the shorter constructor, which takes no meta state, theme or repeat count.
	 */
	@Override
	public PopoverItemView createSettingItem(int index)
	{
		return new ToolbarButton(mActivity, mKeyCode[index], getItemTitle(mKeyCode[index]), mKeyDown[index], mKeyLong[index]);
	}
}
