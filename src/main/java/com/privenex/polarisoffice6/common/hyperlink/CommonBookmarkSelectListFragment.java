/*
 * Lets the user pick a bookmark from a radio list and returns the chosen index. In single-pane
 * mode the host activity's intent supplies the names, selected position, action bar title and
 * style type, and onStart builds the list. In two-pane mode the same extras come from the intent
 * field, and setupBookmarkList must be called separately. The selectedPosition and listEmpty
 * fields carry state from setup to onMenuClick. onMenuClick then delivers the result to the
 * activity, the hyperlink fragment or the host.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import app.ui.style.UiUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.database.TrackedFragment;
import app.editor.hyperlink.BookmarkItemClickListener;
import app.editor.hyperlink.RadioListAdapter;
import app.core.office.IdRes;
import app.core.office.LayoutIds;
import ui.keyboard.DisplayUtil;

import java.util.Arrays;
import java.util.List;

public class CommonBookmarkSelectListFragment extends TrackedFragment implements ActionBarPresenter.ActionBarListener {
    /**
     * Action bar controller, created only in single-pane mode and left null otherwise.
     */
    public ViewerController tabController;

    public int selectedPosition;
    /**
     * Source of the extras in two-pane mode; it must be assigned before setupBookmarkList runs
     * there, since it is dereferenced without a null check.
     */
    public Intent intent = null;
    /**
     * Passed back unchanged as the request code when the result is forwarded in two-pane mode.
     */
    public int requestCode;

    public List<String> bookmarkNames;
    /**
     * True when bookmarkNames is null or has no entries; then no position is returned and the
     * empty-state view stays visible.
     */
    public boolean listEmpty;

    public CommonBookmarkSelectListFragment() {
    }

    /**
     * Builds the result intent from selectedPosition and ignores type; when the list is empty the
     * intent carries no extras, so a receiver finds no position extra.
     */
    @Override
    public void onMenuClick(int type) {
        Intent data = new Intent();
        if (listEmpty == false) {
            data.putExtra("bookmark_select_list_int_selected_position", selectedPosition);
        }
        // Standalone activity returns the result itself; otherwise it goes to the hyperlink fragment
        if(DisplayUtil.isSinglePane(getActivity())){
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }else{
            InsertHyperlinkFragment hyperlinkFragment =
                    (InsertHyperlinkFragment)getActivity().getFragmentManager().findFragmentById(IdRes.insert_hyperlink_fragment);
            if(hyperlinkFragment != null) {
                // Both two-pane branches report RESULT_OK together with the stored requestCode.
                hyperlinkFragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
            }else{
                ((ColorBitmapActivity)getActivity()).onCommandResult(requestCode, Activity.RESULT_OK, data);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Early value based on whatever bookmarkNames holds at inflation time; setupBookmarkList
        // recomputes it after reading the extras.
        listEmpty = (bookmarkNames == null) || (bookmarkNames.size() == 0);

        // This layout holds both the empty-state view and the list, and setupBookmarkList looks
        // both up, so the view must exist before setup.
        return inflater.inflate(LayoutIds.hyperlink_select_bookmark_empty_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // In two-pane mode nothing here builds the list, so setupBookmarkList must be called after
        // intent is set.
        if (DisplayUtil.isSinglePane(getActivity())){
            setupBookmarkList();
        }
    }

    /**
     * Reads the extras, normalises the name list and sets up the action bar in single-pane mode.
     * If there are names, it swaps the empty view for a radio list with the stored selection
     * marked. Missing extras default to title 0, position 0 and the eCOMMON code.
     */
    public void setupBookmarkList() {
        OfficeFormat styleType = OfficeFormat.eCOMMON;

        int actionBarTitleId;
        String [] bookmarkNamesArray;
        int styleTypeCode;
        if(DisplayUtil.isSinglePane(getActivity())){
            actionBarTitleId = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
            selectedPosition = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_selected_position", 0);
            bookmarkNames = getActivity().getIntent().getStringArrayListExtra("bookmark_tab_content_string_array_lists");
            bookmarkNamesArray = getActivity().getIntent().getStringArrayExtra("bookmark_tab_content_string_lists");
            styleTypeCode = getActivity().getIntent().getIntExtra("style_type", styleType.code);
        }else{
            actionBarTitleId = intent.getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
            selectedPosition = intent.getIntExtra("bookmark_tab_content_int_selected_position", 0);
            bookmarkNames = intent.getStringArrayListExtra("bookmark_tab_content_string_array_lists");
            bookmarkNamesArray = intent.getStringArrayExtra("bookmark_tab_content_string_lists");
            styleTypeCode = intent.getIntExtra("style_type", styleType.code);
        }

        // The ArrayList extra takes priority, and the String array is used only when it is absent.
        // For example, the array {"a","b"} becomes a two-element fixed-size list through
        // Arrays.asList.
        if( bookmarkNames == null && bookmarkNamesArray != null ) {
            bookmarkNames = Arrays.asList(bookmarkNamesArray);
        }

        listEmpty = (bookmarkNames == null) || (bookmarkNames.size() == 0);

        // Only the single-pane screen creates its own action bar controller, titled from the extra
        // resource id.
        if(DisplayUtil.isSinglePane(getActivity())) {
            OfficeFormat officeType = UiUtils.getDocTypeByCode(styleTypeCode);
            tabController = new PenDrawController(getActivity(), this, DialogType.COMMON_BOOKMARK_SELECT_LIST, officeType);
            tabController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, actionBarTitleId);
            tabController.show();
        }

        if (listEmpty == false) {
            // getView() must be non-null here, so this runs only after onCreateView has inflated
            // the layout.
            LinearLayout llEmpty = (LinearLayout)getView().findViewById(IdRes.bookmark_ll_empty);
            llEmpty.setVisibility(View.GONE);

            RadioListAdapter bookmarkListAdapter = new RadioListAdapter(getActivity(), IdRes.text_view, bookmarkNames);
            int documentStyleType;
            // Re-reads the same style_type extra that styleTypeCode came from, using the same
            // source.
            if(DisplayUtil.isSinglePane(getActivity())){
                documentStyleType = getActivity().getIntent().getIntExtra("style_type", styleType.code);
            }else{
                documentStyleType = intent.getIntExtra("style_type", styleType.code);
            }

            // Codes 3, 2 and 5 select slide, sheet and PDF styling; any other value, including the
            // eCOMMON default, gives common styling. For example, style_type 2 yields eSheet.
            switch (documentStyleType) {
            case 3:
                bookmarkListAdapter.styleType = OfficeFormat.eSlide;
                break;
            case 2:
                bookmarkListAdapter.styleType = OfficeFormat.eSheet;
                break;
            case 5:
                bookmarkListAdapter.styleType = OfficeFormat.ePDF;
                break;
            default:
                bookmarkListAdapter.styleType = OfficeFormat.eCOMMON;
                break;
            }

            // Marks the row that starts checked, taken from the selected-position extra or 0.
            bookmarkListAdapter.selectedPosition = selectedPosition;

            ListView list = (ListView)getView().findViewById(android.R.id.list);
            list.setVisibility(View.VISIBLE);
            list.setAdapter(bookmarkListAdapter);
            list.setDivider(null);
            list.setOnItemClickListener(new BookmarkItemClickListener(this, bookmarkListAdapter));
        }
    }
}
