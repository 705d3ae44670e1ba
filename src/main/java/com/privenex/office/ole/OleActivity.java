/*
 * Hosts a document fragment for embedded content: onCreate inflates the OLE layout, and
 * getPresenter returns the fragment declared in it under IdRes.fragment.
 */
package com.privenex.office.ole;

import android.os.Bundle;

import app.editor.headerfooter.BasePageLayoutActivity;
import app.editor.core.DocumentFragmentBase;
import app.core.resource.IdRes;
import app.core.resource.LayoutIds;

public class OleActivity extends BasePageLayoutActivity {

    public DocumentFragmentBase viewerFragment = null;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_ole_activity);
    }

    @Override
    public DocumentFragmentBase getPresenter() {
        // The lookup runs only while the field is null, so the first fragment found is cached and
        // reused by later calls.
        if (null == viewerFragment)
            viewerFragment = (DocumentFragmentBase)getFragmentManager().findFragmentById(IdRes.fragment);

        return viewerFragment;
    }
}
