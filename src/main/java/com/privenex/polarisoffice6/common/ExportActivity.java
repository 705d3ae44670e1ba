/*
 * Activity that, once its parent's onCreate has run, shows the export layout as its content.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import app.core.ui.ColorBitmapActivity;
import app.office.ui.LayoutIds;

public class ExportActivity extends ColorBitmapActivity {
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( LayoutIds.fm_export );
	}
}
