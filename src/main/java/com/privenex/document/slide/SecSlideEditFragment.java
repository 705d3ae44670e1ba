/*
 * Adapts the slide editor fragment to this app. initDocument finds the document view, loads the
 * document info and creates the edit, shape-editor and loader helpers, and loadContent then builds
 * the editor factory and reads the toolbar manager from that edit helper, so initDocument must run
 * first. The animation list, animation add, transition and external-display slideshow screens are
 * opened with startActivityForResult, each under its own request code. The animation and
 * transition openers first record whether the editor is in continuous page view. Several callbacks
 * are empty overrides, and one hover listener recolours button text for three buttons.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.editor.control.ShapeEditorController;
import app.docedit.function.DocEditFunction;
import app.docedit.function.EditActionHandler;
import app.document.load.DocumentLoader;
import app.slide.ui.PptMainFragment;
import app.ui.toolbar.EditorFactory;
import app.office.main.ColorRes;
import app.office.main.IdRes;
import app.editor.caret.InlinePopup;
import app.editor.caret.ZoomPanel;
import app.doc.session.OfficeDocumentState;
import app.ui.style.UiUtils;

import com.privenex.document.slide.dualview.SecSlideShowExternalDisplayActivity;
import com.privenex.office.docview.EvBaseView;

public class SecSlideEditFragment extends PptMainFragment {
    @Override
    public boolean canRequestThumbnail() {
        // Short-circuit order means the engine handle is checked only when the base class already
        // allows a thumbnail.
        return super.canRequestThumbnail() && isEngineHandleValid();
    }

    @Override
    public Intent createSlideShowIntent() {
        return new Intent(getActivity(), SecSlideShowActivity.class);
    }

    @Override
    public void initDocument() {
        // documentView and evView end up referring to the same EvBaseView from this fragment's
        // layout; getView() is dereferenced, so this must run after the fragment's view exists.
        documentView = (EvBaseView) getView().findViewById(IdRes.EvBaseView);evView = (EvBaseView) documentView;

        loadDocInfo();

        // loadContent casts docFunction to DocEditFunction, so any replacement for
        // EditActionHandler must satisfy that cast or loadContent throws ClassCastException.
        docFunction = new EditActionHandler(this);
        lazyLoader = new ShapeEditorController(this);
        documentLoader = new DocumentLoader(this);
    }

    @Override
    public void loadContent() {

        // Reads docInfo.path, so docInfo must already be set by loadDocInfo in initDocument.
        viewerController = new EditorFactory(this, docInfo.path);

        toolbarManager = ((DocEditFunction)docFunction).mEditPanelManager;
    }

    @Override
    public boolean onLongClick(View v) {
        int nId = v.getId();

        // Long presses on the five slide-manager buttons (add and slideshow in each orientation,
        // plus open/close) are consumed by returning true; long presses on any other view return
        // false and are not consumed.
        if (nId == IdRes.slide_manage_slideshow_btn_landscape ||
                nId == IdRes.slide_manage_add_btn_landscape ||
                nId == IdRes.slide_manage_add_btn_portrait ||
                nId == IdRes.slide_manage_slideshow_btn_portrait ||
                nId == IdRes.slide_manage_open_close_btn) {
            return true;
        }
        return false;
    }

    /**
     * Left empty, so a surface change does nothing here; the parent's version is not called.
     */
    @Override
    public void handleSurfaceChange(int width, int height, int panels, int panel) {

    }


    @Override
    public void onPageSelectionChanged() {

    }

    @Override
    public void openAnimationList() {
        // Records the continuous-page-view state before leaving the editor; the list's result
        // returns under request code 42.
        continuePageViewMode = evInterface.IIsContinuePageView_Editor();
        startActivityForResult(new Intent(getActivity(), SecSlideAnimationListActivity.class), 42);
    }

    @Override
    public void openAnimationAdd() {
        continuePageViewMode = evInterface.IIsContinuePageView_Editor();
        Intent intent = new Intent(getActivity(), SecSlideAnimationAddActivity.class);
        // The add screen receives CREATE_MODE set to true; its result returns under request code
        // 43.
        intent.putExtra("CREATE_MODE", true);
        startActivityForResult(intent, 43);
    }

    @Override
    public void onMasterSelectionChanged() {

    }
    @Override
    public void startPresentationOnDisplay(int startPageNum) {
        Intent intent = new Intent(getActivity(), SecSlideShowExternalDisplayActivity.class);
        // activeDragIndex is tested first, so when both indexes are non-zero only the HDMI flags
        // are set (HDMI true, Wi-Fi display false). When both are zero, neither resolution extra
        // is added.
        if (activeDragIndex != 0) {
            intent.putExtra("HDMI_RESOLUTION", true);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", false);
        } else if (dropTargetIndex != 0) { 
            intent.putExtra("HDMI_RESOLUTION", false);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", true);

            Intent intentWiFiDisplay = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
            intentWiFiDisplay.putExtra("res", 0);
        }

        // The external-display activity receives everything as extras: display size, start page,
        // pointer and marker pen settings, pen-frame visibility, the slide settings, and the
        // document command and paths.
        intent.putExtra("WIDTH", actionBarController.getDisplayWidth());
        intent.putExtra("HEIGHT", actionBarController.getDisplayHeight());
        intent.putExtra("START_PAGE_NUM", startPageNum);
        intent.putExtra("POINTER_COLOR", pointerColor);

        intent.putExtra("MARKER_TYPE", markerType);
        intent.putExtra("MARKER_THICKNESS", markerThickness);
        intent.putExtra("MARKER_COLOR", markerColor);

        intent.putExtra("PEN_SHOW", evInterface.IsPenDrawFrameShow());
        putSlideSettings(intent);

        // Casts docInfo to OfficeDocumentState to read command; a docInfo of any other type throws
        // ClassCastException here.
        intent.putExtra("INTCMD", ((OfficeDocumentState)docInfo).command);
        intent.putExtra("TEMP_PATH", docInfo.rootPath);
        intent.putExtra("BOOKMARK_PATH", docInfo.bookmarkPath);

        startActivityForResult(intent, 11);
    }
    @Override
    public void onEditorReady() {
        // All three buttons share the single hoverListener below; each must already be non-null
        // when the editor reports ready.
        firstPageButton.setOnHoverListener(hoverListener);
        actionButton.setOnHoverListener(hoverListener);
        allocatePageButton.setOnHoverListener(hoverListener);
    }
    @Override
    public void onImeShown() {
        // When the soft keyboard appears, the open button and the slide-manage panel are both
        // hidden.
        hideOpenButton();
        UiUtils.logInfo("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
        hideSlideManagePanel(false, false);
    }

    @Override
    public void openSlideTransition() {
        Intent intent = new Intent(getActivity(), SecSlideTransitionActivity.class);
        continuePageViewMode = evInterface.IIsContinuePageView_Editor();
        // The transition screen receives the document command; its result returns under request
        // code 41.
        intent.putExtra("INTCMD", ((OfficeDocumentState)docInfo).command);
        startActivityForResult(intent, 41);
    }

    @Override
    public void adjustFloatingButton(int sw, int sh, int w, int h) {
        super.adjustFloatingButton(sw, sh, w, h);

    }

    @Override
    public InlinePopup createGesturePopup() {
        // Created once on first use and returned on later calls; it is bound to evView, so
        // initDocument must have run first.
        if (gestureMenu == null) {
            gestureMenu = new ZoomPanel(this, evView);
        }
        return gestureMenu;
    }

    public View.OnHoverListener hoverListener = new View.OnHoverListener() {

        @Override
        public boolean onHover(View v, MotionEvent event) {
            // Disabled views are skipped. Returning false on every path leaves the event
            // unconsumed, so the view's own hover handling still runs.
            if(!v.isEnabled())
                return false;

            switch(event.getAction()) {
                // Only Buttons change: entering sets the hovered colour, and exiting restores the
                // action-bar colour state list.
                case MotionEvent.ACTION_HOVER_ENTER:
                    if(v instanceof Button) {
                        ((Button)v).setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    if(v instanceof Button) {
                        ((Button)v).setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };
}
