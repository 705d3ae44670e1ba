/*
 * Hosts the page-range fragment in the slideshow page layout and sets its document type from the
 * "style_type" extra, falling back to the slide format's code when that extra is absent.
 */
package com.privenex.document.slide;

import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.ui.style.UiUtils;

import android.os.Bundle;

public class AllocatePageActivity extends ColorBitmapActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.slideshow_page);

        // The cast result is used without a null check, so the layout must declare the fragment
        // under this id.
        AllocatePageFragment fragment = (AllocatePageFragment)getFragmentManager().findFragmentById(IdRes.allocate_page_fragment);
        fragment.docType = UiUtils.getDocTypeByCode(getIntent().getIntExtra("style_type", OfficeFormat.eSlide.code));
    }
}
