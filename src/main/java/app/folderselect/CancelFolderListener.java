/*
 * Does nothing on click, and its constructor drops the dialog it is given, so it keeps no state.
 */
package app.folderselect;

import android.content.DialogInterface;

public class CancelFolderListener implements DialogInterface.OnClickListener {

    public CancelFolderListener(FolderSelectDialog folderSelectDialog) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
