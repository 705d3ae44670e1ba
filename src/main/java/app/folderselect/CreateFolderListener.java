/*
 * Handles the confirm button of the new-folder prompt. It checks the typed name, tries to create
 * that folder under the owner's current path, and then reloads the owner's list.
 */
package app.folderselect;

import android.content.DialogInterface;

import app.res.StringRes;

import com.privenex.polarisoffice6.common.ExEditText;

public class CreateFolderListener implements DialogInterface.OnClickListener {

    public final FolderSelectDialog owner;
    public final ExEditText editText;

    public CreateFolderListener(FolderSelectDialog owner, ExEditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String pathModel = editText.getText().toString();

        // An invalid name stops here with a toast: nothing is created and the list is not
        // reloaded.
        if (!FolderSelectDialog.isValidName(pathModel)) {
            owner.showToast(owner.getActivity().getResources().getString(StringRes.string_accountlist_keyboard_error_invalid_char));
            return;
        }

        boolean isExist = false;
        // Case-insensitive scan of the loaded entries, for example "docs" matches "Docs". A null
        // entry ends the scan early.
        int size = owner.entries.size();
        for (int i = 0; i < size; i++) {
            FolderItem item = owner.entries.get(i);

            if (item == null)
                break;

            if (item.name.compareToIgnoreCase(pathModel) == 0) {
                isExist = true;
                break;
            }
        }

        if (isExist == true) {
            owner.showToast(owner.getActivity().getResources().getString(StringRes.filemanager_file_exist_error_msg));
        }

        owner.getActivity();
        if (owner.createFolder(pathModel)) {
            owner.adapter.notifyDataSetChanged();
        }

        // Reloads from disk whether or not creation worked. createFolder clears entries on
        // success, so this call refills them.
        owner.loadFolder(owner.currentPath);
    }

}
