/*
 * Overrides the two intent factories of SheetCFActivity so that its input screens open as
 * SecSheetCFOneInputActivity and SecSheetCFTextDateDuplicateActivity.
 */
package com.privenex.document.sheet;

import android.content.Intent;

import com.privenex.document.sheet.activities.SheetCFActivity;

public class SecSheetCFActivity extends SheetCFActivity {

    @Override
    public Intent createOneInputIntent() {
        return new Intent(this, SecSheetCFOneInputActivity.class);
    }

    @Override
    public Intent createTextDateDuplicateIntent() {
        return new Intent(this, SecSheetCFTextDateDuplicateActivity.class);
    }
}
