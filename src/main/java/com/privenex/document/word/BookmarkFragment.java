/*
 * Lists the document's bookmarks from the editing engine. The user can add one under a typed or
 * proposed name, delete one after confirmation, or pick one to return to the caller. Each onStart
 * runs initView, which reads the launch flag, sets up the input field and button from editor and
 * caret state, loads and sorts the names, and binds the list. onStop drops the list. The add click
 * and the delete handler share the busy flag, so a second request is ignored while a change or its
 * dialog is pending. A successful add or delete clears the list and reloads it from the engine.
 */
package com.privenex.document.word;

import app.database.AppFeatures;
import app.database.TrackedFragment;
import app.dialog.CustomAlertDialog;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.text.StringHelper;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import app.ui.widget.CharLimitFilters;
import app.ui.widget.ListItem;
import app.ui.widget.ListItemAdapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import app.ime.util.KeyboardUtil;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BookmarkFragment extends TrackedFragment implements E.EV_EDIT_CURSOR_MODE, E.EV_BOOKMARK_EDITOR_MODE {

    public EvInterface evInterface = null;
    public EditText bookmarkEdit = null;

    public ListItemAdapter bookmarkAdapter = null;
    public ImageButton addButton = null;
    public PenDrawController bookmarkTask;
    /**
     * Index into bookmarks taken from the last delete request; it is read again when the deletion
     * is confirmed.
     */
    public int selectedPosition = 0;
    /**
     * Set while an add or a delete dialog is pending, and requests arriving meanwhile are ignored.
     * The add path never clears it because the activity finishes right after.
     */
    public boolean busy = false;
    public CharLimitFilters filter = null;
    /**
     * Starts true. initView turns it off when the engine reports editor mode 0 or auto-rotate is
     * enabled, and updateVisibility then hides the input bar.
     */
    public boolean editMode = true;
    /**
     * Copied from the launch intent's bookmarkState extra, which defaults to true. When it is
     * false, the name field is never prefilled, and initView does not enable the field or the add
     * button.
     */
    public boolean bookmarkStateFlag = true;

    /**
     * Created fresh in each initView and released in onStop, so it is null between onStop and the
     * next onStart.
     */
    public ArrayList<ListItem> bookmarks = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.bookclip_fragment, container, false);
    }

    @Override
    public void onStart () {
        super.onStart();
        initView();
    }

    @Override
    public void onStop() {
        if (bookmarks != null) {
            bookmarks.clear();
            bookmarks = null;
        }
        filter = null;
        super.onStop();
    }

    /**
     * Orders items by title with a Collator for the default locale, created once with the class,
     * so the order follows that locale's rules rather than raw character codes.
     */
    public static final Comparator<ListItem> ENTRY_COMPARATOR = new Comparator<ListItem>() {
        private final Collator collator = Collator.getInstance();

        public int compare(ListItem object1, ListItem object2) {
            return collator.compare(object1.title, object2.title);
        }
    };

    /**
     * Appends every engine bookmark to bookmarks, proposes a free default name and sorts the list.
     * Callers must clear the list first, or the names are appended twice.
     */
    public final void loadBookmarks() {
        String bookmarkName = getResources().getString(StringRes.dm_bookmark);
        int ncnt = evInterface.IGetBookmarkCount_Editor();
        StringHelper.logInfoWithInt("IGetBookmarkCount nRet = ", ncnt, "BookmarkActivity");

        // With no bookmarks the search is skipped and number 01 is used directly.
        if (ncnt > 0) {
            for (int i = 0; i < ncnt; i++) {
                String pName = evInterface.IGetBookmarkInfo_Editor(i);
                ListItem item = new ListItem(ListItemAdapter.ItemType.LIST_TYPE_02, pName, DrawableIds.ico_delete, 0, editMode);
                bookmarks.add(item);
            }

            // Propose the first numbered default name that is not taken yet
            for (int i = 1; i < 100; i++) {
                // For a base name B with existing titles B01 and B02, i = 1 and i = 2 match and
                // B03 is chosen. If B01 through B99 all exist, the bare base name is kept.
                String sTemp = bookmarkName + String.format(java.util.Locale.getDefault(), "%02d", i);
                boolean bTmpFlag = true;
                for (int j = 0; j < bookmarks.size(); j++) {
                    // String.compareTo is exact and case-sensitive, so b01 does not block B01
                    // here.
                    if (bookmarks.get(j).title.compareTo(sTemp) == 0) {
                        bTmpFlag = false;
                        break;
                    }
                }
                if (bTmpFlag) {
                    bookmarkName = sTemp;
                    break;
                }
            }
        } else {
            bookmarkName += String.format(java.util.Locale.getDefault(), "%02d", 1);
        }

        // The proposal goes into the field only when the launch flag allows it, and it is fully
        // selected so that typing replaces it.
        if (bookmarkStateFlag == true) {
            bookmarkEdit.setText(bookmarkName);
            bookmarkEdit.setSelection(0, bookmarkName.length());
        }
        // Sorted last, so the positions used by the click and delete handlers refer to this
        // alphabetical order.
        Collections.sort(bookmarks, ENTRY_COMPARATOR);
    }

    /**
     * Adds the typed name unless a bookmark with the same name, ignoring case, already exists,
     * then reports success and closes the screen.
     */
    public View.OnClickListener addClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (busy)
                return;
            else {
                String bookmarkTxt = bookmarkEdit.getText().toString();
                UiUtils.logDebug("BookmarkActivity", "AddBookmark return =" + bookmarkTxt);

                for (int i = 0; i < bookmarks.size(); i++) {
                    ListItem item = bookmarks.get(i);
                    // The duplicate check ignores case, so 'Intro' blocks 'intro'. The user gets
                    // an information dialog and nothing is sent to the engine.
                    if (item.title.equalsIgnoreCase(bookmarkTxt)) {

                        CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(BookmarkFragment.this.getActivity(), CustomAlertDialog.getStyleId());
                        builder.titleView.setText("");
                        builder.setMessage(StringRes.dm_book_mark_exists);
                        builder.setPositiveButton(StringRes.cm_btn_ok, null);
                        builder.show().setCanceledOnTouchOutside(false);

                        busy = false;
                        return;
                    }
                }

                // busy stays set because the activity finishes right after, so a second tap cannot
                // add again.
                busy = true;
                // This path passes 0 with the name; the delete confirmation passes 2. The list is
                // then rebuilt so it mirrors the engine.
                evInterface.IBookmarkEditor(0, bookmarkTxt);
                bookmarks.clear();
                loadBookmarks();
                bookmarkAdapter.notifyDataSetChanged();

                ToastManager.ToastHelper.showResourceFromFragment(BookmarkFragment.this, StringRes.dm_result_bookmarkaddd);
                getActivity().finish();

            }
        }
    };

    /**
     * Handler given to the list adapter. Only messages with LIST_RIGHT_BTN true and a non-negative
     * BUTTON_POS open the delete confirmation.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            boolean bListRBtn = data.getBoolean("LIST_RIGHT_BTN", false);

            if (busy || bListRBtn == false)
                return;

            // BUTTON_POS is used as a bookmarks index as it is; -1, the value for a missing key,
            // means no position.
            selectedPosition = data.getInt("BUTTON_POS", -1);
            if (selectedPosition < 0) return;
            // Set before the dialog opens. The cancel listener and both buttons reset it.
            busy = true;

            ListItem item = bookmarks.get(selectedPosition);
            // Both message resources are formatted with the title and shown joined as one message.
            String msg1 = String.format(BookmarkFragment.this.getResources().getString(StringRes.dm_msg_confirm_delete_bookmark1), item.title);
            String msg2 = String.format(BookmarkFragment.this.getResources().getString(StringRes.dm_msg_confirm_delete_bookmark), item.title);

            CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(BookmarkFragment.this.getActivity(), CustomAlertDialog.getStyleId());
            builder.titleView.setText(StringRes.dm_bookmark_remove);
            builder.setMessage(msg1 + msg2);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Menu and search keys are consumed so they do nothing while the dialog is up;
                    // other keys fall through to default handling.
                    if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    return false;
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {

                    busy = false;
                }
            });

            builder.setPositiveButton(StringRes.cm_btn_done, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    StringHelper.appendIntAndLog(StringHelper.startBuilder("messageHandler  BtnPos= "), selectedPosition, "BookmarkActivity");
                    // Uses the position stored when the dialog opened. Mode 2 is sent with that
                    // title, then the list, the empty-state views and the adapter are refreshed.
                    if (bookmarks.get(selectedPosition) != null) {
                        evInterface.IBookmarkEditor(2, bookmarks.get(selectedPosition).title);
                        bookmarks.clear();
                        loadBookmarks();
                        // This switches to the empty view once the last bookmark is gone.
                        updateVisibility();
                        bookmarkAdapter.notifyDataSetChanged();
                    }

                    busy = false;
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(StringRes.cm_btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    busy = false;
                    dialog.dismiss();
                }
            });

            builder.show().setCanceledOnTouchOutside(false);
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {

        public void onTextChanged(final CharSequence s, int start, int before, int count) {

            String bookmarkTxt = bookmarkEdit.getText().toString();
            UiUtils.logDebug("BookmarkActivity", StringHelper.startBuilder("JDOE bookmarkTxt.length() = ").append(bookmarkTxt.length()).toString());

            // Adding is only allowed once the name has a non-space character
            boolean state = false;
            // Checks the bytes of the default-charset encoding for any value other than 32, the
            // ASCII space. So '' and '   ' disable the button, and ' a' enables it.
            for (byte b : bookmarkTxt.getBytes()) {
                if (b != 32) state = true;
            }
            addButton.setEnabled(state);
        }

        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(final Editable s) {
        }
    };

    /**
     * Rebuilds the screen on each onStart in this order: state from the intent and engine, input
     * setup, list load and binding, then the keyboard.
     */
    public void initView() {
        int bCaret = 0;

        bookmarkStateFlag = getActivity().getIntent().getBooleanExtra("bookmarkState", true);

        // The dialog controller is created and shown only once, and it survives onStop because
        // onStop does not clear it.
        if (bookmarkTask == null) {
            bookmarkTask = new PenDrawController(getActivity(), null, DialogType.BOOKMARK);
            bookmarkTask.show();
        }

        bookmarks = new ArrayList<ListItem>();

        evInterface = EvInterface.getInterface();

        bookmarkEdit = (EditText) getView().findViewById(IdRes.bookclip_edit);
        filter = new CharLimitFilters(getActivity());
        // Names are capped at 40 characters by the filters set on the field.
        filter.maxLength = 40;
        bookmarkEdit.setFilters(filter.filters);

        addButton = (ImageButton) getView().findViewById(IdRes.bookclip_add_button);
        addButton.setOnClickListener(addClickListener);

        // A zero editor mode or auto-rotate turns editing off; nothing in this class sets editMode
        // back to true.
        if (evInterface.IGetEditorMode() == 0) {
            editMode = false;
        }

        if (AppFeatures.isAutoRotate()) {
            editMode = false;
        }

        bCaret = evInterface.IGetCaretInfo_Editor().bCaret;
        // Input is enabled only when the launch flag is set and the caret value is 1 or 2. The
        // watcher is attached only in that case, so otherwise typing does not update the button.
        // With editing on but no such caret, both controls are disabled and a toast is shown.
        if (bookmarkStateFlag == true && (bCaret == 1 || bCaret == 2)) {
            addButton.setEnabled(true);
            bookmarkEdit.setEnabled(true);
            bookmarkEdit.addTextChangedListener(textWatcher);
        } else if (editMode) {
            addButton.setEnabled(false);
            addButton.setFocusable(false);
            bookmarkEdit.setEnabled(false);
            bookmarkEdit.setFocusable(false);

            ToastManager.ToastHelper.showResourceFromFragment(this, StringRes.toastpopup_caret_marking);
        }

        UiUtils.logDebug("JDOE", StringHelper.startBuilder("BookClip mbEditMode= ").append(editMode).toString());

        // updateVisibility asks the engine for the count itself, so it can run before the list is
        // loaded.
        updateVisibility();

        loadBookmarks();

        ListView bookmarkView = (ListView) getView().findViewById(IdRes.BookClipListView);
        bookmarkAdapter = new ListItemAdapter(getActivity(), bookmarks, messageHandler);
        // The ListView keeps its header across onStart calls, so one empty header is added only
        // the first time; it occupies position 0.
        if (bookmarkView.getHeaderViewsCount() == 0) {
            bookmarkView.addHeaderView(new View(getActivity()), null, true);
        }

        bookmarkView.setAdapter(bookmarkAdapter);
        bookmarkView.setDividerHeight(1);
        bookmarkView.setSelector(DrawableIds.cm_list_item_pressed_selector_common);

        bookmarkView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, and position n maps to bookmarks index n - 1. For
                // example, a tap on position 1 picks the first sorted bookmark.
                if (position < 1) {
                    return;
                }

                KeyboardUtil.hideKeyboard(getActivity(), bookmarkEdit.getWindowToken());

                ListItem item = bookmarks.get(position - 1);
                UiUtils.logDebug("BookmarkActivity", StringHelper.concatWithInt("List Click position  = ", position, "String = ").append(item.title).toString());

                // The launching intent itself is reused as the result intent.
                Intent intent = getActivity().getIntent();
                intent.putExtra("BOOKMARKMODE", 1);
                intent.putExtra("BOOKMAKRNAME", item.title);
                // The caller reads BOOKMARKMODE 1 and the title under the key spelled "BOOKMAKRNAME".
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        // The keyboard is forced open only when names can be typed, meaning editing is on and the
        // launch flag is set.
        if (editMode && bookmarkStateFlag) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            KeyboardUtil.showKeyboard(bookmarkEdit, bookmarkEdit);
        }
    }

    /**
     * Shows the input bar only in edit mode, and switches between the empty-state view and the
     * list depending on whether the engine reports zero bookmarks.
     */
    public void updateVisibility() {
        getView().findViewById(IdRes.RInputBar).setVisibility(editMode ? View.VISIBLE : View.GONE);

        int nCnt = evInterface.IGetBookmarkCount_Editor();
        if (nCnt == 0) {
            getView().findViewById(IdRes.bookmark_ll_empty).setVisibility(View.VISIBLE);
            getView().findViewById(IdRes.BookClipListView).setVisibility(View.GONE);
        } else {
            getView().findViewById(IdRes.bookmark_ll_empty).setVisibility(View.GONE);
            getView().findViewById(IdRes.BookClipListView).setVisibility(View.VISIBLE);
        }

    }
}
