/*
 * Hosts the HWP document screen. onCreate sets its layout, and getPresenter looks up the fragment
 * registered under IdRes.fragment on first use and caches it in fragment, so later calls skip the
 * lookup.
 */
package com.privenex.document.hwp;

import android.os.Bundle;

import app.editor.headerfooter.BasePageLayoutActivity;
import app.editor.core.DocumentFragmentBase;
import app.office.ui.IdRes;
import app.office.ui.LayoutIds;
import app.docview.ui.BaseDocFragment;

public class HwpActivity extends BasePageLayoutActivity {

	public BaseDocFragment fragment;

    @Override
    public DocumentFragmentBase getPresenter() {
        if(fragment == null) {
            fragment = (BaseDocFragment) getFragmentManager().findFragmentById(IdRes.fragment);
        }

        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.main_hwp_activity);
	}
}
