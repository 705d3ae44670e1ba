/*
 * Extends the save-as form with a path for files backed by a sync service. When syncServiceType is
 * not -1, onSaveAction builds the remote path and refuses names already in the WebFileDatabase
 * cache. Otherwise it returns a temp engine path together with the sync extras instead of a local
 * target. A value of -1 defers to the base save. onActivityResult and onStart pick up the sync
 * extras and resize the location icon for that mode.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.toast.ToastManager;
import app.database.ListableFile;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;
import app.document.toolbar.items.ActionBarPresenter;
import app.core.res.IdRes;
import app.storage.StoragePaths;
import web.files.db.WebFileDatabase;
import app.ui.style.UiUtils;

public class SaveAsEditFragment extends SaveAsViewFragment implements ActionBarPresenter.ActionBarListener {

    @Override
    @Deprecated
    public void onSaveAction(int type) {

        EditText editName = (EditText) getView().findViewById(IdRes.saveas_editname);
        String name = editName.getText().toString().trim();

        final String newFile = fileInfo.getNormalizedPath() + "/" + name + extensionText.getText();

        if (syncServiceType != -1) {
            final Context context = getActivity().getApplicationContext();
            final WebFileDatabase webFileDatabase = WebFileDatabase.getInstance(context);
            // Remote path under the sync folder, with no double slash at the root. For example,
            // syncFilePath "/" with name "report" and label ".docx" gives "/report.docx", and
            // "/Docs" gives "/Docs/report.docx".
            final String filepath = syncFilePath.equals("/") ? "/" + name + extensionText.getText() : syncFilePath + "/" + name + extensionText.getText();

            if (!webFileDatabase.isCached(syncServiceType, syncStorageId, filepath)) {
                // Detached before the result is sent, so later text changes no longer toggle the
                // save button.
                editName.removeTextChangedListener(nameWatcher);

                Intent intent = new Intent();
                intent.putExtra("key_new_file", newFile);

                // Only reached with a sync type set, so key_new_file is replaced by a file in the
                // temp engine folder, and the sync target travels in the extras.
                if (syncServiceType != -1) {
                    String tempFilePath = new ListableFile(StoragePaths.UserPaths.getTempEnginePath()).getAbsolutePath() + "/" + name + extensionText.getText();
                    intent.putExtra("key_new_file", tempFilePath);
                    intent.putExtra("key_sync_file_path", syncFilePath);
                    intent.putExtra("key_sync_target_id", syncTargetId);
                    intent.putExtra("key_sync_storage_id", syncStorageId);
                    intent.putExtra("key_sync_service_type", syncServiceType);
                }

                // Standalone screens return the intent to the launching activity. Embedded ones
                // hand it to the document fragment found by id, and nothing is sent if none is
                // found.
                if (DisplayUtil.isStandaloneScreen(getActivity())) {
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    DocumentFragmentBase documentFragment = (DocumentFragmentBase)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
                    if ( documentFragment != null ) {
                        documentFragment.onActivityResult(requestCode, Activity.RESULT_OK, intent);
                    }
                }
                return;
            }

            // The remote name is already cached, so the save is refused with the message for code
            // -3 and a canceled result. Only a standalone screen closes.
            ToastManager.instance.showText(getActivity(), UiUtils.getFileErrorMessage(getActivity(), -3));
            getActivity().setResult(Activity.RESULT_CANCELED);
            if (DisplayUtil.isStandaloneScreen(getActivity())) {
                getActivity().finish();
            }
            return;
        }

        super.onSaveAction(type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
            return;

        // Runs after the base handling, so on a folder-picker result the type read there from
        // key_storage_type is replaced by key_sync_service_type. It defaults to -1, the value that
        // sends saves down the local path.
        syncServiceType = data.getIntExtra("key_sync_service_type", -1);
        if (syncServiceType != -1) {
            // sync file
            syncFilePath = data.getStringExtra("key_sync_file_path");
            syncStorageId = data.getStringExtra("key_sync_storage_id");
            syncTargetId = data.getStringExtra("key_sync_target_id");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) locationIcon.getLayoutParams();
            params.width = DisplayUtil.dpToPx(getActivity(), 40.0f);
            params.height = DisplayUtil.dpToPx(getActivity(), 41.5f);
            locationIcon.setLayoutParams(params);
            if (syncFilePath != null)
                folderText.setText(syncFilePath);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Local saves keep the layout's icon size. Only a sync type gets the 40 by 41.5 dp size,
        // converted to pixels, applied again on each start.
        if (syncServiceType == -1)
            return;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) locationIcon.getLayoutParams();
        params.width = DisplayUtil.dpToPx(getActivity(), 40.0f);
        params.height = DisplayUtil.dpToPx(getActivity(), 41.5f);
        locationIcon.setLayoutParams(params);
    }
}
