/*
 * Hosts the save-as edit screen by running the base activity setup and then setting the
 * fm_saveas_edit layout as its content.
 */
package com.privenex.document.function.save;

import android.os.Bundle;

import app.core.res.LayoutIds;
import app.core.ui.ColorBitmapActivity;

public class SaveAsEditActivity extends ColorBitmapActivity {

    @Override
    public void onCreate(final Bundle icicle) {

        super.onCreate(icicle);
        setContentView(LayoutIds.fm_saveas_edit);
    }

}
