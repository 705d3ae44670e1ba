/*
 * Hosts the sheet screen: it inflates main_sheet_activity and hands out the fragment found in that
 * layout as its presenter.
 */
package com.privenex.document.sheet;

import android.os.Bundle;

import app.docview.ui.BaseDocFragment;
import app.editor.core.DocumentFragmentBase;
import app.editor.headerfooter.BasePageLayoutActivity;
import app.resources.IdRes;
import app.resources.LayoutIds;

public class SheetActivity extends BasePageLayoutActivity {

    public BaseDocFragment sheetFragment;

    @Override
    public DocumentFragmentBase getPresenter() {
        // Finds the fragment by IdRes.fragment on the first call and caches it. A null result is
        // not cached, so later calls look it up again.
        return sheetFragment == null ? (sheetFragment = (BaseDocFragment) getFragmentManager().findFragmentById(IdRes.fragment)) : sheetFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_sheet_activity);
    }
}
