/*
 * Fragment showing slide link positions, taken from a string array resource, as a single-choice
 * list; confirming returns the selected index in "bookmark_select_list_int_selected_position". On
 * tablets onStart fills the list from the activity's intent and the result finishes the activity.
 * Elsewhere the host sets fallbackIntent and requestCode, calls loadSlidePositions, and the result
 * goes to the InsertHyperlinkFragment found by id, or else to ColorBitmapActivity.onCommandResult.
 * The inflated view is held in a static field shared by all instances.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.core.ui.ColorBitmapActivity;
import app.database.TrackedFragment;
import app.docformat.OfficeFormat;
import app.office.docs.ArrayRes;
import app.office.docs.IdRes;
import app.office.docs.LayoutIds;
import app.editor.hyperlink.RadioListAdapter;
import app.editor.hyperlink.SlideBookmarkItemClickListener;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import ui.keyboard.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideBookmarkSelectListFragment extends TrackedFragment implements ActionBarPresenter.ActionBarListener {

    public ViewerController actionBar;

    public List<String> positionNames;
    /**
     * Starts from the request extra (default 0) and is the value returned in onMenuClick.
     */
    public int selectedPosition;
    /**
     * Non-tablet request code; InsertHyperlinkFragment handles codes 1 and 2 by selecting the
     * returned position.
     */
    public int requestCode;

    public AlertDialog dialog;

    public Intent fallbackIntent = null;

    // the inflated view is detached from its old parent first, and cleared when it is destroyed
    public static View cachedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view still attached to an earlier parent is removed from it before a new one is
        // inflated.
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
        }

        // If inflation throws, the exception is dropped and the previous cached view, or null if
        // there is none, is returned.
        try {
            cachedView = inflater.inflate(LayoutIds.hyperlink_select_bookmark_fragment, container, false);
        } catch (InflateException e) {
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        // Clears the cache only when it still holds this fragment's own view.
        if (cachedView == getView()) {
            cachedView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (DisplayUtil.isTablet(getActivity())) {
            loadSlidePositions();
        }
    }

    /**
     * Needs the fragment's view, and on non-tablet devices a set fallbackIntent.
     */
    public void loadSlidePositions() {
        OfficeFormat documentType = OfficeFormat.eSlide;
        if (DisplayUtil.isTablet(getActivity())) {
            selectedPosition = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_selected_slide_position", 0);
        } else {
            selectedPosition = fallbackIntent.getIntExtra("bookmark_tab_content_int_selected_slide_position", 0);
        }

        if (DisplayUtil.isTablet(getActivity())) {
            actionBar = new PenDrawController(getActivity(), this, DialogType.SLIDE_BOOKMARK_SELECT_LIST, documentType);
            actionBar.show();
        }

        // The resource array is copied into a mutable list for the adapter.
        positionNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(ArrayRes.slide_link_position_list)));

        RadioListAdapter adapter = new RadioListAdapter(getActivity(), IdRes.text_view, positionNames);
        adapter.styleType = documentType;
        adapter.selectedPosition = selectedPosition;
        ListView listView = (ListView) getView().findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        // The click listener receives both this fragment and the adapter.
        listView.setOnItemClickListener(new SlideBookmarkItemClickListener(this, adapter));
    }

    @Override
    public void onMenuClick(int buttonId) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("bookmark_select_list_int_selected_position", selectedPosition);

        if (DisplayUtil.isTablet(getActivity())) {
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        } else {
            InsertHyperlinkFragment fragment;
            // Looks up the hyperlink fragment by its layout id so its onActivityResult can apply
            // the index directly.
            fragment = (InsertHyperlinkFragment) getActivity().getFragmentManager().findFragmentById(IdRes.insert_hyperlink_fragment);

            if (fragment != null) {
                fragment.onActivityResult(requestCode, Activity.RESULT_OK, resultIntent);
            } else {
                ((ColorBitmapActivity) getActivity()).onCommandResult(requestCode, Activity.RESULT_OK, resultIntent);
            }
        }
    }
}
