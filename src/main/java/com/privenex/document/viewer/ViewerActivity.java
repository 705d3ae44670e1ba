/*
 * General viewer screen: onCreate sets the viewer layout, and getPresenter lazily finds and caches
 * the document fragment it holds under IdRes.fragment.
 */
package com.privenex.document.viewer;

import android.os.Bundle;

import app.editor.core.DocumentFragmentBase;
import app.editor.headerfooter.BasePageLayoutActivity;

import app.office.res.IdRes;
import app.office.res.LayoutIds;

public class ViewerActivity extends BasePageLayoutActivity {

    public DocumentFragmentBase viewerFragment;

    @Override
    public DocumentFragmentBase getPresenter() {
        // Caching happens only once the lookup succeeds; before the layout is set the lookup
        // returns null and is retried on the next call.
        if (viewerFragment == null) {
            viewerFragment = (DocumentFragmentBase) getFragmentManager().findFragmentById(IdRes.fragment);
        }
        return viewerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.main_viewer_activity);
    }
}
