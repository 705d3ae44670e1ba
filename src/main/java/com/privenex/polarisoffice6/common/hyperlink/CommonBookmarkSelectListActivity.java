/*
 * Activity that shows the common bookmark selection screen by inflating its layout on creation and
 * adds nothing else.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.os.Bundle;

import app.core.office.LayoutIds;
import app.core.ui.ColorBitmapActivity;

public class CommonBookmarkSelectListActivity extends ColorBitmapActivity {
	@Override
	public void onCreate(Bundle data) {
		super.onCreate(data);
		this.setContentView(LayoutIds.hyperlink_select_bookmark_common);
	}
}
