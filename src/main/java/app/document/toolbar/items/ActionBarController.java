/*
 * Runs a two-state document action bar. A view bar (child 0) and an edit bar (child 1) sit in one
 * ViewSwitcherActionBar, and the bar switches between them on swipe flings, on refreshState and on
 * direct calls to showActionBar. The constructor looks up every button in the activity layout,
 * sends their touches through one shared GestureDetector, applies the hidden-theme colors and
 * icons, and mirrors the edit bar for right-to-left locales. showActionBar picks the child,
 * animates the change, sets button visibility by format id and posts a toast at the bar's
 * on-screen top. Other methods install listeners, enable undo and redo, post edit-panel events to
 * the editor fragment, and play a swipe hint at most three times, counted in settings.
 */
package app.document.toolbar.items;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.database.ActivityRegistry;
import app.database.AppFeatures;
import app.database.ListableFile;
import app.doc.session.DocumentEvent;
import app.doc.session.DocumentState;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.settings.SettingsStore;
import app.storage.DocumentChecks;
import app.ui.style.UiUtils;
import office.viewer.AppState;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors;
import ui.keyboard.DisplayUtil;
import app.document.res.AnimResId;
import app.document.res.DrawableIds;
import app.document.res.IdRes;
import app.document.res.LayoutIds;
import app.document.res.StringRes;

import com.privenex.component.PasswordFragment;
import com.privenex.document.extension.actionbar.ViewSwitcherActionBar;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.util.ArrayList;

/**
 * Also serves as the long-click listener for edit-bar buttons, showing a tooltip toast, and as the
 * animation listener for the swipe hint started in handleEvent.
 */
public class ActionBarController implements View.OnLongClickListener, Animation.AnimationListener {
    /**
     * Set only by a direct showActionBar while printing is not allowed. The next animated
     * showActionBar then calls changeViewMode once more and clears the flag.
     */
    public boolean pendingShow;
    /**
     * Passed into each PopoverMenu2 that createPopup builds, so popup item clicks reach whoever
     * assigned this field. It stays null until a caller sets it.
     */
    public View.OnClickListener clickListener;

    public boolean editDisabled;

    public DocumentFragmentBase editorView;
    /**
     * Zero selects the normal long-press texts for the draw and menu buttons, and any other value
     * selects the alternate texts. The constructor starts it at zero.
     */
    public int actionMode;
    /**
     * A value of 1 means a direct showActionBar last asked for edit mode, and refreshState only
     * requests edit mode while it is 1. Any other value, including the default 0, means view mode.
     */
    public int editState;
    public Activity activity;
    public PanelListener panelListener;
    /**
     * Its confirm is called after a fling toggles the mode, unless auto-rotate is on.
     */
    public ConfirmCallback panelController;
    /**
     * Holds the direction that was last applied. applyLayoutDirection reverses child order on
     * every run, so onLocaleChanged compares against this flag and re-mirrors only when the
     * direction really changes.
     */
    public boolean rtlLayout;

    public GestureDetector gestureDetector;
    public View.OnKeyListener keyListener;


    /**
     * Looked up in handleEvent. Each hint run appends a spacer view and a hand image to it, and
     * onAnimationEnd later resizes the spacer and hides the whole container.
     */
    public LinearLayout animationHand;

    public Toast toast;

    /**
     * Chooses the right-hand or left-hand slide animations in showActionBar. onFling sets it to
     * true when the finger ended at or to the right of where it started.
     */
    public boolean swipeRight;

    public PopoverMenu2 popupMenu;

    /**
     * Disables touch on the switcher when its in-animation starts and enables it again when its
     * out-animation ends, so the bar cannot be tapped while both children are moving. The
     * comparison is by animation object, so it only matches the instances that showActionBar
     * attached.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            if (viewSwitcher.getInAnimation().equals(animation)) {
                viewSwitcher.setTouchDisable(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (viewSwitcher.getOutAnimation().equals(animation)) {
                viewSwitcher.setTouchDisable(false);
            }
        }

    };

    public LinearLayout mainActionBar;
    public ViewSwitcherActionBar viewSwitcher;

    public LinearLayout rightLayout;
    public ImageButton saveButton;
    public ImageButton menuButton;
    public ImageButton userOptionButton;
    public ImageButton userOptionButtonAlt;
    public ImageButton fullButton;
    public ImageButton findButton;
    public ImageButton drawButton;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public LinearLayout undoRedoLayout;
    public TextView titleView;
    public ImageButton editModeButton;
    public ImageButton viewModeButton;

    public RelativeLayout editActionBar;
    public ImageButton editFindButton;
    public ImageButton editSaveButton;
    public ImageButton editMenuButton;
    public ImageButton editUndoButton;
    public ImageButton editRedoButton;
    public ImageButton editDrawButton;
    public ImageButton insertButton;
    public ImageButton propertyButton;
    public LinearLayout editRightLayout;
    public LinearLayout editUndoRedoLayout;

    /**
     * Every button, title and undo/redo layout forwards touches here, so a fling that starts on
     * any of them can switch modes. Taps and downs give false, so each view still runs its own
     * click handling.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * onFling uses it to uncheck both draw items when a fling happens while a drawing action mode
     * is active.
     */
    public ToggleListener toolbarCallback;

    /**
     * Only onFling does real work here. Every other callback either returns false or does nothing,
     * so ordinary touches fall through to the views.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            int nAppType = editorView.docInfo.formatId;

            // Flings are ignored when DocumentChecks disallows them, for format ids 30, 31 and 32,
            // and for id 29 unless the header mode is 1.
            if (DocumentChecks.isAllowed() && (nAppType != 29 || AppFeatures.getHeaderMode() == 1) &&
                    nAppType != 30 && nAppType != 31 && nAppType != 32) {
                // Both the horizontal speed and the horizontal distance must exceed 50. For
                // example, x=100 to x=180 at 400 px/s passes, while x=100 to x=140 is too short
                // and returns false.
                if (Math.abs(velocityX) > 50.0F && Math.abs(e2.getX() - e1.getX()) > 50.0F) {
                    swipeRight = e1.getX() <= e2.getX();

                    String format = editorView.docInfo.path;
                    format.substring(format.lastIndexOf(".") + 1);

                    // Action-mode ordinals 4 through 17 count as drawing. In those modes the fling
                    // only unchecks the draw items and returns false, and the mode does not
                    // change.
                    boolean isDrawing = false;
                    switch (editorView.getActionMode().ordinal()) {
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                            isDrawing = true;
                            break;
                        default:
                            break;
                    }

                    if (isDrawing) {
                        toolbarCallback.setItemChecked(IdRes.actionbar_draw1, false);
                        toolbarCallback.setItemChecked(IdRes.actionbar_draw2, false);
                    } else {
                        // The requested mode is the inverse of isDocFunctionReady. If the listener
                        // returns false, the fling is left unconsumed and nothing else happens.
                        boolean isEditMode = !editorView.isDocFunctionReady();
                        if (!panelListener.onToggle(isEditMode)) {
                            return false;
                        }

                        // isDocFunctionReady is read again after onToggle has run, so confirm
                        // receives the state that the listener's toggle produced.
                        if (!AppFeatures.isAutoRotate()) {
                            if (editorView.isDocFunctionReady()) {
                                panelController.confirm(true, false);
                            } else {
                                panelController.confirm(false, false);
                            }
                        }

                        // Consumes the fling, so the touched view does not also handle the
                        // gesture.
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            AppFeatures.Config config = AppFeatures.defaultConfig;
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }
    };

    public ActionBarController(DocumentFragmentBase view, PanelListener panelListener, ConfirmCallback panelController) {
        this.pendingShow = false;
        this.keyListener = null;
        this.clickListener = null;
        this.rtlLayout = false;
        this.editorView = view;
        this.actionMode = 0;
        this.activity = view.getActivity();
        this.panelListener = panelListener;
        this.panelController = panelController;

        gestureDetector = new GestureDetector(activity, gestureListener);
        // With long press off, a held finger that later moves is still checked for a fling, and
        // long presses go to each button's own OnLongClickListener.
        gestureDetector.setIsLongpressEnabled(false);

        // One toast holds both the edit and the view texts. showActionBar shows one of them.
        // onLocaleChanged rebuilds it.
        View toastView = activity.getLayoutInflater().inflate(LayoutIds.toast_edit_mode, null, false);
        toast = new Toast(activity);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);

        // The activity's view hierarchy must already hold these ids; otherwise findViewById
        // returns null and the setup calls that follow fail.
        mainActionBar = (LinearLayout) activity.findViewById(IdRes.main_actionbar_layout);
        mainActionBar.setOnTouchListener(touchListener);
        viewSwitcher = (ViewSwitcherActionBar) mainActionBar.findViewById(IdRes.actionbar_switcher);
        // Starts touch-disabled. The first showActionBar or the end of an out-animation enables it
        // again.
        viewSwitcher.setTouchDisable(true);

        LinearLayout viewActionBar = (LinearLayout) mainActionBar.findViewById(IdRes.actionbar_view_root);
        TextView titleTextView = (TextView) viewActionBar.findViewById(IdRes.actionbar_title);
        titleTextView.setOnTouchListener(touchListener);
        rightLayout = (LinearLayout) viewActionBar.findViewById(IdRes.actionbar_rightlayout);

        // View-bar buttons only get the touch forwarder and no long-click listener, so unlike the
        // edit bar they show no tooltip on long press.
        saveButton = initViewButton(viewActionBar, IdRes.actionbar_save);
        AppFeatures.Config viewConfig = AppFeatures.defaultConfig;
        menuButton = initViewButton(viewActionBar, IdRes.actionbar_menu);
        fullButton = initViewButton(viewActionBar, IdRes.actionbar_full);
        editModeButton = initViewButton(viewActionBar, IdRes.actionbar_edit_mode);
        findButton = initViewButton(viewActionBar, IdRes.actionbar_find);
        drawButton = initViewButton(viewActionBar, IdRes.actionbar_draw1);
        undoButton = initViewButton(viewActionBar, IdRes.view_actionbar_undo);
        redoButton = initViewButton(viewActionBar, IdRes.view_actionbar_redo);

        // Sets the starting visibility of the view-bar draw button: format ids 16, 30, 31 and 32
        // hide it, as does auto-rotate. showActionBar works this out again on every non-direct
        // call.
        int nAppType = editorView.docInfo.formatId;
        switch (nAppType) {
            case 1:
            case 3:
            case 5:
                break;
            case 16:
            case 30:
            case 31:
            case 32:
                drawButton.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        if (AppFeatures.isAutoRotate()) {
            drawButton.setVisibility(View.GONE);
        }

        undoRedoLayout = (LinearLayout) viewActionBar.findViewById(IdRes.veiw_actionbar_undoredolayout);
        undoRedoLayout.setOnTouchListener(touchListener);
        undoRedoLayout.setVisibility(View.GONE);
        // Setting a click listener also makes the layout clickable, so taps on its background are
        // consumed by the layout itself and do not pass to the views beneath it.
        undoRedoLayout.setOnClickListener(new IgnoreClickListener(this));
        RelativeLayout editActionBarRoot = (RelativeLayout) mainActionBar.findViewById(IdRes.actionbar_edit_root);
        editActionBar = (RelativeLayout) mainActionBar.findViewById(IdRes.actionbar_edit_actionbar);

        // Document types 2, 3 and 5 each get their own title background on the edit bar. Any other
        // type keeps the background from the layout.
        int docType = view.docInfo.docType;
        switch (docType) {
            case 2:
                editActionBar.setBackground(activity.getResources().getDrawable(DrawableIds.title_bg_xlsx));
                break;
            case 3:
                editActionBar.setBackground(activity.getResources().getDrawable(DrawableIds.title_bg_pptx));
                break;
            case 5:
                editActionBar.setBackground(activity.getResources().getDrawable(DrawableIds.title_bg_pdf));
                break;
        }

        // Both bars use the same child ids, so these lookups start from editActionBarRoot to get
        // the edit-bar instances and not the view-bar ones found earlier.
        editRightLayout = (LinearLayout) editActionBarRoot.findViewById(IdRes.actionbar_rightlayout);
        titleView = (TextView) editActionBarRoot.findViewById(IdRes.actionbar_title);
        titleView.setOnTouchListener(touchListener);

        viewModeButton = initEditButton(editActionBarRoot, IdRes.actionbar_view_mode);
        editFindButton = initEditButton(editActionBarRoot, IdRes.actionbar_find);
        editSaveButton = initEditButton(editActionBarRoot, IdRes.actionbar_save);
        editMenuButton = initEditButton(editActionBarRoot, IdRes.actionbar_menu);

        // Undo and redo are wired by hand because they start disabled. setUndoEnabled and
        // setRedoEnabled turn them on later.
        editUndoButton = (ImageButton) editActionBarRoot.findViewById(IdRes.actionbar_undo);
        editUndoButton.setOnTouchListener(touchListener);
        editUndoButton.setOnLongClickListener(this);
        editUndoButton.setEnabled(false);

        editRedoButton = (ImageButton) editActionBarRoot.findViewById(IdRes.actionbar_redo);
        editRedoButton.setOnTouchListener(touchListener);
        editRedoButton.setOnLongClickListener(this);
        editRedoButton.setEnabled(false);

        AppFeatures.Config editConfig = AppFeatures.defaultConfig;
        editDrawButton = initEditButton(editActionBarRoot, IdRes.actionbar_draw2);

        insertButton = initEditButton(editActionBarRoot, IdRes.actionbar_insert);
        propertyButton = initEditButton(editActionBarRoot, IdRes.actionbar_property);

        editUndoRedoLayout = (LinearLayout) editActionBarRoot.findViewById(IdRes.actionbar_undoredolayout);
        editUndoRedoLayout.setOnTouchListener(touchListener);
        editUndoRedoLayout.setVisibility(View.GONE);
        // As with the view bar's undo/redo layout, the click listener makes this container
        // clickable, so it takes taps that land between its buttons.
        editUndoRedoLayout.setOnClickListener(new PlaceholderClickListener(this));

        // The hidden theme gives every button the factory's drawable. Titles take the theme's
        // backgroundColor as their text color, and the bar surfaces take its textColor as their
        // background. Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        if (AppFeatures.isHidden()) {
            ButtonDrawableFactory btnUtils = ButtonDrawableFactory.getInstance();

            saveButton.setBackground(btnUtils.createButtonDrawable(false));
            menuButton.setBackground(btnUtils.createButtonDrawable(false));
            fullButton.setBackground(btnUtils.createButtonDrawable(false));
            findButton.setBackground(btnUtils.createButtonDrawable(false));
            drawButton.setBackground(btnUtils.createButtonDrawable(false));
            undoButton.setBackground(btnUtils.createButtonDrawable(false));
            redoButton.setBackground(btnUtils.createButtonDrawable(false));

            editFindButton.setBackground(btnUtils.createButtonDrawable(false));
            editSaveButton.setBackground(btnUtils.createButtonDrawable(false));
            editMenuButton.setBackground(btnUtils.createButtonDrawable(false));
            editUndoButton.setBackground(btnUtils.createButtonDrawable(false));
            editRedoButton.setBackground(btnUtils.createButtonDrawable(false));
            editDrawButton.setBackground(btnUtils.createButtonDrawable(false));
            insertButton.setBackground(btnUtils.createButtonDrawable(false));
            propertyButton.setBackground(btnUtils.createButtonDrawable(false));

            titleView.setTextColor(Color.parseColor(btnUtils.theme.backgroundColor));

            titleTextView.setTextColor(Color.parseColor(btnUtils.theme.backgroundColor));

            rightLayout.setBackgroundColor(Color.parseColor(btnUtils.theme.textColor));
            undoRedoLayout.setBackgroundColor(Color.parseColor(btnUtils.theme.textColor));

            editActionBar.setBackgroundColor(Color.parseColor(btnUtils.theme.textColor));
            editRightLayout.setBackgroundColor(Color.parseColor(btnUtils.theme.textColor));
            editActionBar.setBackgroundColor(Color.parseColor(btnUtils.theme.textColor));
            editUndoRedoLayout.setBackgroundColor(Color.parseColor(btnUtils.theme.textColor));
            editModeButton.setBackgroundColor(Color.parseColor(btnUtils.theme.textColor));
            viewModeButton.setBackgroundColor(Color.parseColor(btnUtils.theme.textColor));

            viewActionBar.setBackgroundColor(Color.parseColor(btnUtils.theme.textColor));
            editActionBarRoot.setBackgroundColor(Color.parseColor(btnUtils.theme.textColor));

            // The white theme swaps the icons only; saveButton, editSaveButton and the edit/view
            // mode buttons keep the images from the layout.
            if (btnUtils.theme.colorMode == ThemeColors.ThemeMode.WHITE) {

                menuButton.setImageResource(DrawableIds.title_ico_menu_selector_whitetheme);

                fullButton.setImageResource(DrawableIds.title_ico_full_whitetheme);
                findButton.setImageResource(DrawableIds.actionbar_ico_find_selector_common_whitetheme);
                drawButton.setImageResource(DrawableIds.toolbar_freewrite_whitetheme);
                undoButton.setImageResource(DrawableIds.actionbar_undo_whitetheme);
                redoButton.setImageResource(DrawableIds.actionbar_redo_whitetheme);

                editFindButton.setImageResource(DrawableIds.actionbar_ico_find_selector_common_whitetheme);

                editMenuButton.setImageResource(DrawableIds.title_ico_menu_selector_whitetheme);
                editUndoButton.setImageResource(DrawableIds.actionbar_undo_whitetheme);
                editRedoButton.setImageResource(DrawableIds.actionbar_redo_whitetheme);

                editDrawButton.setImageResource(DrawableIds.toolbar_freewrite_whitetheme);
                insertButton.setImageResource(DrawableIds.actionbar_insert_whitetheme);
                propertyButton.setImageResource(DrawableIds.actionbar_property_whitetheme);
            }
        }

        // For a left-to-right locale the layout stays as inflated and only the flag is recorded.
        // applyLayoutDirection is not run then, because each run reverses the child order.
        boolean rtl = DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale);
        if (rtl) {
            applyLayoutDirection(rtl);
        } else {
            this.rtlLayout = rtl;
        }
    }

    /**
     * The id must exist under layout, because the button found is used right away to attach the
     * touch forwarder.
     */
    public ImageButton initViewButton(LinearLayout layout, int resid) {
        ImageButton button = (ImageButton) layout.findViewById(resid);
        button.setOnTouchListener(touchListener);
        return button;
    }

    /**
     * On top of the touch forwarder, adds this object as the long-click listener, so onLongClick
     * shows the button's tooltip.
     */
    public ImageButton initEditButton(RelativeLayout layout, int resid) {
        ImageButton button = (ImageButton) layout.findViewById(resid);
        button.setOnTouchListener(touchListener);
        button.setOnLongClickListener(this);
        return button;
    }

    public void setTitleVisible(boolean show) {
        if (show) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * In portrait on a narrow screen the title is hidden to make room for the undo/redo buttons,
     * and in landscape it is always shown. For example, ROTATION_0 on a narrow screen with
     * undoRedoVisible true hides the title, while ROTATION_90 shows it.
     */
    public void updateTitleVisibility(boolean undoRedoVisible) {
        if (undoRedoVisible) {
            setUndoRedoLayoutVisible(true);
        } else {
            setUndoRedoLayoutVisible(false);
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                if (DisplayUtil.isNarrowScreen(activity) && undoRedoVisible) {
                    setTitleVisible(false);
                } else {
                    setTitleVisible(true);
                }
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                setTitleVisible(true);
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    public final void applyLayoutDirection(boolean rtl) {
        if (editActionBar != null) {
            LinearLayout panelLayout = (LinearLayout) editActionBar.findViewById(IdRes.actionbar_edit_right_layout);
            LinearLayout rightLayout = (LinearLayout) editActionBar.findViewById(IdRes.actionbar_rightlayout);
            LinearLayout leftLayout = (LinearLayout) editActionBar.findViewById(IdRes.actionbar_edit_left_layout);

            if (panelLayout != null) {
                reverseChildren(panelLayout);
            }
            if (rightLayout != null) {
                reverseChildren(rightLayout);
            }
            if (leftLayout != null) {
                reverseChildren(leftLayout);
            }

            RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) panelLayout.getLayoutParams();
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();

            if (rtl) {
                // mirror the panels: the right panel goes to the left edge and the left panel follows it
                panelParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                panelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                leftParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                leftParams.removeRule(RelativeLayout.LEFT_OF);
                // RIGHT_OF the panel's id keeps the left layout next to the panel once the panel
                // sits at the left edge.
                leftParams.addRule(RelativeLayout.RIGHT_OF, panelLayout.getId());
            } else {
                panelParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                panelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                leftParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                leftParams.removeRule(RelativeLayout.RIGHT_OF);
                // Restores the left-to-right arrangement, with the left layout ending where the
                // panel begins at the right edge.
                leftParams.addRule(RelativeLayout.LEFT_OF, panelLayout.getId());
            }

            panelLayout.setLayoutParams(panelParams);
            leftLayout.setLayoutParams(leftParams);
        }

        // The title's text alignment follows the direction so the text sits next to the leading
        // edge.
        if (rtl) {
            titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        rtlLayout = rtl;
    }

    /**
     * editDisabled is read by refreshState, so disabling these buttons also keeps refresh out
     * of edit mode.
     */
    public void enableEditButtons() {
        editDisabled = false;
        editDrawButton.setEnabled(true);
        editDrawButton.setFocusable(true);
        insertButton.setEnabled(true);
        insertButton.setFocusable(true);
        propertyButton.setEnabled(true);
        propertyButton.setFocusable(true);
    }

    /**
     * Each button's focusable flag follows its enabled flag, so keyboard focus skips the buttons
     * that are disabled.
     */
    public void disableEditButtons() {
        editDisabled = true;
        editDrawButton.setEnabled(false);
        editDrawButton.setFocusable(false);
        insertButton.setEnabled(false);
        insertButton.setFocusable(false);
        propertyButton.setEnabled(false);
        propertyButton.setFocusable(false);
    }

    /**
     * Works out which mode to show and passes it to showActionBar. Edit mode needs editState 1,
     * editDisabled false, permission from DocumentChecks and an editable document. When the
     * protection check is on, the result may instead be a forced edit show; showActionBar still
     * drops to view mode when auto-rotate is on or editing is not possible.
     */
    public void refreshState() {
        boolean editMode = editState == 1 && !editDisabled;
        if (!DocumentChecks.isAllowed() || !editorView.isDocumentEditable()) {
            editMode = false;
        }

        if (AppState.getInstance().registry.options.protectionCheck) {
            int info = EvInterface.getInterface().IGetBWPProtectStatusInfo();
            boolean exist = true;
            File file;
            // Short-circuit order matters here: the file is only created and tested when info is
            // 0. An existing read-only file with info 0 skips the block, so exist stays true and
            // editMode is used.
            if (info != 0 || !(file = new ListableFile(editorView.docInfo.path)).exists() || file.canWrite()) {
                String extension = editorView.docInfo.path;
                extension = extension.substring(extension.lastIndexOf(".") + 1);
                // For an extension where checkProtection is false, info 0 makes both bit tests
                // true, so exist becomes false and the edit bar is forced. With info 4, (4 & 4)
                // equals 4, so exist stays true and editMode decides.
                if (DocumentChecks.checkProtection(extension) ? !PasswordFragment.keepCachedPassword
                        : (info & 4) != 4 && (info & 0x20) != 32) {
                    exist = false;
                } else {
                    exist = true;
                }
            }
            if (!exist) {
                showActionBar(true, false);
                return;
            }
        }
        showActionBar(editMode, false);
    }

    /**
     * Sets the bar to edit (edit true) or view (edit false). When editing is not possible, the first
     * branch forces child 0 and view mode. A direct call only records editState, swipeRight and
     * the child with no animation, and returns before the buttons and toast are updated.
     */
    public void showActionBar(boolean edit, boolean direct) {

        // A non-direct call falls through with edit set to false, so the view-bar buttons and the
        // toast below are still refreshed.
        if (AppFeatures.isAutoRotate() || !DocumentChecks.isAllowed() || !editorView.isDocumentEditable()) {
            viewSwitcher.setDisplayedChild(0);

            if (viewSwitcher != null) {
                viewSwitcher.setTouchDisable(false);
            }
            if (direct) {
                return;
            }

            edit = false;
            editorView.changeViewMode(true);
        } else if (direct) {
            // While printing is allowed, a direct switch sets swipeRight to the opposite of edit.
            // Otherwise swipeRight is always false and pendingShow is set, so the next animated
            // call repeats changeViewMode.
            if (AppFeatures.isPrintAllowed()) {
                if (edit) {
                    editState = 1;
                    swipeRight = false;
                } else {
                    editState = 0;
                    swipeRight = true;
                }
                viewSwitcher.setDisplayedChild(edit ? 1 : 0);
                return;
            } else {
                if (edit) {
                    editState = 1;
                    swipeRight = false;
                    viewSwitcher.setDisplayedChild(1);
                } else {
                    editState = 0;
                    swipeRight = false;
                    viewSwitcher.setDisplayedChild(0);
                }
                pendingShow = true;
                return;
            }
        } else {
            // A switch is needed only when the requested mode differs from the child on screen:
            // child 0 with edit true, or child 1 with edit false.
            boolean displayChanged = false;
            if (viewSwitcher.getDisplayedChild() == 0) {
                if (edit) {
                    displayChanged = true;
                }
            }
            if (viewSwitcher.getDisplayedChild() == 1) {
                if (!edit) {
                    displayChanged = true;
                }
            }

            if (displayChanged) {
                // setInAnimation with a resource id loads fresh Animation objects each time. The
                // listener is therefore attached again on every switch so that its identity checks
                // match the current pair.
                if (swipeRight) {
                    viewSwitcher.setInAnimation(activity, AnimResId.actionbar_right_in);
                    viewSwitcher.setOutAnimation(activity, AnimResId.actionbar_right_out);
                } else {
                    viewSwitcher.setInAnimation(activity, AnimResId.actionbar_left_in);
                    viewSwitcher.setOutAnimation(activity, AnimResId.actionbar_left_out);
                }
                viewSwitcher.getInAnimation().setAnimationListener(animationListener);
                viewSwitcher.getOutAnimation().setAnimationListener(animationListener);

                // Edit moves forward from child 0 to child 1, and view moves back. changeViewMode
                // then receives true for view mode.
                if (edit) {
                    viewSwitcher.showNext();
                } else {
                    viewSwitcher.showPrevious();
                }
                editorView.changeViewMode(!edit);
            } else {
                // When no switch happens, no out-animation will end to enable touch again, so
                // touch is enabled here.
                if (viewSwitcher != null) {
                    viewSwitcher.setTouchDisable(false);
                }
            }
            // Applies a pending change left by a direct call made while printing was not allowed,
            // then clears it so the change runs only once.
            if (AppFeatures.isPrintAllowed() == false && pendingShow) {
                pendingShow = false;
                editorView.changeViewMode(!edit);
            }
        }
        int nAppType = editorView.docInfo.formatId;
        // The edit bar shows insert and property and hides find. The edit draw button is hidden
        // for format ids 16 and 29.
        if (edit) {
            editDrawButton.setVisibility(View.VISIBLE);
            switch (nAppType) {
                case 1:
                case 3:
                case 5:
                    break;
                case 16:
                case 29:
                    editDrawButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            insertButton.setVisibility(View.VISIBLE);
            propertyButton.setVisibility(View.VISIBLE);
            editFindButton.setVisibility(View.GONE);
            editRightLayout.requestLayout();
        } else {
            // The view bar first shows draw unless auto-rotate is on. It is then hidden for format
            // ids 16, 29 and 30 to 32, when DocumentChecks disallows, when the feature flag is on
            // but the pen option is off, and under auto-rotate.
            setTitleVisible(true);
            if (!AppFeatures.isAutoRotate()) {
                drawButton.setVisibility(View.VISIBLE);
            }
            switch (nAppType) {
                case 1:
                case 3:
                case 5:
                    break;
                case 16:
                case 29:
                case 30:
                case 31:
                case 32:
                    drawButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            if (!DocumentChecks.isAllowed()) {
                drawButton.setVisibility(View.GONE);
            } else if (AppFeatures.featureEnabled ? !AppState.getInstance().registry.options.penEnabled : false) {
                drawButton.setVisibility(View.GONE);
            }
            if (AppFeatures.isAutoRotate()) {
                drawButton.setVisibility(View.GONE);
            }
            findButton.setVisibility(View.VISIBLE);
            fullButton.setVisibility(View.VISIBLE);
            rightLayout.requestLayout();
        }
        ((ViewerFragment) editorView).evView.requestFocus();
        // Clears every selected highlight, including any set by showPopupMenu, so a mode change
        // never leaves a button marked.
        saveButton.setSelected(false);
        menuButton.setSelected(false);
        findButton.setSelected(false);
        fullButton.setSelected(false);
        editSaveButton.setSelected(false);
        editMenuButton.setSelected(false);
        insertButton.setSelected(false);
        editDrawButton.setSelected(false);
        propertyButton.setSelected(false);


        // Documents whose docInfo reports auto-save get no mode toast.
        if (editorView.docInfo.isAutoSave()) {
            return;
        }
        final boolean isEdit = edit;

        // The runnable is posted to the bar's message queue, so the screen location is read after
        // the changes above have been handled. The toast's top offset equals the bar's top; a bar
        // at y=72 puts the toast 72 px down.
        mainActionBar.post(new Runnable() {
            @Override
            public void run() {
                AppFeatures.syncState();
                int[] loc = new int[2];
                mainActionBar.getLocationOnScreen(loc);

                // Only one of the two texts is visible at a time. measure(0, 0) measures it with
                // unspecified size constraints before the toast is shown.
                if (isEdit) {
                    toast.getView().findViewById(IdRes.toast_view_text).setVisibility(View.GONE);
                    toast.getView().findViewById(IdRes.toast_edit_text).setVisibility(View.VISIBLE);
                    toast.getView().findViewById(IdRes.toast_edit_text).measure(0, 0);
                } else {
                    toast.getView().findViewById(IdRes.toast_edit_text).setVisibility(View.GONE);
                    toast.getView().findViewById(IdRes.toast_view_text).setVisibility(View.VISIBLE);
                    toast.getView().findViewById(IdRes.toast_view_text).measure(0, 0);
                }
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, loc[1]);

                AppFeatures.Config config = AppFeatures.defaultConfig;
                // The toast is only shown when the registry reports at least one activity.
                if (ActivityRegistry.getInstance().getActivityCount() > 0) {
                    toast.show();
                }
            }
        });
    }

    /**
     * Returns the incoming value unless a rule overrides it. For format ids 1 to 6, command 1 or 2
     * gives false and command 3 gives true; any other command, or any other format, gives false
     * when isLastSavedDocument is true. For example, format 2 with command 3 turns false into
     * true.
     */
    public final boolean resolveSwipeDirection(boolean result) {
        DocumentState info = editorView.docInfo;
        int nAppType = info.formatId;
        int command = info.command;
        switch (nAppType) {
            case 1:
            case 3:
            case 5:
            case 2:
            case 4:
            case 6:
                if (command == 1) {
                    result = false;
                } else if (command == 2) {
                    result = false;
                } else if (command == 3) {
                    result = true;
                } else {
                    if (isLastSavedDocument() == true) {
                        result = false;
                    }
                }
                break;
            default:
                if (isLastSavedDocument() == true) {
                    result = false;
                }
                break;
        }
        return result;
    }

    /**
     * Builds a new popup on each call, anchors it by the clicked view's id and marks the matching
     * button as selected. Only the draw2 path calls show() here; for the other ids the caller gets
     * the popup back and shows it.
     */
    public PopoverMenu2 showPopupMenu(View v) {
        int resId = v.getId();
        popupMenu = createPopup(v);

        if (resId == IdRes.actionbar_save) {
            popupMenu.setAnchor(MenuType.LEFT_MENU, v);
            this.editSaveButton.setSelected(true);
        } else if (resId == IdRes.actionbar_menu) {
            popupMenu.setAnchor(MenuType.RIGHT_MENU, v);
            // The menu id exists on both bars. Whichever menu button is currently on screen gets
            // the highlight, and the edit bar is checked first.
            if (this.editMenuButton != null && this.editMenuButton.isShown()) {
                this.editMenuButton.setSelected(true);
            } else if (this.menuButton != null && this.menuButton.isShown()) {
                this.menuButton.setSelected(true);
            }
        } else if (resId == IdRes.actionbar_user_menu) {
            popupMenu.setAnchor(MenuType.USER_OPTION_MENU, v);

            if (this.userOptionButtonAlt != null && this.userOptionButtonAlt.isShown()) {
                this.userOptionButtonAlt.setSelected(true);
            } else if (this.userOptionButton != null && this.userOptionButton.isShown()) {
                this.userOptionButton.setSelected(true);
            }
        } else if (resId == IdRes.actionbar_insert) {
            popupMenu.setAnchor(MenuType.INSERT_MENU, v);
            this.insertButton.setSelected(true);
        }

        popupMenu.setOutsideTouchable(true);

        // Opening insert clears the edit draw highlight, so only one of the two looks active.
        if (resId == IdRes.actionbar_insert) {
            if (this.editDrawButton != null) {
                this.editDrawButton.setSelected(false);
            }
        } else if (resId == IdRes.actionbar_draw2) {
            this.editDrawButton.setSelected(true);
            popupMenu.show();
        }
        return popupMenu;
    }

    public PopoverMenu2 createPopup(View v) {
        return new PopoverMenu2(editorView, v, clickListener);
    }

    /**
     * True only when undo and redo are both disabled; if either one is enabled, it returns false.
     */
    public boolean areUndoRedoDisabled() {
        return !editUndoButton.isEnabled() && !editRedoButton.isEnabled();
    }

    /**
     * The flag is passed as the event's first integer, 1 or 0, and the other arguments are zero.
     */
    public void hideComponentEditPanel(boolean eventExecuted) {
        editorView.postEvent(DocumentEvent.eOnHideComponentEditPanel, eventExecuted ? 1 : 0, 0, 0, 0, 0);
    }

    public void setEditPanelHidden(boolean eventExecuted) {
        editorView.postEvent(DocumentEvent.eOnHideEditPanel, eventExecuted ? 1 : 0, 0, 0, 0, 0);
    }

    /**
     * SettingsStore keeps a path under the document's original path. The result is true only when
     * that stored string exactly equals the current path, and a missing entry gives false.
     */
    public final boolean isLastSavedDocument() {
        SettingsStore pref = SettingsStore.getInstance();
        String path = pref.getStringForKey(activity, editorView.docInfo.originalPath, null);

        if (path == null) {
            return false;
        } else if (path.contentEquals(editorView.docInfo.path)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports View.isShown for the edit-bar menu button, which is true only when the button and
     * all its ancestors are visible.
     */
    public boolean isSearchShown() {
        return this.editMenuButton.isShown();
    }

    /**
     * View ids 17, 96 and 8228 open edit panels 1, 2 and 3. Any other id returns false, meaning
     * the click was not handled here.
     */
    public boolean onToolbarClick(View view) {
        boolean ret = true;
        int resId = view.getId();

        if (resId == 17) {
            openEditPanel(1);
        } else if (resId == 96) {
            openEditPanel(2);
        } else if (resId == 8228) {
            openEditPanel(3);
        } else {
            ret = false;
        }
        return ret;
    }

    public void handleEvent(ActionEvent event) {
        // Acts only for event ordinal 37, when auto-rotate is off and DocumentChecks allows it.
        if (event.ordinal() == 37 && !AppFeatures.isAutoRotate() &&
                DocumentChecks.isAllowed()) {
            // For format ids 30, 31 and 32 the inner id-29 test is always true, so these formats
            // return early unless docType is 6.
            if ((this.editorView.docInfo.formatId == 32 || this.editorView.docInfo.formatId == 30) || this.editorView.docInfo.formatId == 31) {
                if (editorView.docInfo.docType != 6) {
                    if (this.editorView.docInfo.formatId != 29 || AppFeatures.getHeaderMode() == 0) {
                        return;
                    }
                }
            }

            SettingsStore pref = SettingsStore.getInstance();
            // Key 95 counts how many times the hint has played. The hint runs while the count is
            // below 3 and the count goes up by one each time, so it plays at most three times.
            int data = pref.getInt(activity, 95, 0);

            if (data < 3) {
                animationHand = (LinearLayout) activity.findViewById(IdRes.animation_hand);

                // The direction flag read from key 135, true by default, goes through
                // resolveSwipeDirection before it picks the hand animation and the spacer width.
                boolean currentValue = SettingsStore.getInstance().getBoolean(activity, 135, true);
                currentValue = resolveSwipeDirection(currentValue);

                Animation animation;

                if (currentValue) {
                    animation = AnimationUtils.loadAnimation(activity, AnimResId.actionbar_right_hand);
                } else {
                    animation = AnimationUtils.loadAnimation(activity, AnimResId.actionbar_left_hand);
                }
                animation.setAnimationListener(this);

                LinearLayout.LayoutParams layoutParams;
                View topLayout = new View(activity);
                // A spacer pushes the hand across: 15% of the parent's width when the flag is
                // true, 75% when false. A 1000 px parent gives 150 or 750 px.
                layoutParams = new LinearLayout.LayoutParams(
                        (int) (((View) this.animationHand.getParent()).getWidth()
                                * (currentValue ? 0.15 : 0.75)),
                        LinearLayout.LayoutParams.MATCH_PARENT);
                topLayout.setLayoutParams(layoutParams);
                // Views are appended to animationHand on every run, and the spacer is added first
                // so the hand image comes after it.
                animationHand.addView(topLayout);

                ImageView hand = new ImageView(activity);
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                hand.setLayoutParams(layoutParams);
                hand.setImageResource(DrawableIds.img_guide);

                animationHand.addView(hand);
                animationHand.startAnimation(animation);

                // The count is incremented before it is stored, so a stored 2 becomes 3 and stops
                // later hints.
                SettingsStore.getInstance().putInt(activity, 95, ++data);
            }
        }
    }

    /**
     * Re-mirrors the edit bar only when the new locale's direction differs from rtlLayout. It also
     * rebuilds the toast, whose view is inflated again with the activity's current resources.
     */
    public void onLocaleChanged() {
        if (activity != null) {
            Configuration config = activity.getResources().getConfiguration();
            boolean rtl = DisplayUtil.isRtlLocale(config.locale);
            if (this.rtlLayout != rtl) {
                applyLayoutDirection(rtl);
            }
        }

        editorView.postEvent(DocumentEvent.eOnLocaleChangedEditPanel, 0, 0, 0, 0, 0);

        View toastView = activity.getLayoutInflater().inflate(LayoutIds.toast_edit_mode, null, false);
        toast = new Toast(activity);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation.getDuration() == 499) {
            View secondView = animationHand.getChildAt(1);
            secondView.setVisibility(View.GONE);

            View firstView;
            firstView = animationHand.getChildAt(0);
            LinearLayout.LayoutParams layoutParams;

            layoutParams = new LinearLayout.LayoutParams(
                    (int) (((View) animationHand.getParent()).getWidth()
                            * (resolveSwipeDirection(SettingsStore.getInstance().
                            getBoolean(activity, 135, true)) ? 0.75 : 0.15)),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            firstView.setLayoutParams(layoutParams);
            secondView.setVisibility(View.VISIBLE);
        }
        // Whatever the animation was, the hint container is hidden one second after it ends. The
        // Handler posts to the looper of the thread that created it.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                animationHand.setVisibility(View.GONE);
            }
        }, 1000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * The container stays visible from the start of the animation until the delayed hide in
     * onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        animationHand.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onLongClick(View v) {
        // Each matched id shows its tooltip above the edit-bar button and returns true, which
        // consumes the long press so no click follows. Unmatched ids return false.
        int resid = v.getId();

        if (resid == IdRes.actionbar_save) {
            UiUtils.showToastAbove(activity, editSaveButton, StringRes.dm_file);
            AppFeatures.isRemote();
            return true;
        } else if (resid == IdRes.actionbar_undo) {
            UiUtils.showToastAbove(activity, editUndoButton, StringRes.dm_undo);
            return true;
        } else if (resid == IdRes.actionbar_redo) {
            UiUtils.showToastAbove(activity, editRedoButton, StringRes.dm_redo);
            return true;
        } else if (resid == IdRes.actionbar_draw2) {
            // With actionMode 0, the draw tooltip depends on isDocFunctionReady; any other action
            // mode shows a single alternate text.
            if (actionMode == 0) {
                if (editorView.isDocFunctionReady()) {
                    UiUtils.showToastAbove(activity, editDrawButton, StringRes.cm_action_bar_draw);
                } else {
                    UiUtils.showToastAbove(activity, editDrawButton, StringRes.cm_action_bar_pen);
                }
            } else {
                UiUtils.showToastAbove(activity, editDrawButton, StringRes.dm_word_pagebackground_outline_applies_to_options);
            }
            return true;
        } else if (resid == IdRes.actionbar_insert) {
            UiUtils.showToastAbove(activity, insertButton, StringRes.dm_insert);
            return true;
        } else if (resid == IdRes.actionbar_property) {
            UiUtils.showToastAbove(activity, propertyButton, StringRes.po_menu_item_property);
            return true;
        } else if (resid == IdRes.actionbar_menu) {
            if (actionMode == 0) {
                UiUtils.showToastAbove(activity, editMenuButton, StringRes.cm_action_bar_menu);
            } else {
                UiUtils.showToastAbove(activity, editMenuButton, StringRes.cm_btn_done);
            }
            return true;
        }
        return false;
    }

    /**
     * Reverses the child order in place, so A, B, C becomes C, B, A. Null children are dropped,
     * and calling it twice restores the original order.
     */
    public void reverseChildren(ViewGroup panelLayout) {
        int childCount = panelLayout.getChildCount();
        ArrayList<View> children = new ArrayList<View>();

        // collect the current children
        for (int i = 0; i < childCount; ++i) {
            View child = panelLayout.getChildAt(i);
            if (child != null) {
                children.add(child);
            }
        }

        panelLayout.removeAllViews();

        childCount = children.size();

        // add them back in reverse order
        for (int i = 0; i < childCount; ++i) {
            View reverseChild = children.get(childCount - 1 - i);
            if (reverseChild != null) {
                // Adding at index i appends, because the layout is empty and filled in order from
                // index 0.
                panelLayout.addView(reverseChild, i);
            }
        }
    }

    /**
     * The button is made focusable before requesting focus, because requestFocus fails on a view
     * that cannot take focus. requestFocusFromTouch also gives it focus in touch mode.
     */
    public void setFocusOnMenu(boolean focus) {
        if (focus) {
            editMenuButton.setFocusable(true);
            editMenuButton.requestFocus();
            editMenuButton.requestFocusFromTouch();
        } else {
            editMenuButton.clearFocus();
        }
    }

    /**
     * Only editSaveButton, editMenuButton and insertButton receive the click listener here.
     */
    public void setClickListener(View.OnClickListener listener) {
        editSaveButton.setOnClickListener(listener);
        editMenuButton.setOnClickListener(listener);
        AppFeatures.refreshConfig();
        insertButton.setOnClickListener(listener);
    }

    /**
     * The listener is kept in the field and set on every button, undo/redo layout and title of
     * both bars, so key handling covers the whole bar.
     */
    public void setKeyListener(View.OnKeyListener listener) {
        keyListener = listener;

        saveButton.setOnKeyListener(listener);
        menuButton.setOnKeyListener(keyListener);
        fullButton.setOnKeyListener(keyListener);
        findButton.setOnKeyListener(keyListener);
        drawButton.setOnKeyListener(keyListener);
        undoRedoLayout.setOnKeyListener(keyListener);
        undoButton.setOnKeyListener(keyListener);
        redoButton.setOnKeyListener(keyListener);

        editFindButton.setOnKeyListener(keyListener);
        titleView.setOnKeyListener(keyListener);

        editSaveButton.setOnKeyListener(keyListener);
        editMenuButton.setOnKeyListener(keyListener);
        editUndoRedoLayout.setOnKeyListener(keyListener);
        editUndoButton.setOnKeyListener(keyListener);
        editRedoButton.setOnKeyListener(keyListener);
        editDrawButton.setOnKeyListener(keyListener);
        insertButton.setOnKeyListener(keyListener);
        propertyButton.setOnKeyListener(keyListener);
        editModeButton.setOnKeyListener(keyListener);
        viewModeButton.setOnKeyListener(keyListener);
    }

    /**
     * Affects only the view-bar save and menu buttons; the edit-bar copies are left as they are.
     */
    public void setSaveMenuEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
        menuButton.setEnabled(enabled);
    }

    /**
     * Focusability follows the enabled state, so keyboard navigation skips a disabled redo.
     * areUndoRedoDisabled reads this enabled state.
     */
    public void setRedoEnabled(boolean enabled) {
        editRedoButton.setEnabled(enabled);
        editRedoButton.setFocusable(enabled);
    }

    public void setTitle(String s) {
        titleView.setText(s);
        AppFeatures.refreshConfig();
    }

    public void setUndoEnabled(boolean enabled) {
        editUndoButton.setEnabled(enabled);
        editUndoButton.setFocusable(enabled);
    }

    /**
     * Posts the show event with the panel number as its first integer argument.
     */
    public void showEditPanel(int event) {
        editorView.postEvent(DocumentEvent.eOnShowEditPanel, event, 0, 0, 0, 0);
    }

    /**
     * Posts the hide event before the show event, so any component panel is told to close before
     * the requested panel opens.
     */
    public void openEditPanel(int event) {
        hideComponentEditPanel(false);
        showEditPanel(event);
    }

    /**
     * Toggles the edit bar's undo/redo layout only. updateTitleVisibility calls it before it
     * decides whether the title fits.
     */
    public void setUndoRedoLayoutVisible(boolean flick) {
        if (flick) {
            editUndoRedoLayout.setVisibility(View.VISIBLE);
        } else {
            editUndoRedoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Consulted by onFling with the requested edit mode; returning false cancels the switch and
     * leaves the fling unconsumed.
     */
    public interface PanelListener {
        boolean onToggle(boolean editMode);
    }
}
