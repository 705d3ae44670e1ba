/*
 * Customises the sheet editing fragment built on SheetFragment. It wires the document view and the
 * action, shape and loader helpers in initDocument, and builds the editor controller from
 * docInfo.path. It switches the toolbar into edit mode with the keyboard shown, and routes
 * conditional-format requests to SecSheetCFActivity. Its filter popup, per-category list popup and
 * inline selection popup are created lazily and cached in inherited fields.
 */
package com.privenex.document.sheet;

import android.content.Intent;
import android.view.View;

import app.docedit.function.EditActionHandler;
import app.document.load.DocumentLoader;
import app.document.toolbar.items.PenDrawController;
import app.editor.caret.DismissGuardPanel;
import app.editor.caret.InlinePopup;
import app.editor.control.ShapeEditorController;
import app.resources.IdRes;
import app.sheet.cf.SheetFragment;
import app.ui.popup.AnchoredFilterPopup;
import app.ui.popup.AnchoredPopup;
import app.ui.toolbar.EditorFactory;
import ui.keyboard.DisplayUtil;
import ui.keyboard.SoftKeyboardHelper;

import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.common.ExEditText;

@SuppressWarnings("deprecation")
public class SecSheetEditFragment extends SheetFragment {

    @Override
    public void prepareEditMode() {
        // The bar swap and the handler message happen only in edit mode. The panel, toolbar and
        // keyboard steps below run on every call.
        if (isEditMode()) {
            normalBar.setVisibility(View.GONE);
            editBar.setVisibility(View.VISIBLE);

            handler.sendEmptyMessage(256);
        }

        // On tablets the bar gives up the keyboard focus (it stays shown), and the soft keyboard
        // below is still requested.
        if(DisplayUtil.isTablet(getActivity())) {
            getToolbar().setMenuButtonFocus(false);
        }

        setPanelMode(0);

        setToolbarState(4, false);
        // Posted, so the focus and keyboard requests run after the current UI pass, once the bar
        // and panel changes above have been applied.
        editText.post(new Runnable() {
            @Override
            public void run() {
                // Focus is requested only if the field lacks it, but the keyboard is requested
                // either way.
                if(!getEditText(SecSheetEditFragment.this).isFocused()) {
                    editText.requestFocus();
                }
                SoftKeyboardHelper.showKeyboardDelayed(getActivity());
            }
        });
    }

    /**
     * Static accessor that the posted Runnable uses to reach this fragment's editText.
     */
    public static ExEditText getEditText(SecSheetEditFragment sec) {
        return sec.editText;
    }

    @Override
    public void initDocument(){
        // evView and documentView both end up holding the view found under IdRes.EvBaseView; the
        // cast throws if that view is of another type.
        evView = (EvBaseView) (documentView = (EvBaseView)findViewSafe(IdRes.EvBaseView));
        // docInfo is read by createEditController, so it has to be loaded before that method is
        // called.
        loadDocInfo();
        docFunction = new EditActionHandler(this);
        lazyLoader = new ShapeEditorController(this);
        documentLoader = new DocumentLoader(this);
    }

    @Override
    public PenDrawController createEditController() {
        return new EditorFactory(this, docInfo.path);
    }

    @Override
    public Intent getSheetCFIntent() {
        return new Intent(getActivity(), SecSheetCFActivity.class);
    }

    @Override
    public void showPopupMenu() {
        // The filter popup is built once. Its callback, dismiss listener and the anchor's selected
        // state are set only at creation, and later calls just show it again.
        if(null == filterPopup) {
            AnchoredFilterPopup popup = new AnchoredFilterPopup(this, popupAnchor);
            filterPopup = popup;
            popup.callback = filterCallback;
            popup.setOnDismissListener(dismissListener);
            popupAnchor.setSelected(true);
        }
        filterPopup.show();
    }

    @Override
    public void showPopupList(int resId) {
        // Built for the category resId; a later call reuses it only for the same category.
        if(null == functionPopup || functionPopup.mode != resId) {
            AnchoredPopup popup = new AnchoredPopup(getActivity(), popupAnchor, resId);
            functionPopup = popup;
            popup.callback = popupCallback;
            popup.setOnDismissListener(dismissListener);
        }
        // Shows either the cached popup or the one just built for this category.
        functionPopup.show();
    }
    @Override
    public InlinePopup getSelectionHelper() {
        // Built on first request, then the same instance is returned.
        if(null == inlinePopup)
            inlinePopup = new DismissGuardPanel(this, evView);
        return inlinePopup;
    }
}
