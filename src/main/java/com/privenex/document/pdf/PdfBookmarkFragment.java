/*
 * Shows the open PDF's bookmark tree as a flat list and lets the user jump to, rename, or delete
 * bookmarks through engine calls. On each start, setupBookmarkList builds the action bar and,
 * once, the adapter, whose tocItems is the same ArrayList as bookmarkItems; loadBookmarks and
 * addChildBookmarks fill that list depth first. editMode switches between browsing (1), where a
 * tap navigates and finishes the activity, and selecting (2), where a tap renames and the menu
 * deletes or toggles marks kept in each item's expanded flag. A broadcast receiver finishes the
 * activity when a close request carries this screen's command number.
 */
package com.privenex.document.pdf;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.dialog.DialogEvent;
import app.dialog.RenameDialog;
import app.docformat.OfficeFormat;
import app.database.AppFeatures;
import app.core.ui.BaseFragment;
import app.pdf.editor.PdfBookmark;
import app.pdf.editor.TocAdapter;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.List;

public class PdfBookmarkFragment extends BaseFragment implements ActionBarPresenter.ActionBarListener {

    /**
     * Command number read from the launching intent's INTCMD extra, -1 when absent;
     * CloseBroadcastReceiver finishes the activity only when a close broadcast carries this same
     * number.
     */
    public int intentCommand = 0;
    /**
     * Created and registered once in setupBookmarkList and unregistered in onDestroy.
     */
    public CloseBroadcastReceiver closeReceiver = null;

    public PenDrawController actionBarManager;
    public PdfBookmarkDragNDropListView bookmarkListView;
    public TocAdapter bookmarkAdapter;
    /**
     * Flattened bookmark tree in display order, each child placed right after its parent; the
     * adapter's tocItems refers to this same list object.
     */
    public ArrayList<PdfBookmark> bookmarkItems = new ArrayList<PdfBookmark>();

    // 1: browsing the bookmarks, 2: selecting bookmarks
    public int editMode = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle _savedInstanceState) {
        return inflater.inflate(LayoutIds.pdf_tableofcontent_listview_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in setupBookmarkList.
        getActivity().unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view from onCreateView exists by now, which setupBookmarkList needs for its
        // findViewById calls.
        setupBookmarkList();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns false for every event, so touches are not consumed here.
        return false;
    }

    @Override
    public void onMenuClick(int _actionId) {
       // In browse mode any menu action only switches to selection mode; the delete and select-all
       // ids are acted on only while selecting.
       if( editMode == 1 ) {
           toggleEditMode();
       }

       // delete the checked bookmarks
       else if(_actionId == 8229) {
           TocAdapter adapter = bookmarkAdapter;
           int checkedNum = adapter.getCheckedCount();
           if( adapter.tocItems != null ) {
               // Scans from index 0 and stops once checkedNum items with expanded set have been
               // found, so it depends on getCheckedCount matching the number of marked items; each
               // one found is sent to the engine with command 5 and its id.
               for( int i = 0, cnt = 0; cnt < checkedNum; i++ ) {
                   if( adapter.tocItems.get(i).expanded ) {
                       cnt++;
                       EvInterface.getInterface().IPDFBmkCmd(5, adapter.tocItems.get(i).itemId, null, 0);
                   }
               }

               // Clearing tocItems also empties bookmarkItems, since both name one list; it is
               // rebuilt from the engine below unless the fragment closes.
               adapter.tocItems.clear();
           }

           // No root bookmarks left after deleting means nothing remains to show, so the fragment
           // closes instead of reloading.
           if( EvInterface.getInterface().IGetPDFBookmarkCount( 0 ) == 0 ) {
               AppFeatures.Config config = AppFeatures.config;
               closeFragment();
           }
           else {
               reloadBookmarks();
               bookmarkAdapter.notifyDataSetChanged();
               updateActionBarState();
           }
       }
       // select or deselect all bookmarks
       else if(_actionId == 8230) {
           TocAdapter adapter = bookmarkAdapter;
           if( adapter.tocItems != null ) {
               // Starts true, so an empty list counts as all marked.
               boolean checkedAll = true;
               for( PdfBookmark item : adapter.tocItems ) {
                   if( item.expanded == false ) {
                       checkedAll = false;
                       break;
                   }
               }

               // When every item is marked the button clears all marks; otherwise only unmarked
               // items are toggled, since toggleExpanded on a marked item would unmark it.
               if( checkedAll ) {
                   adapter.clearCheckedItems();
               }
               else {
                   if( adapter.tocItems != null ) {
                       for( PdfBookmark item : adapter.tocItems ) {
                           if( item.expanded == false ) {
                               item.toggleExpanded();
                           }
                       }
                   }
               }
           }

           bookmarkAdapter.notifyDataSetChanged();
           updateActionBarState();
       }
    }

    public DragNDropListener dragDropListener = new DragNDropListener();

    /**
     * Receives item taps from the list view; what a tap does depends on editMode at tap time.
     */
    public class DragNDropListener implements PdfBookmarkDragNDropListView.DragListener {
        public PdfBookmarkFragment fragment = PdfBookmarkFragment.this;

        public void onItemClick(View view, int pos) {
            if( editMode == 2 ) {
                PdfBookmark bookmark = bookmarkAdapter.getItem(pos);
                // Passes the list position so renameListener can find the same item in tocItems
                // when the dialog returns.
                showDialogWithArgs(
                        DialogEvent.PDF_BOOKMARK_RENAME,
                        pos,
                        bookmark.title,
                        renameListener);
            }
            else {
                PdfBookmark item = bookmarkAdapter.getItem(pos);
                // type 3 bookmarks carry a URL
                boolean isHyperlink = (item.bookmarkType == 3);
                // A type 3 item with a null URL matches neither branch, yet the activity still
                // finishes below.
                if( isHyperlink && item.url != null ) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(item.url));
                    try {
                        // If no app handles the URL the exception is swallowed and the activity
                        // still finishes.
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app can open this link
                    }
                }
                else if( item.bookmarkType == 0 ) {
                    EvInterface.getInterface().IGotoPDFBookmark( item.itemId );
                }

                // Every browse-mode tap closes the bookmark screen, whether or not a link opened
                // or a jump happened.
                getActivity().finish();
            }
        }
    }

    /**
     * Writes a new title into both the list item and the engine.
     */
    public RenameDialog.OnRenameListener renameListener = new RenameDialog.OnRenameListener() {
        @Override
        public void onRename(int position, String text) {
            TocAdapter adapter = bookmarkAdapter;
            PdfBookmark bookmark = adapter.tocItems.get(position);
            bookmark.title = text;
            bookmark.titleLength = text.length();

            // copy the renamed bookmark into an engine list item
            PdfBookmark renamed = adapter.tocItems.get(position);
            // The engine receives a whole list item, so every bookmark field is copied, not only
            // the title; the three color components are copied by value into the engine item's own
            // array.
            EV.PDF_BOOKMARK_LIST_ITEM listItem = EvInterface.getInterface().EV().getPdfBookmarkListItem();
            listItem.HasKids = renamed.hasChildren;
            listItem.szTitle = renamed.title;
            listItem.item = renamed.itemId;
            listItem.nTitleLen = renamed.titleLength;
            listItem.BookmarkType = renamed.bookmarkType;
            listItem.nURLLen = renamed.urlLength;
            listItem.szURL = renamed.url;
            float[] color = listItem.color;
            float[] bookmarkColor = renamed.color;
            color[0] = bookmarkColor[0];
            color[1] = bookmarkColor[1];
            color[2] = bookmarkColor[2];
            listItem.font_style = renamed.fontStyle;
            listItem.nPageNum = renamed.pageNumber;
            listItem.left = renamed.left;
            listItem.top = renamed.top;

            // Sends the filled item with command 3 under the renamed bookmark's id, then redraws
            // the list.
            EvInterface.getInterface().IPDFBmkCmd(3, adapter.tocItems.get(position).itemId, listItem, 0L);
            bookmarkAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Rebuilds the shared list from the engine after deletions; with no root bookmarks it stays
     * empty.
     */
    public final void reloadBookmarks() {
        bookmarkAdapter.tocItems.clear();

        int nBookmarkCount = EvInterface.getInterface().IGetPDFBookmarkCount( 0 );
        if( nBookmarkCount > 0 ) {
            loadBookmarks( nBookmarkCount );
        }
    }

    /**
     * Entering select mode sets the delete and select-all buttons and a title showing 0 selected;
     * leaving restores the edit button, enabled only when the PDF is saveable, accepts notes and
     * auto-rotate is off, and clears all marks.
     */
    public void toggleEditMode() {
        if(editMode == 1) {
            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_DONE_BTN, DrawableIds.title_ico_delete_n);
            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN,
                    DrawableIds.title_ico_uncheck_n, true);
            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, String.format(getString(StringRes.fm_msg_item_select_plural), 0));
            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.dm_select_all);

            editMode = 2;

            bookmarkAdapter.mode = 2;
            bookmarkAdapter.notifyDataSetChanged();

            bookmarkAdapter.mode = editMode;
            bookmarkAdapter.notifyDataSetChanged();

            bookmarkListView.setListManagerMode(editMode);
        }
        else {
            actionBarManager.onAction(ActionEvent.SET_DONE_BTN_GONE, DrawableIds.title_ico_edit);
            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN,
                    DrawableIds.title_ico_edit,
                    EvInterface.getInterface().IIsPDFSaveAble()
                            && EvInterface.getInterface().IIsPDFAddnoteAble()
                            && !AppFeatures.isAutoRotate());
            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, getString(StringRes.dm_bookmark));
            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.cm_btn_delete);

            editMode = 1;

            bookmarkAdapter.mode = 1;
            bookmarkAdapter.notifyDataSetChanged();

            bookmarkAdapter.mode = editMode;
            bookmarkAdapter.notifyDataSetChanged();

            bookmarkListView.setListManagerMode(editMode);
            bookmarkAdapter.clearCheckedItems();
        }
    }

    /**
     * Inserts the children of bookmark, and recursively their descendants, directly after it in
     * bookmarkItems with level one deeper and visible false, and marks the parent visible.
     */
    public final void addChildBookmarks(PdfBookmark bookmark) {
        bookmark.visible = true;
        int childLevel = bookmark.level + 1;
        // Looked up once; this index stays valid because all later insertions happen at higher
        // positions.
        int bookmarksIndex = bookmarkItems.indexOf(bookmark);

        int itemCount = EvInterface.getInterface().IGetPDFBookmarkCount(bookmark.itemId);
        EV.PDF_BOOKMARK_LIST_ITEM[] localBookmarkList = new EV.PDF_BOOKMARK_LIST_ITEM[itemCount];
        for(int i = 0; i < localBookmarkList.length; i++) {
            localBookmarkList[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
        }
        EvInterface.getInterface().IGetPDFBookmarkList(bookmark.itemId, 0, localBookmarkList);

        // Children are walked last to first and each inserted at parent index + 1, so they end in
        // engine order: for A, B, C, C goes in first, then B lands before C and A before B. Each
        // child's descendants are inserted right after it before the next earlier sibling is
        // added, keeping depth-first order.
        for(int i = itemCount - 1; i >= 0; i--) {
            if( localBookmarkList[i] != null ) {
                PdfBookmark localItem = new PdfBookmark(localBookmarkList[i]);
                // An item id of 0 ends the whole method, so earlier siblings not yet inserted are
                // skipped.
                if(localItem.itemId == 0) return;
                localItem.level = childLevel;
                localItem.visible = false;

                bookmarkItems.add(bookmarksIndex + 1, localItem);

                int nextItemCount = EvInterface.getInterface().IGetPDFBookmarkCount(localItem.itemId);
                if(nextItemCount > 0) {
                    addChildBookmarks(localItem);
                }
            }
        }
    }

    /**
     * This runs on every onStart. The controller and adapter are built only when null. Layout
     * visibility is set up on every call, and the close receiver is registered only once.
     */
    public void setupBookmarkList() {
        if( actionBarManager == null ) {
            actionBarManager = new PenDrawController(getActivity(), this, DialogType.BOOKMARK, OfficeFormat.ePDF);
            actionBarManager.show();
        }

        LinearLayout layoutTocList = (LinearLayout) getView().findViewById(IdRes.pdf_toc_list_layout);
        FrameLayout layoutTocEmpty = (FrameLayout) getView().findViewById(IdRes.pdf_toc_empty_layout);

        // The count at root id 0 decides between showing the list and the empty layout.
        int intBookmarkCount = EvInterface.getInterface().IGetPDFBookmarkCount( 0 );
        if( intBookmarkCount > 0 ) {
            layoutTocList.setVisibility(View.VISIBLE);
            layoutTocEmpty.setVisibility(View.GONE);

            bookmarkListView = (PdfBookmarkDragNDropListView) getView().findViewById(IdRes.toc_list_view);

            // Bookmarks are loaded and the adapter wired only the first time; later starts reuse
            // both.
            if( bookmarkAdapter == null ) {

                loadBookmarks( intBookmarkCount );

                bookmarkAdapter = new TocAdapter(getActivity());
                bookmarkAdapter.itemLayout = LayoutIds.pdf_tableofcontent_item;
                // Shares the list instead of copying it, so later clears and loads of
                // bookmarkItems show up in the adapter directly.
                bookmarkAdapter.tocItems = bookmarkItems;

                bookmarkListView.setPdfBookmarkDragNDropListener(dragDropListener);
                bookmarkListView.setIndicatorView(getView().findViewById(IdRes.pdf_list_indicator));
                bookmarkListView.setAdapter(bookmarkAdapter);
                bookmarkListView.setDividerHeight(0);
                bookmarkListView.setSelector(DrawableIds.list_item_pressed_selector_pdf);
            }

            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_edit,
                    EvInterface.getInterface().IIsPDFSaveAble()
                            && EvInterface.getInterface().IIsPDFAddnoteAble()
                            && !AppFeatures.isAutoRotate());

        }
        else {
            layoutTocList.setVisibility(View.GONE);
            layoutTocEmpty.setVisibility(View.VISIBLE);
        }

        // Read on every call; stays -1 if the launching intent has no INTCMD extra.
        intentCommand = getActivity().getIntent().getIntExtra("INTCMD", -1);
        if( closeReceiver == null ) {
            closeReceiver = new CloseBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.privenex.polarisoffice7.CLOSE");
            getActivity().registerReceiver(closeReceiver, intentFilter);
        }
    }

    /**
     * Fetches intBookmarkCount root items, appending each in engine order and expanding its
     * subtree right after it through addChildBookmarks; null entries are skipped.
     */
    public final void loadBookmarks( int intBookmarkCount ) {
        EV.PDF_BOOKMARK_LIST_ITEM[] bookmarksList = new EV.PDF_BOOKMARK_LIST_ITEM[intBookmarkCount];
        for(int i = 0; i < intBookmarkCount ; i++) {
            bookmarksList[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
        }

        EvInterface.getInterface().IGetPDFBookmarkList(0, intBookmarkCount, bookmarksList);

        for( int i = 0; i < intBookmarkCount; i++) {
            if( bookmarksList[i] != null ) {
                PdfBookmark item = new PdfBookmark( bookmarksList[i] );
                bookmarkItems.add(item);
                addChildBookmarks( item );
            }
        }
    }

    /**
     * Shows the checked count in the title and sets the select-all button: check icon with a
     * deselect-all tooltip when every item is marked, including an empty list, otherwise the
     * uncheck icon with a select-all tooltip.
     */
    public final void updateActionBarState() {

        actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE,
                String.format(getString(StringRes.fm_msg_item_select_plural),
                        bookmarkAdapter.getCheckedCount()));
        //Select All
        boolean checkedAll = true;

        List<PdfBookmark> tocItems = bookmarkAdapter.tocItems;
        if( tocItems != null ) {
            for( PdfBookmark item : tocItems ) {
                if( item.expanded == false ) {
                    checkedAll = false;
                    break;
                }
            }
        }

        if( checkedAll ) {
            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN,
                    DrawableIds.title_ico_check_n, true);
            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.fm_msg_deselect_all);
        }
        else {
            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_BTN,
                    DrawableIds.title_ico_uncheck_n, true);
            actionBarManager.onAction(ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.dm_select_all);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Finishes the activity on a close broadcast only when its INTCMD extra equals intentCommand;
     * since both default to -1, a broadcast without the extra closes a screen started without one.
     */
    public class CloseBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if( action != null && action.equals( "com.privenex.polarisoffice7.CLOSE" ) ) {

                int eventID = intent.getIntExtra("INTCMD", -1);

                if( eventID == intentCommand ) {
                    getActivity().finish();
                }
            }
        }
    }
}
