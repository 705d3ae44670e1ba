/*
 * Hosts the rotation fragment and passes it the document format decoded from the intent's doc_type
 * extra, with 4 used when the extra is absent.
 */
package com.privenex.polarisoffice6.common;

import app.docformat.OfficeFormat;
import app.ui.style.UiUtils;

import android.os.Bundle;

import app.core.ui.ColorBitmapActivity;
import base.app.main.IdRes;
import base.app.main.LayoutIds;

public class RotateObjActivity extends ColorBitmapActivity {
    
    public RotateObjFragment fragment;
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState);
        setContentView( LayoutIds.rotate);
        // Runs after setContentView, so the fragment from the layout exists before docType is set.
        fragment = (RotateObjFragment) getFragmentManager().findFragmentById(IdRes.rotate_fragment);
        OfficeFormat docType = UiUtils.getDocTypeByCode( getIntent().getIntExtra( "doc_type", 4));
        fragment.docType = docType;
    }
}
