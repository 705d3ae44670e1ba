/*
 * Lets the user choose a header or footer template and returns the choice to the caller. onCreate
 * and setWindowColor both inflate the layout and create and show the dialog controller.
 * onLocaleChanged rewrites the labels on whichever of its views exist. onClick turns the tapped
 * view into a header/footer kind and a template number, and stores them as extras on the launching
 * intent. It then sets that intent as an OK result and finishes.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;

import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;

import com.privenex.office.evengine.E;
import ui.keyboard.DisplayUtil;

public class HeaderFooterActivity extends ColorBitmapActivity implements E, E.EV_HEADER_FOOTER_TEMPLATE, E.EV_HEADER_FOOTER_NAVIGATION, E.EV_HEADER_FOOTER_TYPE, E.EV_HEADER_FOOTER_ACTION {

    /**
     * Kept as a field, so a click on an unlisted view reuses the previous value, or 0 if none was
     * ever set.
     */
    public int hfType;

    @Override
    public void onLocaleChanged(int locale) {
        // Each lookup is null-checked, so labels are set only on views present in the current
        // layout and missing ones are skipped.
        TextView mTextView = null;

        mTextView = (TextView) findViewById(IdRes.header_tv);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_page_header);

        mTextView = (TextView) findViewById(IdRes.header_empty_tv);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_empty);

        // A Button is a TextView, so the same variable can hold it.
        mTextView = (Button) findViewById(IdRes.header_add);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_text_input);

        mTextView = (TextView) findViewById(IdRes.header_empty3_tv);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_empty_3);

        mTextView = (TextView) findViewById(IdRes.header_add3_tv_1);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_text_input);

        mTextView = (TextView) findViewById(IdRes.header_add3_tv_2);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_text_input);

        mTextView = (TextView) findViewById(IdRes.header_add3_tv_3);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_text_input);

        mTextView = (TextView) findViewById(IdRes.footer_tv);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_page_footer);

        mTextView = (TextView) findViewById(IdRes.footer_empty_tv);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_empty);

        mTextView = (Button) findViewById(IdRes.footer_add);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_text_input);

        mTextView = (TextView) findViewById(IdRes.footer_empty3_tv);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_empty_3);

        mTextView = (TextView) findViewById(IdRes.footer_add3_tv_1);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_text_input);

        mTextView = (TextView) findViewById(IdRes.footer_add3_tv_2);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_text_input);

        mTextView = (TextView) findViewById(IdRes.footer_add3_tv_3);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_text_input);

        mTextView = (TextView) findViewById(IdRes.pageNumber_tv);
        if (mTextView != null)
            mTextView.setText(StringRes.dm_page_page);
    }

    @Override
    public void setWindowColor(int pentype) {

        // The old controller, if any, is told the new pen mode before it is replaced.
        if (menuController != null)
            menuController.onPenModeChanged(pentype);
        DisplayUtil.applyWindowColor(getWindow(), pentype);
        // Re-inflating replaces all views, and a new controller is then created and shown.
        setContentView(LayoutIds.word_footer_header);
        menuController = new PenDrawController(this, null, DialogType.HEADER_FOOTER);
        menuController.show();
    }

    /**
     * Maps ten view ids. The plain add buttons give template 1, the add3 variants give 2, and the
     * left, center and right top or bottom views give 3, 4 and 5. For example, bottomPageCenter
     * yields HF_TYPE 2 and HF_TEMPLATE_NUM 4. Any other id leaves templateNum at -1 and still
     * returns an OK result.
     */
    public void onClick(View v) {

        int viewId = v.getId();
        int templateNum = -1;

        // hfType: 1 for the header buttons, 2 for the footer buttons
        if (viewId == IdRes.header_add) {
            hfType = 1;
            templateNum = 1;
        } else if (viewId == IdRes.header_add3) {
            hfType = 1;
            templateNum = 2;
        } else if (viewId == IdRes.footer_add) {
            hfType = 2;
            templateNum = 1;
        } else if (viewId == IdRes.footer_add3) {
            hfType = 2;
            templateNum = 2;
        } else if (viewId == IdRes.topPageLeft) {
            hfType = 1;
            templateNum = 3;
        } else if (viewId == IdRes.topPageCenter) {
            hfType = 1;
            templateNum = 4;
        } else if (viewId == IdRes.topPageRight) {
            hfType = 1;
            templateNum = 5;
        } else if (viewId == IdRes.bottomPageLeft) {
            hfType = 2;
            templateNum = 3;
        } else if (viewId == IdRes.bottomPageCenter) {
            hfType = 2;
            templateNum = 4;
        } else if (viewId == IdRes.bottomPageRight) {
            hfType = 2;
            templateNum = 5;
        }
        Intent intent = getIntent();
        intent.putExtra("HF_TYPE", hfType);
        // HF_ACTION is always 0 from this screen.
        intent.putExtra("HF_ACTION", 0);
        intent.putExtra("HF_TEMPLATE_NUM", templateNum);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.word_footer_header);
        // The same setup as the end of setWindowColor, without the window color step.
        menuController = new PenDrawController(this, null, DialogType.HEADER_FOOTER);
        menuController.show();
    }
}
