/*
 * Document fragment whose activity-created hook adds nothing to the inherited DocumentFragment
 * behavior.
 */
package com.privenex.document.viewer;

import android.os.Bundle;

import app.document.view.DocumentFragment;

public class SecViewerFragment extends DocumentFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
