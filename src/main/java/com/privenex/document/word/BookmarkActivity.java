/*
 * Bookmark screen activity: after the base activity's setup runs, it inflates the bookmark layout
 * and does nothing more.
 */
package com.privenex.document.word;

import android.os.Bundle;

import app.core.ui.ColorBitmapActivity;

import app.office.res.LayoutIds;

public class BookmarkActivity extends ColorBitmapActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.bookclip);
    }
}
