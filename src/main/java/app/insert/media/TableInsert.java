/*
 * Opens InsertTableActivity so the user can choose a table size, then creates a table of that size
 * through the InsertApi implementation. launchExport passes the placeholder flag and document type
 * under request code 5. startExport reads the chosen rows, columns and flag back from the result
 * intent. onFinish clears the activity and host, so launching after it is not possible.
 */
package app.insert.media;

import android.app.Activity;
import android.content.Intent;

import app.docedit.function.ExportHandler;
import app.editor.core.DocumentFragmentBase;
import insertapi.InsertApi;
import insertapi.InsertApiImpl;

import com.privenex.document.function.insert.InsertTableActivity;

public class TableInsert implements ExportHandler {

    /**
     * Activity for InsertTable.
     */
    public Activity activity;

    /**
     * Document view host.
     */
    public DocumentFragmentBase host;

    /**
     * Instantiates a new Table insert.
     *
     * @param host the host
     */
    public TableInsert(DocumentFragmentBase host) {
        this.host = host;
        this.activity = host.getActivity();
    }

    /**
     * @brief On result.
     */
    @Override
    public void startExport(Intent intent) {
        // Missing extras default to 0 and false.
        int column = intent.getIntExtra("id_inserttable_col", 0);
        int row = intent.getIntExtra("id_inserttable_row", 0);
        boolean shouldReplacePlaceholder = intent.getBooleanExtra("id_place_holder", false);

        // Both counts must be non-zero; for example, 3 rows by 0 columns inserts nothing.
        if (row != 0 && column != 0) {
            ((InsertApiImpl) InsertApi.getInstance()).evInterface.ICreateTable(row, column, android.graphics.Color.BLACK, 0, shouldReplacePlaceholder);
        }
    }

    /**
     * @brief On finish.
     */
    @Override
    public void onFinish() {
        this.activity = null;
        this.host = null;
    }

    /**
     * @brief On start.
     */
    @Override
    public boolean launchExport(Object... args) {

        // An empty args array leaves the placeholder flag false, but a first entry that is not
        // Boolean still throws.
        boolean isPlaceHolderExist = false;
        try {
            isPlaceHolderExist = (Boolean) args[0];
        } catch (ArrayIndexOutOfBoundsException ex) {

        }
        Intent intent = new Intent(activity, InsertTableActivity.class);
        intent.putExtra("id_place_holder", isPlaceHolderExist);
        intent.putExtra("doc_type", host.docInfo.docType);
        host.startActivityForResult(intent, 5);
        return true;
    }
}
