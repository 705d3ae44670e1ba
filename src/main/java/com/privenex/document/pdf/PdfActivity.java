/*
 * Hosts the PDF document screen. onCreate sets its layout, and getPresenter finds the fragment
 * under IdRes.fragment on first call, caches it, and returns it through the base fragment type.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import app.editor.headerfooter.BasePageLayoutActivity;
import app.editor.core.DocumentFragmentBase;
import app.office.ui.IdRes;
import app.office.ui.LayoutIds;

public class PdfActivity extends BasePageLayoutActivity {

	public DocumentFragmentBase fragment;

    @Override
    public DocumentFragmentBase getPresenter() {
        if(fragment == null)
            fragment = (DocumentFragmentBase) getFragmentManager().findFragmentById(IdRes.fragment);

        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.main_pdf_activity);
	}
}
