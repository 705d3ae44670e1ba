/*
 * Shows the file-information screen by setting the view-variant layout on top of the
 * ColorBitmapActivity base screen.
 */
package com.privenex.component;

import android.os.Bundle;

import app.core.res.LayoutIds;
import app.core.ui.ColorBitmapActivity;

public class FileInfoViewActivity extends ColorBitmapActivity
{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.dv_file_info_view);
	}
}
