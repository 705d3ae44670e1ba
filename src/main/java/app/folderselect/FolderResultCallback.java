/*
 * Ends the host file-list activity with RESULT_OK. It returns the chosen path under both folder
 * keys, together with the activity's storage type.
 */
package app.folderselect;

import android.app.Activity;
import android.content.Intent;

import com.privenex.filemanager.FileListActivity;

public class FolderResultCallback implements FolderSelectDialog.FolderSelectCallback {

    public final FileListActivity activity;

    public FolderResultCallback(FileListActivity activity) {
        this.activity = activity;
    }

    public void returnFolder(String path) {
        Intent result = new Intent();
        result.putExtra("key_current_folder", path);
        result.putExtra("key_new_folder", path);
        result.putExtra("key_storage_type", activity.serviceType);
        activity.setResult(Activity.RESULT_OK, result);
        // Finishing right after setResult delivers this intent to the caller.
        activity.finish();
    }

}
