/*
 * Activity that only sets its content view to the bookmark-selection layout; that layout supplies
 * the rest of its behaviour.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.os.Bundle;

import app.core.ui.ColorBitmapActivity;
import app.office.docs.LayoutIds;

public class SlideBookmarkSelectListActiity extends ColorBitmapActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.hyperlink_select_bookmark);
    }
}
