/*
 * An editor activity that uses the sec_te_textmain layout and turns off marked-area detection once
 * the base onCreate returns. It supplies a SearchOptionPopup as its find helper and a
 * SecReplacePanel as its replace helper, passing itself as both host and callback.
 */
package com.privenex.document.text.main;

import android.os.Bundle;

import app.editor.toolbar.TextEditorActivity;
import app.editor.findreplace.PopoverMenu;
import app.editor.findreplace.SearchOptionPopup;
import app.office.document.text.find.SecReplacePanel;
import app.office.res.LayoutIds;

public class SecTextEditorActivity extends TextEditorActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        editor.setDetectingMarkedArea(false);
    }

    @Override
    public SearchOptionPopup createFindHelper(int resId) {
        return new SearchOptionPopup(this, this, resId);
    }

    @Override
    public PopoverMenu createReplaceHelper(int resId) {
        return new SecReplacePanel(this, this, resId);
    }

    @Override
    public void initLayout() {
        setContentView(LayoutIds.sec_te_textmain);
    }
}
