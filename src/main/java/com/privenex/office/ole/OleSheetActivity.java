/*
 * Sheet variant of the OLE host: onCreate inflates the sheet layout, and getPresenter returns the
 * fragment placed in it under IdRes.fragment.
 */
package com.privenex.office.ole;

import android.os.Bundle;

import app.editor.headerfooter.BasePageLayoutActivity;
import app.editor.core.DocumentFragmentBase;
import app.core.resource.IdRes;
import app.core.resource.LayoutIds;

public class OleSheetActivity extends BasePageLayoutActivity {

    public DocumentFragmentBase sheetFragment = null;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_ole_sheet_activity);
    }

    @Override
    public DocumentFragmentBase getPresenter() {
        // The lookup runs only while sheetFragment is null, so the first fragment found is cached
        // and returned on every later call.
        if (null == sheetFragment)
            sheetFragment = (DocumentFragmentBase)getFragmentManager().findFragmentById(IdRes.fragment);

        return sheetFragment;
    }
}
