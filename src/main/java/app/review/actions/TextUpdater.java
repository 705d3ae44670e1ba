/*
 * Holds a list of view updates and applies them in one pass. Kind 1 sets a TextView's text from
 * the string resource id in value. Kind 2 sets value as the drawable resource shown above the
 * text. Any other kind, or a view that is not a TextView, is skipped.
 */
package app.review.actions;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class TextUpdater
{
	public ArrayList<TextUpdateItem> items = new ArrayList<TextUpdater.TextUpdateItem>();

	public static class TextUpdateItem
	{
		public int kind = 0;
		public View view = null;
		public int value = 0;

		public TextUpdateItem(int _kind, View _view, int _value)
		{
			kind = _kind;
			view = _view;
			value = _value;
		}
	}

	public void applyToViews()
	{
		if (items == null || items.isEmpty())
			return;

		for (TextUpdateItem item : items)
		{
			if (item.kind == 1 && item.view instanceof TextView)
			{
				((TextView)item.view).setText(item.value);
			}
			if (item.kind == 2 && item.view instanceof TextView)
			{
				((TextView)item.view).setCompoundDrawablesWithIntrinsicBounds(0, item.value, 0, 0);
			}
		}
	}
}
