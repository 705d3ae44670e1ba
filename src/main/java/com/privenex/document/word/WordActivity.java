/*
 * Hosts the Word document screen: onCreate inflates main_word_activity, and getPresenter returns
 * the fragment with id IdRes.fragment. The fragment is looked up on first use and cached in
 * contentFragment; if the lookup returns null, it is tried again on the next call.
 */
package com.privenex.document.word;

import android.os.Bundle;

import app.editor.core.DocumentFragmentBase;
import app.editor.headerfooter.BasePageLayoutActivity;
import app.office.main.IdRes;
import app.office.main.LayoutIds;
import app.docview.ui.BaseDocFragment;

public class WordActivity extends BasePageLayoutActivity
{
    @Override
    public DocumentFragmentBase getPresenter() {
        if (contentFragment == null) {
            contentFragment = (BaseDocFragment)getFragmentManager().findFragmentById( IdRes.fragment );
        }
        return contentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( LayoutIds.main_word_activity );
    }

    public BaseDocFragment contentFragment;
}
