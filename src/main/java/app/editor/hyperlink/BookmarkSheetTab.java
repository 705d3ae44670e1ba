/*
 * Sheet-bookmark tab of the insert-hyperlink screen: it lets the user pick a target sheet, type a
 * cell address and, for some link types, the text to show. The constructor inflates the layout,
 * parses the four-entry content array and presets the fields by link type. The sheet list opens as
 * an activity on tablets and as a dialog elsewhere. Text changes notify the host through
 * textListener, delete goes through actionListener, and createResultIntent packages the chosen
 * values for the caller.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import app.office.editor.IdRes;
import app.office.editor.LayoutIds;
import app.office.editor.StringRes;

import app.dialog.BookmarkSelectDialog;
import app.dialog.DialogEvent;
import app.docformat.OfficeFormat;
import app.editor.core.DocumentFragmentBase;
import app.sheet.model.SheetController;
import ui.keyboard.DisplayUtil;

import com.privenex.polarisoffice6.common.hyperlink.CommonBookmarkSelectListActivity;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkFragment;

public class BookmarkSheetTab extends HyperlinkTab{

    public Activity activity;

    public EditText textShowingEdit;
    public EditText cellAddressEdit;
    public Button deleteButton;
    /**
     * Names of all sheets, indexed by the same positions as selectedPosition.
     */
    public String[] bookmarkNames;
    public Button goSelectListButton;
    /**
     * Sheet index sent in the result; it stays 0 unless a valid position is preselected or chosen.
     */
    public int selectedPosition;
    public int hyperlinkType;
    public String initialText;
    public int initialPosition;
    public String cellAddress;

    /**
     * Expects at least four entries: a link type, initial text, a position and a cell address;
     * entries 0 and 2 throw NumberFormatException if they are not integers.
     */
    public BookmarkSheetTab(Activity activity, ViewGroup parent, String[] bookmarkTabContent) {

        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View content = inflater.inflate(LayoutIds.hyperlink_bookmark_tab_sheet, parent);

        // Holds the current sheet index, which types 0 and 1 preselect.
        int activeSheetsCount = SheetController.getInstance().getCurrentSheetIndex();
        bookmarkNames = SheetController.getInstance().getSheetNames();

        hyperlinkType = Integer.parseInt(bookmarkTabContent[0]);
        initialText = bookmarkTabContent[1];
        initialPosition = Integer.parseInt(bookmarkTabContent[2]);
        cellAddress = bookmarkTabContent[3];

        textShowingEdit = (EditText) content.findViewById(IdRes.sheet_text_showing_edittext);
        // Both edit fields share one watcher, so typing in either one refreshes the host's confirm
        // state.
        textShowingEdit.addTextChangedListener(textWatcher);

        cellAddressEdit = (EditText) content.findViewById(IdRes.sheet_cell_address_edittext);
        cellAddressEdit.addTextChangedListener(textWatcher);
        cellAddressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done the cursor is moved to the end of the address; returning false leaves
                // the action unhandled, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    cellAddressEdit.setSelection(cellAddressEdit.length());
                }
                return false;
            }
        });

        goSelectListButton = (Button) content.findViewById(IdRes.sheet_go_select_list_button);
        goSelectListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Both paths send the same extras, including the current selection, with request
                // code 2; tablets start a list activity and other devices show a dialog through
                // the hosting document fragment.
                if(DisplayUtil.isTablet(BookmarkSheetTab.this.activity)) {
                    intent = new Intent(BookmarkSheetTab.this.activity, CommonBookmarkSelectListActivity.class);
                } else {
                    intent = new Intent(BookmarkSheetTab.this.activity, BookmarkSelectDialog.class);
                }

                intent.putExtra("bookmark_tab_content_int_actionbar_title_id", StringRes.dm_sheet);
                intent.putExtra("bookmark_tab_content_string_lists", bookmarkNames);
                intent.putExtra("bookmark_tab_content_int_selected_position", selectedPosition);
                intent.putExtra("style_type", OfficeFormat.eSheet.code);

                if (DisplayUtil.isTablet(BookmarkSheetTab.this.activity)) {
                    BookmarkSheetTab.this.activity.startActivityForResult(intent, 2);
                } else {
                    DocumentFragmentBase documentFragmentBase = (DocumentFragmentBase) BookmarkSheetTab.this.activity.getFragmentManager().findFragmentById(IdRes.fragment);
                    documentFragmentBase.showDialogForResult(DialogEvent.WORD_SHEET_HYPERLINK_BOOKMARK, intent, 2, "insert_hyperlink_sheet");
                }
            }
        });

        deleteButton = (Button) content.findViewById(IdRes.hyperlink_tab_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is ignored until a listener is set, and that listener must be an
                // InsertHyperlinkFragment.
                if (actionListener != null) {
                    ((InsertHyperlinkFragment) actionListener).returnDeleteResult();
                }
            }
        });

        LinearLayout insertTextHyperlinkLayout = (LinearLayout) content.findViewById(IdRes.sheet_if_insert_text_hyperlink);
        // With the text row hidden, isValid only requires a cell address.
        if(hyperlinkType == 1 || hyperlinkType == 4)
            insertTextHyperlinkLayout.setVisibility(View.GONE);

        // Types 3 and 4 restore the stored position and cell address and keep delete visible,
        // while types 0 and 1 preselect the current sheet and hide delete; text is preset only for
        // 0 and 3, and other types set nothing.
        switch (hyperlinkType) {
            case 3:
                textShowingEdit.setText(initialText);
                // fall through
            case 4:
                // An out-of-range position leaves selectedPosition at its earlier value; for
                // example position 2 with five sheet names selects the third sheet.
                if(initialPosition >= 0 && initialPosition < bookmarkNames.length) {
                    selectedPosition = initialPosition;
                    selectPosition(initialPosition);
                }
                cellAddressEdit.setText(cellAddress);
                break;
            case 0:
                textShowingEdit.setText(initialText);
                // fall through
            case 1:
                if(activeSheetsCount >= 0 && activeSheetsCount < bookmarkNames.length) {
                    selectedPosition = activeSheetsCount;
                    selectPosition(activeSheetsCount);
                }
                deleteButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public Intent createResultIntent() {
        Intent bookmarkDataIntent = new Intent();
        bookmarkDataIntent.putExtra("hyperlink_string_text", textShowingEdit.getText().toString());
        // The link type sent back is always 1, whatever hyperlinkType was loaded.
        bookmarkDataIntent.putExtra("hyperlink_int_bookmark_info_1", selectedPosition);//sheetIndex
        bookmarkDataIntent.putExtra("hyperlink_string_bookmark_info_2", cellAddressEdit.getText().toString());
        bookmarkDataIntent.putExtra("hyperlink_int_hyperlink_type", 1);
        return bookmarkDataIntent;
    }

    @Override
    public String getText() {
        if (textShowingEdit != null)
            return textShowingEdit.getText().toString();
        else
            return null;
    }

    @Override
    public int getLayoutId() {
        return IdRes.sheet_bookmark_tab_content;
    }

    @Override
    public boolean isValid() {
        // isShown is false when the text row or any ancestor is hidden, as happens for types 1 and
        // 4.
        if(textShowingEdit.isShown()) {
            return !(textShowingEdit.length() <= 0 || cellAddressEdit.length() <= 0);
        }
        return !(cellAddressEdit.length() <= 0);
    }

    @Override
    public void setText(String text) {
        if(textShowingEdit != null) textShowingEdit.setText(text);
    }

    @Override
    public void selectPosition(int position) {
        // The index must be inside bookmarkNames; the constructor checks the range before calling.
        this.selectedPosition = position;
        goSelectListButton.setText(bookmarkNames[position]);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged acts, and it requires textListener to be an
            // InsertHyperlinkFragment.
            if (textListener != null) ((InsertHyperlinkFragment)textListener).refreshConfirmState();
        }
    };

}
