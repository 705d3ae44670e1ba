/*
 * Holds a document screen's launch data, which DocumentInfoParser.parse copies out of the starting
 * Intent. DocumentState and its subclasses then read these fields in loadDocInfo to resolve the
 * path, type, command and sync details. Missing keys fall back to the defaults passed to each
 * getter.
 */
package app.doc.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * DocumentInfo holds complete document information extracted from Intent.
 */
public class DocumentInfo {
    /**
     * Read from "key_new_file", not "key_filename"; OfficeDocumentState takes the file name from
     * it for commands 2 and 3.
     */
    public String filePath;
    public String fileName;
    public Uri fileUri;
    public int autoSaveTest;
    public boolean isOle;
    public int command;
    public int pptTemplate;
    public int syncServiceType;
    public String syncCurrentFile;
    public String syncFilePath;
    public String syncStorageId;
    public String syncTargetId;
    public String syncFileId;
    public long syncUpdateTime;
    public long syncSize;
    public String contentSrc;

    /**
     * Parser for constructing DocumentInfo from Activity Intent.
     */
    public static class DocumentInfoParser {

        public DocumentInfo info;

        /**
         * The context argument is not used; parse returns its own new DocumentInfo and leaves this
         * info field untouched.
         */
        public DocumentInfoParser(Context context) {
            this.info = new DocumentInfo();
        }

        /**
         * Parse document information from Activity Intent.
         */
        public DocumentInfo parse(Activity activity) {
            Intent intent = activity.getIntent();
            DocumentInfo info = new DocumentInfo();

            // Requires the Intent to carry extras: with none, getExtras returns null and the next
            // getString call throws.
            Bundle extras = intent.getExtras();
            info.fileName = extras.getString("key_filename");
            info.fileUri = extras.getParcelable("key_fileURI");
            // -1 when absent; DocumentState.isAutoSave only reports true for 4.
            info.autoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
            info.isOle = extras.getBoolean("key_is_ole");

            // -1 when absent; OfficeDocumentState acts on the values 1, 2 and 3.
            info.command = extras.getInt("INTCMD", -1);

            info.syncCurrentFile = extras.getString("key_sync_current_file");
            info.syncFilePath = extras.getString("key_sync_file_path");
            info.syncServiceType = extras.getInt("key_sync_service_type", -1);
            info.syncStorageId = extras.getString("key_sync_storage_id");
            info.syncTargetId = extras.getString("key_sync_target_id");
            info.syncFileId = extras.getString("key_sync_file_id");
            info.syncUpdateTime = extras.getLong("key_sync_updatetime", 0);

            info.contentSrc = extras.getString("key_contentsrc");

            info.syncSize = extras.getLong("key_sync_size", 0L);
            // Read by OfficeDocumentState only when docType is 3.
            info.pptTemplate = intent.getIntExtra("key_ppt_template", -1);

            info.filePath = intent.getStringExtra("key_new_file");

            return info;
        }

    }
}
