/*
 * Fragment behind a two-tab dialog that inserts, edits or removes a hyperlink: the first tab holds
 * an address field and an optional display-text field, and the second tab's content comes from a
 * HyperlinkTab chosen by document type. setupFromIntent reads the request extras, from the
 * activity's intent on tablets or from fallbackIntent otherwise, then binds the views, builds the
 * tabs and picks the starting tab. On tablets onStart calls it once; elsewhere the host must set
 * fallbackIntent and call it after the view exists. Text watchers and tab changes recompute
 * validity and enable or disable the confirm control, which is the action bar on tablets and the
 * dialog's positive button elsewhere. onMenuClick and the delete button build a result Intent and
 * either finish the activity with it or pass it to the presenter or the hosting
 * ColorBitmapActivity.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.database.AppFeatures;
import app.database.TrackedFragment;
import app.docformat.OfficeFormat;
import app.toast.ToastManager;
import app.office.docs.ColorRes;
import app.office.docs.DimenRes;
import app.office.docs.IdRes;
import app.office.docs.IntegerRes;
import app.office.docs.LayoutIds;
import app.office.docs.StringRes;
import app.editor.hyperlink.BookmarkSheetTab;
import app.editor.hyperlink.HyperlinkSlideTab;
import app.editor.hyperlink.HyperlinkTab;
import app.editor.hyperlink.HyperlinkWordTab;
import app.office.editor.core.IOfficePresenter;
import app.editor.headerfooter.BasePageLayoutActivity;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.hyperlink.HyperlinkControl;
import app.ime.util.KeyboardUtil;
import ui.keyboard.DisplayUtil;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

public class InsertHyperlinkFragment extends TrackedFragment implements HyperlinkTab.TextChangeListener, ActionBarPresenter.ActionBarListener, HyperlinkTab.ActionListener {

    /**
     * Request code sent with every result on the non-tablet path; this class only reads it.
     */
    public int resultRequestCode;
    /**
     * Read from "hyperlink_int_doctype" (default 0): 1 or 6 selects the word tab, 2 the sheet
     * bookmark tab and 3 the slide tab, and 3 also changes the type written by returnDeleteResult.
     */
    public int docType;
    /**
     * Objects of type 0, 2 or 3 are validated on both the address and, when shown, the display
     * text; every other type on the address alone.
     */
    public int objectType;
    /**
     * Modes 0 and 1 hide the delete button and show the insert title, while 3 and 4 show the edit
     * title; only modes 0 and 3 keep the display-text row and its watcher.
     */
    public int mode;
    /**
     * Null and empty take different branches in restoreInitialText: null skips the text field, and
     * empty only focuses it.
     */
    public String initialText;

    /**
     * Built in setupFromIntent from docType; it supplies the second tab's layout, its validity and
     * its result intent.
     */
    public HyperlinkTab contentHelper;
    /**
     * Created only on tablets, so setConfirmEnabled touches it only there.
     */
    public ViewerController actionBar;
    public LinearLayout textHyperlinkLayout;
    public EditText addressEdit;
    public EditText textEdit;
    public Button deleteButton;
    /**
     * Starts as eCOMMON and becomes eSheet or eSlide for docType 2 or 3; it drives field,
     * tab-label and button styling.
     */
    public OfficeFormat documentType = OfficeFormat.eCOMMON;
    public TextView urlTabLabel;
    public TextView bookmarkTabLabel;
    /**
     * Loaded from an integer resource in setupFromIntent; until then it is 0.
     */
    public int maxLength;

    /**
     * Non-tablet host dialog, assigned from outside; its positive button is the confirm control.
     */
    public AlertDialog dialog = null;

    /**
     * Source of the request extras when the device is not a tablet.
     */
    public Intent fallbackIntent = null;

    /**
     * Set at the start of setupFromIntent so a later onStart does not build the tabs a second
     * time.
     */
    public boolean started = false;

    /**
     * 0 for the address tab and 1 for the second tab; it picks the branch in onMenuClick and gates
     * restoreInitialText.
     */
    public int selectedTab = 0;

    public View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == IdRes.hyperlink_delete_button) {
                handleDeleteClick(InsertHyperlinkFragment.this);
            }
        }

    };

    /**
     * Attached to the display-text field only in modes 0 and 3; it validates once each edit is
     * complete.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            validateInputLength(InsertHyperlinkFragment.this, textEdit);
        }
    };

    /**
     * Validates inside onTextChanged, so the check runs while the address edit is being applied.
     */
    public TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateInputLength(InsertHyperlinkFragment.this, addressEdit);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.insert_hyperlink_fragment, container, false);
    }

    @Override
    public void onPause() {
        // Both fields are null until setupFromIntent binds them, hence the checks before hiding
        // the keyboard.
        if (textEdit != null) {
            KeyboardUtil.hideKeyboard(getActivity(), textEdit.getWindowToken());
        }

        if (addressEdit != null) {
            KeyboardUtil.hideKeyboard(getActivity(), addressEdit.getWindowToken());
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // On tablets onStart has already run setupFromIntent, so the fields exist when the text is
        // restored.
        if (DisplayUtil.isTablet(getActivity())) {
            restoreInitialText();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (DisplayUtil.isTablet(getActivity())) {
            // Keeps a later restart from adding the tabs and listeners again.
            if (!started) {
                setupFromIntent();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections leave the current state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Both request codes carry the chosen index in the same extra; a missing extra gives -1
        // for code 2 and 0 for code 1 before it reaches the tab helper.
        switch (requestCode) {
            case 2:
                int position = data.getIntExtra("bookmark_select_list_int_selected_position", -1);
                contentHelper.selectPosition(position);
                break;

            case 1:
                int pos = data.getIntExtra("bookmark_select_list_int_selected_position", 0);
                contentHelper.selectPosition(pos);
                break;
        }
    }

    /**
     * Sends a removal result with an empty URL, bookmark index 0 and empty bookmark text, keeping
     * the current display text.
     */
    public final void returnDeleteResult() {
        Intent resultIntent = new Intent();
        // Slide documents mark the result with type 3, and all other documents with -1.
        if (docType == 3) {
            resultIntent.putExtra("hyperlink_int_hyperlink_type", 3);
        } else {
            resultIntent.putExtra("hyperlink_int_hyperlink_type", -1);
        }
        if (textEdit != null) {
            resultIntent.putExtra("hyperlink_string_text", textEdit.getText().toString());
        } else {
            resultIntent.putExtra("hyperlink_string_text", "");
        }
        resultIntent.putExtra("hyperlink_string_url", "");
        resultIntent.putExtra("hyperlink_int_bookmark_info_1", 0);
        resultIntent.putExtra("hyperlink_string_bookmark_info_2", "");

        // Tablets finish the hosting activity with the result; elsewhere the result goes to the
        // presenter or activity and the dialog is dismissed.
        if (DisplayUtil.isTablet(getActivity())) {
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        } else {
            AppFeatures.Config multiWindowConfig = AppFeatures.IS_MULTI_WINDOW;
            // Null when neither a BasePageLayoutActivity presenter nor an "office" fragment
            // exists, in which case the activity receives the result.
            IOfficePresenter presenter = findPresenter();

            if (presenter != null) {
                presenter.onActivityResult(resultRequestCode, Activity.RESULT_OK, resultIntent);
            } else {
                ((ColorBitmapActivity) getActivity()).onCommandResult(resultRequestCode, Activity.RESULT_OK, resultIntent);
            }
            dialog.dismiss();
        }
    }

    /**
     * When the length reaches maxLength, a toast is shown; the confirm state is recomputed either
     * way. For example, with a limit of N, typing the Nth character shows the toast. The toast
     * text is formatted with maxLength.
     */
    public static void validateInputLength(InsertHyperlinkFragment fragment, EditText input) {
        // Returns quietly when the field is not yet bound.
        if (input == null) {
            return;
        }
        int length = StringHelper.getTextLength(input);

        // The check uses >=, so any change that leaves the length at the limit shows the toast
        // again.
        if (length >= fragment.maxLength) {
            final String maxLengthString = fragment.getResources().getString(StringRes.dm_edittext_maxlength);
            final String toastString = String.format(maxLengthString, fragment.maxLength);
            ToastManager.instance.showTextCentered(fragment.getActivity(), toastString);
        }
        // The confirm state here always follows the address-tab rule, since both watchers belong
        // to that tab's fields.
        fragment.setConfirmEnabled(fragment.isInputValid());
    }

    /**
     * Second-tab counterpart of validateInputLength; it uses the helper's own validity, as the
     * tab-change listener does.
     */
    public void refreshConfirmState() {
        setConfirmEnabled(contentHelper.isValid());
    }

    public final boolean isInputValid() {
        String enteredAddress;

        // No confirmation is possible before setupFromIntent binds the address field.
        if (addressEdit == null)
            return false;

        enteredAddress = addressEdit.getText().toString();

        if (objectType == 0 || objectType == 2 || objectType == 3) {
            boolean valid;
            String url = enteredAddress;
            if (url.length() == 0) {
                valid = false;
            } else {
                valid = (url.toLowerCase().matches("^((https?|ftp|file|mailto)://|(mailto:)|(www|ftp)\\.)?[\\w-]+(\\.[\\w-]{2,})+([/?].+)?$")) ? true : false;
                AppFeatures.isOutlineShown();
            }

            // a visible but blank text field makes the input invalid
            if (textHyperlinkLayout.getVisibility() == View.VISIBLE) {
                EditText textInput = textEdit;
                // A text made only of whitespace, such as "   ", counts as blank.
                if (textInput != null && textInput.getText().toString().matches("^\\s*$")) {
                    valid = false;
                }
            }

            return valid;
        } else {
            // For other object types only the address is checked; the display-text row is not
            // consulted.
            if (addressEdit.length() <= 0) {
                return false;
            }

            boolean matches = enteredAddress.toLowerCase().matches("^((https?|ftp|file|mailto)://|(mailto:)|(www|ftp)\\.)?[\\w-]+(\\.[\\w-]{2,})+([/?].+)?$");
            AppFeatures.isOutlineShown();
            return matches;
        }
    }

    public void restoreInitialText() {
        // Only first tab can save the edit text, if needed
        if (selectedTab != 0) {
            return;
        }

        if (initialText != null) {
            // A non-empty initial text is written back and fully selected so typing replaces it.
            if (initialText.length() > 0) {
                textEdit.setText(initialText);
                textEdit.requestFocus();
                textEdit.selectAll();
            } else if (textEdit.toString() != null) {
                textEdit.requestFocus();
            }

            HyperlinkControl.HyperlinkInfo hi = HyperlinkControl.getInstance().getHyperlinkInfo();
            // When the caret state is 2 and the current hyperlink has an empty hyperText, the
            // display text cannot be edited, so it is greyed out and focus moves to the address.
            if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 2 && hi != null && TextUtils.isEmpty(hi.hyperText)) {
                textEdit.setEnabled(false);
                textEdit.setTextColor(getResources().getColor(ColorRes.te_textmain_textcolorhint));
                addressEdit.requestFocus();
            }
        } else {
            // With no initial text, modes 1 and 4, which hide the display-text row, focus and
            // select the address instead.
            if (mode == 1 || mode == 4) {
                addressEdit.requestFocus();
                addressEdit.selectAll();
            }
        }
    }

    /**
     * Needs the inflated view, since every widget and the tab host are looked up through
     * getView().
     */
    public void setupFromIntent() {
        Intent intent;
        boolean autohyper;
        int exttype;
        int slideNum;
        started = true;

        if (DisplayUtil.isTablet(getActivity())) {
            intent = getActivity().getIntent();
        } else {
            intent = fallbackIntent;
        }

        // Missing extras fall back to docType 0, exttype 2, objectType 0 and mode 0.
        docType = intent.getIntExtra("hyperlink_int_doctype", 0);
        exttype = intent.getIntExtra("hyperlink_int_exttype", 2);
        objectType = intent.getIntExtra("hyperlink_int_object_type", 0);
        mode = intent.getIntExtra("hyperlink_int_mode", 0);
        initialText = intent.getStringExtra("hyperlink_string_text");

        // for selecting address input on for existing hyperlink
        String urlString = intent.getStringExtra("hyperlink_string_url");
        int bookmarkIndex = intent.getIntExtra("hyperlink_int_bookmark_info_1", 0);
        String bookmarkText = intent.getStringExtra("hyperlink_string_bookmark_info_2");

        int hyperlinkType = intent.getIntExtra("hyperlink_int_hyperlink_type", 0);
        autohyper = intent.getBooleanExtra("hyperlink_boolean_auto", false);
        slideNum = intent.getIntExtra("hyperlink_int_slide_num", 0);

        // The helper constructors take these values as strings in this fixed order; null text or
        // bookmark text stays null in the array.
        String[] modes = { Integer.toString(mode), initialText, Integer.toString(bookmarkIndex), bookmarkText, Integer.toString(hyperlinkType), Integer.toString(slideNum) };

        // Tab helpers are built on the TabHost's content container.
        ViewGroup hyperlinkRoot = (ViewGroup) getView().findViewById(android.R.id.tabcontent);

        switch (docType) {
            case 1:
            case 6: {
                contentHelper = new HyperlinkWordTab(getActivity(), hyperlinkRoot, modes);
                break;
            }

            case 2: {
                contentHelper = new BookmarkSheetTab(getActivity(), hyperlinkRoot, modes);
                documentType = OfficeFormat.eSheet;
                break;
            }

            case 3: {
                contentHelper = new HyperlinkSlideTab(getActivity(), hyperlinkRoot, modes);
                documentType = OfficeFormat.eSlide;
                break;
            }
        }

        // Routes the helper's text changes and actions back to this fragment.
        contentHelper.textListener = this;
        contentHelper.actionListener = this;

        textHyperlinkLayout = (LinearLayout) getView().findViewById(IdRes.if_insert_text_hyperlink);
        textEdit = (EditText) getView().findViewById(IdRes.text_showing_edittext);
        addressEdit = (EditText) getView().findViewById(IdRes.address_edittext);
        deleteButton = (Button) getView().findViewById(IdRes.hyperlink_delete_button);
        maxLength = getResources().getInteger(IntegerRes.dm_hyperlink_max);
        AppFeatures.Config multiWindowConfig = AppFeatures.IS_MULTI_WINDOW;

        if (addressEdit != null) {
            addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On Done the cursor moves to the end; returning false lets the platform's
                    // default Done handling run as well.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        addressEdit.setSelection(addressEdit.length());
                    }
                    return false;
                }
            });
        }

        if (textEdit != null) {
            textEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        textEdit.setSelection(textEdit.length());
                    }
                    return false;
                }
            });
        }

        if (DisplayUtil.isTablet(getActivity())) {
            actionBar = new PenDrawController(getActivity(), this, DialogType.INSERT_HYPERLINK, documentType);

            // Confirm starts disabled on tablets; modes other than 0, 1, 3 and 4 keep the
            // controller's default title.
            actionBar.onAction(ActionEvent.SET_BTN_DISABLE); // set disable

            if (mode == 0 || mode == 1) {
                actionBar.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, StringRes.dm_hyperlink);
            } else if (mode == 3 || mode == 4) {
                actionBar.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, StringRes.dm_edit_hyperlink);
            }
            actionBar.show();
        }

        // hide delete button when new hyperlink
        if (mode == 0 || mode == 1) {
            deleteButton.setVisibility(View.GONE);
        }

        TabHost tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
        TabWidget tabWidget = (TabWidget) getView().findViewById(android.R.id.tabs);
        // A TabHost found through findViewById must be set up before tabs are added.
        tabHost.setup();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tabLeftIndicator = inflater.inflate(LayoutIds.insert_hyperlink_tab_left, null);
        urlTabLabel = (TextView) tabLeftIndicator.findViewById(IdRes.hyperlink_tab_url);
        View tabRightIndicator = inflater.inflate(LayoutIds.insert_hyperlink_tab_right, null);
        bookmarkTabLabel = (TextView) tabRightIndicator.findViewById(IdRes.hyperlink_tab_bookmark);

        // Extension type 29 hides the tab strip; the code below can still switch tabs.
        if (exttype == 29) {
            tabWidget.setVisibility(View.GONE);
        }
        // Tab order matters: index 0 is the address tab and index 1 is the helper's layout, which
        // setCurrentTab(1) and selectedTab rely on.
        TabHost.TabSpec urlTab = tabHost.newTabSpec("input_url_tab").setContent(IdRes.insert_hyperlink_tab_url).setIndicator(tabLeftIndicator);

        TabHost.TabSpec bookmarkTab = tabHost.newTabSpec("bookmark_tab").setContent(contentHelper.getLayoutId()).setIndicator(tabRightIndicator);

        tabHost.addTab(urlTab);
        tabHost.addTab(bookmarkTab);
        // Registered after both tabs are added, so the setCurrentTab(1) calls below reach it and
        // set selectedTab to 1.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabTag) {
                // Switching tabs copies the display text across, and only when the source text is
                // non-empty, so an empty side never clears the other.
                if (tabTag.equals("input_url_tab")) {
                    selectedTab = 0;
                    String selectedText = contentHelper.getText();
                    if (!TextUtils.isEmpty(selectedText)) {
                        textEdit.setText(selectedText);
                    }

                    setConfirmEnabled(isInputValid());
                } else if (tabTag.equals("bookmark_tab")) {
                    selectedTab = 1;
                    String inputText;
                    if (textEdit != null) {
                        inputText = textEdit.getText().toString();
                        if (!TextUtils.isEmpty(inputText)) {
                            contentHelper.setText(inputText);
                        }
                    }

                    setConfirmEnabled(contentHelper.isValid());

                }
            }
        });

        // Automatic hyperlinks get a disabled delete button and no click handler.
        if (autohyper) {
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setOnClickListener(deleteClickListener);
        }

        if (mode == 0 || mode == 3) {
            if (urlString == null || urlString.startsWith("tel:")) {
                addressEdit.setText("http://");
            } else {
                addressEdit.setText(urlString);
            }
            addressEdit.addTextChangedListener(addressWatcher);
            textEdit.addTextChangedListener(textWatcher);
        } else {
            // set to default text edit
            if (urlString == null) {
                // Other modes keep a "tel:" URL as it is, attach only the address watcher and hide
                // the display-text row.
                addressEdit.setText("http://");
            } else {
                addressEdit.setText(urlString);
            }
            addressEdit.addTextChangedListener(addressWatcher);
            textHyperlinkLayout.setVisibility(View.GONE);
        }
        // show slide selection tab if organization type corresponds
        if (docType == 3) {
            // Slide documents open the second tab for hyperlink types 5 through 9.
            boolean isSlideLink;
            switch (hyperlinkType) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    isSlideLink = true;
                    break;

                default:
                    isSlideLink = false;
                    break;
            }

            if (isSlideLink) {
                tabHost.setCurrentTab(1);
            }
        } else if (docType == 2) {
            // Sheet documents open it whenever bookmark text was supplied.
            if (bookmarkText != null) {
                tabHost.setCurrentTab(1);
            }
        } else {
            // All other documents open it only for hyperlink type 1.
            if (hyperlinkType == 1) {
                tabHost.setCurrentTab(1);
            }
        }

        int textFieldResourceId = UiUtils.getTextFieldSelector(documentType);
        textEdit.setBackgroundResource(textFieldResourceId);
        // Both fields get the same left and right padding, with zero vertical padding.
        textEdit.setPadding(getResources().getDimensionPixelSize(DimenRes.common_text_left_padding), 0, getResources().getDimensionPixelSize(DimenRes.common_text_left_padding), 0);
        addressEdit.setBackgroundResource(textFieldResourceId);
        addressEdit.setPadding(getResources().getDimensionPixelSize(DimenRes.common_text_left_padding), 0, getResources().getDimensionPixelSize(DimenRes.common_text_left_padding), 0);

        int tabColorResId;
        // Each document format has its own tab label colour selector; any format without a case
        // uses the common one.
        switch (documentType) {

            default:
                tabColorResId = ColorRes.panel_tab_tcolor_selector_common;
                break;

            case eSheet:
                tabColorResId = ColorRes.panel_tab_tcolor_selector_sheet;
                break;

            case eSlide:
                tabColorResId = ColorRes.panel_tab_tcolor_selector_slide;
                break;

            case ePDF:
                tabColorResId = ColorRes.panel_tab_tcolor_selector_pdf;
                break;
        }

        ColorStateList tabColorStateList = getResources().getColorStateList(tabColorResId);

        urlTabLabel.setTextColor(tabColorStateList);
        bookmarkTabLabel.setTextColor(tabColorStateList);

        int BtnDefResId = UiUtils.getDefaultButtonSelector(documentType);
        deleteButton.setBackgroundResource(BtnDefResId);
    }

    public static void handleDeleteClick(InsertHyperlinkFragment fragment) {
        fragment.returnDeleteResult();
    }

    /**
     * When the dialog or its positive button is not available yet, nothing changes.
     */
    public final void setConfirmEnabled(boolean b) {
        if (DisplayUtil.isTablet(getActivity())) {
            actionBar.onAction(b ? ActionEvent.SET_BTN_ENABLE : ActionEvent.SET_BTN_DISABLE);
        } else {
            if (dialog != null && (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(b);
        }
    }

    @Override
    public void onMenuClick(int buttonId) {
        switch (selectedTab) {
            case 0:
                Intent resultIntent = new Intent();
                String hyperlinkString = addressEdit.getText().toString();
                String hyperlinkStringLowerCase = hyperlinkString.toLowerCase();
                String urlString;

                // write the scheme in lower case, add "http://" when none is given
                if (hyperlinkStringLowerCase.startsWith("http:")) {
                    urlString = StringHelper.appendSubstring(hyperlinkString, "http".length(), StringHelper.startBuilder("http"));
                } else if (hyperlinkStringLowerCase.startsWith("https:")) {
                    urlString = StringHelper.appendSubstring(hyperlinkString, "https".length(), StringHelper.startBuilder("https"));
                } else if (hyperlinkStringLowerCase.startsWith("mailto://")) {
                    urlString = StringHelper.appendSubstring(hyperlinkString, "mailto:".length(), StringHelper.startBuilder("mailto:"));
                } else if (hyperlinkStringLowerCase.startsWith("mailto:")) {
                    urlString = StringHelper.appendSubstring(hyperlinkString, "mailto".length(), StringHelper.startBuilder("mailto"));
                } else if (hyperlinkStringLowerCase.startsWith("file:")) {
                    urlString = StringHelper.appendSubstring(hyperlinkString, "file".length(), StringHelper.startBuilder("file"));
                } else if (hyperlinkStringLowerCase.startsWith("ftp:")) {
                    urlString = StringHelper.appendSubstring(hyperlinkString, "ftp".length(), StringHelper.startBuilder("ftp"));
                } else {
                    urlString = StringHelper.concatStrings("http://", hyperlinkString);
                }

                // Display text is sent only in modes 0 and 3, the modes that show its row.
                if (mode == 0 || mode == 3) {
                    HyperlinkControl.HyperlinkInfo hi = HyperlinkControl.getInstance().getHyperlinkInfo();
                    int curCaretStateLinkPK = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                    String textString = textEdit.getText().toString();
                    // In caret state 2, when the current hyperlink has an empty hyperText, that
                    // value is sent instead of the field's text.
                    if (curCaretStateLinkPK == 2 && hi != null && TextUtils.isEmpty(hi.hyperText)) {
                        resultIntent.putExtra("hyperlink_string_text", hi.hyperText);
                    } else {
                        resultIntent.putExtra("hyperlink_string_text", textString);
                    }
                }

                resultIntent.putExtra("hyperlink_string_url", urlString);
                // Type 0 marks an address link, unlike the delete result's 3 or -1.
                resultIntent.putExtra("hyperlink_int_hyperlink_type", 0);

                if (DisplayUtil.isTablet(getActivity())) {
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);
                    getActivity().finish();
                } else {

                    IOfficePresenter presenter = findPresenter();

                    if (presenter != null) {
                        presenter.onActivityResult(resultRequestCode, Activity.RESULT_OK, resultIntent);
                    } else {
                        ((ColorBitmapActivity) getActivity()).onCommandResult(resultRequestCode, Activity.RESULT_OK, resultIntent);
                    }
                }

                break;

            // The second tab delegates the whole result intent to its helper.
            case 1:
                if (DisplayUtil.isTablet(getActivity())) {
                    getActivity().setResult(Activity.RESULT_OK, contentHelper.createResultIntent());
                    getActivity().finish();
                } else {
                    AppFeatures.Config multiWindowConfig = AppFeatures.IS_MULTI_WINDOW;
                    IOfficePresenter presenter = findPresenter();
                    if (presenter != null) {
                        presenter.onActivityResult(resultRequestCode, Activity.RESULT_OK, contentHelper.createResultIntent());
                    } else {
                        ((ColorBitmapActivity) getActivity()).onCommandResult(resultRequestCode, Activity.RESULT_OK, contentHelper.createResultIntent());
                    }
                }
                break;

        }
    }

    /**
     * Prefers the presenter of a BasePageLayoutActivity host; otherwise casts the fragment tagged
     * "office", and returns null if that is missing.
     */
    private IOfficePresenter findPresenter() {
        if (getActivity() instanceof BasePageLayoutActivity) {
            return ((BasePageLayoutActivity) getActivity()).getPresenter();
        }
        FragmentManager manager = getActivity().getFragmentManager();
        return (IOfficePresenter) manager.findFragmentByTag("office");
    }
}
