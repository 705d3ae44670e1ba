/*
 * Builds and runs the slide tab of the insert-hyperlink dialog. Here a link target is either a
 * relative slide position picked from a list or an explicit slide number. The constructor inflates
 * the layout and decodes the incoming bookmark data array into visibility, mode and selection
 * state, then wires the listeners. bookmarkInfo and selectedSlidePosition are shared state that
 * the list picker, the check boxes and the result intent all read and write. Check-box changes
 * pass through messageHandler so that only user touches switch modes, and createResultIntent packs
 * the final state with hyperlink type 2.
 */
package app.editor.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.dialog.DialogEvent;
import app.dialog.BookmarkSelectDialog2;
import app.toast.ToastManager;
import app.editor.core.DocumentFragmentBase;
import app.ime.util.KeyboardUtil;
import b.c.n.DrawableRes;
import b.c.n.IdRes;
import b.c.n.LayoutIds;
import b.c.n.StringRes;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkFragment;
import com.privenex.polarisoffice6.common.hyperlink.SlideBookmarkSelectListActiity;

import java.util.ArrayList;
import java.util.Collections;

public class HyperlinkSlideTab extends HyperlinkTab {
    public View tabView;
    public LinearLayout textInsertLayout ;
    public EditText showingTextEdit;
    public EditText slideNumberEdit;
    public Button selectListButton;
    public CheckBox item1Check;
    public CheckBox item2Check;

    public ArrayList<String> slidePositionList;
    public Activity activity;

    /**
     * Link-target code: 5 to 8 pick a relative slide position, 9 picks a slide number, and 0 pairs
     * with list entry 0. setBookmarkInfoFromPosition keeps it in step with selectedSlidePosition.
     */
    public int bookmarkInfo;
    public int slideNumber;
    /**
     * Index into slidePositionList that selectListButton shows. Positions 1 to 4 correspond to
     * codes 5, 6, 8 and 7, so the list order differs from the code order.
     */
    public int selectedSlidePosition;
    /**
     * True when the display text field is shown, which makes isValid also require non-empty text.
     */
    public boolean hasTextMode;
    public Button deleteButton;

    public HyperlinkSlideTab(Activity activity, ViewGroup parent, String[] bookmarkDatas) {
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        tabView = inflater.inflate(LayoutIds.hyperlink_bookmark_tab_slide, parent);

        textInsertLayout = (LinearLayout) tabView.findViewById(IdRes.slide_if_insert_text_hyperlink);
        showingTextEdit = (EditText) tabView.findViewById(IdRes.slide_text_showing_edittext);
        slideNumberEdit = (EditText) tabView.findViewById(IdRes.slide_text_number_edittext);
        selectListButton = (Button) tabView.findViewById(IdRes.slide_go_select_list_button);
        item1Check = (CheckBox) tabView.findViewById(IdRes.slide_item1_selected);
        item2Check = (CheckBox) tabView.findViewById(IdRes.slide_item2_selected);

        slidePositionList = new ArrayList<String>();
        // Labels for the position picker, indexed by selectedSlidePosition; updateSelectedText
        // needs an entry for each position index from 0 to 4.
        String[] slideList = activity.getResources().getStringArray(DrawableRes.slide_link_position_list);
        Collections.addAll(slidePositionList, slideList);

        // Array layout read here: index 0 is the hyperlink kind, 1 the display text, 3 a name, 4
        // the bookmark code and 5 the slide number. Indexes 4 and 5 must parse as integers or the
        // constructor throws NumberFormatException, while an unparsable index 0 falls back to kind
        // 0.
        String showingText = bookmarkDatas[1];
        String name = bookmarkDatas[3];
        bookmarkInfo = Integer.parseInt(bookmarkDatas[4]);
        slideNumber = Integer.parseInt(bookmarkDatas[5]);
        int type = 0;
        try {
            type = Integer.parseInt(bookmarkDatas[0]);
        } catch(Exception ex) {}

        deleteButton = (Button) tabView.findViewById(IdRes.hyperlink_tab_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Delete is forwarded to the fragment registered as actionListener; with no
                // listener the click does nothing.
                if ( actionListener != null )
                    ((InsertHyperlinkFragment) actionListener).returnDeleteResult();

            }
        });

        // kinds 0 and 3 keep the display text field, the others hide it
        switch (type) {
            // Kind 0 hides the delete button and then falls through into kind 3's text setup. Kind
            // 1 likewise hides it and falls through to hide the text field, so only kinds 0 and 1
            // lose the delete button.
            case 0:
                deleteButton.setVisibility(View.GONE);
            case 3:
                if ( showingText != null )
                    showingTextEdit.setText(showingText);

                hasTextMode = true;
                break;
            case 1:
                deleteButton.setVisibility(View.GONE);
            default:
                textInsertLayout.setVisibility(View.GONE);
                hasTextMode = false;
                break;
        }

        // 5 to 8 name a slide position, 9 a slide number
        boolean isSlideBookmark;
        switch ( bookmarkInfo ) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                isSlideBookmark = true;
                break;
            default:
                isSlideBookmark = false;
                break;
        }

        if ( isSlideBookmark ) {
            // Code 9 opens in number mode with the stored slide number filled in; for example,
            // code 9 with slideNumber 4 shows 4 in the number field.
            if ( bookmarkInfo == 9 ) {
                setSlideMode(false);
                slideNumberEdit.setText(Integer.toString(slideNumber));
            }
            else {
                setSlideMode(true);
                // Maps the code to its list index; for example, code 8 gives position 3, and the
                // button then shows slidePositionList entry 3.
                switch ( bookmarkInfo ) {
                    case 0:
                        selectedSlidePosition = 0;
                        break;
                    case 5:
                        selectedSlidePosition = 1;
                        break;
                    case 6:
                        selectedSlidePosition = 2;
                        break;
                    case 8:
                        selectedSlidePosition = 3;
                        break;
                    case 7:
                        selectedSlidePosition = 4;
                        break;
                }

                updateSelectedText();
            }
        }
        else {
            // Any code outside 5 to 9 opens in position mode on list entry 0.
            setSlideMode(true);
            selectedSlidePosition = 0;
            updateSelectedText();
        }

        selectListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                // Tablets get a full activity and phones a dialog, both with request code 1, and
                // the current list index is passed along to the picker.
                if ( DisplayUtil.isTablet(activity) ) {
                    intent = new Intent(activity, SlideBookmarkSelectListActiity.class);
                }
                else {
                    intent = new Intent(activity, BookmarkSelectDialog2.class);
                }
                intent.putExtra("bookmark_tab_content_int_actionbar_title_id", StringRes.dm_slide_position);
                intent.putExtra("bookmark_tab_content_int_selected_slide_position", selectedSlidePosition);

                if ( DisplayUtil.isTablet(activity) ) {
                    activity.startActivityForResult(intent, 1);
                } else {
                    ((DocumentFragmentBase)activity.getFragmentManager().findFragmentById(IdRes.fragment))
                            .showDialogForResult(DialogEvent.SLIDE_HYPLERLINK_BOOKMARK, intent, 1, "insert_hyperlink");
                }
            }
        });

        // Each edit of the display text notifies the fragment through refreshConfirmState.
        showingTextEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ( textListener != null)
                    ((InsertHyperlinkFragment) textListener).refreshConfirmState();
            }
        });

        slideNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps typed values to the range from 1 to the document's page count, where the
                // count is taken as at least 1. Empty or non-numeric text leaves value at 1 and so
                // passes unchanged. For example, with 10 pages, typing 15 shows the range error
                // and replaces the text with 10; that runs this watcher again, and the second pass
                // succeeds.
                int totalPage = EvInterface.getInterface().IGetConfig().nTotalPages;
                if ( totalPage < 1 )
                    totalPage = 1;

                int value = 1;
                try {
                    value = Integer.parseInt(slideNumberEdit.getText().toString());
                } catch( NumberFormatException ex ) {}
                if ( value < 1 ) {
                    showSlideRangeError(totalPage);
                    slideNumberEdit.setText(String.valueOf(1));
                    // Selecting the whole corrected value lets the next keystroke replace it.
                    slideNumberEdit.setSelection(0, slideNumberEdit.getText().length());
                }
                else if ( value > totalPage ) {
                    showSlideRangeError(totalPage);
                    slideNumberEdit.setText(String.valueOf(totalPage));
                    slideNumberEdit.setSelection(0, slideNumberEdit.getText().length());
                }

                if ( textListener != null)
                    ((InsertHyperlinkFragment) textListener).refreshConfirmState();

            }
        });

        item1Check.setOnCheckedChangeListener(checkedChangeListener);
        item2Check.setOnCheckedChangeListener(checkedChangeListener);
        item1Check.setOnTouchListener(slideItemTouchListener);
        item2Check.setOnTouchListener(slideItemTouchListener);
    }

    /**
     * Set by slideItemTouchListener just before a user-driven check change and cleared by
     * messageHandler, so the setChecked calls inside setSlideMode post no further message.
     */
    public boolean userTouched = false;
    /**
     * Only user changes reach messageHandler: box 1 sends message 0 and box 2 sends message 1,
     * whatever the new checked state is.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton view, boolean flag) {
            int id = view.getId();
            if ( id == IdRes.slide_item1_selected && userTouched )
                messageHandler.sendEmptyMessage(0);

            if ( id == IdRes.slide_item2_selected && userTouched )
                messageHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Returns true to swallow touches on a box that is already checked, so a checked box cannot be
     * unchecked by touch. Otherwise it marks the coming change as user-driven and lets the box
     * handle the touch.
     */
    public View.OnTouchListener slideItemTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            boolean isChecked = false;
            if ( id == IdRes.slide_item1_selected ) {
                if ( item1Check.isChecked() )
                    isChecked = true;
            }
            else if ( id == IdRes.slide_item2_selected ) {
                if ( item2Check.isChecked() )
                    isChecked = true;
            }

            if ( isChecked ) {
                return true;
            }
            userTouched = true;
            return false;
        }
    };

    /**
     * Performs the mode switch from the message queue rather than inside the check listener.
     * userTouched is cleared first so that checkedChangeListener ignores the setChecked calls made
     * by setSlideMode.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            userTouched = false;
            switch(msg.what) {
                case 0:
                    // Returning to position mode restores the code from the remembered list index;
                    // for example, index 2 gives code 6.
                    setBookmarkInfoFromPosition(selectedSlidePosition);
                    setSlideMode(true);
                    break;
                case 1:
                    bookmarkInfo = 9;
                    setSlideMode(false);
                    break;
            }
        }
    };

    /**
     * Inverse of the constructor's mapping: positions 0 to 4 give codes 0, 5, 6, 8 and 7. Any
     * other position leaves bookmarkInfo unchanged.
     */
    public final void setBookmarkInfoFromPosition(int slidePos) {
        switch (slidePos) {
            case 0:
                bookmarkInfo = 0;
                break;
            case 1:
                bookmarkInfo = 5;
                break;
            case 2:
                bookmarkInfo = 6;
                break;
            case 3:
                bookmarkInfo = 8;
                break;
            case 4:
                bookmarkInfo = 7;
                break;
        }
    }

    public final void updateSelectedText() {
        // Throws if selectedSlidePosition is outside slidePositionList.
        String posStr = slidePositionList.get(selectedSlidePosition);
        selectListButton.setText(posStr);
    }

    /**
     * true selects position mode and false selects number mode. The two check boxes are set
     * opposite each other, and only the control for the chosen mode is enabled.
     */
    public final void setSlideMode(boolean isSlideMode) {
        if (isSlideMode) {
            item1Check.setChecked(true);
            item2Check.setChecked(false);
            selectListButton.setEnabled(true);
            slideNumberEdit.setEnabled(false);

            // 키보드 처리.
            if (textInsertLayout.getVisibility() == View.VISIBLE && showingTextEdit != null)
                KeyboardUtil.showKeyboard(showingTextEdit, showingTextEdit);
            else if(textInsertLayout.getVisibility() == View.GONE && showingTextEdit != null)
                KeyboardUtil.hideKeyboard(activity, showingTextEdit.getWindowToken());

            if ( slideNumberEdit != null )
                KeyboardUtil.hideKeyboard(activity, slideNumberEdit.getWindowToken());

        }
        else {
            item1Check.setChecked(false);
            item2Check.setChecked(true);
            selectListButton.setEnabled(false);
            slideNumberEdit.requestFocus();
            slideNumberEdit.setEnabled(true);


            if ( slideNumberEdit != null )
                KeyboardUtil.showKeyboard(slideNumberEdit, slideNumberEdit);
        }
    }

    public void showSlideRangeError(int totalPage) {
        String info = activity.getResources().getString(StringRes.dm_value_field_err);
        // The format string receives the range bounds 1 and totalPage.
        ToastManager.instance.showToast(activity.getBaseContext(), String.format(info, 1, totalPage));
    }

    @Override
    public Intent createResultIntent() {
        try {
            // An empty or non-numeric number field yields slide number 0 in the result.
            slideNumber = Integer.parseInt(slideNumberEdit.getText().toString());
        } catch (NumberFormatException e) {
            slideNumber = 0;
        }
        Intent intent = new Intent();
        intent.putExtra("hyperlink_string_text", showingTextEdit.getText().toString());
        intent.putExtra("hyperlink_int_bookmark_info_1", bookmarkInfo);
        intent.putExtra("hyperlink_int_slide_num", slideNumber);
        // Type 2 marks a slide link; the word tab sends 1.
        intent.putExtra("hyperlink_int_hyperlink_type", 2);
        return intent;
    }

    @Override
    public String getText() {
        if ( showingTextEdit != null )
            return showingTextEdit.getText().toString();
        else
            return null;
    }

    @Override
    public int getLayoutId() {
        return IdRes.slide_bookmark_tab_content;
    }

    @Override
    public boolean isValid() {
        // List entry 0 never counts as a valid position, so position mode needs an entry from 1
        // upward.
        boolean isValidSlidePosition = selectedSlidePosition>0 ? true : false;
        boolean isValidText = showingTextEdit!=null && showingTextEdit.getText()!=null
                && showingTextEdit.getText().length()!=0;
        boolean isValidSlideNumber = slideNumberEdit!=null && slideNumberEdit.getText()!=null&&slideNumberEdit.getText().length()!=0;


        // Validity follows the checked box: position mode needs a position above 0, and number
        // mode needs a non-empty number. When the text field is shown, both modes also need
        // non-empty text, and with neither box checked the tab is invalid.
        if ( item1Check.isChecked() ) {
            if ( hasTextMode )
                return isValidSlidePosition && isValidText;
            else
                return isValidSlidePosition;
        }
        else if ( item2Check.isChecked() ) {
            if ( hasTextMode )
                return isValidText&& isValidSlideNumber;
            else
                return isValidSlideNumber;
        } else {
            return false;
        }

    }

    @Override
    public void setText(String resultText) {
        if ( showingTextEdit != null )
            showingTextEdit.setText(resultText);
    }

    @Override
    public void selectPosition(int position) {

        // Updates the code first, then the index and label, and then notifies the fragment through
        // refreshConfirmState.
        setBookmarkInfoFromPosition(position);
        selectedSlidePosition = position;
        updateSelectedText();

        if ( textListener != null)
            ((InsertHyperlinkFragment) textListener).refreshConfirmState();
    }
}
