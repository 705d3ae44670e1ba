/*
 * Save-as button group that offers jpg and png, using PDF-styled left, center and right segment
 * backgrounds for the first, middle and last buttons.
 */
package app.pdf.editor;

import android.content.Context;

import app.resources.DrawableIds;
import app.ui.savepopup.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

public class ImageFormatButtons extends SaveAsPopup
{
	public ImageFormatButtons(Context context)
	{
		super(context);
		firstItemBackground = DrawableIds.btn_multi_left_selector_pdf;
    	lastItemBackground = DrawableIds.btn_multi_right_selector_pdf;
    	middleItemBackground = DrawableIds.btn_multi_center_selector_pdf;
	}
	
	@Override
	public ArrayList<String> getTypeNames()
	{
		String[] arrformats = new String[] { "jpg", "png" };
		// A new modifiable list is built on every call.
		return new ArrayList<String>(Arrays.asList(arrformats));
	}
}
