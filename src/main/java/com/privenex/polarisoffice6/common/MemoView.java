/*
 * Memo editor panel built on the title-editing layout: showMemo makes it visible, hideMemo hides
 * it, and clearMemo saves edited text through the memo manager before emptying the field. In
 * landscape, showMemo makes the function keypad action bar interactive and hideMemo shows that bar
 * again. The memoModified flag links these steps: it must be true for clearMemo to save anything,
 * and clearMemo resets it on every call. Text always goes through the inherited editText, and
 * setText moves the caret to the end of any non-empty text.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import app.dialogs.EditTitleLayout;
import app.document.toolbar.items.ActionBarManager;
import app.memo2.DefaultMemoManager;
import app.memo2.MemoManager;
import app.sheet.cf.SheetFragment;
import ui.keyboard.SoftKeyboardHelper;

public class MemoView extends EditTitleLayout {

    /**
     * Must be true for clearMemo to hand the text to the memo manager; clearMemo sets it back to
     * false afterwards, so a second clear saves nothing.
     */
    public boolean memoModified = false;

    public MemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Starts null; setDeleteEnable uses it directly, so it must be assigned before that call.
     */
    public ImageButton deleteButton = null;

    /**
     * Portrait leaves the action bar unchanged. In landscape, the bar is shown only when it exists
     * and is not already showing.
     */
    public void hideMemo() {
        setVisibility(View.GONE);
        ActionBarManager pActionBar = SheetFragment.functionKeypad();
        if( pActionBar!=null)
        {
            boolean isPotrait = true;
            if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                isPotrait = true;
            }
            else
            {
                isPotrait = false;
            }
            if( !isPotrait )
            {
                if( !pActionBar.isShowing() )
                {
                    pActionBar.show();
                }
            }
        }
    }
    /**
     * The save happens only when the flag is set, text exists and showCellErrorMessage(0) returns
     * false; the field is emptied either way. The panel cast runs only after the first two checks
     * pass, and it needs a sheet panel.
     */
    public void clearMemo() {
        if(memoModified == true && getText() != null && ((SheetFragment) panel).showCellErrorMessage(0) == false) {

            if(MemoManager.getInstance().getCommentText() !=null || memoModified) {
                MemoManager.getInstance().addMemo(getContext(), getText());
            }
        }
        setText(null);
        setMemoModified(false);
    }

    /**
     * The landscape check here only makes the bar interactive; it does not show it.
     */
    public void showMemo(boolean keyboardVisible) {
        setVisibility(View.VISIBLE);
        ActionBarManager pActionBar = SheetFragment.functionKeypad();
        if( pActionBar!=null)
        {
            boolean isPotrait = true;
            if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                isPotrait = true;
            }
            else
            {
                isPotrait = false;
            }
            if( !isPotrait )
            {
                pActionBar.setInteractive(true);
            }
        }

        // Everything below runs only when flags equals 0x02; other values just make the panel
        // visible.
        if( flags == 0x02) {
            // The cast assumes the memo manager singleton is a DefaultMemoManager.
            DefaultMemoManager memoManager = (DefaultMemoManager)MemoManager.getInstance();
            boolean bShow = false;
            if(memoManager.getDocType() == 2) {
                int result = memoManager.evInterface.IBrGetFlag(256);
                if(result != 0) {
                    bShow = true;
                }
            }
            // Left and right buttons are enabled only for document type 2 with a non-zero
            // IBrGetFlag(256) result; any other type disables them.
            if( !bShow ) {
                leftButton.setEnabled(false);
                rightButton.setEnabled(false);
            } else {
                leftButton.setEnabled(true);
                rightButton.setEnabled(true);
            }

            editText.setFocusable(true);
            // The delayed keyboard is shown only if requestFocus actually focused the field.
            if(keyboardVisible) {
                editText.requestFocus();
                if(editText.isFocused()) {
                    SoftKeyboardHelper.showKeyboardDelayed(activity);
                }
            }
        
        }

    }

    @Override
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Checks only this view's own visibility, unlike View.isShown, which also requires every
     * ancestor to be visible.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }

    public void setDeleteEnable(boolean b) {
        deleteButton.setEnabled(b);
    }
    public void setMemoModified(boolean bool) {
        memoModified = bool;
    }

    @Override
    public void setText(String s) {
        editText.setText(s);
        // Null or empty text leaves the selection as it is; otherwise the caret goes to the end,
        // e.g. "abc" puts it at offset 3.
        if (TextUtils.isEmpty(s) == false) {
            editText.setSelection(editText.length());
        }
    }
}
