/*
 * Builds the PDF editor's action bar on top of ActionBarManager. The constructor sets up the
 * annotation and presentation buttons, addDynamicMenuItems fills the popup menu, and
 * onMenuItemClick carries out the chosen entry against PdfEditorFragment and the EvInterface
 * engine. Much of the state is shared with the fragment: pageMode, pendingSlideShow,
 * annotationShown, annotationShownBefore and docFunction.webMode are read here for check marks and
 * enabled states, and several are written back when entries are chosen. dispatchAction lets the
 * fragment push events such as title changes, reflow and undo/redo into the bar, and every event
 * is also forwarded to the superclass.
 */
package app.pdf.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import app.dialog.DialogEvent;
import app.docformat.OfficeFormat;
import app.database.AppFeatures;
import app.doc.session.OfficeDocumentState;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.MenuType;
import app.document.toolbar.items.PopoverMenu;
import app.document.toolbar.items.PopoverMenu2;
import app.document.toolbar.items.ToggleListener;
import app.editor.DocumentEditor;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.StringRes;
import app.storage.DocumentChecks;
import ui.keyboard.DisplayUtil;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors.ThemeMode;
import app.ui.style.UiUtils;

import com.privenex.document.pdf.PdfAnnotListActivity;
import com.privenex.document.pdf.PdfBookmarkActivity;
import com.privenex.document.slide.AllocatePageActivity;
import com.privenex.office.evengine.EvInterface;

public class PdfActionBarController extends ActionBarManager {

    /**
     * Click handler shared by the presentation button. It reads editor at click time, so it works
     * even though the field is assigned later in the constructor. showRightMenu recognises the
     * button by identity and adds the presentation entries.
     */
    public View.OnClickListener presentationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            editor.hideKeyboardAndActionBar(true);
            showRightMenu(view);
        }
    };
    public PdfEditorFragment editor;
    public Activity hostActivity;
    public ImageButton presentationButton;
    public ImageButton annotButton;

    public PdfActionBarController(PdfEditorFragment fragment, ToggleListener toggle, String title) {
        super(fragment, toggle);
        editor = fragment;
        hostActivity = fragment.getActivity();
        // The inherited save button is reused here with a PDF view icon.
        saveButton.setImageResource(DrawableIds.title_ico_view_pdf_selector);

        annotButton = (ImageButton) actionBarLayout.findViewById(IdRes.actionbar_draw1);
        // A long press on this button or the presentation button goes to onLongClick below, which
        // shows a toast above the button.
        annotButton.setOnLongClickListener(this);
        annotButton.setOnClickListener(drawClickListener);
        annotButton.setImageDrawable(hostActivity.getResources().getDrawable(DrawableIds.title_ico_sticky));
        annotButton.setContentDescription(hostActivity.getResources().getString(StringRes.cm_action_bar_add_annot));

        // The annotation button is visible only when DocumentChecks.isAllowed(), sharing is
        // enabled and auto-rotate is off. Every other combination uses GONE, so the button takes
        // no space in the bar.
        if(DocumentChecks.isAllowed() && AppFeatures.isShareEnabled()) {
            if (!AppFeatures.isAutoRotate())
                annotButton.setVisibility(View.VISIBLE);
            else
                annotButton.setVisibility(View.GONE);
        }
        else
            annotButton.setVisibility(View.GONE);
        presentationButton = (ImageButton) actionBarLayout.findViewById(IdRes.actionbar_full);
        presentationButton.setContentDescription(hostActivity.getResources().getString(StringRes.cm_actionbar_presentation));
        presentationButton.setImageDrawable(hostActivity.getResources().getDrawable(DrawableIds.title_ico_presentation));
        presentationButton.setVisibility(View.VISIBLE);
        presentationButton.setLongClickable(true);
        presentationButton.setOnLongClickListener(this);
        presentationButton.setOnClickListener(presentationClickListener);
        // Annotations cannot be added in reflow mode. The DOC_REFLOW action applies this again.
        annotButton.setEnabled(!editor.docFunction.webMode);
        // Layout is requested again after the visibility and icon changes above.
        actionBarLayout.requestLayout();

        // With a primary handler and the white theme, both buttons get white-theme icons. This
        // runs after the default icons are set, so it overrides them.
        if(AppFeatures.hasPrimaryHandler() && ButtonDrawableFactory.getInstance().theme.colorMode == ThemeMode.WHITE) {
            presentationButton.setImageResource(DrawableIds.title_ico_presentation_n_whitetheme);
            annotButton.setImageDrawable(hostActivity.getResources().getDrawable(DrawableIds.title_ico_sticky_whitetheme));
        }
    }

    /**
     * Adds the PDF entries to menuPopup, then lets the superclass add its own. In each addKey call
     * the third argument is the checked state and the fourth comes from isMenuItemEnabled, so ids
     * 54 and 112 are added disabled while webMode is set.
     */
    @Override
    public void addDynamicMenuItems() {

        // Id 152 is checked when pageMode is 2. onMenuItemClick switches pageMode between 1 and 2
        // for this id.
        boolean isSingle = editor.pageMode == 2;
        boolean hasAnnot = false;
        // In reflow mode, the engine is not asked and the saved value is used. Otherwise the engine
        // value also goes into annotationShown, so opening the annotation list (112) can copy it
        // into annotationShownBefore.
        if (editor.docFunction.webMode) {
            hasAnnot = editor.annotationShownBefore;
        } else {
            hasAnnot = editor.annotationShown = EvInterface.getInterface().IGetPDFAnnotationShow();
        }

        // The check mark of id 57 follows webMode directly.
        boolean isLock = editor.docFunction.webMode;
        boolean isSlideShow = editor.pendingSlideShow;

        menuPopup.addKey(152, DrawableIds.menu_icon_viewpage, isSingle, isMenuItemEnabled(152));
        menuPopup.addKey(54, DrawableIds.menu_icon_annotation, hasAnnot, isMenuItemEnabled(54));
        menuPopup.addKey(112, DrawableIds.menu_icon_annotationlist, false, isMenuItemEnabled(112));
        menuPopup.addKey(57, DrawableIds.menu_icon_realignment, isLock, isMenuItemEnabled(57));

        menuPopup.addKey(100, DrawableIds.menu_icon_toc, false, isMenuItemEnabled(100));

        menuPopup.addKey(297, DrawableIds.menu_icon_pagemove, false, isMenuItemEnabled(297));

        AppFeatures.FeatureConfig featureConfig = AppFeatures.defaultConfig;
        // Called last, so the superclass entries are added after the PDF entries.
        super.addDynamicMenuItems();
    }

    /**
     * Handles the PDF-specific events, then always passes the same event and arguments to
     * ActionBarManager.dispatchAction, so each case here adds to the base handling rather than
     * replacing it. What args[0] holds depends on the event: a String for the two title events, a
     * Boolean for CHANGE_ANOTATION_LAYOUT and SET_ACTIONBAR_FOCUS, and a View for
     * CLICK_RIGHT_MENU. A value of another type throws ClassCastException.
     */
    @Override
    public void dispatchAction(ActionEvent action, Object... args) {
        switch (action) {
            case OPEN_SUCCESS:
                break;
            case UPDATE_ACTIONBAR_TITLE:
                setTitle((String)args[0]);
                break;
            case UPDATE_ACTIONBAR_NAME:
                // Unlike UPDATE_ACTIONBAR_TITLE, which shows the string as it is, this event shows
                // the result of UiUtils.getFileName on it.
                String titleText = UiUtils.getFileName((String)args[0]);
                setTitle(titleText);
                break;
            case UPDATE_ACTIONBAR_UNDOREDO:
                if(DocumentChecks.isAllowed())
                    super.updateUndoRedoButtons();
                break;
            case DOC_REFLOW:
                annotButton.setEnabled(!editor.docFunction.webMode);
                break;

            case CHANGE_ANOTATION_LAYOUT:
                boolean isAnnotation = (boolean)args[0];
                // INVISIBLE rather than GONE keeps the button's space in the bar while it is
                // hidden.
                annotButton.setVisibility(!isAnnotation ? View.INVISIBLE : View.VISIBLE);
                break;
            case CLICK_RIGHT_MENU:
                View viewR = (View) args[0];
                editor.hideKeyboardAndActionBar(true);
                showRightMenu(viewR);
                break;
            case SET_ACTIONBAR_FOCUS:
                // Focus moves to the menu button only when the argument is true and the button is
                // currently shown.
                if ((boolean) args[0] && menuButton.isShown()) {
                    setMenuButtonFocus(true);
                }
                break;
        }
        super.dispatchAction(action, args);
    }

    /**
     * Undo is available when bit 0 (value 1) of DocumentEditor's edit status is set. For example,
     * status 3 gives true here and in canRedo, and status 2 gives false here.
     */
    @Override
    public boolean canUndo() {
        return (DocumentEditor.getInstance().getEditStatus() & 1L) == 1L;
    }

    /**
     * Redo follows bit 1 (value 2). Status 1 gives false, and status 2 or 3 gives true.
     */
    @Override
    public boolean canRedo() {
        return (DocumentEditor.getInstance().getEditStatus() & 2L) == 2L;
    }

    /**
     * Undo and redo buttons are refreshed only when DocumentChecks.isAllowed(), the same check the
     * UPDATE_ACTIONBAR_UNDOREDO event uses.
     */
    @Override
    public void updateUndoRedoButtons() {
        if(DocumentChecks.isAllowed())
            super.updateUndoRedoButtons();
    }

    /**
     * Applies the PDF rule first and asks the superclass only when that rule passes, so the result
     * is the AND of both. Id 1 needs the engine to report the PDF as updated and able to take
     * notes. Ids 54 and 112 are off in webMode. Any other id passes the local check.
     */
    @Override
    public boolean isMenuItemEnabled(int menuId) {
        boolean isEnabled = false;
        switch (menuId) {
            case 1:
                isEnabled = EvInterface.getInterface().IPDFUpdated() && EvInterface.getInterface().IIsPDFAddnoteAble();
                break;
            case 54:
            case 112:
                isEnabled = !editor.docFunction.webMode ;
                break;

            default:
                isEnabled = true;
        }

        if (isEnabled) {
            isEnabled = super.isMenuItemEnabled(menuId);
        }
        return isEnabled;
    }

    /**
     * Shows a toast naming the pressed button's action and returns true to consume the long press;
     * other views go to the superclass. For the annotation button, tablets show the add-annotation
     * text and other devices show the draw text.
     */
    @Override
    public boolean onLongClick(View view) {
        int id = view.getId();
        if (id == IdRes.actionbar_draw1) {
            if (DisplayUtil.isTabletDevice(activity))
                UiUtils.showToastAbove(hostActivity, annotButton, StringRes.cm_action_bar_add_annot);
            else
                UiUtils.showToastAbove(hostActivity, annotButton, StringRes.cm_action_bar_draw);
        } else if (id == IdRes.actionbar_full) {
            UiUtils.showToastAbove(hostActivity, presentationButton, StringRes.cm_actionbar_presentation);
        } else
            return super.onLongClick(view);

        return true;
    }

    /**
     * The popup is a PopoverMenu2 that sends clicks to menuItemClickListener, which ends up in
     * onMenuItemClick.
     */
    @Override
    public PopoverMenu createMenuPopup(View anchor) {
        return new PopoverMenu2(activity, anchor, menuItemClickListener);
    }

    /**
     * Switches on the clicked view's id, matched against the same numbers passed to addKey. Ids
     * not handled here go to the superclass. hideFileMenu runs once after every branch, including
     * the default.
     */
    @Override
    public void onMenuItemClick(View target) {
        int targetId = target.getId();

        switch(targetId) {
            case 297:
                onActionSelected(297);
                break;
            case 100: {
                // Asks for the soft keyboard to be hidden before the bookmark screen opens.
                hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // docInfo is cast to OfficeDocumentState, and its command goes to the bookmark
                // activity as the INTCMD extra.
                int tocType = ((OfficeDocumentState) editor.docInfo).command;
                Intent bookmarkIntent = new Intent(editor.getActivity(), PdfBookmarkActivity.class);
                bookmarkIntent.putExtra("INTCMD", tocType);
                editor.startActivity(bookmarkIntent);
                break;
            }
            case 152: {
                hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                // pageMode changes from 2 to 1 or from 1 to 2, and the engine receives the new
                // value. Any other value is left as it is and nothing is sent.
                if (editor.pageMode == 2) {
                    editor.pageMode = 1;
                    editor.evInterface.ISetPageMode(editor.pageMode);
                } else if (editor.pageMode == 1) {
                    editor.pageMode = 2;
                    editor.evInterface.ISetPageMode(editor.pageMode);
                    AppFeatures.FeatureConfig featureConfig = AppFeatures.defaultConfig;
                }
                break;
            }
            // Id 153 only moves pageMode from 2 to 1 and never switches it to 2.
            case 153: {
                hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                if (editor.pageMode == 2) {
                    editor.pageMode = 1;
                    editor.evInterface.ISetPageMode(editor.pageMode);
                }
                break;
            }

            case 54: {
                editor.toggleAnnotation();
                break;
            }

            case 112: {
                editor.hideAnnotEditor(true);
                // Saves the current annotation visibility so addDynamicMenuItems can show it while
                // in reflow mode. Request code 72 identifies the result.
                editor.annotationShownBefore = editor.annotationShown;
                Intent intent = new Intent(editor.getActivity(), PdfAnnotListActivity.class);
                editor.startActivityForResult(intent, 72);
                break;
            }
            // Toggles pendingSlideShow. Turning it on shows the thumbnails for the current
            // orientation. Turning it off schedules a thumbnail update in landscape, or hides the
            // portrait thumbnails otherwise. For example, in portrait with the flag false, it
            // becomes true and showPortraitThumbnails runs.
            case 512: {
                if (editor.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    boolean toggleLayout = false;
                    if (editor.pendingSlideShow) {
                        editor.pendingSlideShow = false;
                    } else {
                        editor.pendingSlideShow = true;
                        toggleLayout = true;
                    }
                    if (toggleLayout) {
                        editor.showLandscapeThumbnails();
                    } else {
                        editor.scheduleThumbnailUpdate();
                    }
                } else {
                    boolean toggleLayout = false;
                    if (editor.pendingSlideShow) {
                        editor.pendingSlideShow = false;
                    } else {
                        editor.pendingSlideShow = true;
                        toggleLayout = true;
                    }
                    if (toggleLayout) {
                        editor.showPortraitThumbnails();
                    } else {
                        editor.hidePortraitThumbnails(false, false);
                    }
                }
                break;
            }
            // Passes the fixed values 1 and 0 instead of the engine's page numbers.
            case 339:
                editor.startPresentation(1, 0);
                break;

            // Passes the engine's current page and total page count.
            case 340:
                editor.startPresentation(
                        EvInterface.getInterface().IGetConfig().nCurPage,
                        EvInterface.getInterface().IGetConfig().nTotalPages);
                break;

            // Tablets open AllocatePageActivity for a result with request code 66, passing the
            // page count as LAST_PAGE and the PDF format code as style_type. Other devices show
            // the ALLOCATE_PAGE_PDF dialog instead.
            case 341:
                if (DisplayUtil.isTabletDevice(editor.getActivity())) {
                    Intent intent = new Intent(editor.getActivity(), AllocatePageActivity.class);
                    intent.putExtra("LAST_PAGE", EvInterface.getInterface().IGetConfig().nTotalPages);
                    intent.putExtra("style_type", OfficeFormat.ePDF.code);

                    editor.startActivityForResult(intent, 66);
                } else {
                    editor.showDialogWithArgs(DialogEvent.ALLOCATE_PAGE_PDF, "");
                }
                break;

            default:
                super.onMenuItemClick(target);
                break;
        }

        hideFileMenu();
    }

    /**
     * The base right menu is opened first. Only when the anchor is the presentation button itself
     * (compared with ==) is the popup re-anchored as an insert menu, the button marked selected,
     * and ids 339, 340 and 341 added, each unchecked and enabled.
     */
    @Override
    public void showRightMenu(View anchor) {
        super.showRightMenu(anchor);

        // Presentation button gets its own insert menu
        if (anchor == presentationButton) {
            menuPopup.setAnchor(MenuType.INSERT_MENU, anchor);
            presentationButton.setSelected(true);
            menuPopup.addKey(339, 0, false, true);
            menuPopup.addKey(340, 0, false, true);
            menuPopup.addKey(341, 0, false, true);
            hideMenuPopup();
        }
    }

    /**
     * Only key-down events are handled. Returning false lets the key go on to other handlers, and
     * true consumes it. Back and Tab clear the menu button's focus and give focus to the document
     * view, and F2 only gives focus to the document view; all three still return false. Any key
     * not listed is consumed and ignored.
     */
    @Override
    public boolean handleActionBarKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                break;
            case KeyEvent.KEYCODE_BACK:
                menuButton.clearFocus();
                editor.evView.requestFocus();
                break;
            case KeyEvent.KEYCODE_TAB:
                menuButton.clearFocus();
                editor.evView.requestFocus();
                break;
            case KeyEvent.KEYCODE_ENTER:
                break;
            // Escape is consumed only when it closes an open popup. With no popup showing, it
            // falls through and returns false.
            case KeyEvent.KEYCODE_ESCAPE:
                if (menuPopup != null && menuPopup.isShowing()) {
                    menuPopup.dismiss();
                    menuButton.clearFocus();
                    editor.evView.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_F2:
                editor.evView.requestFocus();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return false;
            // Left and right close any open popup but are not consumed.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (menuPopup != null && menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                break;
            default:
                return true;
        }
        return false;
    }
}
