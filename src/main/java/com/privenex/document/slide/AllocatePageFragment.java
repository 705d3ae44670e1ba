/*
 * Lets the user choose a start page and a last page, checks both against the engine's total page
 * count, and returns them to the calling activity. On tablets, onStart calls initViews. That
 * method reads START_PAGE and LAST_PAGE from the launching intent, shows a PenDrawController,
 * fills both fields and wires the on-screen keypad. Keypad taps and typing both change the field
 * text, so every edit passes through textWatcher, which resets out-of-range values and turns the
 * dialog's confirm button on or off. onMenuClick parses both fields and either shows an error
 * toast or finishes the activity with START_PAGE_NUM and LAST_PAGE_NUM.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.database.AppFeatures;
import app.database.TrackedFragment;
import ui.keyboard.DisplayUtil;
import app.docformat.OfficeFormat;
import app.toast.ToastManager;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.slide.ui.FragmentTouchHandler;
import app.slide.ui.FragmentTouchListener;
import app.text.StringHelper;

import com.privenex.office.evengine.EvInterface;

import java.util.Locale;

public class AllocatePageFragment extends TrackedFragment implements ActionBarPresenter.ActionBarListener {

    public EditText			startPageEdit;
    public EditText			lastPageEdit;
    /**
     * Both page values default to 1 and are replaced in initViews from the intent or from the
     * engine's page count.
     */
    public int					lastPage		= 1;
    public int					startPage		= 1;
    /**
     * The delete key sets this so that the insertion step at the end of the same click is skipped;
     * that step then clears it again.
     */
    public boolean				suppressInput	= false;
    /**
     * setConfirmEnabled does nothing while this is null.
     */
    public AlertDialog 		dialog			= null;
    /**
     * Set by the hosting activity after the layout is inflated and passed to PenDrawController
     * when the controller is created.
     */
    public OfficeFormat 		docType			= OfficeFormat.eSlide;
    public ViewerController 	allocator;
    /**
     * Becomes true once the controller is shown. It stops onStart from building a second
     * controller and decides whether the fields get touch listeners.
     */
    public boolean 			allocatorReady 	= false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(LayoutIds.slideshow_page_fragment, container, false);
    }

    @Override
    public void onDestroy()
    {
        // Hides the keyboard through the start field's root view, but only once initViews has
        // found that field.
        if(startPageEdit != null)
            DisplayUtil.hideKeyboard(startPageEdit.getRootView());
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run again after the fragment is stopped, and the allocatorReady check keeps
        // initViews from running twice.
        if( DisplayUtil.isTablet(getActivity()) && !allocatorReady )
        	initViews();
    }

    public void initViews() {
        final Activity parent = getActivity();

        // A value of -1 marks a missing extra. A missing START_PAGE becomes 1 and a missing
        // LAST_PAGE becomes the total page count, so with no extras and 12 pages the range is 1 to
        // 12.
        startPage = parent.getIntent().getIntExtra("START_PAGE", -1);
        if( startPage == -1)
        	startPage = 1;

        lastPage = parent.getIntent().getIntExtra("LAST_PAGE", -1);
        if( lastPage == -1 )
            lastPage = EvInterface.getInterface().IGetConfig().nTotalPages;

        if (DisplayUtil.isTablet(parent)) {
            allocator = new PenDrawController(parent, this, DialogType.ALLOCATE_PAGE, docType );
            allocator.show();
            allocatorReady = true;
        }
        final LinearLayout allocatorLayout = (LinearLayout)getView().findViewById(IdRes.keypadlayout);
        // If initViews runs without the tablet controller, the keypad layout is hidden.
        if( !allocatorReady && allocatorLayout != null ){
            allocatorLayout.setVisibility(View.GONE);
        }
        startPageEdit = (EditText) getView().findViewById(IdRes.split_cell_columns_edittext);

        // The last-page field and all keypad wiring below are set up only if this view exists in
        // the inflated layout.
        if( startPageEdit != null) {
            if( allocatorReady )
                startPageEdit.setOnTouchListener(new FragmentTouchListener(this));

            // Both fields are filled before the watcher is attached, so the initial values are not
            // range-checked and no error toast appears.
            startPageEdit.setText(String.format(Locale.getDefault(), "%d", startPage));
            startPageEdit.addTextChangedListener(textWatcher);

            lastPageEdit = (EditText) getView().findViewById(IdRes.split_cell_rows_edittext);
            if( allocatorReady )
                lastPageEdit.setOnTouchListener(new FragmentTouchHandler(this));

            lastPageEdit.setText(String.format(Locale.getDefault(), "%d", lastPage));
            lastPageEdit.addTextChangedListener(textWatcher);

            // The confirm state has to be set here from the initial text, because the watcher only
            // reacts to later changes.
            if (StringHelper.getTextLength(startPageEdit) == 0 || StringHelper.getTextLength(lastPageEdit) == 0)
                setConfirmEnabled(false);
            else
                setConfirmEnabled(true);

            // All eleven keys share one listener, which branches on the clicked view's id.
            getView().findViewById(IdRes.key0).setOnClickListener(keypadListener);
            getView().findViewById(IdRes.key1).setOnClickListener(keypadListener);
            getView().findViewById(IdRes.key2).setOnClickListener(keypadListener);
            getView().findViewById(IdRes.key3).setOnClickListener(keypadListener);
            getView().findViewById(IdRes.key4).setOnClickListener(keypadListener);
            getView().findViewById(IdRes.key5).setOnClickListener(keypadListener);
            getView().findViewById(IdRes.key6).setOnClickListener(keypadListener);
            getView().findViewById(IdRes.key7).setOnClickListener(keypadListener);
            getView().findViewById(IdRes.key8).setOnClickListener(keypadListener);
            getView().findViewById(IdRes.key9).setOnClickListener(keypadListener);
            getView().findViewById(IdRes.button_del).setOnClickListener(keypadListener);
        }
    }

    /**
     * On each click both fields' current text is copied first. A digit key then replaces the copy
     * for the focused field (the start field if it is focused, otherwise the last field) with that
     * single digit, and the insertion step appends it. The delete key edits the field directly
     * instead.
     */
    public View.OnClickListener keypadListener = new View.OnClickListener() {

        private String startText = null;
        private String endText = null;

        @Override
        public void onClick(View v) {

            startText = startPageEdit.getText().toString();
            endText = lastPageEdit.getText().toString();

            int id = v.getId();

            // Example: with the start field focused, the 7 key sets startText to "7", and the
            // insertion step below then adds it to the field.
            if (id == (IdRes.key0)) {
                if (startPageEdit.isFocused())
                    startText = "0";
                else
                    endText = "0";

            } else if (id == (IdRes.key1)) {
                if (startPageEdit.isFocused())
                    startText = "1";
                else
                    endText = "1";

            } else if (id == (IdRes.key2)) {
                if (startPageEdit.isFocused())
                    startText = "2";
                else
                    endText = "2";

            } else if (id == (IdRes.key3)) {
                if (startPageEdit.isFocused())
                    startText = "3";
                else
                    endText = "3";

            } else if (id == (IdRes.key4)) {
                if (startPageEdit.isFocused())
                    startText = "4";
                else
                    endText = "4";

            } else if (id == (IdRes.key5)) {
                if (startPageEdit.isFocused())
                    startText = "5";
                else
                    endText = "5";

            } else if (id == (IdRes.key6)) {
                if (startPageEdit.isFocused())
                    startText = "6";
                else
                    endText = "6";

            } else if (id == (IdRes.key7)) {
                if (startPageEdit.isFocused())
                    startText = "7";
                else
                    endText = "7";

            } else if (id == (IdRes.key8)) {
                if (startPageEdit.isFocused())
                    startText = "8";
                else
                    endText = "8";

            } else if (id == (IdRes.key9)) {
                if (startPageEdit.isFocused())
                    startText = "9";
                else
                    endText = "9";

            } else if (id == (IdRes.button_del)) {
                // If the whole text is selected, it is cleared. Otherwise, when the cursor is past
                // the first character, the character just before the cursor is removed. For
                // example, "123" with the cursor at 2 gives tempText "3" and startText "1", which
                // join to "13".
                if (startPageEdit.isFocused()) {
                    if (startPageEdit.getSelectionStart() == 0 && startPageEdit.getSelectionEnd() == StringHelper.getTextLength(startPageEdit)) {
                        startText = "";
                        startPageEdit.setText(startText);

                    } else if (startText.length() > 0 && startPageEdit.getSelectionStart() > 0) {
                        String tempText = startText.substring(startPageEdit.getSelectionStart(), startPageEdit.getText().toString().length());
                        startText = startText.substring(0,startPageEdit.getSelectionStart() - 1);
                        startText = StringHelper.appendTwo(new StringBuilder(), startText, tempText);

                        // setText can move the cursor, so the old selection end is kept to put the
                        // cursor back one place to the left. When the new end is 1, the cursor is
                        // left there instead.
                        int oldEnd = startPageEdit.getSelectionEnd();
                        startPageEdit.setText(startText);

                        if (oldEnd > 0) {
                            int newEnd = startPageEdit.getSelectionEnd();
                            if(newEnd == 1){
                                startPageEdit.setSelection(newEnd);
                            }else {
                                startPageEdit.setSelection(oldEnd - 1);
                            }
                        }
                    }
                } else {
                    // Same deletion rules as for the start field, applied to the last-page field.
                    if (lastPageEdit.getSelectionStart() == 0 && lastPageEdit.getSelectionEnd() == StringHelper.getTextLength(lastPageEdit)) {
                        endText = "";
                        lastPageEdit.setText(endText);

                    } else if (endText.length() > 0 && lastPageEdit.getSelectionStart() > 0) {
                        String tempText = endText.substring(lastPageEdit.getSelectionStart(), lastPageEdit.getText().toString().length());
                        endText = endText.substring(0, lastPageEdit.getSelectionStart() - 1);
                        endText = StringHelper.appendTwo(new StringBuilder(), endText, tempText);

                        int oldEnd = lastPageEdit.getSelectionEnd();
                        lastPageEdit.setText(endText);


                        if (oldEnd > 0) {
                            int newEnd = lastPageEdit.getSelectionEnd();
                            if(newEnd == 1){
                                lastPageEdit.setSelection(newEnd);
                            }else {
                                lastPageEdit.setSelection(oldEnd - 1);
                            }
                        }
                    }
                }
                // Delete has already changed the field, so this flag makes the insertion block
                // below skip this click.
                suppressInput = true;
            }


            if (!suppressInput) {

                // The field that receives input decides where the digit goes. If the field holds
                // only "0", the digit is put in front, so "0" with key 5 becomes "50". Otherwise
                // any selected range first clears the field, then the digit is appended and the
                // cursor moved to the end, so "1" with key 2 becomes "12".
                if (startPageEdit.isInputMethodTarget()) {
                    if (startPageEdit.getText().toString().equals("0")) {
                        startPageEdit.getText().insert(0, startText);
                    } else {
                        if (startPageEdit.getSelectionStart() != startPageEdit.getSelectionEnd())
                            startPageEdit.setText("");

                        startPageEdit.getText().insert(startPageEdit.length(), startText);
                        startPageEdit.setSelection(startPageEdit.length());
                    }

                } else {
                    if (lastPageEdit.getText().toString().equals("0")) {
                        lastPageEdit.getText().insert(0, endText);
                    } else {
                        if (lastPageEdit.getSelectionStart() != lastPageEdit.getSelectionEnd())
                            lastPageEdit.setText("");

                        lastPageEdit.getText().insert(lastPageEdit.length(), endText);
                        lastPageEdit.setSelection(lastPageEdit.length());
                    }
                }
            } else {
                suppressInput = false;
            }
        }
    };

    /**
     * Both fields share this watcher, so the Editable alone does not say which one changed.
     * isInputMethodTarget is used to pick the field being edited.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text skips the range check, but it still disables the confirm button below.
            if (s.length() != 0) {
                if(startPageEdit.isInputMethodTarget()){
                    // A start value below 1 or above the total is reset to 1, and the error is
                    // shown. For example, with 10 pages, typing "0" becomes "1".
                    int temp = parsePage(s.toString());
                    if(temp <= 0 || temp > getTotalPages(AllocatePageFragment.this)){
                        startPageEdit.setText(String.format(Locale.getDefault(), "%d", 1));
                        startPageEdit.setSelection(startPageEdit.length());
                        showRangeError(AllocatePageFragment.this);
                    }
                }
                if(lastPageEdit.isInputMethodTarget()){
                    int nTemp = parsePage(s.toString());
                    if(nTemp <= 0 || nTemp > getTotalPages(AllocatePageFragment.this)){
                        // An out-of-range last value is clamped to at least startPage and at most
                        // the total. With 10 pages and startPage 3, "25" becomes 10 and "0"
                        // becomes 3. The setText call runs this watcher again, but with an
                        // in-range value, so it stops there.
                        nTemp = Math.max(nTemp, startPage);
                        nTemp = Math.min(nTemp, getTotalPages(AllocatePageFragment.this));
                        lastPageEdit.setText(String.format(Locale.getDefault(), "%d", nTemp));
                        lastPageEdit.setSelection(lastPageEdit.length());
                        showRangeError(AllocatePageFragment.this);
                    }
                }
            }

            // Confirm is enabled only when both fields hold text.
            if (StringHelper.getTextLength(startPageEdit) == 0 || StringHelper.getTextLength(lastPageEdit) == 0) {
                setConfirmEnabled(false);
            } else {
                setConfirmEnabled(true);
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Reads the engine's current total page count on every call; that count is the upper bound for
     * both fields.
     */
    public static int getTotalPages(AllocatePageFragment fragment)
    {
        return EvInterface.getInterface().IGetConfig().nTotalPages;
    }

    /**
     * Non-digit or overflowing text maps to Integer.MAX_VALUE, which is above any page count, so
     * the watcher treats it as out of range.
     */
    private static int parsePage(String text)
    {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    public static void showRangeError(AllocatePageFragment fragment)
    {
        // The message format is filled with 1 and the total page count as the allowed range, and
        // it is shown only if the resource string is found.
        final String format = fragment.getResources().getString(StringRes.dm_value_field_err);
        if(format != null)
            ToastManager.instance.showTextCentered(fragment.getActivity(), String.format(format, 1, EvInterface.getInterface().IGetConfig().nTotalPages));
    }

    /**
     * Turns the dialog's positive button on or off. Nothing changes if either the dialog or its
     * button is missing.
     */
    public final void setConfirmEnabled(boolean Enabled) {
        if (Enabled) {
            if (null != dialog && null != dialog.getButton(AlertDialog.BUTTON_POSITIVE)) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        } else {
            if (null != dialog && null != dialog.getButton(AlertDialog.BUTTON_POSITIVE)) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    @Override
    public void onMenuClick(final int pageCount)
    {
        // check input form
        int startNumber = 0;
        int lastNumber	= 0;
        try {
            startNumber = Integer.parseInt(startPageEdit.getText().toString());
        } catch (NumberFormatException e) {
        }

        try {
            lastNumber = Integer.parseInt(lastPageEdit.getText().toString());
        } catch (NumberFormatException e) {
        }

        // A start page above the last page keeps the fragment open with an error toast. For
        // example, start 5 and last 3 are rejected.
        if (startNumber > lastNumber) {
            AppFeatures.isNotificationEnabled();
            ToastManager.instance.showResourceCentered(getActivity(), StringRes.dm_value_slidshowpage_field_err2);
            return;

        } else {
            // The caller receives the two numbers under these keys with RESULT_OK, and the
            // activity then closes.
            Intent output_intent = new Intent();
            output_intent.putExtra("START_PAGE_NUM", startNumber);
            output_intent.putExtra("LAST_PAGE_NUM", lastNumber);

            getActivity().setResult(Activity.RESULT_OK, output_intent);
            getActivity().finish();
        }
    }
}
