/*
 * Popover item view whose three constructors forward all their arguments unchanged to
 * PopoverItemView: a key code, an optional meta state, a title, key-down and long-press flags,
 * and, in the longest form, a theme and a key count.
 */
package app.ui.toolbar;

import android.app.Activity;

import app.document.toolbar.items.PopoverItemView;

public class ToolbarButton extends PopoverItemView
{
	public ToolbarButton(Activity activity, int keyCode, int metaState, String title, boolean isKeyDown, boolean isKeyLong)
	{
		super(activity, keyCode, metaState, title, isKeyDown, isKeyLong);
	}

	public ToolbarButton(Activity activity, int keyCode, String title, boolean isKeyDown, boolean isKeyLong)
	{
		super(activity, keyCode, title, isKeyDown, isKeyLong);
	}

	public ToolbarButton(Activity activity, int keyCode, int metaState, String title, boolean isKeyDown, boolean isKeyLong, int theme, int keyCount)
	{
		super(activity, keyCode, metaState, title, isKeyDown, isKeyLong, theme, keyCount);
	}
}
