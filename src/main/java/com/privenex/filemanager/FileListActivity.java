/*
 * Shows a folder-selection dialog over an empty placeholder view. The starting folder, service
 * type and file extension come from the launching intent. Folder and extension go to a
 * FolderSelectDialog as its "path" and "extension" arguments, and a FolderResultCallback bound to
 * this activity receives the dialog's result.
 */
package com.privenex.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.database.TrackedActivity;
import app.folderselect.FolderResultCallback;
import app.folderselect.FolderSelectDialog;
import app.core.res.LayoutIds;

public class FileListActivity extends TrackedActivity {

    public String fileExtension;
    public String currentFolder = null;
    public int serviceType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            currentFolder = receivedIntent.getStringExtra("key_current_folder");
            // A missing extra yields -1 here, which replaces the field's initial value of 1.
            serviceType = receivedIntent.getIntExtra("key_service_type", -1);
            fileExtension = receivedIntent.getStringExtra("key_file_ext");
        } else {
            finish();
        }

        setContentView(LayoutIds.cm_dummy_view);
        FolderSelectDialog dialog = new FolderSelectDialog();
        Bundle arguments = new Bundle();
        arguments.putString("path", currentFolder);
        arguments.putString("extension", fileExtension);
        dialog.setArguments(arguments);
        dialog.show(getFragmentManager(), "FileSelectFolderDialogFragment");
        dialog.callback = new FolderResultCallback(this);

    }
}
