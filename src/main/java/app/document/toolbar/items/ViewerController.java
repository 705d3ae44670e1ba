/*
 * Coordinates the bars and panels around a document view: an action bar behind the ViewCallback
 * interface, a pen toolbar, a find bar and a text-input dialog. Callers set the last three through
 * public fields, while the four bar constructors build the bar as an ActionBarPresenter. Menu
 * selections, toggle changes, editor actions, orientation changes and pen-mode changes arrive here
 * and are routed to whichever of these are present. release drops every reference.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import app.document.R;
import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.editor.core.DocumentFragmentBase;
import app.editor.core.TextInputDialog;
import app.document.toolbar.items.ActionBarPresenter.ActionBarListener;
import app.document.view.DocumentFragment;
import app.search.FindReplaceImpl;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;

public class ViewerController implements ToggleListener {
    public Activity 			activity;
    public DocumentFragmentBase host;

    public ViewCallback 	barController;
    public PenToolbarController drawController;
    public FindBar 		findController;

    public TextInputDialog dialogHost;

    /**
     * The fragment-based constructors keep the host and its activity but build no bar.
     */
    public ViewerController(DocumentFragment editor) {
        this.host = editor;
        this.activity = editor.getActivity();
    }

    public ViewerController(DocumentFragmentBase editor) {
        this.host = editor;
        this.activity = editor.getActivity();
    }

    /**
     * The bar constructors build an ActionBarPresenter but leave host and activity null, so
     * methods that use host need it set first.
     */
    public ViewerController(ColorBitmapActivity barHost, ActionBarListener barListener, DialogType barType) {
        createBarForHost(barHost, barListener, barType);
    }

    public ViewerController(Activity barHost, ActionBarListener barListener, DialogType barType) {
        createBar(barHost, barListener, barType);
    }

    public ViewerController(ColorBitmapActivity barHost, ActionBarListener barListener, DialogType barType, OfficeFormat barstyle) {
        createBarForHostWithType(barHost, barListener, barType, barstyle);
    }

    public ViewerController(Activity barHost, ActionBarListener barListener, DialogType barType, OfficeFormat barstyle) {
        createBarWithType(barHost, barListener, barType, barstyle);
    }

    @Override
    public void setItemChecked(int id, boolean focused) {
        // The background-changed event is posted for every toggle, before the id is checked.
        host.postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
        // Draw Menu
        if (id == R.id.actionbar_draw1 && this.drawController != null) {
            // Turning the draw item on sends menu code 132 to the pen toolbar's host, then posts a
            // ViewToolbarSelector after the toolbar's delayMillis; turning it off closes the pen
            // options.
            if (focused) {
                this.drawController.host.handleMenuClick(132);
                this.drawController.handler.postDelayed(new ViewToolbarSelector(drawController), drawController.delayMillis);
            } else
                this.drawController.dismissOptions();
        }
    }

    public boolean isBarEnabled() {
        return this.barController.isOpen();
    }

    public boolean isBarSelected() {
        return this.barController.isFocused();
    }

    public int getBarHeight() {
        return this.barController.getHeight();
    }

    public void showBar() {
        this.barController.setInteractive(true);
    }

    public void hideBar() {
        // Only the pen options are closed; the action bar itself is not touched.
        if (this.drawController != null)
            this.drawController.dismissOptions();
    }

    public boolean isAnyPanelShowing() {
        // Pen options count only while shown; the action bar is not considered.
        return (((findController != null) && findController.isActive()) ||
                ((drawController != null) && drawController.isOptionsShown())
        );
    }

    public boolean isBarShowing() {
        // The null check covers controllers built without a bar and those already released.
        return (barController != null) && barController.isShowing();
    }

    public void onMenuItem(int id) {
        if ((findController != null) && (id == R.id.actionbar_find)) {
            // Pen options are closed with delayMillis at 20 for this one call; afterwards it is
            // set to 200, whatever it was before.
            if (this.drawController != null && this.drawController.isOptionsShown()) {
                this.drawController.delayMillis = 20;
                this.drawController.dismissOptions();
                this.drawController.delayMillis = 200;
            }
            // searchListener is set before the panel opens.
            this.host.docFunction.searchListener = findController;
            findController.setPanelState(true, false);
        } else if (id == 297 || id == 324) {
            if (dialogHost != null){
                dialogHost.show(host.getFragmentManager(),host.getString(R.string.dm_page_move));
            }
        }
    }

    public void onAction(ActionEvent id, Object... param) {
        switch (id) {
            case CREATE_OPTIONS_MENU:
                this.barController.dispatchAction(id, param);
                break;
            case PENMODE_CHANGE :
                // param[0] is cast to Boolean only when drawController exists, and it must then be
                // a non-null Boolean or the cast or unboxing throws; true closes the pen options.
                if (drawController != null && (Boolean)param[0] ){
                    this.drawController.dismissOptions();
                }
                // falls through: the bar also receives the event
            case SET_BTN_ENABLE :
            case SET_BTN_DISABLE :
            case SET_BTN_SELECTED :
            case SET_BTN_UNSELECTED :
            case SET_BTN_FOCUSABLE :
            case SET_BTN_UNFOCUSABLE :
            // A default label in the middle still lets OPEN_SUCCESS, SELECT_END and SELECT_START
            // below match their own cases; every other id goes to the bar.
            default:
                this.barController.dispatchAction(id, param);
                break;

            // These three go only to the find bar, never to the action bar.
            case OPEN_SUCCESS:
                if (findController !=null)
                    findController.updateToolbarState();
                break;
            case SELECT_END:
                if ((findController !=null))
                    findController.refreshToolSelection();
                break;
            case SELECT_START:
                if ((findController !=null))
                    findController.clearToolSelection();
                break;
        }
    }


    public void createBar(Activity barHost, ActionBarListener barListener, DialogType barType)
    {
        // The listener is set after the presenter is built; nothing during construction calls it.
        barController = new ActionBarPresenter(barHost, barType);
        ((ActionBarPresenter)barController).listener = barListener;
    }

    public void createBarWithType(Activity barHost, ActionBarListener barListener, DialogType barType, OfficeFormat barstyle)
    {
        barController = new ActionBarPresenter(barHost, barType,barstyle);
        ((ActionBarPresenter)barController).listener = barListener;
    }

    public void createBarForHost(ColorBitmapActivity barHost, ActionBarListener barListener, DialogType barType)
    {
        barController = new ActionBarPresenter(barHost, barType);
        ((ActionBarPresenter)barController).listener = barListener;
    }

    public void createBarForHostWithType(ColorBitmapActivity barHost, ActionBarListener barListener, DialogType barType,OfficeFormat barstyle)
    {
        barController = new ActionBarPresenter(barHost, barType,barstyle);
        ((ActionBarPresenter)barController).listener = barListener;
    }

    public void show()
    {
        if(barController!=null)
            barController.show();
    }

    public void release() {
        this.activity = null;
        this.barController = null;
        this.drawController = null;
        if (this.findController != null) {
            // Search callbacks are cleared before findController is dropped; searchManager must be
            // a FindReplaceImpl for this cast.
            this.findController.searchKey = null;
            FindReplaceImpl searchController = (FindReplaceImpl) this.findController.searchManager;
            searchController.replaceCallback = null;
            searchController.findCallback = null;
            this.findController = null;
        }
        this.dialogHost = null;
    }

    public void onOrientationChanged(int orientation) {
        // barController is used without a null check, so this requires a bar.
        this.barController.setSize(orientation);

        if (dialogHost != null)
        {
            AlertDialog dialog = (AlertDialog) dialogHost.getDialog();
            // Only a dialog that is currently showing gets its hint reapplied from the stored
            // resource id.
            if (dialog != null && dialog.isShowing())
            {
                TextInputDialog dg = this.dialogHost;
                dg.mEditText.setHint(dg.mEditTextHintId);
            }
        }

        if ((this.findController != null))
            this.findController.setToolMode(orientation);
    }

    public void onPenModeChanged(int mode) {
        // The bar is told the new mode first, even when the pen options are hidden.
        if (this.barController != null) this.barController.setSelectedIndex(mode);
        // drawlock 설정에 따라서 draw option 변경
        boolean islock = mode == 2;
        // Acts only while the pen options are shown: it resizes their buttons and, when the
        // options view exists, hides it, moves PEN_OPTION mode to PEN_DRAW and clears the host's
        // touch handler.
        if (drawController != null && drawController.isOptionsShown()){
            this.drawController.resizeButtons(islock);
            if (this.drawController.optionsView != null){
                this.drawController.optionsView.setVisibility(View.GONE);
                if (this.drawController.host.getActionMode() == EditorMode.PEN_OPTION){
                    this.drawController.applyPenMode(EditorMode.PEN_DRAW);
                }
                this.drawController.host.touchHandler = null;
            }
        }
    }
}
