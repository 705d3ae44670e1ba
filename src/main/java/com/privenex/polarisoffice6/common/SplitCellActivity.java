/*
 * Shows the split-cell screen and tells its fragment which document type it serves, mapping the
 * "style_type" extra with UiUtils.getDocTypeByCode and falling back to the eCOMMON code.
 */
package com.privenex.polarisoffice6.common;

import app.ui.style.UiUtils;

import android.content.Intent;
import android.os.Bundle;

import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.core.res.IdRes;
import app.core.res.LayoutIds;

public class SplitCellActivity extends ColorBitmapActivity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( LayoutIds.split_cell );

        Intent intent = getIntent();
        // The lookup works only after setContentView has inflated the fragment.
        SplitCellFragment fragment = (SplitCellFragment) getFragmentManager().findFragmentById( IdRes.split_cell_fragment );
        fragment.mode = UiUtils.getDocTypeByCode(intent.getIntExtra("style_type", OfficeFormat.eCOMMON.code));
    }

}
