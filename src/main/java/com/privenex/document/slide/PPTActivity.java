/*
 * Hosts the slide document screen and exposes the document fragment found under IdRes.fragment as
 * its presenter. The window feature must be requested before setContentView, or the platform
 * throws.
 */
package com.privenex.document.slide;

import android.os.Bundle;
import android.view.Window;

import app.editor.core.DocumentFragmentBase;
import app.editor.headerfooter.BasePageLayoutActivity;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.docview.ui.BaseDocFragment;

public class PPTActivity extends BasePageLayoutActivity
{
	public BaseDocFragment fragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
		setContentView(LayoutIds.main_slide_view_activity);
		
	}
	
	@Override	
	public DocumentFragmentBase getPresenter()
	{
		// Looked up once, then cached in the field for later calls.
		if( fragment == null)
			fragment = (BaseDocFragment)getFragmentManager().findFragmentById(IdRes.fragment);
		
		return fragment;
	}
}
