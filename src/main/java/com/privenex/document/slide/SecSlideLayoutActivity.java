/*
 * Handles taps on the slide layout template views. Each tap maps the view id to a template index
 * from 1 to 11 and then takes one of two routes, chosen by launchedFromPpt: reopen PPTActivity
 * with that index, or return the index to the caller as the activity result. The activity finishes
 * in either case.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.view.View;

import app.database.AppFeatures;
import app.slide.ui.SlideTemplateActivity;
import app.office.main.IdRes;

public class SecSlideLayoutActivity extends SlideTemplateActivity {

    @Override
    public void onClick(View v) {
        // A tap is ignored while finishing or when the view is already selected, and the first tap
        // marks it selected, so a repeated tap cannot run twice.
        if (isFinishing()) {
            return;
        }

        if (v.isSelected()) {
            return;
        } else {
            v.setSelected(true);
        }

        // If the id matches none of the eleven template views, nIndex stays 0 and 0 is still sent
        // on.
        int nIndex = 0;

        int viewId = v.getId();

        if (viewId == IdRes.slide_layout_template01) {
            nIndex = 1;

        } else if (viewId == IdRes.slide_layout_template02) {
            nIndex = 2;

        } else if (viewId == IdRes.slide_layout_template03) {
            nIndex = 3;

        } else if (viewId == IdRes.slide_layout_template04) {
            nIndex = 4;

        } else if (viewId == IdRes.slide_layout_template05) {
            nIndex = 5;

        } else if (viewId == IdRes.slide_layout_template06) {
            nIndex = 6;

        } else if (viewId == IdRes.slide_layout_template07) {
            nIndex = 7;

        } else if (viewId == IdRes.slide_layout_template08) {
            nIndex = 8;

        } else if (viewId == IdRes.slide_layout_template09) {
            nIndex = 9;

        } else if (viewId == IdRes.slide_layout_template10) {
            nIndex = 10;

        } else if (viewId == IdRes.slide_layout_template11) {
            nIndex = 11;

        }

        // CLEAR_TOP closes the activities above a running PPTActivity instead of stacking a new
        // one. The flag and overridePendingTransition(0, 0) together remove the transition
        // animation, and the index travels under key_ppt_template with INTCMD 1.
        if (launchedFromPpt) {
            AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
            Intent intent = new Intent(this, PPTActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("INTCMD", 1);
            intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            intent.putExtra("key_ppt_template", nIndex);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        else {
            // The launching intent is reused as result data, so the index goes back under
            // TEMPLATE_TYPE here, not under key_ppt_template.
            Intent intent = getIntent();
            intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            intent.putExtra("TEMPLATE_TYPE", nIndex);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

}
