/*
 * Hosts the screen for entering an online video URL by setting the insert_onlinevideo layout when
 * created.
 */
package com.privenex.document.slide;

import android.os.Bundle;

import app.core.ui.ColorBitmapActivity;
import app.office.res.LayoutIds;

public class InsertOnlineVideoActivity extends ColorBitmapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.insert_onlinevideo);
	}	
}
