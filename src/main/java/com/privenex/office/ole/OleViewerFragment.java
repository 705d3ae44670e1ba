/*
 * Viewer fragment for embedded documents, with menu clicks ignored and no save dialog requested.
 * initDocument binds the EvBaseView and builds the helper objects, and loadContent creates the
 * PenDrawController for docInfo.path. onActivityCreated then shows that controller and wires touch
 * gestures to the view. refreshView registers this fragment as the engine listener, and
 * releaseResources removes it. Load completion calls showSheetView, which is an empty hook here
 * that the sheet subclass overrides.
 */
package com.privenex.office.ole;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.editor.core.DocumentFragmentBase;
import app.editor.control.BaseEditorController;
import app.docedit.function.DocViewExtension;
import app.document.load.DocumentLoader;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.PenDrawController;
import app.core.resource.IdRes;
import app.core.resource.LayoutIds;
import app.editor.caret.InlinePopup;
import app.doc.session.DocumentEvent;
import app.docview.ui.ViewerFragment;
import app.editor.overlay2.ObjectEditor;
import app.office.gesture.DocGestureProc;
import app.office.gesture.TouchGestureHandler;
import app.office.viewer.theme.LayoutInflaterHelper;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;

public class OleViewerFragment extends ViewerFragment
        implements ActionBarPresenter.ActionBarListener {

    @Override
    public void initDocument() {
        // The same view is stored as documentView and as evView, so the gesture setup and the
        // popup below both use that one engine view.
        documentView = evView = (EvBaseView) findViewSafe(IdRes.EvBaseView);

        loadDocInfo();
        docFunction = new DocViewExtension(this);
        lazyLoader = new BaseEditorController(this);
        documentLoader = new DocumentLoader(this);
    }

    @Override
    public void loadContent() {
        // This must run before onActivityCreated calls viewerController.show(); until then the
        // field is unset.
        viewerController = new PenDrawController(this, docInfo.path);
    }

    @Override
    public void refreshView () {
        EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
        EvInterface.getInterface().ISetListener(null, null, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);

            viewerController.show();
        } catch (DocumentFragmentBase.DocumentLoadException e) {
            closeFragment();
            return;
        }

        TouchGestureHandler gestureHandler = new DocGestureProc(documentView);
        ObjectEditor editState = new ObjectEditor(getActivity(), this, documentView);
        // The lazily built gesture popup is passed to the gesture handler, together with an object
        // editor bound to the same view.
        gestureHandler.setSheetView(createGesturePopup());
        gestureHandler.setEditState(editState);
        evView.setGesture(gestureHandler);
    }

    @Override
    public void postEvent(DocumentEvent docEvent, int nParam1, int nParam2, int nParam3, int nParam4, Object... params) {
        // ON_LOAD_COMPLETE shows the sheet tab bar, and every other event goes to the superclass.
        switch (docEvent) {
            case ON_LOAD_COMPLETE:
                showSheetView();
                break;

            default:
                super.postEvent(docEvent, nParam1, nParam2, nParam3, nParam4, params);
                break;
        }

    }

    @Override
    public void OnReadEmbedChart(int nPage, int nDocType, int nObjId, boolean bEdit) {
        // nothing to do
    }

    @Override
    public void handleMenuClick(int MenuID) { /* Nothing for stub */  }

    /**
     * Menu IDs arrive in handleMenuClick, which is empty here, so overriding that one method
     * changes menu behaviour.
     */
    @Override
    public void onMenuClick(int menuId) { handleMenuClick(menuId); }

    @Override
    public boolean isDocFunctionReady() {
        return true;
    }

    @Override
    public boolean shouldShowSaveDialog() {
        // No save prompt is requested for this viewer.
        return false;
    }

    @Override
    public void handleBackPress() {
        // Back closes the fragment directly rather than going through the superclass handling.
        closeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EvInterface.getInterface(getAppContext());

        View layout = LayoutInflaterHelper.getInflater(inflater, this).inflate(LayoutIds.main_viewer, container, false);

        // The root must be an OfficeRootFrameLayout because its touch dispatch is routed to this
        // fragment; any other root fails at once with IllegalArgumentException.
        if (layout instanceof OfficeRootFrameLayout == false) {
            throw new IllegalArgumentException ("Office Root View is not OfficeRootFrameLayout.");
        }
        ((OfficeRootFrameLayout)layout).setOnDispatchTouchEvent(this);

        return layout;
    }

    @Override
    public void onDestroy() {
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    @Override
    public void releaseResources() {
        // Reverses the registration made in refreshView, so the engine no longer calls back into
        // this fragment.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    /**
     * Empty hook called on ON_LOAD_COMPLETE; OleSheetViewerFragment overrides it to show the tab
     * bar.
     */
    public void showSheetView() {
        // nothing to do
    }

    @Override
    public InlinePopup createGesturePopup() {
        // The popup is built once and cached in gestureMenu; the anonymous subclass never asks to
        // reposition and reports that it is not ready to show.
        if (gestureMenu == null) {
            gestureMenu = new InlinePopup(this, evView) {

                @Override
                public void prepareLayout() {
                    // nothing to do
                }

                @Override
                public boolean shouldReposition() {
                    return false;
                }

                @Override
                public void beforeAction() {
                    // nothing to do
                }

                @Override
                public boolean isReadyToShow() {
                    return false;
                }
            };
        }
        return gestureMenu;
    }
}
