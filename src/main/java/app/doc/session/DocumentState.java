package app.doc.session;

import android.content.Context;
import android.net.Uri;
import app.settings.SettingsStore;
import app.docs.DocTypeManager;
import app.database.AppFeatures;
import app.storage.StoragePaths;
import app.ui.style.UiUtils;

/**
 * DocumentState represents the current state of a document.
 * This is the base class that holds enhanced document properties.
 */
public class DocumentState {

    // Context references
    public Context context;
    public DocumentInfo info;

    // File paths
    public String path;
    public String originalPath;
    public String pathHash;
    public String fileName;
    public String tempPath;
    public String tempName;
    public String rootPath;
    public String bookmarkPath;
    public String dataPath;
    public String cachePath;
    public String templatePath;

    // URI
    public Uri fileUri;

    // Document type
    public int docType;
    public int formatId;  // DocTypeManager format ID
    /** docType, formatId and path as read under other names; set with them in loadDocInfo. */
    public int type, fileType, extType;
    public String filePath;

    // Document flags
    public boolean isSaved;
    public boolean editEncrypted;
    public boolean keepTempFile;
    public boolean isDirty;
    public boolean isShared;
    public boolean isNewDoc;
    public boolean isOle;
    public boolean isLocked;
    public boolean isRemote;

    // Launch command
    public int command;

    // Auto-save
    public int autoSaveTest;

    public boolean readOnly;
    public String defaultFolder;
    public int editState;
    public int viewMode;

    /**
     * Constructor.
     * @param context Application context
     * @param info DocumentInfo from Intent
     */
    public DocumentState(Context context, DocumentInfo info) {
        this.context = context;
        this.info = info;

        // Initialize directory paths
        this.rootPath = UiUtils.makeDirectory(StoragePaths.UserPaths.getTempEnginePath());
        this.bookmarkPath = UiUtils.makeDirectory(StoragePaths.UserPaths.rootPath + "bookmark");
        this.dataPath = UiUtils.makeDirectory(StoragePaths.UserPaths.getClipboardPath());
        this.cachePath = UiUtils.makeDirectory(StoragePaths.UserPaths.getPrintPath());
        this.templatePath = UiUtils.makeDirectory(StoragePaths.secondaryPath);
        this.defaultFolder = StoragePaths.defaultPath;

        // loadDocInfo is overridable and runs inside this constructor, before subclass constructor
        // bodies and field initializers.
        loadDocInfo();
    }

    /**
     * Load document information from DocumentInfo.
     * Extracts file paths, type information, and flags.
     */
    public void loadDocInfo() {
        // Set file path
        path = info.fileName;
        fileUri = info.fileUri;
        autoSaveTest = info.autoSaveTest;
        this.isOle = info.isOle;

        // Check if this is a recovery file and update path
        if (!this.isOle && path.contains(StoragePaths.UserPaths.getRecoveryPath())) {
            String originPath = SettingsStore.getInstance().getStringForKey(context, path, null);
            if (null != originPath) {
                originalPath = path;
                path = originPath;
            }
        }

        // Hash and format come from the resolved path, so a recovered file is typed by its
        // original name.
        pathHash = fileName = UiUtils.getFileName(path);

        // Detect format and set doc type
        formatId = DocTypeManager.getInstance().getDocTypeByExtension(path);

        // Set doc type based on format ID
        switch (formatId) {
            // Mapping: 1, 2, 7, 8, 29, 32 give 1; 3, 4, 9, 10, 17, 30 give 2; 5, 6, 11, 12, 31
            // give 3; 15 gives 5; 16 gives 6; 18 gives 7; anything else gives 0.
            case 1:
            case 2:
            case 7:
            case 8:
                docType = 1;
                break;
            case 3:
            case 4:
            case 9:
            case 10:
                docType = 2;
                break;
            case 5:
            case 6:
            case 11:
            case 12:
                docType = 3;
                break;
            case 15:
                docType = 5;
                break;
            case 16:
                docType = 6;
                break;
            case 17:
                docType = 2;
                break;
            case 18:
                docType = 7;
                break;
            case 29:
            case 32:
                docType = 1;
                break;
            case 30:
                docType = 2;
                break;
            case 31:
                docType = 3;
                break;
            default:
                docType = 0;
                break;
        }
        type = docType;
        fileType = extType = formatId;
        filePath = path;
    }

    /**
     * Get editor type based on document format.
     * @return Editor type constant
     */
    /** isSaved is set while an export or save writes the file. */
    public boolean isSaving() {
        return isSaved;
    }

    public int getEditorType() {
        // Finer than docType: formatIds 1 and 2 both give docType 1 but editor types 1 and 4.
        switch (formatId) {
            case 1:
            case 7:
                return 1;
            case 2:
            case 8:
                return 4;
            case 3:
            case 9:
                return 3;
            case 4:
            case 10:
                return 6;
            case 5:
            case 11:
                return 2;
            case 6:
            case 12:
                return 5;
            case 15:
                return 7;
            case 16:
                return 9;
            case 17:
                AppFeatures.isReadingMode();
                return 0;
            case 18:
                AppFeatures.isPasswordRequired();
                return 0;
            case 29:
                return 16;
            case 30:
                return 17;
            case 31:
                return 18;
            case 32:
                return 19;
            default:
                return 0;
        }
    }

    /**
     * Check if auto-save is enabled.
     * @return true if auto-save enabled
     */
    public boolean isAutoSave() {
        // Only exactly 4 enables auto-save; the -1 from a missing extra does not.
        return autoSaveTest == 4;
    }

    /**
     * Check if document format is in first format group.
     * @return true if format group 1
     */
    public boolean isFormatGroupOne() {
        // Group one holds odd IDs 1, 3, 5, 7 and group two even IDs 2, 4, 6, 8; IDs from 9 up
        // belong to neither.
        return formatId == 1 ||
               formatId == 3 ||
               formatId == 5 ||
               formatId == 7;
    }

    /**
     * Check if document format is in second format group.
     * @return true if format group 2
     */
    public boolean isFormatGroupTwo() {
        // Each odd ID n in group one has n+1 here.
        return formatId == 2 ||
               formatId == 4 ||
               formatId == 6 ||
               formatId == 8;
    }

    /** The text shape kind the object handles are laid out for, and the document variant. */
    public int textShapeType;
    public int variant;
}
