/*
 * Runs the pen-drawing toolbar of a document editor: it looks up the toolbar buttons for a phone
 * or tablet layout, routes their clicks, long clicks and key events, and turns each choice into a
 * call on the EvInterface drawing engine. Pen kind, thickness, colour and transparency are read
 * from a PenDrawOptionsView, pushed to the engine by applyPenMode or applyPenModeWithThickness,
 * and the colour is stored per pen kind in the "PENMODE" shared preferences. initPenOptions must
 * run before any method that uses penDrawOptions, because that field is set only there.
 * dismissOptions and saveStateAndReset hold the last pen type, thickness and colour so the next
 * initPenOptions can restore them. A small erase popup offers erase or erase-all, and its state is
 * kept in popupWindow and the two menu-item fields.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;

import app.docformat.OfficeFormat;
import app.input.KeyEventListenerHolder.OnKeyEventListener;
import app.input.KeyListenerAdapter;
import app.database.AppFeatures;
import app.doc.session.EditorMode;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.editor.core.DocumentFragmentBase.TouchHandler;
import app.slide.ui.PptMainFragment;
import app.office.res.AnimResId;
import app.office.res.ColorRes;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;
import app.office.res.StyleRes;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

/**
 * Acts as the click, long-click, touch and key handler for every toolbar button, and as the
 * fragment's TouchHandler while the pen options panel is open.
 */
public class PenToolbar implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, OnKeyEventListener, TouchHandler {
    public DocumentFragmentBase documentFragment;
    public int docType;
    public EvBaseView evBaseView;

    public Activity activity;
    /**
     * Overwritten in the constructor from the fragment's document type code; it picks the options
     * view style and the popup background.
     */
    public OfficeFormat documentFormat = OfficeFormat.eCOMMON;
    public HorizontalScrollView toolbarScroll;
    /**
     * Built in the constructor and attached to every toolbar button, so their key events reach
     * handleKey through the fragment's key event holder.
     */
    public View.OnKeyListener keyListener = null;

    // Toolbar radio buttons
    public RadioButton penButton;
    public RadioButton eraseButton;
    public RadioButton eraseAllButton;
    public RadioButton lassoButton;
    public RadioButton panningButton;

    /**
     * Only found and wired on tablets; on phones both stay null, which is why every use below is
     * guarded by DisplayUtil.isTablet.
     */
    public RadioButton highlighterButton;
    public RadioButton rulerButton;

    /**
     * The phone and tablet button groups share one layout; the constructor hides the group that
     * does not match the device, and positionOptions measures from the visible one.
     */
    public RadioGroup toolbarGroup;
    public RadioGroup tabletToolbarGroup;

    /**
     * Only ever deselected here, in dismissOptions.
     */
    public ImageButton drawButton;
    public RelativeLayout editRoot;
    /**
     * Holds the last colour per pen kind under the keys "pencle_type", "highlighter_type" and
     * "ruler_type"; the apply methods write them and initPenOptions reads them.
     */
    public SharedPreferences penPrefs;

    // Pen options popup
    public PenDrawOptionsView penDrawOptions;
    /**
     * A value of -1 means no state has been saved yet; saveStateAndReset fills all three and
     * initPenOptions checks savedType to choose between defaults and the saved values.
     */
    public int savedType = -1;
    public int savedThickness = -1;
    public int savedColor = -1;

    /**
     * Non-null only while the erase popup exists: its dismiss listener and showErasePopup set it
     * back to null.
     */
    public PopupWindow popupWindow;
    /**
     * Created on the constructing thread, so delayed runnables posted here run on that thread's
     * looper.
     */
    public Handler handler;
    /**
     * Reassigned each time the erase popup is built; handleKey checks that the popup is showing
     * before moving focus between them.
     */
    public Button eraseMenuItem;
    public Button eraseAllMenuItem;


    /**
     * Collects the views from the activity's action bar, so the fragment must already be attached
     * and its layout inflated; the options view is not looked up here but in initPenOptions.
     */
    public PenToolbar(DocumentFragmentBase f) {
        documentFragment = f;
        activity = documentFragment.getActivity();
        docType = documentFragment.docInfo.docType;
        documentFormat = UiUtils.getDocTypeByCode(docType);
        evBaseView = (EvBaseView) activity.findViewById(IdRes.EvBaseView);
        handler = new Handler();

        evBaseView.getIMEProc();
        OnKeyEventListener keyHandler = this;
        // A fragment without a key event holder is rejected before any listener is created.
        if (documentFragment.keyEventHolder == null) {
            throw new NullPointerException();
        }
        keyListener = new KeyListenerAdapter(documentFragment.keyEventHolder, keyHandler);

        LinearLayout toolBarLayout = (LinearLayout) activity.findViewById(IdRes.main_actionbar_layout);
        editRoot = (RelativeLayout) toolBarLayout.findViewById(IdRes.actionbar_edit_root);

        drawButton = (ImageButton) editRoot.findViewById(IdRes.actionbar_draw2);
        toolbarScroll = (HorizontalScrollView) toolBarLayout.findViewById(IdRes.toolbar);
        toolbarGroup = (RadioGroup) toolBarLayout.findViewById(IdRes.toolbar_group);
        tabletToolbarGroup = (RadioGroup) toolBarLayout.findViewById(IdRes.tablet_toolbar_group);

        // The scrolling toolbar starts hidden; dismissOptions hides it again after closing.
        toolbarScroll.setVisibility(View.GONE);    // Initially hidden

        // The phone branch looks up each button and wires it only when found, so a phone layout
        // may leave some of these fields null.
        if (DisplayUtil.isPhone(activity)) {  // if phone
            if (editRoot != null) {

                penButton = (RadioButton) editRoot.findViewById(IdRes.toolbar_pen);
                eraseButton = (RadioButton) editRoot.findViewById(IdRes.toolbar_erase);
                eraseAllButton = (RadioButton) editRoot.findViewById(IdRes.toolbar_eraseall);
                lassoButton = (RadioButton) editRoot.findViewById(IdRes.actionbar_lasso);
                panningButton = (RadioButton) editRoot.findViewById(IdRes.edit_toolbar_freedraw_Panning);
            }

            if (penButton != null) {
                penButton.setLongClickable(true);
                penButton.setOnLongClickListener(this);
                penButton.setOnKeyListener(keyListener);
                penButton.setOnClickListener(this);
            }
            if (eraseButton != null) {
                eraseButton.setLongClickable(true);
                eraseButton.setOnLongClickListener(this);
                eraseButton.setOnKeyListener(keyListener);
                eraseButton.setOnClickListener(this);
            }
            if (eraseAllButton != null) {
                eraseAllButton.setLongClickable(true);
                eraseAllButton.setOnLongClickListener(this);
                eraseAllButton.setOnKeyListener(keyListener);
                eraseAllButton.setOnClickListener(this);
            }
            if (lassoButton != null) {
                lassoButton.setLongClickable(true);
                lassoButton.setOnLongClickListener(this);
                lassoButton.setOnKeyListener(keyListener);
                lassoButton.setOnClickListener(this);
            }
            if (panningButton != null) {
                panningButton.setLongClickable(true);
                panningButton.setOnLongClickListener(this);
                panningButton.setOnKeyListener(keyListener);
                panningButton.setOnClickListener(this);
            }
            // Only the phone group stays visible on phones.
            tabletToolbarGroup.setVisibility(View.GONE);  // if phone, tablet group view gone
        } else {  // if tablet
            // The tablet branch also wires a highlighter and a ruler button, and the erase-all
            // button is last here rather than third.
            penButton = (RadioButton) editRoot.findViewById(IdRes.tablet_toolbar_pen);
            penButton.setLongClickable(true);
            penButton.setOnLongClickListener(this);
            penButton.setOnKeyListener(keyListener);
            penButton.setOnClickListener(this);

            highlighterButton = (RadioButton) editRoot.findViewById(IdRes.tablet_toolbar_highlighter);
            highlighterButton.setLongClickable(true);
            highlighterButton.setOnLongClickListener(this);
            highlighterButton.setOnKeyListener(keyListener);
            highlighterButton.setOnClickListener(this);

            rulerButton = (RadioButton) editRoot.findViewById(IdRes.tablet_toolbar_ruler);
            rulerButton.setLongClickable(true);
            rulerButton.setOnLongClickListener(this);
            rulerButton.setOnKeyListener(keyListener);
            rulerButton.setOnClickListener(this);

            eraseButton = (RadioButton) editRoot.findViewById(IdRes.tablet_toolbar_erase);
            eraseButton.setLongClickable(true);
            eraseButton.setOnLongClickListener(this);
            eraseButton.setOnKeyListener(keyListener);
            eraseButton.setOnClickListener(this);

            lassoButton = (RadioButton) editRoot.findViewById(IdRes.tablet_actionbar_lasso);
            lassoButton.setLongClickable(true);
            lassoButton.setOnLongClickListener(this);
            lassoButton.setOnKeyListener(keyListener);
            lassoButton.setOnClickListener(this);

            panningButton = (RadioButton) editRoot.findViewById(IdRes.tablet_edit_toolbar_freedraw_Panning);
            panningButton.setLongClickable(true);
            panningButton.setOnLongClickListener(this);
            panningButton.setOnKeyListener(keyListener);
            panningButton.setOnClickListener(this);

            eraseAllButton = (RadioButton) editRoot.findViewById(IdRes.tablet_toolbar_erase_all);
            eraseAllButton.setLongClickable(true);
            eraseAllButton.setOnLongClickListener(this);
            eraseAllButton.setOnKeyListener(keyListener);
            eraseAllButton.setOnClickListener(this);

            toolbarGroup.setVisibility(View.GONE); // if tablet, phone group view gone
        }

        // For document type code 6 the pen, erase and lasso buttons (plus highlighter and ruler on
        // tablets) are hidden, leaving erase-all and panning visible.
        if(documentFragment.docInfo.docType == 6) {
            penButton.setVisibility(View.GONE);
            eraseButton.setVisibility(View.GONE);
            lassoButton.setVisibility(View.GONE);
            if (DisplayUtil.isTablet(activity)) {
                highlighterButton.setVisibility(View.GONE);
                rulerButton.setVisibility(View.GONE);
            }
        }

        // Private preferences shared with applyPenMode and initPenOptions for the per-kind
        // colours.
        penPrefs = activity.getSharedPreferences("PENMODE", Context.MODE_PRIVATE);
    }

    //======================
    // scroll toolbar buttons
    //======================
    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        // Runs for every key event, down or up, before the action filter below, so the slide
        // fragment refreshes its pen layout on both.
        if (documentFragment.docInfo.docType == 3) {
            ((PptMainFragment) documentFragment).updatePenLayout();
        }

        // Only key-down events are handled; key-up always falls through as unconsumed.
        if(event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        // KEYCODE_BACK와 KEYCODE_ESCAPE 처리
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            // Back and Escape first close an open erase popup and consume the key, so a second
            // press is needed to reach the cases below.
            if(popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
                return true;
            }
        }

        switch(keyCode) {
            // Back clears toolbar focus and returns focus to the document view but returns false,
            // so the key still reaches the rest of the handling chain; this needs the fragment to
            // be a ViewerFragment.
            case KeyEvent.KEYCODE_BACK: {
                // BACK 버튼 클릭시 스크롤 툴바가 열려있으면 포커스를 없애고 현재 포커스 버튼 해제
                if(toolbarScroll != null && toolbarScroll.getVisibility() == View.VISIBLE) {
                    toolbarGroup.clearFocus();
                    tabletToolbarGroup.clearFocus();
                }
                ViewerFragment viewerFrag = (ViewerFragment) documentFragment;
                viewerFrag.evView.requestFocus();
                return false;
            }

            // Same focus handling as Back, but the key is consumed.
            case KeyEvent.KEYCODE_ESCAPE: {
                if(toolbarScroll != null && toolbarScroll.getVisibility() == View.VISIBLE) {
                    toolbarGroup.clearFocus();
                    tabletToolbarGroup.clearFocus();
                }
                ViewerFragment viewerFrag = (ViewerFragment) documentFragment;
                viewerFrag.evView.requestFocus();
                return true;
            }

            // Tab and F2 leave the toolbar in the same way and let the key continue.
            case KeyEvent.KEYCODE_TAB:
            case KeyEvent.KEYCODE_F2: {
                if(toolbarScroll != null && toolbarScroll.getVisibility() == View.VISIBLE) {
                    toolbarGroup.clearFocus();
                    tabletToolbarGroup.clearFocus();
                }
                ViewerFragment viewerFrag = (ViewerFragment) documentFragment;
                viewerFrag.evView.requestFocus();
                return false;
            }

            // With the popup open, Down moves focus from erase to erase-all; when neither has
            // focus it lands on erase, and when erase-all already has focus it stays there.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(popupWindow != null && popupWindow.isShowing()) {
                    if(eraseMenuItem != null && eraseMenuItem.isFocused()) {
                        eraseAllMenuItem.requestFocus();
                    } else if(eraseAllMenuItem == null || !eraseAllMenuItem.isFocused()) {
                        eraseMenuItem.requestFocus();
                    }
                    return true;
                } else if (penDrawOptions != null && penDrawOptions.getVisibility() == View.VISIBLE) {
                	penDrawOptions.setFocusable(true);
                	penDrawOptions.requestPenFocus();
                	return true;
                }
                // Outside the popup and panel, Down is consumed unless panning is selected, so
                // only in panning mode does the key reach the document view.
                return panningButton.isSelected() ? false : true;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Up moves from erase-all back to erase and is consumed on either item; otherwise
                // it passes through.
                if(popupWindow != null && popupWindow.isShowing()) {
                    if(eraseAllMenuItem != null && eraseAllMenuItem.isFocused()) {
                        eraseMenuItem.requestFocus();
                        return true;
                    } else if(eraseMenuItem != null && eraseMenuItem.isFocused()) {
                        return true;
                    }
                }
                return false;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter or centre clicks the focused popup item; otherwise it closes the options
                // panel and detaches this touch handler, then closes any popup left open.
                if(popupWindow != null && popupWindow.isShowing()) {
                    if(eraseMenuItem != null && eraseMenuItem.isFocused()) {
                        eraseMenuItem.performClick();
                        return true;
                    } else if(eraseAllMenuItem != null && eraseAllMenuItem.isFocused()) {
                        eraseAllMenuItem.performClick();
                        return true;
                    }
                }
                // This line assumes initPenOptions has already set penDrawOptions.
                if(penDrawOptions.getVisibility() == View.VISIBLE) {
                    penDrawOptions.setVisibility(View.GONE);
                    documentFragment.touchHandler = null;
                }
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchAction(int action, int x, int y) {
        // Touches are only intercepted while the options panel is visible; returning false passes
        // them to the document.
        if(penDrawOptions.getVisibility() != View.VISIBLE) {
            return false;
        }

        Rect optionsBounds = new Rect();
        penDrawOptions.getGlobalVisibleRect(optionsBounds);
        AppFeatures.Vendor vendor = AppFeatures.vendor;
        // Touches inside the panel's on-screen rectangle are left to the panel itself.
        if (optionsBounds.contains(x, y)) {
            return false;
        }
        // A touch outside while not tracking applies draw mode, which hides the panel, and
        // detaches this handler; the touch is consumed so it does not draw.
        if(!penDrawOptions.getTrackingMode()) {
            applyPenMode(EditorMode.PEN_DRAW);
            documentFragment.touchHandler = null;
        } else if (action == MotionEvent.ACTION_UP) {
            penDrawOptions.setTrackingMode(false);
            return false;
        }

        return true;
    }

    /**
     * Sets the toolbar height to 43 dp and each button's width from the orientation, then gives
     * every button the same top padding.
     */
    public void resizeButtons(boolean isLandscape) {
        float buttonHeight = isLandscape ? DisplayUtil.dpToPx(activity, 43) : DisplayUtil.dpToPx(activity, 43);
        toolbarScroll.getLayoutParams().height = (int) buttonHeight;

        // Landscape buttons are 65 dp wide, portrait ones 53.33 dp; dpToPx returns a float that is
        // truncated when assigned.
        float buttonWidth = isLandscape ? DisplayUtil.dpToPx(activity, 65) :
                            DisplayUtil.dpToPx(activity, 53.33f);

        penButton.getLayoutParams().width  = (int) buttonWidth;
        eraseButton.getLayoutParams().width = (int) buttonWidth;
        eraseAllButton.getLayoutParams().width = (int) buttonWidth;
        lassoButton.getLayoutParams().width = (int) buttonWidth;
        panningButton.getLayoutParams().width = (int) buttonWidth;

        // Highlighter and ruler exist only on tablets, so they are sized only there.
        if (DisplayUtil.isTablet(activity)) {
            highlighterButton.getLayoutParams().width = (int) buttonWidth;
            rulerButton.getLayoutParams().width = (int) buttonWidth;
        }

        // 5 dp of top padding with no side padding is applied to each button.
        int buttonPadding = (int) DisplayUtil.dpToPx(activity, 5);

        penButton.setPadding(0, buttonPadding, 0, 0);
        eraseButton.setPadding(0, buttonPadding, 0, 0);
        eraseAllButton.setPadding(0, buttonPadding, 0, 0);
        lassoButton.setPadding(0, buttonPadding, 0, 0);
        panningButton.setPadding(0, buttonPadding, 0, 0);

        if (DisplayUtil.isTablet(activity)) {
            highlighterButton.setPadding(0, buttonPadding, 0, 0);
            rulerButton.setPadding(0, buttonPadding, 0, 0);
        }
    }

    /**
     * Closes the innermost open layer first and returns true if anything was closed; it returns
     * false only when the toolbar is already hidden.
     */
    public boolean dismissOptions() {
        // 팬 드로우 관련 메뉴 초기화
        documentFragment.handleMenuClick(292);
        // The menu reset and draw-button deselection happen even when the toolbar is already
        // hidden.
        drawButton.setSelected(false);

        if (toolbarScroll.getVisibility() != View.VISIBLE) {
            return false;
        }
        // With the options panel open, only the panel closes and the toolbar stays.
        if (documentFragment.getActionMode() == EditorMode.PEN_OPTION) {
            applyPenMode(EditorMode.PEN_DRAW);
            return true;
        }
        // An open erase popup is closed next, again leaving the toolbar up.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        // Unless the fragment is drawing shapes, it is put back to normal mode and the engine's
        // pen drawing is switched off.
        if (documentFragment.getActionMode() != EditorMode.EDIT_DRAW_SHAPE) {
            // Reset the PPT screen mode when back in portrait after a landscape rotation.
            if (documentFragment instanceof PptMainFragment) {
                PptMainFragment pptMainFragment = ((PptMainFragment) documentFragment);
                int orientation = pptMainFragment.getResources().getConfiguration().orientation;
                // Only a slide fragment in portrait that was rotated from landscape has its engine
                // screen mode reset, and the rotation flag is cleared so this happens once.
                if (orientation == Configuration.ORIENTATION_PORTRAIT && pptMainFragment.isLandscapeRotated) {
                    pptMainFragment.isLandscapeRotated = false;
                    if (pptMainFragment.anchorTopView.getVisibility() == View.VISIBLE) {
                        pptMainFragment.evInterface.ISetScreenMode(1);
                    } else {
                        // With the top anchor hidden, the screen mode follows the layout-mode
                        // flag: 1 when not in layout mode, 0 when in it.
                        pptMainFragment.evInterface.ISetScreenMode(!pptMainFragment.inLayoutMode ? 1 : 0);
                    }
                }
            }

            EditorMode normalMode = EditorMode.NORMAL;
            documentFragment.setActionMode(normalMode);
            EvInterface.getInterface().ISetGardeVioDrawMode(0);
            evBaseView.setActionModeDeprecated(normalMode);
        }

        // Buttons are disabled and the pen state saved right away, while the toolbar stays visible
        // for 200 ms before being hidden and deselected.
        setButtonsEnabled(false);
        saveStateAndReset();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbarScroll.setVisibility(View.GONE);
                clearSelection();
            }
        }, 200);
        return true;
    }
    
    //======================
    // On click button
    //======================

    @Override
    public void onClick(View v) {
        // Each branch first applies an engine mode, then sets button selection. Tapping a pen,
        // highlighter or ruler button that is already selected opens the options panel and makes
        // this the fragment's touch handler.
        EditorMode actionMode = EditorMode.NORMAL;
        int id = v.getId();
        if (id == IdRes.toolbar_pen || id == IdRes.tablet_toolbar_pen) {
            // The tablet pen button uses applyPenModeWithThickness, the phone one uses
            // applyPenMode; both start from the erase mode.
            if (id == IdRes.tablet_toolbar_pen) {
                applyPenModeWithThickness(EditorMode.PEN_EREASE);
            } else {
                applyPenMode(EditorMode.PEN_EREASE);
            }
            actionMode = EditorMode.PEN_DRAW;
            if (DisplayUtil.isTablet(activity)) {
                // The selection checked here is the one from before this tap, since penButton is
                // only reselected at the end of this branch.
                if (penButton.isSelected()) {
                    // On a second tap the panel is placed under the button, the draw mode is
                    // applied so its thickness and colour reach the engine, then the option mode
                    // shows the panel.
                    positionOptions();
                    applyPenModeWithThickness(actionMode);
                    applyPenModeWithThickness(EditorMode.PEN_OPTION);
                    documentFragment.touchHandler = this;
                } else {
                    // On a first tap on tablets the fragment goes to normal mode with engine
                    // drawing off, the panel is reset to style 0, and the draw mode is applied.
                    actionMode = EditorMode.NORMAL;
                    documentFragment.setActionMode(actionMode);
                    EvInterface.getInterface().ISetGardeVioDrawMode(0);
                    evBaseView.setActionModeDeprecated(actionMode);
                    penDrawOptions.setInitStyle(0);
                    applyPenModeWithThickness(EditorMode.PEN_DRAW);
                }
            } else {
                // On phones a second tap shows the panel through the option mode; a first tap
                // applies draw mode and detaches this handler.
                if (penButton.isSelected()) {
                    positionOptions();
                    applyPenMode(EditorMode.PEN_OPTION);
                    documentFragment.touchHandler = this;
                } else {
                    applyPenMode(actionMode);
                    documentFragment.touchHandler = null;
                }
            }
            // Clearing all buttons and then selecting one keeps exactly one toolbar button marked.
            clearSelection();
            penButton.setSelected(true);
        } else if (id == IdRes.tablet_toolbar_highlighter) {
            applyPenModeWithThickness(EditorMode.PEN_EREASE);
            actionMode = EditorMode.PEN_HIGHLIGHT;
            if (DisplayUtil.isTablet(activity)) {
                if (highlighterButton.isSelected()) {
                    positionOptions();
                    applyPenModeWithThickness(actionMode);
                    applyPenModeWithThickness(EditorMode.PEN_OPTION);
                    documentFragment.touchHandler = this;
                } else {
                    // First tap on the highlighter resets the panel to style 1 before applying
                    // highlight mode.
                    penDrawOptions.setInitStyle(1);
                    applyPenModeWithThickness(actionMode);
                }
            } else {
                if (highlighterButton.isSelected()) {
                    positionOptions();
                    applyPenMode(EditorMode.PEN_OPTION);
                    documentFragment.touchHandler = this;
                } else {
                    applyPenMode(actionMode);
                    documentFragment.touchHandler = null;
                }
            }
            clearSelection();
            highlighterButton.setSelected(true);
        } else if (id == IdRes.toolbar_erase || id == IdRes.tablet_toolbar_erase) {
            erase();
        } else if (id == IdRes.toolbar_eraseall || id == IdRes.tablet_toolbar_erase_all) {
            eraseAll();
        } else if (id == IdRes.actionbar_lasso || id == IdRes.tablet_actionbar_lasso) {
            applyPenMode(EditorMode.PEN_LASSO);
            clearSelection();
            lassoButton.setSelected(true);
        } else if (id == IdRes.tablet_toolbar_ruler) {
        	applyPenModeWithThickness(EditorMode.PEN_EREASE);
            actionMode = EditorMode.PEN_RULER;
            // Unlike pen and highlighter, the ruler button is reselected only on the first tap; a
            // second tap opens the panel and leaves selection as it was.
            if (rulerButton.isSelected()) {
                positionOptions();
                applyPenModeWithThickness(actionMode);
                applyPenModeWithThickness(EditorMode.PEN_OPTION);
                documentFragment.touchHandler = this;
            } else {
                penDrawOptions.setInitStyle(3);
                applyPenModeWithThickness(actionMode);
                clearSelection();
                rulerButton.setSelected(true);
            }
        } else if (id == IdRes.edit_toolbar_freedraw_Panning || id == IdRes.tablet_edit_toolbar_freedraw_Panning) {
            actionMode = EditorMode.EDIT_PANNING;
            documentFragment.setActionMode(actionMode);
            evBaseView.setActionModeDeprecated(actionMode);
            EvInterface.getInterface().ISetPenMode(0, false);
            clearSelection();
            panningButton.setSelected(true);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Each toolbar button shows its label as a toast above itself and consumes the long click
        // so no click follows; unknown ids return false.
        LinearLayout toolBarLayout = (LinearLayout) activity.findViewById(IdRes.main_actionbar_layout);
        int id = v.getId();
        if (v.getId() == IdRes.toolbar_pen || v.getId() == IdRes.tablet_toolbar_pen) {
            UiUtils.showToastAbove(activity, penButton, StringRes.cm_action_bar_pen);
            return true;
        } else if (v.getId() == IdRes.toolbar_erase || id == IdRes.tablet_toolbar_erase) {
            UiUtils.showToastAbove(activity, eraseButton, StringRes.cm_action_bar_pendraw_erase);
            return true;
        } else if (v.getId() == IdRes.actionbar_lasso || id == IdRes.tablet_actionbar_lasso) {
            UiUtils.showToastAbove(activity, lassoButton, StringRes.cm_action_bar_pendraw_lasso);
            return true;
        } else if (id == IdRes.edit_toolbar_freedraw_Panning || id == IdRes.tablet_edit_toolbar_freedraw_Panning) {
            UiUtils.showToastAbove(activity, panningButton, StringRes.cm_action_bar_freedraw_panning);
            return true;
        } else if (v.getId() == IdRes.toolbar_eraseall || id == IdRes.tablet_toolbar_erase_all) {
            UiUtils.showToastAbove(activity, eraseAllButton, StringRes.cm_action_bar_pendraw_eraseall);
            return true;
        } else if (id == IdRes.tablet_toolbar_highlighter) {
            UiUtils.showToastAbove(activity, highlighterButton, StringRes.dm_highlight);
            return true;
        } else if (id == IdRes.tablet_toolbar_ruler) {
            UiUtils.showToastAbove(activity, rulerButton, StringRes.dm_ruller);
            return true;
        }
        return false;
    }

    public void onActionSelected(int menuId) {
    }

    /**
     * On ACTION_UP over an erase button the erase popup is toggled; returning false lets the
     * normal click still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (id == IdRes.toolbar_erase || id == IdRes.tablet_toolbar_erase) {
                showErasePopup();
            }
        }
        return false;
    }

    /**
     * Stores the options view's type, thickness and colour for the next initPenOptions, then
     * applies normal mode, hides the panel and turns engine drawing off.
     */
    public final void saveStateAndReset() {
        savedType = penDrawOptions.getType();
        savedThickness = penDrawOptions.getThickness();
        savedColor = penDrawOptions.getColor();
        // Normal mode matches none of the pen cases in applyPenMode, so the engine pen settings
        // are not rewritten here.
        applyPenMode(EditorMode.NORMAL);
        penDrawOptions.setVisibility(View.GONE);
        EvInterface.getInterface().ISetGardeVioDrawMode(0);
    }

    /**
     * Clears every stroke through the engine, then switches to erase mode with the erase button
     * selected.
     */
    public final void eraseAll() {
        EvInterface.getInterface().IGardeVioAllErase(true);
        // The erase button's selection is read before clearSelection runs, and restored 200 ms
        // later if it was set.
        final View selectedView = (eraseButton.isSelected() ? eraseButton : null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectedView != null) {
                    selectedView.setSelected(true);
                }
            }
        }, 200);

        applyPenMode(EditorMode.PEN_EREASE);
        clearSelection();
        eraseButton.setSelected(true);
    }

    /**
     * A tap on an already selected erase button also toggles the erase popup before erase mode is
     * applied.
     */
    public final void erase() {
        if (eraseButton.isSelected()) {
            showErasePopup();
        }
        applyPenMode(EditorMode.PEN_EREASE);
        clearSelection();
        eraseButton.setSelected(true);
    }

    /**
     * Places the options panel centred under the selected pen-like button, just below the edit
     * bar, and attaches a show animation.
     */
    public final void positionOptions() {
        int width = penDrawOptions.getWidth();
        // Before the first layout the panel's width is 0, so it is measured with unspecified
        // constraints to get a usable width.
        if (width == 0) {
            penDrawOptions.measure(0, 0);
            width = penDrawOptions.getMeasuredWidth();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) penDrawOptions.getLayoutParams();
        // The pen button is the default anchor; on tablets a selected highlighter or ruler takes
        // its place.
        RadioButton button = penButton;

        // Center the options view under the selected button
        if (DisplayUtil.isTablet(activity)) {
            if (highlighterButton.isSelected()) {
                button = highlighterButton;
            } else if (rulerButton.isSelected()) {
                button = rulerButton;
            }
            // Example: group left 0, button left 60, button width 80 and panel width 300 give 0 +
            // 60 + 40 - 150 = -50.
            params.leftMargin = (int) (tabletToolbarGroup.getLeft() + button.getLeft() + (button.getWidth() / 2) - (width / 2));
        } else {
            params.leftMargin = (int) (toolbarGroup.getLeft() + button.getLeft() + (button.getWidth() / 2) - (width / 2));
        }

        // A negative margin, as in that example, is clamped to 0 so the panel starts at the left
        // edge.
        if (params.leftMargin < 0) {
            params.leftMargin = 0;
        }

        // The panel's top is placed at the bottom edge of the edit bar.
        params.topMargin = editRoot.getBottom();
        Animation customPopupAnimation = AnimationUtils.loadAnimation(activity, AnimResId.custom_left_popup_show_anim_style);
        penDrawOptions.setAnimation(customPopupAnimation);
    }

    // Switches on the mode's ordinal; the pen kind follows the mode itself.
    public final void applyPenModeWithThickness(EditorMode actionMode) {
        // The fragment's mode is set before the engine is updated, for every mode including ones
        // no case below handles.
        documentFragment.setActionMode(actionMode);
        switch (actionMode.ordinal()) {
            case 4:
            case 5:
            case 6: {
                SharedPreferences.Editor mEditor = penPrefs.edit();
                int color = penDrawOptions.getColor();
                // Thickness is scaled by 72 and divided by 10 with integer division: thickness 5
                // gives 36, thickness 3 gives 21.
                int thicknessSize = (penDrawOptions.getPencleThickness() * 72 / 10);
                switch (actionMode.ordinal()) {
                    case 4:
                        mEditor.putInt("pencle_type", color);
                        mEditor.apply();
                        // Only the pen case detaches this touch handler, so the highlighter and
                        // ruler cases leave it as the caller set it.
                        documentFragment.touchHandler = null;
                        EvInterface.getInterface().ISetPenMode(2, true);
                        break;
                    case 5:
                        mEditor.putInt("highlighter_type", color);
                        mEditor.apply();
                        EvInterface.getInterface().ISetPenMode(5, true);
                        // Highlighter and ruler replace the pencil thickness with their own,
                        // scaled the same way.
                        thicknessSize = (penDrawOptions.getHighlighterThickness() * 72 / 10);
                        break;
                    case 6:
                        mEditor.putInt("ruler_type", color);
                        mEditor.apply();
                        EvInterface.getInterface().ISetPenMode(8, true);
                        thicknessSize = (penDrawOptions.getRulerThickness() * 72 / 10);
                        break;
                }
                EvInterface.getInterface().ISetPenSize(thicknessSize);
                EvInterface.getInterface().ISetPenColor(color);
                EvInterface.getInterface().ISetPenTransparency(penDrawOptions.getTransparency());
                penDrawOptions.setVisibility(View.GONE);
                penDrawOptions.setTrackingMode(false);
            }
            break;
            // Ordinal 7 shows the panel; for any document type code other than 5 the panel's
            // change-option layout is hidden first.
            case 7:
                if (docType != 5) {
                    penDrawOptions.changeOptionLayout.setVisibility(View.GONE);
                }
                penDrawOptions.setVisibility(View.VISIBLE);
                break;
            // Ordinal 8 also switches engine drawing on, which the other cases do not.
            case 8:
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetGardeVioDrawMode(1);
                break;
            case 9:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;
            case 0:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
        }
    }

    // Switches on the mode's ordinal; the pen kind follows the options view's type.
    public final void applyPenMode(EditorMode actionMode) {
        // Same shape as applyPenModeWithThickness, but a single thickness from the panel is used
        // and the colour key and engine pen mode follow the panel's current type.
        documentFragment.setActionMode(actionMode);
        switch (actionMode.ordinal()) {
            case 4:
            case 5:
            case 6: {
                SharedPreferences.Editor mEditor = penPrefs.edit();
                int color = penDrawOptions.getColor();
                // Example: a panel thickness of 5 is sent to the engine as 5 * 72 / 10 = 36.
                int thicknessSize = (penDrawOptions.getThickness() * 72 / 10);

                // Type 2 sets an engine pen mode without saving a colour, and an unknown type sets
                // no pen mode but still sends size, colour and transparency.
                switch (penDrawOptions.getType()) {
                    case 0:
                        mEditor.putInt("pencle_type", color);
                        mEditor.apply();
                        EvInterface.getInterface().ISetPenMode(2, true);
                        break;
                    case 1:
                        mEditor.putInt("highlighter_type", color);
                        mEditor.apply();
                        EvInterface.getInterface().ISetPenMode(5, true);
                        break;
                    case 2:
                        EvInterface.getInterface().ISetPenMode(1, true);
                        break;
                    case 3:
                        mEditor.putInt("ruler_type", color);
                        mEditor.apply();
                        EvInterface.getInterface().ISetPenMode(8, true);
                        break;
                }
                EvInterface.getInterface().ISetPenSize(thicknessSize);
                EvInterface.getInterface().ISetPenColor(color);
                EvInterface.getInterface().ISetPenTransparency(penDrawOptions.getTransparency());
                penDrawOptions.setVisibility(View.GONE);
                penDrawOptions.setTrackingMode(false);
            }
            break;
            // Ordinal 7 shows the panel without hiding the change-option layout that
            // applyPenModeWithThickness hides.
            case 7:
                penDrawOptions.setVisibility(View.VISIBLE);
                break;
            case 8:
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetGardeVioDrawMode(1);
                break;
            case 9:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;
            case 0:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
        }
    }

    /**
     * Finds the options view, styles it for the document format, fills it from saved or default
     * state, and switches engine drawing on; it must run before any method that touches
     * penDrawOptions.
     */
    public final void initPenOptions() {

        penDrawOptions = (PenDrawOptionsView) activity.findViewById(IdRes.freedraw_pendraw_option);
        penDrawOptions.setStyleType(documentFormat);
        penDrawOptions.setFragment(documentFragment);

        // Without saved state the panel starts as type 0 with thickness 5 and the colour stored
        // under the pencil key, or marker_color08 if none.
        if (savedType == -1) {
            final int defaultColor = activity.getResources().getColor(ColorRes.marker_color08);
            int defaultType = 0;
            final int defaultThickness = 5;
            final int penColor = penPrefs.getInt("pencle_type", defaultColor);
            penDrawOptions.initPenModeWithColor(defaultType, defaultThickness, penColor);
        } else {
            // The saved colour is replaced by the colour stored for the saved type, with
            // marker_color09 as the highlighter default and marker_color08 for the other two.
            switch (savedType) {
                case 0:
                    savedColor = penPrefs.getInt("pencle_type", activity.getResources().getColor(ColorRes.marker_color08));
                    break;
                case 1:
                    savedColor = penPrefs.getInt("highlighter_type", activity.getResources().getColor(ColorRes.marker_color09));
                    break;
                case 3:
                    savedColor = penPrefs.getInt("ruler_type", activity.getResources().getColor(ColorRes.marker_color08));
                    break;
                // Any other type, including type 2 which stores no colour, restores with colour
                // -1.
                default:
                    savedColor = -1;
                    break;
            }
            penDrawOptions.initPenModeWithColor(savedType, savedThickness, savedColor);
        }

        // Activate Pen drawing
        EvInterface.getInterface().ISetGardeVioDrawMode(1);
    }

    /**
     * Used before each selection so only one button stays marked; tablet-only buttons are included
     * only on tablets.
     */
    public final void clearSelection() {
        penButton.setSelected(false);
        eraseButton.setSelected(false);
        lassoButton.setSelected(false);
        panningButton.setSelected(false);
        eraseAllButton.setSelected(false);
        if (DisplayUtil.isTablet(activity)) {
            highlighterButton.setSelected(false);
            rulerButton.setSelected(false);
        }
    }

    /**
     * dismissOptions disables these buttons on close; enabling them again is up to the caller.
     */
    public void setButtonsEnabled(boolean enabled) {
         penButton.setEnabled(enabled);
         eraseButton.setEnabled(enabled);
         eraseAllButton.setEnabled(enabled);
         lassoButton.setEnabled(enabled);
         panningButton.setEnabled(enabled);
        if (DisplayUtil.isTablet(activity)) {
            highlighterButton.setEnabled(enabled);
            rulerButton.setEnabled(enabled);
        }

    }

    /**
     * Toggles the erase popup: a second call while it shows closes it, otherwise a new popup is
     * built under the erase button.
     */
    public final void showErasePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(LayoutIds.free_draw_toolbar_erase_popup_window, null);
        // Touches outside the popup's content dismiss it; returning false leaves the event to the
        // popup window.
        layout.setOnTouchListener(new View.OnTouchListener() {

            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                }

                return false;
            }
        });

        // The popup window is created without a fixed size; its width is set below from the
        // measured layout.
        popupWindow = new PopupWindow(layout);
        popupWindow.setOutsideTouchable(true);

        // Clearing the field on dismiss lets every caller test popupWindow for null to know
        // whether the popup is open.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow = null;
			}
        	
        });
        
        int drawable = UiUtils.getPopoverBackground(documentFormat);

        eraseMenuItem = (Button) layout.findViewById(IdRes.erase);
        eraseMenuItem.setBackgroundResource(drawable);
        eraseAllMenuItem = (Button) layout.findViewById(IdRes.erase_all);
        eraseAllMenuItem.setBackgroundResource(drawable);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The layout is measured with unspecified constraints so both items can be given the same
        // width, the one the popup gets.
        layout.measure(0, 0);
        int popupWidth = layout.getMeasuredWidth();
        eraseMenuItem.setWidth(popupWidth);
        eraseAllMenuItem.setWidth(popupWidth);
        popupWindow.setWidth(popupWidth);

        // Each item saves and resets the pen state, runs the matching erase action, then closes
        // the popup; erase on a selected erase button toggles the popup, which may already clear
        // it.
        eraseMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                saveStateAndReset();
                erase();

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        eraseAllMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                saveStateAndReset();
                eraseAll();

                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        // The window position is used for placement and the visible rectangle only for the
        // button's size.
        int[] location = new int[2];
        eraseButton.getLocationInWindow(location);

        Rect anchorRect = new Rect();
        eraseButton.getGlobalVisibleRect(anchorRect);
        popupWindow.setAnimationStyle(StyleRes.CustomLeftPopupAnimation);
        // The popup is centred under the erase button: button x 200, popup width 160 and button
        // width 80 give 200 - 80 + 40 = 160, with its top at the button's bottom.
        popupWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, location[0] - popupWidth / 2 + anchorRect.width() / 2, location[1] + anchorRect.height());
    }

    /**
     * Sets accessibility descriptions for the pen, erase, lasso and panning buttons from the same
     * strings their long-click toasts use.
     */
    public void updateDescriptions(int orientation) {
        penButton.setContentDescription(activity.getString(StringRes.cm_action_bar_pen));
        eraseButton.setContentDescription(activity.getString(StringRes.cm_action_bar_pendraw_erase));
        lassoButton.setContentDescription(activity.getString(StringRes.cm_action_bar_pendraw_lasso));
        panningButton.setContentDescription(activity.getString(StringRes.cm_action_bar_freedraw_panning));
    }
}
