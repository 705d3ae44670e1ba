/*
 * Hosts the text editor fragment and routes hardware keys through it. onCreate wires the fragment
 * from the layout to a FragmentCallbackImpl that holds this activity. onKeyDown first dismisses
 * any shared app popup, then resolves the Back key through an ordered chain of fragment states.
 * Each step closes one layer: popups and menus first, then selection, then the find/replace modes,
 * then unsaved-change handling, and finally leaving the editor. Keys the chain does not handle
 * fall through to the base activity.
 */
package com.privenex.document.text.fragment;

import app.database.AppFeatures;
import app.database.TrackedActivity;
import office.viewer.AppState;
import office.viewer.IntentProvider;
import app.text.editor.FragmentCallback;
import app.text.editor.TextEditFragment;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.privenex.document.text.control.EditCtrl;

public class TextActivity extends TrackedActivity {

    public TextEditFragment textFragment = null;
    public FragmentCallback fragmentController = new FragmentCallbackImpl(this);

    public static class FragmentCallbackImpl implements FragmentCallback {
        public final TextActivity activity;

        public FragmentCallbackImpl(TextActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 타이틀 없애기

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.text_activity_layout);

        textFragment = (TextEditFragment) getFragmentManager().findFragmentById(IdRes.text_fragment);
        UiUtils.logDebug("TextFragment", "setTextFragmentController");
        // The fragment must be declared in text_activity_layout under text_fragment; otherwise
        // textFragment is null here and this assignment throws.
        textFragment.callback = fragmentController;
        UiUtils.logDebug("TextFragment", "setTextFragmentController end");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TextEditFragment fragment = textFragment;
        if (fragment != null) {
            // Every key press, not only Back, closes a showing shared popup before any other
            // handling.
            if (AppFeatures.isPopupShowing()) {
                AppFeatures.dismissPopup();
            }
            boolean ctrlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
            boolean handled;
            // For any key other than Back, the event is consumed only for Ctrl+A while insertion
            // is enabled; all other keys go to the base handler.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                // Ctrl+A
                handled = keyCode == KeyEvent.KEYCODE_A && ctrlPressed && fragment.editCtrl.getEnableInsert();
            } else if (fragment.popupHelper != null && fragment.popupHelper.isShowing()) {
                fragment.popupHelper.dismiss();
                handled = true;
            } else if (fragment.mode == 5) {
                fragment.changeMode(1);
                handled = true;
            } else if (fragment.replaceMenu != null && fragment.replaceMenu.isShowing()) {
                fragment.replaceMenu.dismiss();
                handled = true;
            } else if (fragment.findMenu != null && fragment.findMenu.isShowing()) {
                fragment.findMenu.dismiss();
                handled = true;
            } else if (fragment.findPopup != null && fragment.findPopup.isShowing()) {
                fragment.findPopup.dismiss();
                handled = true;
            } else if (fragment.replacePopup != null && fragment.replacePopup.isShowing()) {
                fragment.replacePopup.dismiss();
                handled = true;
            } else if (fragment.editCtrl.isTextSelected() || !fragment.editCtrl.markedRects.isEmpty()) {
                fragment.editCtrl.hideHandles();
                // in the find and replace bars a tap keeps a found word's selection, so back drops it to a caret at its end
                if (fragment.mode == 2 || fragment.mode == 3)
                    fragment.editCtrl.setSelection(fragment.editCtrl.getSelectEnd());
                handled = true;
            } else if (fragment.mode == 2 || fragment.mode == 3) {
                fragment.changeMode(1);
                // In landscape on a phone, returning to mode 1 also hides the header toolbar.
                if (fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !fragment.isTablet) {
                    fragment.headerHolder.toolbarView.setVisibility(View.GONE);
                }
                handled = true;
            } else if (fragment.mode == 4) {
                fragment.changeMode(1);
                handled = true;
            } else if (fragment.editCtrl.isLoading || fragment.loadState != 0) {
                EditCtrl ctrl = fragment.editCtrl;
                if (ctrl.showSoftKeyboard) {
                    fragment.hideKeyboard();
                }
                handled = false;
            } else if (fragment.editCtrl.changed && fragment.viewMode == 0) {
                // unsaved edits: ask whether to save them before the screen closes
                fragment.showSaveBeforeCloseDialog();
                handled = true;
            } else {
                Intent intent;
                // If a custom back action supplies an intent, it is started for result with
                // request code 12, and the key is still passed to the base handler.
                if (AppFeatures.useCustomBackAction()
                        && (intent = AppState.getInstance().registry.intentProvider.createIntent(IntentProvider.IntentAction.BACK)) != null) {
                    if (DisplayUtil.isValidPath(fragment.getFilePath()) || AppFeatures.useCustomBackAction()) {
                        fragment.startActivityForResult(intent, 12);
                    }
                    handled = false;
                } else if (!AppFeatures.isFinishOnBack()) {
                    handled = false;
                } else {
                    fragment.finishEditor();
                    handled = true;
                }
            }
            if (handled) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
