/*
 * Connects the document's find bar views to the shared FindReplace instance and reacts to search
 * results. The constructor looks up the bar's views in the activity and registers a Holder that
 * points back at this bar as the shared instance's replace callback. It can also apply theme
 * colours to the views. onSearchStateChanged reads each result code, shows toasts, closes the
 * search alert and turns the previous and next buttons back on through setNavigationEnabled. The
 * cancel listener does the same re-enabling when a dialog is cancelled, and subclasses supply the
 * layout, tool and panel behaviour through the abstract methods.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.database.AppFeatures;
import app.dialog.BaseDialogFragment;
import app.docformat.OfficeFormat;
import app.dialog2.DocumentCommand;
import app.editor.core.DocumentFragmentBase;
import app.editor.core.DocumentFragmentBase.FragmentCallback;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.search.FindReplace;
import app.search.FindReplace.ReplaceCallback;
import app.search.FindReplace.SearchResult;
import app.search.FindReplaceImpl;
import app.sheet.cf.SheetFragment;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors.ThemeMode;

public abstract class FindBar implements FragmentCallback {
    public Activity activity;
    /**
     * Read once in the constructor from the launching intent's "search-key" extra; it is null when
     * the intent has no such extra.
     */
    public String searchKey;
    public DocumentFragmentBase host;
    public EditText findEdit;
    public ImageButton findMatchButton;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public ImageButton completionButton;
    public PopupWindow popupWindow;
    /**
     * This class never assigns it; while it is null, setNavigationEnabled does nothing and the
     * cancel listener skips its own button reset.
     */
    public LinearLayout barContainer;
    public LinearLayout findBar;
    public LinearLayout completionLayout;
    public RelativeLayout findBackground;
    public TextView completionText;
    public FindReplace searchManager = null;
    public View searchCaseView;
    /**
     * Starts as eCOMMON and is replaced in the constructor by the type that
     * UiUtils.getDocTypeByCode maps from the host's docInfo.docType.
     */
    public OfficeFormat currentMode = OfficeFormat.eCOMMON;
    /**
     * On cancel, if the bar is visible, the shared result code is set to DOC_START and both
     * buttons are fully re-enabled before the final setNavigationEnabled(true) call.
     */
    public BaseDialogFragment.CancelListener cancelListener = new BaseDialogFragment.CancelListener() {
        @Override
        public void onCancel(DialogInterface paramAnonymousDialogInterface)
        {
            if ((FindBar.this.barContainer != null) && (FindBar.this.barContainer.isShown())) {
                ((FindReplaceImpl) FindReplace.getInstance()).resultCode = SearchResult.DOC_START.code;
                FindBar.this.prevButton.setEnabled(true);
                FindBar.this.prevButton.setFocusable(true);
                FindBar.this.nextButton.setEnabled(true);
                FindBar.this.nextButton.setFocusable(true);
                FindBar.this.prevButton.setClickable(true);
                FindBar.this.nextButton.setClickable(true);
            }
            FindBar.this.setNavigationEnabled(true);
        }
    };

    // Callback registered on the shared search instance; owner is the bar that registered it.
    protected class Holder implements ReplaceCallback {
        /**
         * Set right after construction in the FindBar constructor; onSearchStateChanged casts the
         * shared callback back to Holder and acts through this field rather than through this.
         */
        FindBar owner;
    }

    public FindBar(DocumentFragmentBase host)
    {
        this.host = host;
        this.activity = host.getActivity();
        this.currentMode = UiUtils.getDocTypeByCode(this.host.docInfo.docType);

        this.searchKey = this.activity.getIntent().getStringExtra("search-key");
        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.searchCaseView = inflater.inflate(LayoutIds.search_case_window, null);

        // Views are found in the activity's current layout, so they must already be inflated
        // there; completionButton is the only one null-checked later, and a missing view among the
        // others fails at its first use.
        this.findEdit = ((EditText)this.activity.findViewById(IdRes.find_edit));
        this.findMatchButton = ((ImageButton)this.activity.findViewById(IdRes.find_match_button));
        this.prevButton = ((ImageButton)this.activity.findViewById(IdRes.cm_action_bar_prev_find));
        this.nextButton = ((ImageButton)this.activity.findViewById(IdRes.find_next_button));
        this.completionButton = ((ImageButton)this.activity.findViewById(IdRes.find_completion_button));
        this.findBar = ((LinearLayout)this.activity.findViewById(IdRes.find_bar));
        this.findBackground = ((RelativeLayout)this.activity.findViewById(IdRes.rfind_bg));
        this.completionLayout = ((LinearLayout)this.activity.findViewById(IdRes.find_completion));
        this.completionText = ((TextView)this.activity.findViewById(IdRes.find_completion_textview));

        // Each FindBar writes its own Holder into the same singleton, so the bar constructed last
        // is the owner that every later result callback reaches.
        this.searchManager = FindReplace.getInstance();
        Holder holder = new Holder();
        holder.owner = this;
        ((FindReplaceImpl) this.searchManager).replaceCallback = holder;

        // Theme colours and backgrounds are applied only when AppFeatures.hasPrimaryHandler() is
        // true; Color.parseColor throws IllegalArgumentException if a theme colour string cannot
        // be parsed.
        if (AppFeatures.hasPrimaryHandler()) {
            ButtonDrawableFactory buttonDrawableFactory = ButtonDrawableFactory.getInstance();
            this.findMatchButton.setBackground(buttonDrawableFactory.createButtonDrawable(false));
            this.prevButton.setBackground(buttonDrawableFactory.createButtonDrawable(false));
            this.nextButton.setBackground(buttonDrawableFactory.createButtonDrawable(false));
            if (this.completionButton != null) {
                this.completionButton.setBackground(buttonDrawableFactory.createButtonDrawable(false));
            }
            this.completionText.setTextColor(Color.parseColor(buttonDrawableFactory.theme.textColor));
            this.findBar.setBackgroundColor(Color.parseColor(buttonDrawableFactory.theme.backgroundColor));
            this.findBackground.setBackgroundColor(Color.parseColor(buttonDrawableFactory.theme.backgroundColor));
            this.completionLayout.setBackgroundColor(Color.parseColor(buttonDrawableFactory.theme.backgroundColor));
            // Only the WHITE colour mode swaps the icons; any other mode keeps the icons set by
            // the layout.
            if (buttonDrawableFactory.theme.colorMode == ThemeMode.WHITE) {
                this.findMatchButton.setImageResource(DrawableIds.title_ico_setting_selector_whitetheme);
                this.prevButton.setImageResource(DrawableIds.find_prev_whitetheme);
                this.nextButton.setImageResource(DrawableIds.find_next_whitetheme);
                if (this.completionButton != null) {
                    this.completionButton.setImageResource(DrawableIds.title_ico_done_2depth_selector_whitetheme);
                }
            }
        }
    }

    /**
     * Returns true whenever a popup exists, even if it was already dismissed, because the field is
     * not cleared here.
     */
    public boolean dismissPopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            return true;
        }

        return false;
    }

    public void onSearchStateChanged(int resultCode, int value, int extra, int flags) {
        FindReplaceImpl searchImpl = (FindReplaceImpl) this.searchManager;
        // The shared code is reset to MOVE first; only the PROGRESS branch overwrites it again, so
        // after any other result the shared state reads MOVE.
        searchImpl.resultCode = SearchResult.MOVE.code;

        // The bar that registered the shared callback is the one that reacts.
        if(resultCode == SearchResult.FAIL.code)
        {
            // On a sheet host, a failed search on a protected sheet shows the protection message
            // instead of the usual search-fail toast.
            FindBar owner = ((Holder) searchImpl.replaceCallback).owner;
            if(owner.host instanceof SheetFragment ){
                if (((SheetFragment)owner.host).isSheetProtected()) {
                    ToastManager.instance.showResource(owner.activity, StringRes.dm_cannot_modified_protect_sheet);
                } else {
                    ToastManager.instance.showResource(owner.activity, StringRes.dm_result_search_fail);
                }

            } else
                ToastManager.instance.showResource(owner.activity, StringRes.dm_result_search_fail);

            owner.host.dismissAlertDelayed(DocumentCommand.SEARCH);
            owner.setNavigationEnabled(true);
        }
        else if(resultCode == SearchResult.MOVE.code)
        {
            FindBar owner = ((Holder) searchImpl.replaceCallback).owner;
            // A successful move hides the soft keyboard, using the find field's window token,
            // before the alert is closed.
            UiUtils.hideKeyboardWithToken(owner.activity, owner.findEdit.getWindowToken());
            owner.host.dismissAlertDelayed(DocumentCommand.SEARCH);
            owner.setNavigationEnabled(true);
        }
        else if(resultCode == SearchResult.NO.code)
        {
            FindBar owner = ((Holder) searchImpl.replaceCallback).owner;
            ToastManager.instance.showResource(owner.activity, StringRes.dm_result_search_fail);
            owner.host.dismissAlertDelayed(DocumentCommand.SEARCH);
            owner.setNavigationEnabled(true);
        }
        else if(resultCode == SearchResult.PROGRESS.code)
        {
            // PROGRESS puts its own code back after the reset above, then posts a
            // DeferredSearchTask with the same holder to run 800 ms later on a Handler tied to the
            // calling thread's looper.
            searchImpl.resultCode = SearchResult.PROGRESS.code;
            new Handler().postDelayed(new DeferredSearchTask((Holder) searchImpl.replaceCallback), 800);
        }
        else if( resultCode == SearchResult.DOC_END.code || resultCode == SearchResult.DOC_START.code )
        {
            int searchMode = searchImpl.searchIn;
            // When searchIn equals 2, a document end or start result is ignored: no toast is shown
            // and the buttons keep their current state.
            if( searchMode != 2 )
            {
                FindBar owner = ((Holder) searchImpl.replaceCallback).owner;
                ToastManager.instance.showResource(owner.activity, StringRes.dm_result_search_end);
                owner.setNavigationEnabled(true);
            }
        }
        else if( resultCode == SearchResult.NO_PREV.code )
        {
            // NO_PREV closes the alert and re-enables navigation without any toast.
            FindBar owner = ((Holder) searchImpl.replaceCallback).owner;
            owner.host.dismissAlertDelayed(DocumentCommand.SEARCH);
            owner.setNavigationEnabled(true);
        }
    }

    /**
     * Enabled and focusable follow the argument, while clickable is set true in both cases;
     * nothing changes while barContainer is null.
     */
    public void setNavigationEnabled(boolean enable)
    {
        if (barContainer != null) {
            prevButton.setEnabled(enable);
            prevButton.setFocusable(enable);
            nextButton.setEnabled(enable);
            nextButton.setFocusable(enable);
            prevButton.setClickable(true);
            nextButton.setClickable(true);
        }
    }

    public abstract boolean setLandscapeMode(boolean isLandscape);

    public abstract boolean isActive();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void setToolMode(int tool);

    public abstract void refreshToolSelection();

    public abstract void clearToolSelection();

    public abstract void setPanelState(boolean isColor, boolean landscapeMode);

    public abstract void updateToolbarState();
}
