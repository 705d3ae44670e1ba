/*
 * Builds and runs a document viewer's top action bar. The constructor inflates the bar into the
 * activity, gives each icon button the same click, long-click and key handling, and then themes
 * and mirrors the buttons for the current appearance and locale. Most taps lock the shared monitor
 * and hide the keyboard through the host fragment. The tap then opens the sliding file popup that
 * buildFileMenu fills, opens a PopoverMenu anchored to the button, or passes a command id to
 * host.handleMenuClick or the ToggleListener. dispatchAction lets outside code resize the open
 * popover, disable drawing, refresh undo and redo, toggle the title or select an action, while
 * show and setInteractive post their work to a fresh Handler so it runs on a later turn of the
 * looper.
 */
package app.document.toolbar.items;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.AppFeatures;
import app.chart2.ShapeStyle;
import app.dialogs.MenuItemAdapter;
import app.doc.session.DocumentEvent;
import app.doc.session.DocumentState;
import app.doc.session.EditorMode;
import app.document.load.DocumentLoader;
import app.editor.core.DocumentFragmentBase;
import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.pdf.editor.PdfEditorFragment;
import app.storage.DocumentChecks;
import app.ui.style.UiUtils;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import office.viewer.AppState;
import office.viewer.ButtonDrawableFactory;
import office.viewer.MenuHandler;
import office.viewer.MenuProvider;
import office.viewer.ThemeColors;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

/**
 * Serves the host as its ViewCallback. As the long-click listener it shows a tooltip toast for
 * each bar button, and as the key-event listener its handleKey never consumes a key.
 */
public class ActionBarManager implements android.view.View.OnLongClickListener, ViewCallback, KeyEventListenerHolder.OnKeyEventListener {
    /**
     * Owning fragment: supplies docInfo, keyboard and bar hiding, menu command dispatch
     * (handleMenuClick) and back handling for nearly every action here.
     */
    public DocumentFragmentBase host;
    /**
     * Taken from host once at construction and used for inflation, resources and window metrics;
     * setSize returns early when it is null.
     */
    public Activity activity;

    /**
     * Receives the draw toggle through setItemChecked; the find, 297 and 324 actions cast it to
     * ViewerController.
     */
    public ToggleListener listener;
    /**
     * Its visibility gates mainClickListener and drawClickListener, and isShowing reports it; taps
     * arriving while the bar is hidden are ignored.
     */
    public LinearLayout actionBarLayout;
    public RelativeLayout actionBarView;
    /**
     * Created once in the constructor with a fixed width and full height; only its list contents
     * are rebuilt, by buildFileMenu on each save tap.
     */
    public PopupWindow filePopupWindow;

    /**
     * Replaced by a new instance on each save or menu tap, and set back to null by
     * popupDismissListener, so code that runs later must check it for null before use.
     */
    public PopoverMenu menuPopup;

    public TextView titleView;				//title
    public ImageButton saveButton;			//file menu button
    public ImageButton menuButton;			//right menu button
    public ImageButton findButton;			//find button
    public ImageButton drawButton;			//draw button
    public ImageButton fullscreenButton;	//fullscreen button
    public ImageButton propertyButton;		//object property button
    public ImageButton undoButton;			//undo button
    public ImageButton redoButton;			//redo button
    public ImageButton extraButton;
    public LinearLayout undoRedoLayout;

    /**
     * Used only for the delayed find runnable; onFindClick clears every pending message on it
     * before posting, so repeated find taps leave one pending run.
     */
    public Handler handler;
    /**
     * Handed interaction back once by onActionSelected(0), which then drops the reference.
     */
    public ActionBarPresenter menuCallback;

    /**
     * Starts as docInfo.pathHash and is replaced by setTitle.
     */
    public String title;
    /**
     * Chooses between the reduced and the full file menu, the click handler for that menu, the bar
     * background and some enabled checks.
     */
    public int documentType;
    /**
     * Categories 30, 31 and 32 leave out the save, export and print rows of the full file menu.
     */
    public int documentCategory;
    /**
     * cancelTask cancels this object's toast when it is set.
     */
    public ActionBarController backgroundTask;
    /**
     * Monitor shared by the main, draw, menu-item, fullscreen and find listeners, so their
     * handling never interleaves.
     */
    public Object lock = new Object();

    /**
     * Content view of filePopupWindow; buildFileMenu looks up the list view inside it on every
     * build.
     */
    public View popupView;
    public ListView fileMenuListView;

    /**
     * Rows of {drawable id, string id}. buildFileMenu picks rows by position and the full click
     * handler matches labels from fixed indices, so reordering rows changes both which rows appear
     * and which command a label sends. Row 0 is a close row whose label is the empty-string
     * resource.
     */
    public final int[][] fullMenuItems = {
            {DrawableIds.filemenu_ico_close_selector, StringRes.no_string_empty},
            {DrawableIds.filemenu_ico_save_selector, StringRes.dm_save},
            {DrawableIds.filemenu_ico_saveas_selector, StringRes.dm_save_as},
            {DrawableIds.filemenu_ico_export_selector, StringRes.dm_actionbar_export},
            {DrawableIds.filemenu_ico_share_selector, StringRes.cm_btn_send},
            {DrawableIds.filemenu_ico_print_selector, StringRes.dm_print},
            {DrawableIds.filemenu_ico_info_selector, StringRes.cm_information},
            {DrawableIds.filemenu_ico_exit_selector, StringRes.bc_tooltip_close}
    };

    /**
     * Same shape as fullMenuItems but without save and export. Rows 1 to 5 here line up with rows
     * 2 and 4 to 7 there, and the reduced click handler matches labels from these indices.
     */
    public final int[][] reducedMenuItems = {
            {DrawableIds.filemenu_ico_close_selector, StringRes.no_string_empty},
            {DrawableIds.filemenu_ico_saveas_selector, StringRes.dm_save_as},
            {DrawableIds.filemenu_ico_share_selector, StringRes.cm_btn_send},
            {DrawableIds.filemenu_ico_print_selector, StringRes.dm_print},
            {DrawableIds.filemenu_ico_info_selector, StringRes.cm_information},
            {DrawableIds.filemenu_ico_exit_selector, StringRes.bc_tooltip_close}
    };

    /**
     * Built in the constructor to forward key events from the host's holder to this object;
     * attached to the title, every button and the undo/redo group.
     */
    public View.OnKeyListener keyListener = null;

    /**
     * Slides the bar down from one of its own heights above its resting place to that place; the
     * constructor sets it to 300 ms.
     */
    public TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

    /**
     * Slides the bar from its resting place up by one of its own heights; the constructor gives it
     * a 300 ms duration and a listener.
     */
    public TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

    /**
     * Mirroring currently applied. setSize compares it with the locale so layouts are reversed
     * only when the direction really changes.
     */
    public boolean rightToLeft = false;

    /**
     * Handles the save, user-menu and menu buttons; does nothing but the trailing pending-action
     * check while the bar is not visible.
     */
    public final View.OnClickListener mainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            synchronized (lock) {
                if (actionBarLayout.getVisibility() == View.VISIBLE) {
                    int id = view.getId();

                    // The save branch needs the file popup and the bar layout; the save button's
                    // tap never reaches showRightMenu.
                    if (id == IdRes.actionbar_save && filePopupWindow != null && actionBarLayout != null) {
                        AppFeatures.isSyncEnabled();

                        host.hideKeyboardAndActionBar(true);

                        // Closes any open popover and swaps in a fresh one anchored to the save
                        // button, so its dismissal clears the button highlights.
                        hideFileMenu();

                        if (menuPopup != null && menuPopup.isAnchorSelected()) {
                            menuPopup.clearAnchorSelection();
                        }

                        menuPopup = createMenuPopup(view);
                        menuPopup.setOnDismissListener(popupDismissListener);
                        menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        menuPopup.setOutsideTouchable(true);

                        // Rebuilt on every tap so feature flags, document categories and enabled
                        // states are read at the moment the menu opens.
                        buildFileMenu();

                        final View finalView = view;
                        // Shows the popup 100 ms later with a y offset of minus the button height,
                        // so its top edge sits level with the button's top rather than below it.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                filePopupWindow.showAsDropDown(finalView, 0, -finalView.getHeight());
                            }
                        }, 100);
                    }
                    else if (id == IdRes.actionbar_user_menu) {
                        // The user-menu id only hides the keyboard and bar; no popup is opened.
                        host.hideKeyboardAndActionBar(true);

                        AppFeatures.isHidden();

                    } else {
                        // Every other id, in practice the menu button, goes to showRightMenu,
                        // which builds and shows the popover only when the anchor is the menu
                        // button.
                        host.hideKeyboardAndActionBar(true);

                        showRightMenu(view);
                    }
                }
            }

            // Runs after the lock is released, for every tap, whether or not the bar was visible.
            if (AppFeatures.hasFinishHandler()) {
                AppFeatures.runPendingAction();
            }
        }
    };

    /**
     * Ignored while the bar is hidden. toggleDraw always returns true, so closing the popover is
     * always scheduled 50 ms after a draw tap.
     */
    public final View.OnClickListener drawClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            if (actionBarLayout.getVisibility() != View.VISIBLE)
                return;

            synchronized (lock)
            {
                if (toggleDraw(id))
                    view.postDelayed(dismissRunnable, 50);
            }
        }
    };

    /**
     * Given to every PopoverMenu that createMenuPopup builds, so taps on popover items run
     * onMenuItemClick under the shared lock.
     */
    public final View.OnClickListener menuItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            synchronized (lock)
            {
                onMenuItemClick(view);
            }
        }
    };

    /**
     * Hides the keyboard and bar, posts the bar animation task through setInteractive(true), and
     * closes any popover 50 ms later.
     */
    public final View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            synchronized (lock) {
                host.hideKeyboardAndActionBar(true);

                setInteractive(true);
                view.postDelayed(dismissRunnable, 50);
            }
        }
    };

    public final View.OnClickListener findClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            synchronized (lock)
            {
                onFindClick(view);
            }
        }
    };

    /**
     * Clears the pressed highlight of the three buttons that can anchor a popup and drops the
     * popover reference, so the next tap builds a new one.
     */
    public final PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss()
        {
            saveButton.setSelected(false);
            menuButton.setSelected(false);
            findButton.setSelected(false);
            menuPopup = null;
        }
    };

    /**
     * As written these report false, so updateUndoRedoButtons disables both buttons and hides the
     * undo/redo group unless a subclass overrides them.
     */
    public boolean canUndo() {return false;}
    public boolean canRedo() {return false;}
    public int getCurrentMode() {return 0;}

    /**
     * Undo and redo run without the shared lock.
     */
    public final View.OnClickListener undoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            onUndoClick(view);
        }
    };

    public final View.OnClickListener redoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            onRedoClick(view);
        }
    };

    /**
     * Hides the keyboard with false rather than true, then calls onPropertyClick, which is empty
     * in this class.
     */
    public View.OnClickListener propertyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            host.hideKeyboardAndActionBar(false);
            onPropertyClick(view);
        }
    };

    /**
     * Same path as menuItemClickListener but without taking the lock.
     */
    public View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            onMenuItemClick(view);
        }
    };

    /**
     * Shows menuPopup, then clears every pending callback and message on the shared
     * UiUtils.uiHandler, creating that handler on first use. menuPopup must be non-null when this
     * runs.
     */
    public final Runnable hideMenuRunnable = new Runnable() {
        public void run() {
            menuPopup.show();

            if (UiUtils.uiHandler == null) {
                UiUtils.uiHandler = new Handler();
            }
            UiUtils.uiHandler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Hides the menu, forwards the find action, then hides the bar. The cast requires listener to
     * be a ViewerController; any other ToggleListener throws ClassCastException.
     */
    public final Runnable hideFindRunnable = new Runnable()
    {
        public void run() {
            hideFileMenu();

            ((ViewerController) listener).onMenuItem(IdRes.actionbar_find);
            actionBarLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Used by the draw and fullscreen listeners to close the popover shortly after the tap.
     */
    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            hideFileMenu();
        }
    };

    /**
     * Expects the activity to contain the main action bar layout and the host to carry docInfo and
     * keyEventHolder; all lookups below assume the ids exist.
     */
    public ActionBarManager(DocumentFragmentBase host, ToggleListener listener)
    {
        this.host = host;
        activity = host.getActivity();
        this.listener = listener;
        this.handler = new Handler();

        // Must be created before the buttons are wired, because createIconButton attaches whatever
        // this field holds at that moment.
        keyListener = new KeyListenerAdapter(host.keyEventHolder, this);

        final DocumentState info = host.docInfo;
        this.documentType = info.docType;
        this.documentCategory = info.formatId;
        this.title = info.pathHash;

        LinearLayout rootLayout = (LinearLayout) activity.findViewById(IdRes.main_actionbar_layout);
        // inflate with a non-null root attaches the layout and returns that root, so
        // actionBarLayout refers to the same LinearLayout as rootLayout.
        this.actionBarLayout = (LinearLayout)activity.getLayoutInflater().inflate(LayoutIds.actionbar, rootLayout);

        // Buttons and the title are looked up inside this inner layout, not directly in the root.
        LinearLayout layout = (LinearLayout)rootLayout.findViewById(IdRes.actionbar_view_root);

        actionBarView = (RelativeLayout)actionBarLayout.findViewById(IdRes.actionbar_view_actionbar);
        // Document type 5 gets its own bar background drawable.
        if (host.docInfo.docType == 5)
            actionBarView.setBackground(activity.getResources().getDrawable(DrawableIds.title_bg_pdf));

        titleView = (TextView)layout.findViewById(IdRes.actionbar_title);
        titleView.setText(this.title);
        titleView.setOnKeyListener(keyListener);

        saveButton = createIconButton(layout, IdRes.actionbar_save, mainClickListener);
        menuButton = createIconButton(layout, IdRes.actionbar_menu, mainClickListener);
        findButton = createIconButton(layout, IdRes.actionbar_find, findClickListener);
        drawButton = createIconButton(layout, IdRes.actionbar_draw1, drawClickListener);
        fullscreenButton = createIconButton(layout, IdRes.actionbar_full, fullscreenClickListener);
        propertyButton = createIconButton(layout, IdRes.actionbar_property, propertyClickListener);
        // Undo and redo start disabled; updateUndoRedoButtons changes them later.
        undoButton = createIconButtonEnabled(layout, IdRes.view_actionbar_undo,  undoClickListener, false);
        redoButton = createIconButtonEnabled(layout, IdRes.view_actionbar_redo,  redoClickListener, false);

        undoRedoLayout = (LinearLayout)layout.findViewById(IdRes.veiw_actionbar_undoredolayout);
        undoRedoLayout.setOnClickListener(new NoOpClickListener(this));
        undoRedoLayout.setOnKeyListener(keyListener);

        // Only the hide animation gets a listener; both animations run for 300 ms.
        hideAnimation.setAnimationListener(new HideAfterAnimationListener(this));
        showAnimation.setDuration(300);
        hideAnimation.setDuration(300);

        // Copies the default display's density into the Resources display metrics, which that
        // Resources object uses for later dimension conversions such as the popup width below.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        Resources resource = activity.getResources();
        DisplayMetrics resourceMetrics = resource.getDisplayMetrics();
        resourceMetrics.density = metrics.density;

        int cMaxWidth = resource.getDimensionPixelSize(DimenRes.actionbar_file_sliding_menu_width);
        popupView = activity.getLayoutInflater().inflate(LayoutIds.actionbar_file_popupwindow, null);
        // Fixed width from the dimension resource, full parent height. Focusable with a background
        // drawable, so it takes key input and outside touches dismiss it; the sliding style
        // animates it in and out.
        filePopupWindow = new PopupWindow(popupView, cMaxWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        filePopupWindow.setOutsideTouchable(true);
        filePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filePopupWindow.setFocusable(true);
        filePopupWindow.setAnimationStyle(StyleRes.sliding_animation);

        // With the primary handler present, all eight buttons get factory-made backgrounds, the
        // theme's backgroundColor becomes the title text color, and its textColor fills every
        // layer of the bar.
        if(AppFeatures.hasPrimaryHandler())
        {
            ButtonDrawableFactory factory = ButtonDrawableFactory.getInstance();
            saveButton.setBackground(factory.createButtonDrawable(false));
            menuButton.setBackground(factory.createButtonDrawable(false));

            findButton.setBackground(factory.createButtonDrawable(false));
            drawButton.setBackground(factory.createButtonDrawable(false));
            fullscreenButton.setBackground(factory.createButtonDrawable(false));
            propertyButton.setBackground(factory.createButtonDrawable(false));

            undoButton.setBackground(factory.createButtonDrawable(false));
            redoButton.setBackground(factory.createButtonDrawable(false));

            titleView.setTextColor(Color.parseColor(factory.theme.backgroundColor));
            undoRedoLayout.setBackgroundColor(Color.parseColor(factory.theme.textColor));
            actionBarLayout.setBackgroundColor(Color.parseColor(factory.theme.textColor));
            actionBarView.setBackgroundColor(Color.parseColor(factory.theme.textColor));
            rootLayout.setBackgroundColor(Color.parseColor(factory.theme.textColor));
            layout.setBackgroundColor(Color.parseColor(factory.theme.textColor));

            // The white theme swaps icons on seven buttons; the save button keeps its icon.
            if(factory.theme.colorMode == ThemeColors.ThemeMode.WHITE)
            {
                menuButton.setImageResource(DrawableIds.title_ico_menu_selector_whitetheme);
                findButton.setImageResource(DrawableIds.actionbar_ico_find_selector_common_whitetheme);
                drawButton.setImageResource(DrawableIds.toolbar_freewrite_whitetheme);
                fullscreenButton.setImageResource(DrawableIds.title_ico_full_whitetheme);
                propertyButton.setImageResource(DrawableIds.actionbar_property_whitetheme);
                undoButton.setImageResource(DrawableIds.actionbar_undo_whitetheme);
                redoButton.setImageResource(DrawableIds.actionbar_redo_whitetheme);
            }
        }

        // setRightToLeft is called only for right-to-left locales because reverseChildren always
        // flips order; calling it with false on the default left-to-right layout would reverse the
        // buttons anyway.
        boolean rtl = DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale);

        if (rtl)
        {
            this.setRightToLeft(rtl);
        }
        else
            rightToLeft = rtl;
    }

    /**
     * Redo passes 0 to the engine's IRedoUndo and undo passes 1.
     */
    public void onRedoClick(View view)
    {
        host.hideKeyboard();
        EvInterface.getInterface().IRedoUndo(0);
    }

    /**
     * Requests the opposite of the draw button's current selected state from the listener; the
     * button's own selected flag is not changed here. Always returns true.
     */
    public boolean toggleDraw(int id)
    {
        if(id == IdRes.actionbar_draw1)
        {
            boolean isDrawing = !drawButton.isSelected();
            this.listener.setItemChecked(id, isDrawing);
        }
         return true;
    }

    public void onUndoClick(View view)
    {
        host.hideKeyboard();
        EvInterface.getInterface().IRedoUndo(1);
    }

    /**
     * Collects the non-null children, removes all of them and re-adds them in reverse, so A,B,C
     * becomes C,B,A; a second call restores A,B,C, which is why mirroring must run only once per
     * change of direction.
     */
    public final void reverseChildren(ViewGroup view)
    {
        int count = view.getChildCount();

        ArrayList<View> tmpList = new ArrayList<View>();

        for (int i = 0; i < count; i++)
        {
            View child = view.getChildAt(i);
            if (child != null)
            {
                tmpList.add(child);
            }
        }
        view.removeAllViews();

        int size = tmpList.size();

        for (int i = 0; i < size; i++)
        {
            View child = tmpList.get(size - i - 1);
            if (child != null)
            {
                view.addView(child, i);
            }
        }
    }

    /**
     * Sets a transparent background and the right-side animation, then posts hideMenuRunnable,
     * which shows the popover; removing any pending copy first keeps exactly one show queued.
     */
    public void hideMenuPopup()
    {
        menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopup.setAnimationStyle(StyleRes.CustomRightPopupAnimation);

        actionBarLayout.getHandler().removeCallbacks(hideMenuRunnable);
        actionBarLayout.post(hideMenuRunnable);
    }

    /**
     * Taking focus also forces focusable on and requests focus from touch mode; losing focus only
     * clears it and leaves the button focusable.
     */
    public void setMenuButtonFocus(boolean focus)
    {
        if (focus)
        {
            menuButton.setFocusable(true);
            menuButton.requestFocus();
            menuButton.requestFocusFromTouch();
        }
        else
        {

            menuButton.clearFocus();

        }
    }

    /**
     * Fills three parallel lists (label, icon, enabled) that must stay the same length, since the
     * adapter and the click handler index them by position. Rows absent for the current flags are
     * skipped, so list positions do not match array indices.
     */
    public void buildFileMenu()
    {
        ArrayList<Integer> iconIdentifierList = new ArrayList<>();
        ArrayList<String> menuItems = new ArrayList<>();
        final ArrayList<Boolean> enabled = new ArrayList<>();

        int[][] items;

        // Viewer mode picks the reduced rows for any type, but the click handler below is chosen
        // by type alone, so viewer mode with another type uses the full handler; it matches by
        // label, so the shared rows still dispatch.
        if (this.documentType == 7 || this.documentType == 0
                || AppFeatures.isViewerMode())
        {
            items = reducedMenuItems;

            // Worked trace: with open-read-only off, touch on, print feature off, markup on and no
            // tertiary handler, the rows are close, share, info and exit.
            for (int i = 0; i < items.length; i++)
            {
                if (i == 0)
                {
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(true);
                }
                else if ((i == 1) && !AppFeatures.isOpenReadOnly())
                {
                    continue;
                }
                else if (i == 1 && this.documentType != 0)
                {
                    // Type 0's click handler passes Save As on to no command, so the row is left out.
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(isMenuItemEnabled(3));
                }
                else if ((i == 2) && AppFeatures.isTouchEnabled())
                {
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(isMenuItemEnabled(326));
                }
                else if ((i == 3) && DocumentChecks.isFeatureOn())
                {
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(isMenuItemEnabled(81));
                }
                else if (i == 4 && AppFeatures.isMarkupEnabled())
                {
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(true);
                }
                else if (i == 5)
                {
                    // Plugin rows go in just before the exit row, so exit stays last.
                    if(AppFeatures.hasTertiaryHandler())
                        addPluginMenuItems(menuItems, iconIdentifierList, enabled);

                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(true);
                }
            }
        }
        else
        {
            items = fullMenuItems;

            for (int i = 0; i < items.length; i++)
            {
                if (i == 0)
                {
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(true);
                }
                else if (1 == i && AppFeatures.isSaveOnExit() && DocumentChecks.isAllowed())
                {
                    if(this.documentCategory == 30
                            || this.documentCategory == 31
                            || this.documentCategory == 32)
                        continue;
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(isMenuItemEnabled(1));
                }
                else if (2 == i && AppFeatures.isOpenReadOnly()  && DocumentChecks.isAllowed())
                {
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(isMenuItemEnabled(3));
                }
                else if ((i == 3) && AppFeatures.isCopyAllowed() && DocumentChecks.isAllowed())
                {
                    if(this.documentCategory == 30
                            || this.documentCategory == 31
                            || this.documentCategory == 32)
                        continue;
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(isMenuItemEnabled(2));
                }
                else if (i == 4 && AppFeatures.isTouchEnabled())
                {
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(isMenuItemEnabled(326));
                }
                else if ((i == 5) && DocumentChecks.isFeatureOn())
                {
                    if(this.documentCategory == 30
                            || this.documentCategory == 31
                            || this.documentCategory == 32)
                        continue;
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(isMenuItemEnabled(81));
                }
                else if (i == 6 && AppFeatures.isMarkupEnabled())
                {
                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(true);
                }
                else if (i == 7)
                {
                    if(AppFeatures.hasTertiaryHandler())
                        addPluginMenuItems(menuItems, iconIdentifierList, enabled);

                    menuItems.add(activity.getResources().getString(items[i][1]));
                    iconIdentifierList.add(items[i][0]);
                    enabled.add(true);
                }
            }
        }

        // Removes dividers and fading edges so rows sit flush.
        fileMenuListView = (ListView)popupView.findViewById(IdRes.actionbar_file_listview);
        fileMenuListView.setDivider(new ColorDrawable(0x00000000));
        fileMenuListView.setDividerHeight(0);
        fileMenuListView.setFadingEdgeLength(0);

        // Document type 2 moves focus to the host's view before the list is attached.
        if (this.documentType == 2)
        {
            host.getView().requestFocus();
        }

        MenuItemAdapter mMenuItemAdapter = new MenuItemAdapter(activity, iconIdentifierList, menuItems, enabled);
        fileMenuListView.setAdapter(mMenuItemAdapter);

        // Click handling is chosen by document type only, independent of the viewer-mode check
        // used when the rows were built.
        if (this.documentType == 7 || this.documentType == 0)
        {
            fileMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The row's item text is compared with each label string instead of using the
                    // position, because skipped rows shift positions; a plugin title equal to a
                    // built-in label runs the built-in command.
                    String item = fileMenuListView.getItemAtPosition(position).toString();

                    // Disabled rows are ignored and the popup stays open.
                    if(! enabled.get(position))
                    {
                        return;
                    }

                    if(filePopupWindow != null)
                        filePopupWindow.dismiss();

                    if (item.equalsIgnoreCase(activity.getResources().getString(reducedMenuItems[1][1])) )
                    {
                        if (documentType == 7)
                            host.handleMenuClick(3);
                    }
                    else if (item.equalsIgnoreCase(activity.getResources().getString(reducedMenuItems[2][1])))
                    {
                        host.handleMenuClick(326);
                    }
                    else if (item.equalsIgnoreCase(activity.getResources().getString(reducedMenuItems[3][1])))
                    {
                        host.handleMenuClick(81);
                    }
                    else if (item.equalsIgnoreCase(activity.getResources().getString(reducedMenuItems[4][1])))
                    {
                        host.handleMenuClick(87);
                    }
                    else if (item.equalsIgnoreCase(activity.getResources().getString(reducedMenuItems[5][1])))
                    {
                        // The exit row acts as a back press.
                        host.handleBackPress();
                    }
                    else if (AppFeatures.hasTertiaryHandler())
                    {
                        dispatchPluginMenuClick(item);
                    }
                }
            });
        }
        else
        {
            fileMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    String item = fileMenuListView.getItemAtPosition(position).toString();

                    if(!enabled.get(position))
                        return;

                    if(filePopupWindow != null)
                        filePopupWindow.dismiss();

                    // Command 1 is sent for a label matching any of three strings, not only the
                    // save row's own label.
                    if (item.equalsIgnoreCase(activity.getResources().getString(fullMenuItems[1][1]))
                            || item.equals(activity.getResources().getString(StringRes.dm_save_back))
                            || item.equals(activity.getResources().getString(StringRes.IDS_RBN_HOME_UPLOAD)))
                    {
                        host.handleMenuClick(1);
                    }
                    else if (item.equalsIgnoreCase(activity.getResources().getString(fullMenuItems[2][1])))
                    {
                        host.handleMenuClick(3);
                    }
                    else if (item.equalsIgnoreCase(activity.getResources().getString(fullMenuItems[3][1])))
                    {
                        host.handleMenuClick(2);
                    }
                    else if (item.equalsIgnoreCase(activity.getResources().getString(fullMenuItems[4][1])))
                    {
                        host.handleMenuClick(326);
                    }
                    else if (item.equalsIgnoreCase(activity.getResources().getString(fullMenuItems[5][1])))
                    {
                        host.handleMenuClick(81);
                    }
                    else if (item.equalsIgnoreCase(activity.getResources().getString(fullMenuItems[6][1])))
                    {
                        host.handleMenuClick(87);
                    }
                    else if (item.equalsIgnoreCase(activity.getResources().getString(fullMenuItems[7][1])))
                    {
                        // Leaving from multi-select first turns off multi-select shape styling and
                        // returns the editor to normal mode, then does the back press.
                        if(host.getActionMode() == EditorMode.MULTI_SELECT)
                        {
                            ShapeStyle.getInstance().setMultiSelect(false);
                            host.setActionMode(EditorMode.NORMAL);
                        }
                        host.handleBackPress();
                    }
                    else if (AppFeatures.hasTertiaryHandler())
                        dispatchPluginMenuClick(item);
                }
            });
        }
    }

    /**
     * Adds one popover entry per provider item whose mode fits the host's ready state. Key codes
     * are 1280 plus the item's list position, counted over all items, so skipped items leave gaps;
     * the third item always gets 1282. menuPopup must already exist.
     */
    public void addDynamicMenuItems()
    {
        if(!AppFeatures.hasSecondaryHandler())
            return;
        ArrayList<MenuProvider.MenuItem2> menuList = AppState.getInstance().registry.menuProvider.getMenuList();

        for (int i = 0; i < menuList.size(); i++)
        {
            int nItemID = menuList.get(i).index;

            // mode 0: always shown, 1: only when the document is ready, 2: only when it is not
            switch (menuList.get(i).mode.ordinal())
            {
                case 0:
                    addMenuItem(1280 + i, menuList.get(i).iconId, nItemID);
                    break;
                case 1:
                    if(host.isDocFunctionReady())
                        addMenuItem(1280 + i, menuList.get(i).iconId, nItemID);
                    break;
                case 2:
                    if (!host.isDocFunctionReady())
                        addMenuItem(1280 + i, menuList.get(i).iconId, nItemID);
                    break;
            }
        }
    }

    /**
     * Updates both the stored title and the visible text.
     */
    public void setTitle(String title)
    {
        this.title = title;
        this.titleView.setText(title);
        AppFeatures.isHidden();
    }

    public void setTitleVisible(boolean visible)
    {
        if (visible)
        {
            titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the undo/redo group. On tablets in portrait the title is hidden while the
     * group is visible and shown otherwise; in landscape the title is always shown, and on phones
     * the title is left alone.
     */
    public void setToolbarVisible(boolean visible)
    {
        if (visible)
        {
            undoRedoLayout.setVisibility(View.VISIBLE);
        }

        else
        {
            undoRedoLayout.setVisibility(View.GONE);
        }

        if (DisplayUtil.isTabletLayout(activity))
        {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

            switch(rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    if(visible)
                        setTitleVisible(false);
                    else
                        setTitleVisible(true);
                    break;

                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    setTitleVisible(true);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reverses the three button groups, then anchors the right group to the opposite parent edge
     * and places the left group beside it. The reversal toggles order, so callers apply this only
     * when direction changes, as the constructor and setSize do.
     */
    @SuppressLint("NewApi")
    public final void setRightToLeft(boolean rtl)
    {
        if (actionBarView != null)
        {
            LinearLayout rLayout = (LinearLayout)actionBarView.findViewById(IdRes.actionbar_view_right_layout);
            LinearLayout drLayout = (LinearLayout)actionBarView.findViewById(IdRes.actionbar_rightlayout);
            LinearLayout lLayout = (LinearLayout)actionBarView.findViewById(IdRes.actionbar_view_left_layout);

            if (rLayout != null)
                this.reverseChildren(rLayout);

            if (drLayout != null)
                this.reverseChildren(drLayout);

            if (lLayout != null)
                this.reverseChildren(lLayout);

            if (rLayout != null && lLayout != null)
            {
                // Casts assume both groups sit directly in a RelativeLayout; removeRule needs API
                // 17, which the NewApi suppression covers.
                android.widget.RelativeLayout.LayoutParams rParam = (android.widget.RelativeLayout.LayoutParams)rLayout.getLayoutParams();
                android.widget.RelativeLayout.LayoutParams lParam = (android.widget.RelativeLayout.LayoutParams)lLayout.getLayoutParams();

                if (rtl) {
                    rParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    lParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lParam.removeRule(RelativeLayout.LEFT_OF);
                    lParam.addRule(RelativeLayout.RIGHT_OF, rLayout.getId());
                }
                else
                {
                    rParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    rParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    lParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lParam.removeRule(RelativeLayout.RIGHT_OF);
                    lParam.addRule(RelativeLayout.LEFT_OF, rLayout.getId());
                }
                rLayout.setLayoutParams(rParam);
                lLayout.setLayoutParams(lParam);
            }
        }

        // Title text follows the reading direction.
        if (rtl)
        {
            titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        else
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        this.rightToLeft = rtl;
    }

    /**
     * Enabled and focusable are changed together so a disabled draw button also drops out of key
     * navigation.
     */
    public void enableDraw()
    {
        drawButton.setEnabled(true);
        drawButton.setFocusable(true);
    }

    /**
     * handleActionBarKey returns false, so no key is consumed here.
     */
    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event)
    {
        return handleActionBarKey(v, keyCode, event);
    }

    /**
     * Always false, so events pass on to other listeners.
     */
    public boolean handleActionBarKey(View v, int keyCode, KeyEvent event)
    {
        return false;
    }

    public void disableDraw()
    {
        drawButton.setEnabled(false);
        drawButton.setFocusable(false);
    }

    @Override
    public boolean isFocused() {return false;}

    /**
     * Switches on the enum ordinal, so reordering ActionEvent constants changes which case runs.
     * Ordinals 31 and 10 read param[0] as a Boolean and an Integer; a missing or mistyped argument
     * throws.
     */
    @Override
    public void dispatchAction(ActionEvent event, Object... param)
    {
        switch (event.ordinal())
        {
            case 13:
                // keeps popup menu properly sized while resizing
                if(menuPopup != null && menuPopup.isShowing())
                {
                    if(menuPopup.isShowing())
                    {
                        // Clamps the popover to the space below its anchor. Example: content 900
                        // px, anchor bottom 200, root bottom 1000 gives 800; if the screen is 950
                        // px tall the second limit is 750, so the height becomes 749.
                        int contentHeight;

                        contentHeight = menuPopup.mMenuContainerLayout.getMeasuredHeight();
                        contentHeight += menuPopup.mScrollView.getPaddingTop();
                        contentHeight += menuPopup.mScrollView.getPaddingBottom();

                        Rect rect = new Rect();
                        menuPopup.mAnchorView.getGlobalVisibleRect(rect);
                        int topPos = rect.bottom;

                        View rootView = menuPopup.mActivity.getWindow().getDecorView();
                        int rootHeight = rootView.getBottom();
                        int menuToBottom = rootHeight-topPos;

                        if (contentHeight >= menuToBottom)
                        {
                            contentHeight = menuToBottom;
                        }
                        Activity a = menuPopup.mActivity;
                        Resources resource = a.getResources();
                        Configuration configuration = resource.getConfiguration();
                        int menuHeight = DisplayUtil.dpToPx(a, configuration.screenHeightDp)-topPos;

                        if (contentHeight > menuHeight)
                        {
                            contentHeight = menuHeight-1;
                        }
                        // Calls update only when the height really changed, sparing a relayout on
                        // each resize event.
                        if(contentHeight != menuPopup.getHeight())
                            menuPopup.update(menuPopup.getWidth(), contentHeight);
                    }
                }
                break;
            case 21:
                disableDraw();
                break;
            case 23:
                updateUndoRedoButtons();
                break;
            case 31:
                setTitleVisible((Boolean) param[0]);
                break;
            case 10:
                onActionSelected((Integer) param[0]);
                break;
        }
    }

    /**
     * While the file popup is open, it is re-anchored to the save button on the next looper turn;
     * the popover is closed either way.
     */
    @Override
    public void setSelectedIndex(int index)
    {
        if(filePopupWindow != null && filePopupWindow.isShowing())
        {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    filePopupWindow.update(saveButton, 0, -saveButton.getHeight(), filePopupWindow.getWidth(), filePopupWindow.getHeight());
                }
            });
        }

        hideFileMenu();
    }

    /**
     * The size argument is ignored; the locale is checked again, and on a change of direction the
     * bar is mirrored and both popups are dismissed, since they were placed for the old layout.
     */
    @Override
    public void setSize(int size)
    {
        if(activity == null)
            return;

        boolean rtl = DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale);
        if (rightToLeft != rtl)
        {
            this.setRightToLeft(rtl);

            if (filePopupWindow != null && filePopupWindow.isShowing())
            {
                filePopupWindow.dismiss();
            }
            if (menuPopup != null && menuPopup.isShowing())
            {
                menuPopup.dismiss();
            }
        }
    }

    @Override
    public boolean isOpen()
    {
        return false;
    }

    /**
     * Both branches close the popover first, then post a task on a fresh Handler so the change
     * runs after the current event finishes.
     */
    @Override
    public void setInteractive(boolean interactive)
    {
        if (interactive)
        {
            hideFileMenu();

            final BarAnimationTask task = new BarAnimationTask(this);

            new Handler().post(task);
        }
        else
        {
            hideFileMenu();

            final HideLayoutTask task = new HideLayoutTask(this);
            new Handler().post(task);
        }
    }

    @Override
    public int getHeight()
    {
        return actionBarLayout.getHeight();
    }

    /**
     * With a nonzero third argument, writes straight into the popover's parallel key arrays at
     * mItemCount; once 20 entries exist, further ones are dropped without notice. With zero, goes
     * through addKey. menuPopup must be non-null.
     */
    public final void addMenuItem(int keyCode, int metaState, int repeatCount)
    {
        if (repeatCount != 0)
        {
            int i = menuPopup.mItemCount;
            if (i < 20)
            {
                menuPopup.mKeyCode[i] = keyCode;
                menuPopup.mMetaState[i] = metaState;
                menuPopup.mKeyDown[i] = false;
                menuPopup.mKeyLong[i] = true;
                menuPopup.mKeyRepeatCount[i] = repeatCount;
                menuPopup.mItemCount++;
            }
        } else
        {
            menuPopup.addKey(keyCode, metaState, false, true);
        }
    }

    /**
     * Adds one iconless, enabled row per handler entry under the entry's title, keeping the three
     * lists the same length. A null list adds nothing.
     */
    public void addPluginMenuItems(ArrayList<String> titles, ArrayList<Integer> iconIds, ArrayList<Boolean> enabled)
    {
        ArrayList<MenuHandler.MenuPlaceholder> menuList = AppState.getInstance().registry.menuListProvider.getMenuList();

        if (menuList == null)
            return;

        // plugin entries are added without icon
        for (MenuHandler.MenuPlaceholder plugin : menuList)
        {
            titles.add(plugin.title);
            iconIds.add(0);
            enabled.add(true);
        }
    }


    @Override
    public boolean isShowing()
    {
        return (actionBarLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Matches titles ignoring case and sends only the first match's menu id to the provider; a
     * null list or no match does nothing.
     */
    public void dispatchPluginMenuClick(String selectedItem)
    {
        ArrayList<MenuHandler.MenuPlaceholder> menuList = AppState.getInstance().registry.menuListProvider.getMenuList();

        if (menuList == null)
            return;

        for (MenuHandler.MenuPlaceholder plugin : menuList) {
            if (selectedItem.equalsIgnoreCase(plugin.title))
            {
                AppState.getInstance().registry.menuListProvider.onClickMenu(activity, plugin.menuId);
                break;
            }
        }
    }

    public void cancelTask()
    {
        if(backgroundTask != null)
            backgroundTask.toast.cancel();
    }

    /**
     * Keeps each button's enabled and focusable flags equal to its availability, writing only the
     * flag that differs. The group is shown when either button is enabled and the document
     * function is not ready or the type is 5; e.g. undo available, ready, type 2 gives a hidden
     * group.
     */
    public void updateUndoRedoButtons()
    {
        boolean canUndoNow = canUndo();
        if((undoButton.isEnabled() && undoButton.isFocusable()) != canUndoNow)
        {
            if(undoButton.isEnabled() != canUndoNow)
                undoButton.setEnabled(canUndoNow);
            if(undoButton.isFocusable() != canUndoNow)
                undoButton.setFocusable(canUndoNow);
        }

        boolean canRedoNow = canRedo();
        if((redoButton.isEnabled() && redoButton.isFocusable()) != canRedoNow)
        {
            if(redoButton.isEnabled() != canRedoNow)
                redoButton.setEnabled(canRedoNow);
            if(redoButton.isFocusable() != canRedoNow)
                redoButton.setFocusable(canRedoNow);
        }

        if ((undoButton.isEnabled() || redoButton.isEnabled())
                && (!host.isDocFunctionReady() || documentType == 5))
        {
            setToolbarVisible(true);
        }
        else
        {
            setToolbarVisible(false);
        }
    }

    /**
     * Only ids 81 and 297 are checked; every other id is enabled. 81 is off until the loader is
     * ready, and for type 5 also when the engine reports it unprintable or printing is disabled;
     * 297 is off for documents of one page or fewer.
     */
    public boolean isMenuItemEnabled(int menuId)
    {
        switch (menuId)
        {
            case 81:
                if(DocumentLoader.sReady == false)
                    return false;
                if (this.documentType == 5 && !EvInterface.getInterface().IIsPDFPrintAble())
                    return false;
                if (this.documentType == 5 && host.docFunction.printDisabled)
                    return false;
                break;
            case 297:
                if (EvInterface.getInterface().IGetConfig().nTotalPages <= 1)
                    return false;
                break;
        }
        return true;
    }

    /**
     * Returns true for each bar button so the long press is consumed after its toast is shown;
     * other views return false.
     */
    @Override
    public boolean onLongClick(View view) {

        final int id = view.getId();

        if (id == IdRes.actionbar_save) {
            UiUtils.showToastAbove(activity, saveButton, StringRes.dm_file);

            AppFeatures.isRemote();
            return true;

        } else if (id == IdRes.actionbar_find) {
            UiUtils.showToastAbove(activity, findButton, StringRes.cm_action_bar_find);
            return true;

        } else if ( id == IdRes.actionbar_draw1) {
            UiUtils.showToastAbove(activity, drawButton, StringRes.cm_action_bar_draw);
            return true;

        } else if (id == IdRes.actionbar_menu) {
            UiUtils.showToastAbove(activity, menuButton, StringRes.cm_action_bar_menu);
            return true;

        } else if (id == IdRes.actionbar_full) {
            UiUtils.showToastAbove(activity, fullscreenButton, StringRes.cm_action_bar_fullview);
            return true;

        } else if (id == IdRes.actionbar_property) {
            UiUtils.showToastAbove(activity, propertyButton, StringRes.po_menu_item_property);
            return true;

        } else if (id == IdRes.view_actionbar_undo) {
            UiUtils.showToastAbove(activity, undoButton, StringRes.dm_undo);
            return true;

        } else if (id == IdRes.view_actionbar_redo) {
            UiUtils.showToastAbove(activity, redoButton, StringRes.dm_redo);
            return true;
        }
        return false;
    }

    /**
     * Cancels a queued popover show and dismisses an open popover, returning whether one was
     * showing; filePopupWindow is not touched here.
     */
    public boolean hideFileMenu()
    {
        boolean isMenuShowing = false;

        if (actionBarLayout != null && actionBarLayout.getHandler() != null)
        {
            actionBarLayout.getHandler().removeCallbacks(hideMenuRunnable);
        }

        if (menuPopup != null && menuPopup.isShowing())
        {
            menuPopup.dismiss();
            isMenuShowing = true;
        }

        return isMenuShowing;
    }

    /**
     * Every popover item tap goes through menuItemClickListener and so through the shared lock.
     */
    public PopoverMenu createMenuPopup(View anchor)
    {
        return new PopoverMenu(host, anchor, menuItemClickListener);
    }

    /**
     * The id must exist in the layout. Each button gets the given click listener plus this
     * object's long-click handling and the shared key listener, so keyListener must be set first.
     */
    public ImageButton createIconButton(LinearLayout layout, int buttonId, View.OnClickListener listener)
    {
        final ImageButton button = (ImageButton)layout.findViewById(buttonId);
        button.setOnClickListener(listener);
        button.setLongClickable(true);
        button.setOnLongClickListener(this);
        button.setOnKeyListener(keyListener);
        return button;
    }

    /**
     * Same wiring as createIconButton, with the starting enabled state set.
     */
    public ImageButton createIconButtonEnabled(LinearLayout layout, int buttonId, View.OnClickListener listener, boolean bEnable)
    {
        final ImageButton button = (ImageButton)layout.findViewById(buttonId);
        button.setOnClickListener(listener);
        button.setLongClickable(true);
        button.setOnLongClickListener(this);
        button.setOnKeyListener(keyListener);
        button.setEnabled(bEnable);
        return button;
    }

    public void onPropertyClick(View v) {
    }

    /**
     * Toggles a popover item's checkbox before dispatch so its state matches the command, then
     * closes the popover and sends the view id as the command.
     */
    public void onMenuItemClick(View view)
    {
        if(view instanceof  PopoverItemView)
        {
            CheckBox box = ((PopoverItemView) view).checkBox;

            if (box != null)
                box.toggle();
        }

        hideFileMenu();

        host.handleMenuClick(view.getId());
    }

    /**
     * Id 0 shows the bar again, hands interaction back to menuCallback once, then drops it. The
     * find, 297 and 324 branches require listener to be a ViewerController.
     */
    public void onActionSelected(int actionId)
    {
        // Find hides the bar outright, without the hide animation, before passing the action on.
        if (actionId == IdRes.actionbar_find)
        {
            findButton.setSelected(false);
            hideFileMenu();
            actionBarLayout.setVisibility(View.GONE);

            ((ViewerController) listener).onMenuItem(actionId);
        }
        else if (actionId == 0)
        {
            actionBarLayout.setVisibility(View.VISIBLE);

            if (menuCallback != null)
            {
                menuCallback.setInteractive(true);
            }
            menuCallback = null;
        }
        else if ((actionId == 297) || (actionId == 324))
        {
            hideFileMenu();

            if (host instanceof PdfEditorFragment) {
                ((PdfEditorFragment) host).hidePortraitThumbnails(false, false);
            }
            ((ViewerController) listener).onMenuItem(actionId);
        }
    }

    /**
     * Always replaces the popover, but only the menu-button anchor gets it positioned, filled with
     * dynamic items and shown; other anchors leave a popover that is never shown.
     */
    public void showRightMenu(View anchor)
    {
        hideFileMenu();

        if (menuPopup != null && menuPopup.isAnchorSelected())
        {
            menuPopup.clearAnchorSelection();
        }

        menuPopup = createMenuPopup(anchor);
        menuPopup.setOnDismissListener(popupDismissListener);
        menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopup.setOutsideTouchable(true);


        if (anchor.getId() == IdRes.actionbar_menu)
        {
            menuPopup.setAnchor(MenuType.RIGHT_MENU, anchor);
            menuButton.setSelected(true);

            addDynamicMenuItems();
            hideMenuPopup();
        }
    }

    /**
     * Save and menu stay disabled until show() re-enables them; the find action itself runs 200 ms
     * later through hideFindRunnable.
     */
    public void onFindClick(View view)
    {
        host.hideKeyboardAndActionBar(true);

        findButton.setSelected(false);

        saveButton.setEnabled(false);
        menuButton.setEnabled(false);

        if(host instanceof PdfEditorFragment)
        {
            ((PdfEditorFragment) host).hidePortraitThumbnails(false, false);
        }

        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(hideFindRunnable, 200);
    }

    /**
     * Acts only when the bar is GONE, not INVISIBLE. It re-enables the buttons that find disabled,
     * starts the slide-in and posts a surface background event to the host.
     */
    @Override
    public void show()
    {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(actionBarLayout.getVisibility() == View.GONE)
                {
                    saveButton.setEnabled(true);
                    menuButton.setEnabled(true);
                    actionBarLayout.startAnimation(showAnimation);
                    host.postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED,0,0,0,0,0);
                    if(actionBarLayout != null)
                        actionBarLayout.setVisibility(View.VISIBLE);

                }
            }
        });
    }
}
