/*
 * Hosts the insert-hyperlink layout and forwards every activity result to the insert-hyperlink
 * fragment inside it.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Intent;
import android.os.Bundle;

import app.core.ui.ColorBitmapActivity;
import app.core.office.IdRes;
import app.core.office.LayoutIds;

public class InsertHyperlinkActivity extends ColorBitmapActivity {
	public InsertHyperlinkFragment insertFragment = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent aData) {
		// Looks the fragment up once by id and caches it; the layout must contain that fragment,
		// because the result is forwarded without a null check.
		if(insertFragment == null){
			insertFragment = (InsertHyperlinkFragment) getFragmentManager().findFragmentById(IdRes.insert_hyperlink_fragment);
		}
		insertFragment.onActivityResult(requestCode, resultCode, aData);
	}

	@Override
	public void onCreate(Bundle data) {
		super.onCreate(data);
		this.setContentView(LayoutIds.insert_hyperlink);
	}

}
