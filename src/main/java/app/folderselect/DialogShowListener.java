/*
 * Show listener whose callback is empty; the constructor discards its dialog argument and keeps
 * nothing.
 */
package app.folderselect;

import android.content.DialogInterface;

public class DialogShowListener implements DialogInterface.OnShowListener {

    public DialogShowListener(FolderSelectDialog folderSelectDialog) {}

    @Override
    public void onShow(DialogInterface dialog) {

    }

}
