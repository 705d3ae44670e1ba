/*
 * Supplies a save-as popup whose buttons are the export formats picked by formatType, styled with
 * left, middle and right selector backgrounds for a button row.
 */
package app.ui.popup;

import android.content.Context;

import app.office.R;
import app.ui.savepopup.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

public class ExportFormatButtons extends SaveAsPopup
{
	public int formatType;

	public ExportFormatButtons(Context context, int formatType)
	{
		super(context);

		this.formatType = formatType;
		this.firstItemBackground = R.drawable.btn_multi_left_selector_slide;
		this.lastItemBackground = R.drawable.btn_multi_right_selector_slide;
		this.middleItemBackground = R.drawable.btn_multi_center_selector_slide;
	}

	@Override
	public ArrayList<String> getTypeNames()
	{
		String names[] = null;
		switch(formatType)
		{
			case 1:
				names = new String[] { "pdf" , "pps" };
				break;

			case 2:
				names = new String[] { "pdf" , "ppsx" };
				break;

			default:
				// Any formatType other than 1 or 2 gives null rather than an empty list.
				return null;
		}

		// Copying into an ArrayList makes the result resizable, which the fixed-size Arrays.asList
		// view is not.
		return new ArrayList<String>( Arrays.asList( names ) );
	}
}
