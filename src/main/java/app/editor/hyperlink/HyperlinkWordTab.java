/*
 * Builds the bookmark tab of the insert-hyperlink dialog, where a link targets a named bookmark
 * read from the editor engine. The constructor fills bookmarkList from the engine, restores the
 * incoming display text and bookmark name, and wires the picker button, text watcher and delete
 * button. selectPosition applies a picked list index to selectedIndex and the button label.
 * isValid and createResultIntent then read that label and index, and the result carries hyperlink
 * type 1.
 */
package app.editor.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.BookmarkSelectDialog;
import app.dialog.DialogEvent;
import app.editor.core.DocumentFragmentBase;
import b.c.n.IdRes;
import b.c.n.LayoutIds;
import b.c.n.StringRes;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.hyperlink.CommonBookmarkSelectListActivity;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkFragment;

import java.util.ArrayList;

public class HyperlinkWordTab extends HyperlinkTab {
    public View tabView;
    public EditText showingTextEdit;

    public Button selectListButton;
    public Button deleteButton;

    public ArrayList<String> bookmarkList;
    public Activity activity;
    /**
     * Index of the chosen name in bookmarkList. It is -1 when the incoming name is not in the list
     * and stays 0 when no name is given.
     */
    public int selectedIndex;

    public HyperlinkWordTab(Activity activity, ViewGroup parent, String[] bookmarkDatas) {
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        tabView = inflater.inflate(LayoutIds.hyperlink_bookmark_tab_word, parent);

        showingTextEdit = (EditText) tabView.findViewById(IdRes.word_text_showing_edittext);
        selectListButton = (Button) tabView.findViewById(IdRes.word_go_select_list_button);

        showingTextEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done the cursor moves to the end of the text; returning false leaves the
                // default Done handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    showingTextEdit.setSelection(showingTextEdit.length());
                }
                return false;
            }
        });

        // Index 0 must parse as an integer or the constructor throws; index 1 is the display text
        // and index 3 the current bookmark name.
        int type = Integer.parseInt(bookmarkDatas[0]);
        String showingText =  bookmarkDatas[1];
        String name = bookmarkDatas[3];

        if ( showingText != null )
            showingTextEdit.setText(showingText);

        // Bookmark names are read by index from the engine; a count of 0 or less leaves the list
        // empty.
        int bookmarkCount = EvInterface.getInterface().IGetBookmarkCount_Editor();
        bookmarkList = new ArrayList<String>();
        if ( bookmarkCount > 0 ) {
            for ( int i=0 ; i<bookmarkCount ; i++) {
                String bookmarkName = EvInterface.getInterface().IGetBookmarkInfo_Editor(i);
                bookmarkList.add(bookmarkName);
            }
        }

        if( name != null ) {
            selectListButton.setText(name);
            // The button shows the incoming name even when indexOf finds no match and returns -1.
            selectedIndex = bookmarkList.indexOf(name);
        }

        selectListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent;

                // Tablets get an activity and phones a dialog, both with request code 2, and the
                // full name list and current index are passed to the picker.
                if ( DisplayUtil.isTablet(activity) ) {
                    intent = new Intent(activity, CommonBookmarkSelectListActivity.class);
                }
                else {
                    intent = new Intent(activity, BookmarkSelectDialog.class);
                }
                intent.putExtra("bookmark_tab_content_int_actionbar_title_id", StringRes.dm_bookmark);
                intent.putExtra("bookmark_tab_content_string_array_lists", bookmarkList);
                intent.putExtra("bookmark_tab_content_int_selected_position", selectedIndex);
                if ( DisplayUtil.isTablet(activity) ) {
                    activity.startActivityForResult(intent, 2);
                }
                else {
                    ((DocumentFragmentBase)activity.getFragmentManager().findFragmentById(IdRes.fragment))
                            .showDialogForResult(DialogEvent.WORD_SHEET_HYPERLINK_BOOKMARK, intent, 2, "insert_hyperlink_word");
                }
            }
        });

        showingTextEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the display text notifies the fragment through refreshConfirmState.
                if ( textListener != null)
                    ((InsertHyperlinkFragment) textListener).refreshConfirmState();
            }
        });


        deleteButton = (Button) tabView.findViewById(IdRes.hyperlink_tab_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ( actionListener != null )
                    ((InsertHyperlinkFragment) actionListener).returnDeleteResult();

            }
        });

        // Kinds 0 and 1 hide the delete button; every other kind keeps it.
        switch (type) {
            case 0:
            case 1:
                deleteButton.setVisibility(View.GONE);
                break;
            default:
            break;
        }

    }

    @Override
    public Intent createResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("hyperlink_string_text", showingTextEdit.getText().toString());
        // Sends the list index as info 1 and the button label, which is the bookmark name, as info
        // 2.
        intent.putExtra("hyperlink_int_bookmark_info_1", selectedIndex);
        intent.putExtra("hyperlink_string_bookmark_info_2", selectListButton.getText().toString());
        intent.putExtra("hyperlink_int_hyperlink_type", 1);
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
        return IdRes.word_bookmark_tab_content;
    }

    @Override
    public boolean isValid() {
        boolean isValidBookmark = false;
        boolean isValidText = false;
        // The bookmark counts only when the button label matches one of the engine's names, so the
        // tab stays invalid until a listed name has been chosen or restored, and the display text
        // must also be non-empty.
        if( bookmarkList != null && selectListButton != null )
            isValidBookmark = bookmarkList.contains(selectListButton.getText().toString());
        if( showingTextEdit != null ) {
            isValidText = showingTextEdit.getText() != null && showingTextEdit.getText().length() != 0;
        }

        return isValidText && isValidBookmark ? true:false;
    }

    @Override
    public void setText(String resultText) {
        if ( showingTextEdit != null )
            showingTextEdit.setText(resultText);

    }

    @Override
    public void selectPosition(int position) {
        // -1 leaves the selection and label unchanged; any other value must be a valid index into
        // bookmarkList.
        if ( position != -1) {
            String name = bookmarkList.get(position);

            selectListButton.setText(name);
            selectedIndex = position;

            if ( textListener != null)
                ((InsertHyperlinkFragment) textListener).refreshConfirmState();
        }
    }
}
