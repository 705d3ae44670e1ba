/*
 * Customizes the shared text editor fragment. It supplies its own find panel, replace panel and
 * save-as target activity. It inflates the sec_te_textmain layout and shows the watermark image
 * when the app state reports one. It also turns off marked-area detection on the edit control once
 * the host activity exists, and reports creation to LifecycleTracker.
 */
package com.privenex.document.text.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.editor.findreplace.PopoverMenu;
import app.editor.findreplace.SearchOptionPopup;
import app.text.editor.TextEditFragment;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.office.res.lifecycle.LifecycleTracker;

import com.privenex.document.function.save.SaveAsEditActivity;

import office.viewer.AppState;

public class SecTextEditorFragment extends TextEditFragment {

    @Override
    public void setHeaderView(int headerMode, View v) {
        super.setHeaderView(headerMode, v);
    }

    @Override
    public SearchOptionPopup createFindPanel(int mode) {
        return new SearchOptionPopup(getActivity(), this, mode);
    }

    @Override
    public PopoverMenu createReplacePanel(int mode) {
        return new PopoverMenu(getActivity(), this, mode);
    }

    @Override
    public Intent createSaveAsIntent() {
        return new Intent(getActivity(), SaveAsEditActivity.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after super.onActivityCreated, so editCtrl is read only once the base fragment
        // has finished its own activity-created setup.
        editCtrl.setDetectingMarkedArea(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LifecycleTracker.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so the fragment framework attaches it to
        // the container itself.
        View view = inflater.inflate(LayoutIds.sec_te_textmain, container, false);
        // 워터마크 이미지 표시
        if (AppState.getInstance().hasWatermark()) {
            view.findViewById(IdRes.userWaterMarkImageView).setVisibility(View.VISIBLE);
        }
        return view;
    }
}
