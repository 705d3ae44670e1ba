/*
 * Hosts the bookmark fragment from its layout, and makes Back leave the fragment's edit mode 2
 * before it closes the activity.
 */
package com.privenex.document.pdf;

import android.app.FragmentManager;
import android.os.Bundle;

import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.ui.ColorBitmapActivity;

public class PdfBookmarkActivity extends ColorBitmapActivity {

	public PdfBookmarkFragment bookmarkFragment;
	
	@Override
	public void onBackPressed() {
		if(bookmarkFragment != null && bookmarkFragment.editMode == 2) {
			bookmarkFragment.toggleEditMode();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.pdf_tableofcontent_listview);
		
		FragmentManager fm = getFragmentManager();
		// The fragment can only be found after setContentView has inflated it; if it is missing,
		// the field is null and onBackPressed falls back to the default.
		bookmarkFragment = (PdfBookmarkFragment) fm.findFragmentById(IdRes.pdf_bookmark_fragment);
	}
	

}
