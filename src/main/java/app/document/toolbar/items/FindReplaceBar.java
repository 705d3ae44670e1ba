/*
 * Runs a document viewer's find-and-replace toolbar. It wires the find bar's edit field and its
 * previous and next buttons, looks up and themes the replace bar when the user switches to it, and
 * shows a popup of search options whose checkboxes set flags on the shared FindReplace singleton.
 * Clicks, keys and keyboard actions go through one click listener, handleKey and one editor-action
 * listener into searchText or executeReplace, which call FindReplace. Results come back through
 * onSearchStateChanged, which hands replace outcomes to the inner callback so it can show toasts
 * and re-enable the buttons. The visibility of the find container and the replace bar is the
 * shared state most methods test to tell which mode is active, and subclasses supply the option
 * rows and the popup sizing.
 */
package app.document.toolbar.items;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.control.textfielddelete.DeleteImageButton;
import com.privenex.office.evengine.EvInterface;

import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.StringRes;
import app.core.res.StyleRes;
import app.database.AppFeatures;
import app.dialog2.DocumentCommand;
import app.doc.session.EditorMode;
import app.doc.session.FindState;
import app.docview.helper.WordViewerFragment;
import app.docview.ui.ViewerFragment;
import app.editor.headerfooter.WordViewFragment;
import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.pdf.editor.PdfEditorFragment;
import app.search.FindReplace;
import app.search.FindReplaceImpl;
import app.sheet.cf.SheetFragment;
import app.slide.ui.PptMainFragment;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import app.ui.widget.CharLimitFilters;
import app.ui.widget.ListItem;
import app.ui.widget.ListItemAdapter;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors;
import ui.keyboard.DisplayUtil;
import ui.keyboard.SoftKeyboardHelper;

import java.util.ArrayList;

/**
 * Also serves as the key event listener: the KeyListenerAdapter built in the constructor is given
 * this instance, and handleKey decides which keys the bar's own views consume.
 */
public abstract class FindReplaceBar extends FindBar implements KeyEventListenerHolder.OnKeyEventListener {

    /**
     * Holds the same object as the constructor's owner, typed as ViewerFragment so evView,
     * getCurrentTool and isDocFunctionReady can be reached. setPanelState picks the bar colours
     * from its concrete subclass.
     */
    public ViewerFragment viewerHost;

    // Options popup
    public Button searchOptionButton;
    /**
     * List inside the options popup. It gets a new adapter and a new height each time the options
     * button opens the popup.
     */
    public ListView optionsList;
    public RelativeLayout optionsLayout;
    /**
     * Rows of the options popup. The options click clears the list before rebuildOptions fills it
     * again, and toggleOption indexes it by the clicked position.
     */
    public ArrayList<ListItem> popoverItems;
    /**
     * Colour resource ids for row dividers. createOption resolves them to colour values through
     * getColor.
     */
    public int listDividerRes,  secondDividerRes;
    public int checkboxSelectorRes;

    /**
     * Done control of the find bar. initViews shows it only in tablet layout, and a click on it
     * closes the bars and shows the current tool again.
     */
    public TextView findCompletionText;
    public LinearLayout findCompletionLayout;


    // Replace bar
    public LinearLayout replaceBar;
    /**
     * Done control of the replace bar, set up like the find one but looked up only in
     * toggleReplaceMode.
     */
    public LinearLayout replaceCompletionLayout;
    public RelativeLayout replaceLayout,replaceLeftLayout;
    /**
     * Looked up in the constructor through the same replace_bar id that toggleReplaceMode later
     * uses for replaceBar. setPanelState paints its background even before the replace bar has
     * been opened once.
     */
    public LinearLayout replaceBarHolder;

    /**
     * Label inside the replace bar's done control. setPanelState and toggleReplaceMode colour it.
     */
    public TextView replaceCompletionText;
    public ImageButton replaceCompletionButton;
    /**
     * Stay null until the first switch to replace mode, so every method that touches them either
     * checks the replace bar first or runs only after toggleReplaceMode.
     */
    public ImageButton replaceNextButton, replaceButton, replaceAllButton;
    public ImageButton optionsButton;
    /**
     * Source and destination fields of the replace bar. clearToolSelection treats null here as
     * "replace bar not built yet" and focuses the find field instead.
     */
    public EditText replaceSrcEdit, replaceDstEdit;
    public DeleteImageButton findDeleteButton, replaceSrcDeleteButton, replaceDstDeleteButton;

    /**
     * Rebuilt with a 40-character limit in initViews and in toggleReplaceMode, then applied to the
     * find field and to both replace fields.
     */
    public CharLimitFilters charFilter;

    // Replace option
    public String matchCaseText, wholeWordText, halfFullWidthText;
    /**
     * Carries the typed search text across mode switches: setLandscapeMode saves the text of the
     * bar it closes, and toggleReplaceMode writes it into the field of the bar it opens.
     */
    public String lastSearchText;

    // Misc
    public boolean ignoreNextClick = false;
    /**
     * Created in the constructor before initViews runs, because initViews attaches it to the find
     * views.
     */
    public View.OnKeyListener keyListener = null;
    /**
     * Last code value passed to onSearchStateChanged. FindCallbackImpl.replaceAll reads it as the
     * number of replacements.
     */
    public int replaceCount = 0;



    /**
     * Order matters here. The option views come from the base class's searchCaseView, keyListener
     * must exist before initViews attaches it, and the callback is installed on the FindReplace
     * singleton last. initViews sets listeners on findMatchButton and nextButton without looking
     * them up, so the FindBar constructor must already have assigned them.
     */
    public FindReplaceBar(ViewerFragment owner) {
        super(owner);
        viewerHost = owner;
        popoverItems = new ArrayList<ListItem>();

        listDividerRes = ColorRes.cm_menu_list_divider;
        secondDividerRes = ColorRes.common_base_list_divider2;
        checkboxSelectorRes = DrawableIds.cm_checkbox_selector_common;

        searchOptionButton = (Button) searchCaseView.findViewById(IdRes.ListSearchOptionButton);
        optionsList = (ListView) searchCaseView.findViewById(IdRes.ListSearchOption);
        optionsLayout = (RelativeLayout) searchCaseView.findViewById(IdRes.ListSearchOptionLayout);

        // Looked up here rather than in toggleReplaceMode so that setPanelState can theme the
        // holder before replace mode is ever opened.
        replaceBarHolder =  (LinearLayout)activity.findViewById(IdRes.replace_bar);


        // Resolved once here and again in setToolMode. toggleOption compares row titles against
        // these exact strings.
        matchCaseText = activity.getResources().getText(StringRes.dm_searchdlg_matchcase).toString();
        wholeWordText = activity.getResources().getText(StringRes.dm_searchdlg_wholeword).toString();
        halfFullWidthText = activity.getResources().getText(StringRes.common_half_full_width).toString();

        keyListener = new KeyListenerAdapter(host.keyEventHolder, this);

        initViews();

        // The singleton is shared, so assigning findCallback replaces any callback set by an
        // earlier bar. onSearchStateChanged later casts it back to FindCallbackImpl.
        searchManager = FindReplace.getInstance();
        FindReplace.FindCallback callback = new FindReplaceBar.FindCallbackImpl();
        ((FindReplaceImpl)searchManager).findCallback = callback;
    }


    /**
     * Hides the keyboard only when one of the replace fields holds focus. It then moves focus to
     * the document view so no edit field keeps it.
     */
    public final void clearInputFocus() {
        if( replaceSrcEdit != null && replaceSrcEdit.isFocused() ) {
            SoftKeyboardHelper.hideKeyboard(activity);
        } else if( replaceDstEdit != null && replaceDstEdit.isFocused() ) {
            SoftKeyboardHelper.hideKeyboard(activity);
        }

        // Requesting focus on evView takes it away from the edit fields. It is skipped when evView
        // already has focus.
        if( viewerHost.evView != null && !viewerHost.evView.isFocused() )
            viewerHost.evView.requestFocus();
    }

    /***********************************************************************************************
     * Overrides
     ***********************************************************************************************/

    @Override
    public boolean handleKey(View view, int keyCode, KeyEvent event) {
        // Returning true consumes the key. The first group covers the find bar's match, previous
        // and next buttons and the find field.
        if( findMatchButton != null && view == findMatchButton || prevButton != null && view == prevButton || nextButton != null && view == nextButton ||
            findEdit != null && view == findEdit ) {

            // On key-up, only Enter in the find field is consumed, so the key-down half of Enter
            // is handled the same way below.
            if (event.getAction() == KeyEvent.ACTION_UP)
                return keyCode == KeyEvent.KEYCODE_ENTER && view.getId() == IdRes.find_edit;

            // Up and down arrows are always swallowed on the find views, which keeps arrow keys
            // from moving focus out of the bar.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_TAB) {
                // Tab is kept on the next button. In the find field it is kept only while the
                // field is empty: an empty field keeps focus, and a field with "ab" lets Tab move
                // on.
                if (view.getId() == IdRes.find_next_button )
                    return true;
                return view.getId() == IdRes.find_edit && findEdit.getText().length() == 0;
            }
            return keyCode == KeyEvent.KEYCODE_ENTER && view.getId() == IdRes.find_edit;
        }
        // Replace-bar group. Only the down arrow is swallowed here, so the up arrow can still
        // leave the bar.
        if( replaceButton != null && view == replaceButton || replaceAllButton != null && view == replaceAllButton ||
            replaceDstEdit != null && view == replaceDstEdit ) {

            if (event.getAction() == KeyEvent.ACTION_UP)
                return keyCode == KeyEvent.KEYCODE_ENTER && view.getId() == IdRes.replace_dst_edit;

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                return true;
            else if( keyCode == KeyEvent.KEYCODE_TAB ) {
                if( view.getId() == IdRes.replaceall_btn)
                    return true;
                // Tab stays in the destination field while either replace field is empty. For
                // example, source "cat" with destination "" keeps focus, and "cat" with "dog" lets
                // Tab move on.
                return view.getId() == IdRes.replace_dst_edit &&
                        (replaceDstEdit.getText().length() == 0 || replaceSrcEdit.getText().length() == 0 );
            }
            return keyCode == KeyEvent.KEYCODE_ENTER && view.getId() == IdRes.replace_dst_edit;
        }
        // Keys on any other view are left to normal handling.
        return false;
    }

    /**
     * Closes whichever bar is open. It dismisses the popup and the search alert, saves the bar's
     * text into lastSearchText, clears the fields and hides the bar, and it returns whether a bar
     * was open. isLandscape goes to setPanelState, where false also resets the editor to NORMAL
     * mode.
     */
    @Override
    public boolean setLandscapeMode(boolean isLandscape) {
        dismissPopup();
        host.dismissAlertDelayed(DocumentCommand.SEARCH);
        boolean show = false;

        // Closing the find bar saves its text first, so toggleReplaceMode can move that text into
        // the replace source field.
        if( barContainer != null && barContainer.getVisibility() == View.VISIBLE) {
            setPanelState(false, isLandscape);
            lastSearchText = findEdit.getText().toString();
            findEdit.setText("");
            show = true;
        }
        // setReplaceMode(false) runs before the panel is hidden. If both bars were visible, the
        // replace source text overwrites the find text saved above.
        if (replaceBar != null && replaceBar.getVisibility() == View.VISIBLE) {
            setReplaceMode(false, false);
            setPanelState(false, isLandscape);
            lastSearchText = replaceSrcEdit.getText().toString();
            replaceSrcEdit.setText("");
            replaceDstEdit.setText("");
            show = true;
        }
        // A running search is stopped only when a bar was actually closed. The result code is then
        // put back to MOVE so a later state change does not replay an earlier replace result.
        if( show ) {
            FindReplace.getInstance().stopSearch();
            ((FindReplaceImpl)  FindReplace.getInstance()).resultCode = FindReplace.SearchResult.MOVE.code;
        }

        return show;
    }

    /**
     * replaceBar can be null before the first switch to replace mode. barContainer is set by
     * initViews during construction.
     */
    @Override
    public boolean isActive() {
        if( replaceBar != null && replaceBar.getVisibility() == View.VISIBLE )
            return true;
        return barContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * The visible fields get the theme's textAppearanceListItemSmall style and black text again
     * only when the new font scale equals the one in the current resources. The popup is closed in
     * every case.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        boolean barVisible = false;
        boolean replaceVisible = false;

        if (newConfig.fontScale == activity.getResources().getConfiguration().fontScale) {
            if( barContainer != null && barContainer.getVisibility() == View.VISIBLE)
                barVisible = true;
            if (replaceBar != null && replaceBar.getVisibility() == View.VISIBLE)
                replaceVisible = true;

            if( barVisible || replaceVisible ) {
                Resources.Theme theme = activity.getTheme();
                TypedValue typed_value = new TypedValue();

                // Passing true resolves attribute references, so typed_value.resourceId names the
                // style to apply.
                if (theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, typed_value, true)) {
                    if (replaceVisible) {
                        replaceSrcEdit.setTextAppearance(activity, typed_value.resourceId);
                        replaceSrcEdit.setTextColor(Color.BLACK);
                        replaceDstEdit.setTextAppearance(activity, typed_value.resourceId);
                        replaceDstEdit.setTextColor(Color.BLACK);
                    }
                    if (barVisible) {
                        findEdit.setTextAppearance(activity, typed_value.resourceId);
                        findEdit.setTextColor(Color.BLACK);
                    }
                }
            }
        }
        dismissPopup();
    }

    /**
     * Ignores type. It reloads hints, the done label and the option labels from the current
     * resources, and invalidates the replace fields so their new hints are drawn.
     */
    @Override
    public void setToolMode(int type) {
        if( findEdit != null )
            findEdit.setHint(StringRes.cm_action_bar_find);

        if( completionText != null )
            completionText.setText(StringRes.cm_btn_ok);

        if( replaceSrcEdit != null ) {
            replaceSrcEdit.setHint(activity.getResources().getString(StringRes.cm_action_bar_find));
            replaceSrcEdit.invalidate();
        }

        if( replaceDstEdit != null ) {
            replaceDstEdit.setHint(activity.getResources().getString(StringRes.dm_replace));
            replaceDstEdit.invalidate();
        }

        matchCaseText = activity.getResources().getText(StringRes.dm_searchdlg_matchcase).toString();
        wholeWordText = activity.getResources().getText(StringRes.dm_searchdlg_wholeword).toString();
        halfFullWidthText = activity.getResources().getText(StringRes.common_half_full_width).toString();
    }

    /**
     * Stores code before calling super, so the callbacks below read the count for this result. The
     * result code is reset to MOVE after every state change. The casts rely on the constructor's
     * FindCallbackImpl still being the installed callback.
     */
    @Override
    public void onSearchStateChanged(int status, int progress, int max, int code) {
        replaceCount = code;
        super.onSearchStateChanged(status, progress, max, code);

        ((FindReplaceImpl) searchManager).resultCode = FindReplace.SearchResult.MOVE.code;
        if( status == FindReplace.SearchResult.REPLACE_ALL_EXCEED_LIMIT.code ) {
            FindReplace.FindCallback callback = ((FindReplaceImpl)searchManager).findCallback;
            ((FindCallbackImpl) callback).replaceExceedLimit();
        }
        else if( status == FindReplace.SearchResult.REPLACE_ALL.code ) {
            FindReplace.FindCallback callback = ((FindReplaceImpl)searchManager).findCallback;
            ((FindCallbackImpl) callback).replaceAll();
        }
        else if( status == FindReplace.SearchResult.REPLACE.code ) {
            FindReplace.FindCallback callback = ((FindReplaceImpl)searchManager).findCallback;
            ((FindCallbackImpl) callback).replace();
        }
    }

    /**
     * Before the replace bar is built, focus goes to the find field. After that, the source field
     * is focused unless a replace field already has focus, and the keyboard is shown only if focus
     * landed on the field.
     */
    @Override
    public void clearToolSelection() {
        if( replaceSrcEdit == null || replaceDstEdit == null ) {
            findEdit.requestFocus();
            if( findEdit.isFocused() )
                SoftKeyboardHelper.showKeyboardDelayed(activity);
        } else {
            if( replaceSrcEdit.isFocused() == false && replaceDstEdit.isFocused() == false )
                replaceSrcEdit.requestFocus();
            if( replaceSrcEdit.isFocused() )
                SoftKeyboardHelper.showKeyboardDelayed(activity);
        }
    }

    /**
     * The viewer style is used when the document function is ready and the host is not a
     * PdfEditorFragment. Otherwise the host's subclass picks the bar background and done-text
     * colour. When a primary handler exists, the done text uses the button theme's background
     * colour instead.
     */
    @Override
    public void setPanelState(boolean show, boolean isLandscape){
        int barBackgroundRes = DrawableIds.title_bg_viewer;
        int completionColorRes = ColorRes.actionbar_find_replace_viewer_completion_color;
        if( viewerHost.isDocFunctionReady() && !(viewerHost instanceof PdfEditorFragment ) ) {
            barBackgroundRes = DrawableIds.title_bg_viewer;
            completionColorRes = ColorRes.actionbar_find_replace_viewer_completion_color;
        } else {
            if (viewerHost instanceof WordViewFragment || viewerHost instanceof WordViewerFragment) {
                barBackgroundRes = DrawableIds.title_bg_common;
                completionColorRes = ColorRes.actionbar_find_replace_completion_color;
            } else if (viewerHost instanceof SheetFragment) {
                barBackgroundRes = DrawableIds.title_bg_xlsx;
                completionColorRes = ColorRes.actionbar_find_replace_sheet_completion_color;
            } else if (viewerHost instanceof PptMainFragment) {
                barBackgroundRes = DrawableIds.title_bg_pptx;
                completionColorRes = ColorRes.actionbar_find_replace_slide_completion_color;
            } else if (viewerHost instanceof PdfEditorFragment) {
                barBackgroundRes = DrawableIds.title_bg_pdf;
                completionColorRes = ColorRes.actionbar_find_replace_pdf_completion_color;
            }
        }

        // The same background goes on the find bar and the replace holder, so both bars match
        // whichever one is showing.
        findBar.setBackgroundResource(barBackgroundRes);
        replaceBarHolder.setBackgroundResource(barBackgroundRes);

        if( findCompletionText != null ) {
            if (AppFeatures.hasPrimaryHandler() == true) {
                ButtonDrawableFactory btnFactory = ButtonDrawableFactory.getInstance();
                findCompletionText.setTextColor(Color.parseColor(btnFactory.theme.backgroundColor));
            }
            else
                findCompletionText.setTextColor(activity.getResources().getColorStateList(completionColorRes) );
        }

        if( replaceCompletionText != null ) {
            if (AppFeatures.hasPrimaryHandler() == true) {
                ButtonDrawableFactory btnFactory = ButtonDrawableFactory.getInstance();
                replaceCompletionText.setTextColor(Color.parseColor(btnFactory.theme.backgroundColor));
            }
            else
                replaceCompletionText.setTextColor(activity.getResources().getColorStateList(completionColorRes) );
        }

        // Showing goes through setLandscapeMode(false), which closes an open bar, clears the find
        // field and calls this method with show false. The find container is then made visible and
        // the editor switched to FIND mode.
        if( show ) {
            // Resets the document view's sub-mode to FIND_NOT_START and clears the engine's frame
            // set before the bar appears.
            host.documentView.setActionSubMode(FindState.FIND_NOT_START);
            EvInterface.getInterface().IClearFrameSet();

            dismissPopup();

            boolean setFocus = false;
            if( !setLandscapeMode(false) ) {
                if (replaceBar != null && replaceBar.getVisibility() == View.VISIBLE) {
                    setReplaceMode(false, false);
                    FindReplace.getInstance().stopSearch();

                    ((FindReplaceImpl)  FindReplace.getInstance()).matchCase = false;
                    ((FindReplaceImpl)  FindReplace.getInstance()).matchCells = false;
                    if( replaceSrcEdit != null ) {
                        lastSearchText = replaceSrcEdit.getText().toString();
                        if( replaceSrcEdit != null )
                            replaceSrcEdit.setText("");
                    }
                    else
                        lastSearchText = null;
                    if( replaceDstEdit != null )
                        replaceDstEdit.setText("");
                }
            }
            barContainer.setVisibility(View.VISIBLE);
            viewerHost.evView.setActionModeDeprecated(EditorMode.FIND);
            if( findEdit != null ) {
                // Focus is requested only when the find field does not have it already.
                setFocus = findEdit.isFocused();
            }
            if( findEdit != null && !setFocus )
                findEdit.requestFocus();

            // When searchKey is set, refreshToolSelection is about to search, so the keyboard is
            // not brought up.
            if( searchKey == null )
                updateToolbarState();
        } else {
            // Hiding turns off both bars. The editor goes back to NORMAL mode only when
            // isLandscape is false, so a call passing true can switch bars without leaving FIND
            // mode.
            if (barContainer != null && barContainer.getVisibility() == View.VISIBLE) {
                barContainer.setVisibility(View.GONE);
            }
            if( replaceBar != null && replaceBar.getVisibility() == View.VISIBLE ) {
                replaceBar.setVisibility(View.GONE);
            }
            if( isLandscape == false ) {
                viewerHost.evView.setActionModeDeprecated(EditorMode.NORMAL);
            }
            hideFindKeyboard();
        }
    }

    /**
     * Hide the keyboard, and also happen to lose focus on the edit control at the same time.
     */
    public final void hideFindKeyboard() {
        // The keyboard is hidden only when the find field has focus. The replace fields are
        // handled by clearInputFocus.
        if ( findEdit != null && findEdit.isFocused() ) {
            SoftKeyboardHelper.hideKeyboard(activity);
        }

        if( viewerHost.evView != null && !viewerHost.evView.isFocused() )
            viewerHost.evView.requestFocus();
    }

    /**
     * Runs after getDelayMillis, 500 ms by default. It rebuilds the find views, shows the bar and
     * puts searchKey into the field. The search itself is posted to the field's queue so it runs
     * after the text change has gone through findTextWatcher. searchKey is cleared there, so
     * setPanelState sees it still set and skips the keyboard.
     */
    @Override
    public void refreshToolSelection() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
                viewerHost.getCurrentTool().setInteractive(true);
                setPanelState(true, false);
                findEdit.setText(searchKey);
                findEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        searchKey = null;
                        host.dismissAlertDelayed(DocumentCommand.OPEN);
                        searchText(false);
                    }
                });
            }
        }, getDelayMillis());
    }


    /**
     * Besides the base behaviour, a shown replace bar gets its enabled states recomputed from the
     * source text. Its buttons are made clickable again, which undoes the lock set in
     * executeReplace. isShown is true only when every ancestor is visible as well.
     */
    @Override
    public void setNavigationEnabled(boolean enabled) {
        super.setNavigationEnabled(enabled);
        if( replaceBar != null && replaceBar.isShown() ) {
            updateReplaceButtons();
            replaceNextButton.setClickable(true);
            replaceButton.setClickable(true);
            replaceAllButton.setClickable(true);
        }

    }

    /**
     * Shows the keyboard, after a delay, only when one of the three edit fields has focus.
     */
    @Override
    public void updateToolbarState() {
        boolean findFocused = false, replaceSrcFocused = false, replaceDstFocused = false;

        if( findEdit != null )
            findFocused = findEdit.isFocused();
        if( replaceSrcEdit != null )
            replaceSrcFocused = replaceSrcEdit.isFocused();
        if( replaceDstEdit != null )
            replaceDstFocused = replaceDstEdit.isFocused();

        if( findFocused || replaceSrcFocused || replaceDstFocused ) {
            SoftKeyboardHelper.showKeyboardDelayed(activity);
        }
    }

    /**
     * An empty find field does nothing. A new search starts only when the previous one has ended.
     * Previous and next are then made unclickable, so extra taps cannot start another search while
     * this one runs.
     */
    public void searchText(boolean previousSearch) {
        dismissPopup();
        String search = findEdit.getText().toString();
        if (TextUtils.isEmpty(search))
            return;

        if( FindReplace.getInstance().isSearchEnded() ) {
            FindReplace.getInstance().findNext(search, previousSearch);
            prevButton.setClickable(false);
            nextButton.setClickable(false);
        }
    }

    /**
     * Called from the constructor, refreshToolSelection and toggleReplaceMode. The text watcher is
     * removed before it is added, so repeated calls do not stack watchers. Previous and next start
     * disabled, and findTextWatcher enables navigation once the field holds text.
     */
    public final void initViews(){
        barContainer = (LinearLayout) activity.findViewById(IdRes.find_bar);
        findCompletionLayout = (LinearLayout)activity.findViewById(IdRes.find_completion);
        findCompletionLayout.setOnClickListener(clickListener);
        if (DisplayUtil.isTabletLayout(activity) == true)
            findCompletionLayout.setVisibility(View.VISIBLE);
        else
            findCompletionLayout.setVisibility(View.GONE);

        findCompletionText = (TextView) activity.findViewById(IdRes.find_completion_textview);

        findMatchButton.setOnClickListener(clickListener);
        findMatchButton.setOnKeyListener(keyListener);

        findMatchButton.setLongClickable(true);
        findMatchButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UiUtils.showToastAbove(activity, findMatchButton, StringRes.find_match_button);
                return true;
            }
        });

        prevButton = (ImageButton) activity.findViewById(IdRes.cm_action_bar_prev_find);
        prevButton.setOnClickListener(clickListener);
        prevButton.setEnabled(false);
        prevButton.setFocusable(false);
        prevButton.setOnKeyListener(keyListener);

        prevButton.setLongClickable(true);
        prevButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UiUtils.showToastAbove(activity, prevButton, StringRes.cm_action_bar_prev_find);
                return true;
            }
        });

        nextButton.setOnClickListener(clickListener);
        nextButton.setEnabled(false);
        nextButton.setFocusable(false);
        nextButton.setOnKeyListener(keyListener);

        nextButton.setLongClickable(true);
        nextButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UiUtils.showToastAbove(activity, nextButton, StringRes.cm_action_bar_next_find);
                return true;
            }
        });

        // The 40-character filter replaces any filters already on the field.
        findEdit = (EditText) activity.findViewById(IdRes.find_edit);
        findEdit.removeTextChangedListener(findTextWatcher);
        findEdit.addTextChangedListener(findTextWatcher);
        findEdit.setOnKeyListener(keyListener);
        findEdit.setHint(StringRes.cm_action_bar_find);

        charFilter = new CharLimitFilters(activity.getApplicationContext() );
        charFilter.maxLength = 40;
        findEdit.setFilters(charFilter.filters);

        findDeleteButton = (DeleteImageButton) activity.findViewById(IdRes.find_delete_button);
        findDeleteButton.attachTo(findEdit);
        findEdit.setOnEditorActionListener(editorActionListener);

    }

    /**
     * Opening calls setLandscapeMode(isLandscape) to close the find bar first. toggleReplaceMode
     * passes true, so the editor is not reset to NORMAL between the two bars. Closing hides the
     * bar, returns the editor to NORMAL and moves focus off the fields. replaceBar must already
     * have been looked up by toggleReplaceMode.
     */
    public final void setReplaceMode( boolean open, boolean isLandscape )
    {
        if( open ) {
            host.documentView.setActionSubMode(FindState.FIND_NOT_START);
            dismissPopup();

            // Saves the find text into lastSearchText and clears it before the replace bar is
            // shown.
            setLandscapeMode(isLandscape);

            replaceBar.setVisibility(View.VISIBLE);
            viewerHost.evView.setActionModeDeprecated(EditorMode.FIND);

            replaceSrcEdit.requestFocus();
            updateToolbarState();
        }
        else {
            replaceBar.setVisibility(View.GONE);
            viewerHost.evView.setActionModeDeprecated(EditorMode.NORMAL);
            clearInputFocus();
        }
    }

    /**
     * The three replace buttons are enabled and focusable exactly when the source field is
     * non-empty. The destination text is not checked, so it may be empty. For example, "cat"
     * enables them and "" disables them.
     */
    public final void updateReplaceButtons() {
        String string = replaceSrcEdit.getText().toString();

        replaceButton.setEnabled(true);
        replaceButton.setFocusable(true);

        replaceNextButton.setEnabled(true);
        replaceNextButton.setFocusable(true);

        replaceAllButton.setEnabled(true);
        replaceAllButton.setFocusable(true);

        if (string.length() <= 0) {
            replaceButton.setEnabled(false);
            replaceButton.setFocusable(false);
            replaceNextButton.setEnabled(false);
            replaceNextButton.setFocusable(false);
            replaceAllButton.setEnabled(false);
            replaceAllButton.setFocusable(false);
        }
    }

    /**
     * Type 0 finds the next match of the source text, 1 replaces the current match, and 2 replaces
     * all matches while the search alert is shown with cancelListener. Whatever the type, the
     * three buttons are made unclickable until setNavigationEnabled runs again.
     */
    public void executeReplace( int type )
    {
        String srcText = replaceSrcEdit.getEditableText().toString();
        String dstText = replaceDstEdit.getEditableText().toString();

        switch(type) {
        case 0:
            FindReplace.getInstance().findNext( srcText, false );
            break;

        case 1:
            FindReplace.getInstance().replace(srcText, dstText, false);
            break;

        case 2:
            host.showAlertOnce(DocumentCommand.SEARCH, cancelListener);
            FindReplace.getInstance().replace( srcText, dstText, true );
            break;
        }
        replaceNextButton.setClickable(false);
        replaceButton.setClickable(false);
        replaceAllButton.setClickable(false);
    }


    /***********************************************************************************************
     * Listeners and adapters
     ***********************************************************************************************/

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // One listener serves every button of both bars, and the view id chooses the action.
            int id = v.getId();
            // Both done controls close the open bar through setLandscapeMode(false) and return to
            // the current tool. They differ only in which keyboard and focus cleanup they run.
            if( id == IdRes.find_completion ) {
                hideFindKeyboard();
                setLandscapeMode(false);
                viewerHost.getCurrentTool().show();
            } else if( id == IdRes.replace_completion ) {
                clearInputFocus();
                setLandscapeMode(false);
                viewerHost.getCurrentTool().show();
            } else if (id == IdRes.find_match_button || id == IdRes.dm_word_pagebackground_outline_applies_to_options) {

                SoftKeyboardHelper.hideKeyboard(activity);
                if (ignoreNextClick) {
                    ignoreNextClick = false;
                    return;
                } else {
                    ignoreNextClick = true;

                    // When dismissPopup reports that it closed a popup, this click only closes it.
                    if (dismissPopup())
                        return;

                    // The list is cleared before rebuildOptions fills it, because buildOptions
                    // appends rather than replaces.
                    popoverItems.clear();
                    rebuildOptions();

                    ListItemAdapter adapter = new ListItemAdapter(activity, popoverItems, null, host.isDocFunctionReady());
                    adapter.style = currentMode;
                    optionsList.setAdapter(adapter);
                    // The adapter is set with no divider drawable, so rows are drawn without
                    // separators.
                    optionsList.setDivider(null);
                    optionsList.setOnItemClickListener(new ItemClickListener(FindReplaceBar.this, adapter));

                    optionsList.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    // Size the list to its items, capped when it would not fit on the screen
                    ListView listView = optionsList;
                    ViewerFragment owner = viewerHost;
                    ListAdapter listAdapter = listView.getAdapter();
                    if (listAdapter != null) {
                        // Each row is measured at most as wide as the list and at its natural
                        // height. Then the rows are summed, plus one divider between each pair.
                        // For example, 3 rows of 48 px with 2 px dividers give 2 × 2 + 144 = 148
                        // px.
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
                        int totalHeight = 0;
                        for (int i = 0; i < listAdapter.getCount(); i++) {
                            View item = listAdapter.getView(i, null, listView);
                            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
                            totalHeight += item.getMeasuredHeight();
                        }
                        int dividerHeight = listView.getDividerHeight();
                        int listHeight = (listAdapter.getCount() - 1) * dividerHeight + totalHeight;
                        // In landscape, if 41 dp plus the action bar height plus the list height
                        // exceeds the screen, the list is capped at 228 dp. For example, at
                        // density 2: 82 + 112 + 560 = 754 px on a 720 px screen, so the height
                        // becomes 456 px.
                        if (DisplayUtil.isLandscape(owner.getActivity())) {
                            int bottom = owner.getActionBarHeight() + listHeight;
                            if (DisplayUtil.dpToPx(owner.getActivity(), 41.0f) + bottom > DisplayUtil.getScreenHeight(owner.getActivity())) {
                                listHeight = DisplayUtil.dpToPx(owner.getActivity(), 228.0f);
                            }
                        }
                        ViewGroup.LayoutParams params = listView.getLayoutParams();
                        params.height = listHeight;
                        listView.setLayoutParams(params);
                        listView.requestLayout();
                    }
                    int[] dimensions = {optionsList.getLayoutParams().width, optionsList.getLayoutParams().height};
                    // Passes the WRAP_CONTENT width and the computed height to the subclass.
                    // popupWindow is used right after this, so onOptionsSized is expected to have
                    // created it, as showOptionsWindow does.
                    onOptionsSized(dimensions[0], dimensions[1]);

                    // Any touch on the popup's content view closes the popup.
                    searchCaseView.setOnTouchListener(touchListener);

                    popupWindow.setFocusable(true);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(dismissListener);

                    popupWindow.setAnimationStyle(StyleRes.CustomLeftPopupAnimation);

                    // The anchor button stays selected while the popup is open. dismissListener
                    // clears the selection when it closes.
                    ImageButton button = (ImageButton) activity.findViewById(id);
                    button.setSelected(true);
                    dismissListener.anchorButton = button;

                    // Shows the popup directly below the button that was tapped, with no offset.
                    popupWindow.showAsDropDown(activity.findViewById(id), 0, 0);
                    popupWindow.update();
                }
            }
            else if( id == IdRes.cm_action_bar_prev_find ) {
                hideFindKeyboard();
                // In single-page mode or for document type 5, the search waits getDelayMillis
                // before running. Otherwise it runs at once. Either way the button asks for focus
                // afterwards.
                if( host.docFunction.isSinglePageMode() || host.docInfo.docType == 5 ) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchText(true);
                        }
                    }, getDelayMillis());
                } else {
                    searchText(true);
                }
                v.requestFocus();
            }
            else if (id == IdRes.find_next_button) {
                // Same as the previous button, searching forward, but focus is not moved to the
                // button.
                hideFindKeyboard();

                if (host.docFunction.isSinglePageMode() || host.docInfo.docType == 5) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchText(false);
                        }
                    }, getDelayMillis());
                } else {
                    searchText(false);
                }
            }
            else if( id == IdRes.next_btn) {
                executeReplace(0);
                clearInputFocus();
            } else if( id == IdRes.replace_btn ) {
                executeReplace(1);
                clearInputFocus();
            } else if( id == IdRes.replaceall_btn ) {
                executeReplace(2);
                clearInputFocus();
            } else if(id == IdRes.ListSearchOptionButton) {
                toggleReplaceMode();
            }
        }
    };

    /**
     * Attached to both replace fields. Any edit to either field recomputes the button states,
     * though only the source text decides them.
     */
    public TextWatcher replaceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateReplaceButtons();
        }
        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Navigation is enabled exactly when the find field is non-empty, and it is checked on every
     * edit.
     */
    public TextWatcher findTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String string = findEdit.getText().toString();
            setNavigationEnabled(string.length() > 0);
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override public void afterTextChanged(Editable s) { }

    };

    /**
     * Attached to the find field and the replace source field. The keyboard's search action runs a
     * forward search, with a delay of getDelayMillis plus 200 ms (700 ms by default) in
     * single-page mode or for document type 5. The keyboard's next action moves focus to the
     * destination field.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideFindKeyboard();

                if (host.docFunction.isSinglePageMode() || host.docInfo.docType == 5) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchText(false);
                        }
                    }, getDelayMillis() + 200);
                } else
                searchText(false);

                return true;
            } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                replaceDstEdit.requestFocus();
                return true;
            }
            return false;
        }
    };

    /**
     * Base delay used by refreshToolSelection, the previous and next clicks and the keyboard
     * search action. It is public and not final, so subclasses can change it.
     */
    public long getDelayMillis() {
        return 500;
    }

    /**
     * Consumes a touch only when dismissPopup reports that it closed something.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return dismissPopup();
        }
    };

    /**
     * Restores the anchor button's look when the popup closes, and drops the popup so the next
     * opening builds a new one.
     */
    public class DismissListener implements  PopupWindow.OnDismissListener
    {
        public ImageButton anchorButton;

        DismissListener( ) {
            anchorButton = null;
        }

        @Override
        public void onDismiss() {
            if( anchorButton != null )
                anchorButton.setSelected(false);

            // showOptionsWindow creates a new PopupWindow for each opening, so the old one is not
            // kept.
            popupWindow = null;

            // Clears the guard 300 ms later rather than at once. A tap on the anchor that caused
            // this dismissal therefore still finds the flag set and is swallowed.
            if( ignoreNextClick ) {
                anchorButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreNextClick = false;
                    }
                }, 300);
            }
        }
    }
    public DismissListener dismissListener = new DismissListener();

    /**
     * Package-private handlers that onSearchStateChanged calls by cast. Each one dismisses the
     * search alert, except the exceed-limit case, which first shows a toast.
     */
    private class FindCallbackImpl implements FindReplace.FindCallback {

        void replaceExceedLimit() {
            ToastManager.instance.showToast(activity, StringRes.dm_replaceall_exceed_limit);
            host.dismissAlertDelayed(DocumentCommand.SEARCH);
            setNavigationEnabled(true);
        }

        /**
         * At 100 or more replacements, the limit message is shown. Below that, the count is
         * formatted into the result string; for example, 7 produces the all-replaced message with
         * 7.
         */
        void replaceAll() {
            host.dismissAlertDelayed(DocumentCommand.SEARCH);
            if( replaceCount >= 100 ) {
                ToastManager.instance.showToast(activity, StringRes.dm_replaceall_limit);
            } else {
                ToastManager.instance.showTextToast(activity,
                        String.format(activity.getApplicationContext().getString(StringRes.dm_result_allreplace),
                        Integer.valueOf(replaceCount)));
            }
            setNavigationEnabled(true);
        }

        /**
         * In a SheetFragment host, a single replace goes straight on to find the next match, so
         * the buttons stay locked until that search reports. Other hosts re-enable navigation.
         */
        void replace() {
            host.dismissAlertDelayed(DocumentCommand.SEARCH);
            if( host instanceof SheetFragment )
                executeReplace(0);
            else
                setNavigationEnabled(true);
        }
    }

    /**
     * The direction depends on whether the find container is visible. If it is, the replace bar's
     * views are looked up and themed, and replace mode opens with the saved find text. Otherwise,
     * a visible replace bar is swapped for the find bar, which gets the saved source text.
     */
    public void toggleReplaceMode( )
    {
        boolean replaceMode = barContainer != null && barContainer.getVisibility() == View.VISIBLE;

        if (replaceMode == true) {
            // All replace views are looked up again on each switch, so the fields set earlier
            // refer to the current layout.
            replaceBar = (LinearLayout) activity.findViewById(IdRes.replace_bar);

            replaceCompletionLayout = (LinearLayout) activity.findViewById(IdRes.replace_completion);
            replaceLayout = (RelativeLayout) activity.findViewById(IdRes.replace_layout);
            replaceLeftLayout = (RelativeLayout) activity.findViewById(IdRes.replace_layout_left);


            replaceCompletionLayout.setOnClickListener(clickListener);
            if (DisplayUtil.isTabletLayout(activity) == true)
                replaceCompletionLayout.setVisibility(View.VISIBLE);
            else
                replaceCompletionLayout.setVisibility(View.GONE);

            replaceCompletionText = (TextView) activity.findViewById(IdRes.replace_completion_textview);
            replaceCompletionButton = (ImageButton)activity.findViewById(IdRes.replace_completion_button);

            replaceNextButton = (ImageButton) activity.findViewById(IdRes.next_btn);
            replaceNextButton.setOnClickListener(clickListener);
            // The three action buttons start disabled and unfocusable. replaceTextWatcher enables
            // them once the source field has text.
            replaceNextButton.setEnabled(false);
            replaceNextButton.setFocusable(false);

            replaceNextButton.setLongClickable(true);
            replaceNextButton.setOnLongClickListener(new NextFindLongClickListener(this));

            replaceButton = (ImageButton) activity.findViewById(IdRes.replace_btn);
            replaceButton.setOnClickListener(clickListener);
            replaceButton.setEnabled(false);
            replaceButton.setFocusable(false);
            replaceButton.setOnKeyListener(keyListener);

            replaceButton.setLongClickable(true);
            replaceButton.setOnLongClickListener(new ReplaceLongClickListener(this));

            replaceAllButton = (ImageButton) activity.findViewById(IdRes.replaceall_btn);
            replaceAllButton.setOnClickListener(clickListener);
            replaceAllButton.setEnabled(false);
            replaceAllButton.setFocusable(false);
            replaceAllButton.setOnKeyListener(keyListener);

            replaceAllButton.setLongClickable(true);
            replaceAllButton.setOnLongClickListener(new ReplaceAllLongClickListener(this));

            optionsButton = (ImageButton) activity.findViewById(IdRes.dm_word_pagebackground_outline_applies_to_options);
            optionsButton.setOnClickListener(clickListener);

            optionsButton.setLongClickable(true);
            optionsButton.setOnLongClickListener(new FindMatchLongClickListener(this));


            replaceSrcEdit = (EditText) activity.findViewById(IdRes.replace_src_edit);
            replaceSrcEdit.removeTextChangedListener(replaceTextWatcher);
            replaceSrcEdit.addTextChangedListener(replaceTextWatcher);
            replaceSrcEdit.setHint(StringRes.cm_action_bar_find);
            replaceSrcDeleteButton = (DeleteImageButton) activity.findViewById(IdRes.replace_src_delete_button);
            replaceSrcDeleteButton.attachTo(replaceSrcEdit);

            replaceDstEdit = (EditText) activity.findViewById(IdRes.replace_dst_edit);
            replaceDstEdit.removeTextChangedListener(replaceTextWatcher);
            replaceDstEdit.addTextChangedListener(replaceTextWatcher);
            replaceDstEdit.setOnKeyListener(keyListener);
            replaceDstEdit.setHint(StringRes.dm_replace);
            replaceDstDeleteButton = (DeleteImageButton) activity.findViewById(IdRes.replace_dst_delete_button);
            replaceDstDeleteButton.attachTo(replaceDstEdit);

            // A new 40-character filter set is shared by both replace fields.
            charFilter = new CharLimitFilters(activity.getApplicationContext());
            charFilter.maxLength = 40;
            replaceSrcEdit.setFilters(charFilter.filters);
            replaceDstEdit.setFilters(charFilter.filters);

            replaceSrcEdit.setOnEditorActionListener(editorActionListener);

            // When a primary handler exists, the buttons get drawables from the factory, text uses
            // the theme's background colour and panels use its text colour. The white theme also
            // swaps in matching icons.
            if (AppFeatures.hasPrimaryHandler() == true) {
                ButtonDrawableFactory btnFactory = ButtonDrawableFactory.getInstance();
                optionsButton.setBackground(btnFactory.createButtonDrawable(false));
                replaceNextButton.setBackground(btnFactory.createButtonDrawable(false));
                replaceButton.setBackground(btnFactory.createButtonDrawable(false));
                replaceAllButton.setBackground(btnFactory.createButtonDrawable(false));
                if (replaceCompletionButton !=  null) {
                    replaceCompletionButton.setBackground(btnFactory.createButtonDrawable(false));
                }

                findCompletionText.setTextColor(Color.parseColor(btnFactory.theme.backgroundColor));
                replaceCompletionText.setTextColor(Color.parseColor(btnFactory.theme.backgroundColor));

                completionText.setTextColor(Color.parseColor(btnFactory.theme.backgroundColor));
                optionsLayout.setBackgroundColor(Color.parseColor(btnFactory.theme.textColor));
                replaceBarHolder.setBackgroundColor(Color.parseColor(btnFactory.theme.textColor));
                findCompletionLayout.setBackgroundColor(Color.parseColor(btnFactory.theme.textColor));
                barContainer.setBackgroundColor(Color.parseColor(btnFactory.theme.textColor));
                replaceBar.setBackgroundColor(Color.parseColor(btnFactory.theme.textColor));
                replaceCompletionLayout.setBackgroundColor(Color.parseColor(btnFactory.theme.textColor));

                replaceLayout.setBackgroundColor(Color.parseColor(btnFactory.theme.textColor));
                if (replaceLeftLayout != null) {
                    replaceLeftLayout.setBackgroundColor(Color.parseColor(btnFactory.theme.textColor));
                }

                if (btnFactory.theme.colorMode == ThemeColors.ThemeMode.WHITE) {
                    optionsButton.setImageResource(DrawableIds.title_ico_setting_selector_whitetheme);
                    replaceNextButton.setImageResource(DrawableIds.find_next_whitetheme);
                    replaceButton.setImageResource(DrawableIds.findbar_change_btn_selector_whitetheme);
                    replaceAllButton.setImageResource(DrawableIds.findbar_allchange_btn_selector_whitetheme);
                    if (replaceCompletionButton !=  null) {
                        replaceCompletionButton.setImageResource(DrawableIds.title_ico_done_2depth_selector_whitetheme);
                    }
                }
            }

            // Passing true keeps the editor in FIND mode while the find bar is closed. That close
            // saves the find text into lastSearchText, which is then placed in the source field
            // with the cursor at its end.
            setReplaceMode(true, true);

            if( lastSearchText != null ) {
                replaceSrcEdit.setText(lastSearchText);
                replaceSrcEdit.setSelection(replaceSrcEdit.length());
            }
        }
        else {
            if (replaceBar != null && replaceBar.getVisibility() == View.VISIBLE) {
                // setPanelState(true) closes the replace bar through setLandscapeMode, saving its
                // source text, before the find bar appears. That text is then placed in the find
                // field with the cursor at its end.
                initViews();
                setPanelState(true, false);
                if (lastSearchText != null) {

                    findEdit.setText(lastSearchText);
                    findEdit.setSelection(findEdit.length());

                }
            }
        }
    }

    /**
     * Creates the popup around searchCaseView. Its height is the mode button height, plus the list
     * height, plus the background's top and bottom padding, plus 9.5 dp. For example, 120 + 300 +
     * 24 + 19 = 463 px at density 2. When the document function is ready, or for document type 5,
     * the mode button is hidden and the height becomes 300 + 24.
     */
    public void showOptionsWindow( int width, int height ){
        int searchBtnHeight = searchOptionButton.getLayoutParams().height;
        int popoverBackgroundRes;
        if (host.isDocFunctionReady() == true) {
            popoverBackgroundRes = DrawableIds.popover_bg;
        } else {
            popoverBackgroundRes = DrawableIds.popover_bg_01;
        }
        optionsLayout.setBackgroundResource(popoverBackgroundRes);

        // The padding is read from the same drawable set on the layout, so the popup height leaves
        // room for the background's frame.
        Drawable background = activity.getResources().getDrawable(popoverBackgroundRes);
        Rect rect = new Rect();
        background.getPadding(rect);
        int popupBackgroundPadding = rect.bottom + rect.top;
        int margin = (int)DisplayUtil.dpToPxFloat(activity, 9.5f);
        int popupWindowHeight = searchBtnHeight + height + popupBackgroundPadding + margin;
        popupWindow = new PopupWindow(searchCaseView, width, popupWindowHeight);
        // A transparent background drawable is set so the layout's own background is what shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        searchOptionButton.setVisibility(View.VISIBLE);
        searchOptionButton.setOnClickListener(clickListener);

        if (host.isDocFunctionReady() || host.docInfo.docType == 5) {
            searchOptionButton.setVisibility(View.GONE);
            popupWindow.setHeight(height + popupBackgroundPadding);
        }

        // The mode button names the other mode: replace while the find bar is shown, find while
        // the replace bar is shown.
        if( barContainer != null && barContainer.getVisibility() == View.VISIBLE ) {
            searchOptionButton.setText(StringRes.dm_replace_mode);
        }
        if( replaceBar != null && replaceBar.getVisibility() == View.VISIBLE ){
            searchOptionButton.setText(StringRes.dm_find_mode);
        }
    }

    /**
     * Flips the row between SELECTED and FALSE, and match becomes true only when the row is now
     * selected. The row's title chooses which FindReplaceImpl flag receives match. Rows whose
     * title matches none of the three labels change only their check state.
     */
    public void toggleOption( int index ) {
        boolean match = false;
        if( popoverItems.get(index).state == ListItemAdapter.CheckState.SELECTED ) {
            popoverItems.get(index).state = ListItemAdapter.CheckState.FALSE;
        }
        else {
            popoverItems.get(index).state = ListItemAdapter.CheckState.SELECTED;
            match = true;
        }
        if( popoverItems.get(index).title.equals(matchCaseText) ) {
            ((FindReplaceImpl)  FindReplace.getInstance()).matchCase = match;
        }
        else if( popoverItems.get(index).title.equals(wholeWordText) ) {
            ((FindReplaceImpl)  FindReplace.getInstance()).matchCells = match;
        }
        else if( popoverItems.get(index).title.equals(halfFullWidthText) ) {
            ((FindReplaceImpl)  FindReplace.getInstance()).fullWidth = match;
        }
    }

    /**
     * Appends three rows in a fixed order (match case, whole word, half/full width), each checked
     * to mirror the current flag on the FindReplaceImpl singleton. It appends without clearing, so
     * callers clear popoverItems first, as the options click does.
     */
    public void buildOptions() {
            ListItem matchCaseOption = createOption( matchCaseText, checkboxSelectorRes, listDividerRes );
            if( ((FindReplaceImpl) FindReplace.getInstance()).matchCase == false ) {
                matchCaseOption.state = ListItemAdapter.CheckState.FALSE;
            } else
                matchCaseOption.state = ListItemAdapter.CheckState.SELECTED;

            ListItem wholeMatchOption = createOption( wholeWordText, checkboxSelectorRes, listDividerRes );
            if( ((FindReplaceImpl) FindReplace.getInstance()).matchCells == false ) {
                wholeMatchOption.state = ListItemAdapter.CheckState.FALSE;
            } else
                wholeMatchOption.state = ListItemAdapter.CheckState.SELECTED;

            ListItem halfFullWidthOption = createOption( halfFullWidthText, checkboxSelectorRes, listDividerRes );
            if( ((FindReplaceImpl) FindReplace.getInstance()).fullWidth == false ) {
                halfFullWidthOption.state = ListItemAdapter.CheckState.FALSE;
            } else
                halfFullWidthOption.state = ListItemAdapter.CheckState.SELECTED;

            popoverItems.add(matchCaseOption);
            popoverItems.add(wholeMatchOption);
            popoverItems.add(halfFullWidthOption);
    }

    /**
     * Builds a POPOVER_TYPE_03 row with the colour resolved from resourceId and the last ListItem
     * argument fixed at true. createOptionChecked lets the caller pass that argument.
     */
    public ListItem createOption( String option, int checkResource, int resourceId )
    {
        return new ListItem( ListItemAdapter.ItemType.POPOVER_TYPE_03, option, checkResource,
                activity.getResources().getColor(resourceId),true);
    }
    public ListItem createOptionChecked( String option, int imageId, int resourceId, boolean checked )
    {
        return new ListItem( ListItemAdapter.ItemType.POPOVER_TYPE_03, option, imageId,
                activity.getResources().getColor(resourceId),checked);
    }

    /**
     * Receives the width and height computed by the options click. It must leave popupWindow
     * non-null, because the click configures and shows it right afterwards.
     */
    public abstract void onOptionsSized( int width, int height );
    /**
     * Must fill popoverItems, which the options click has just cleared. buildOptions is available
     * for the three standard rows.
     */
    public abstract void rebuildOptions();

    /**
     * Handling of a tapped option row is left to subclasses.
     */
    public abstract void onOptionClick(AdapterView<?> parent, View view, int position, long id);


}
