package app.doc.session;

import android.content.Context;
import app.docs.DocTypeManager;
import app.ui.style.UiUtils;

/**
 * OfficeDocumentState adds editing state and file extension checks.
 */
public class OfficeDocumentState extends ExtendedDocumentState {

    /**
     * The base constructor sets these through the loadDocInfo override, so an initializer here
     * would overwrite them afterwards.
     */
    public int templateType;
    public boolean isEditing;
    public boolean isOfficeFile;
    /** command, as the Word screens read it. */
    public int intCmd;

    public OfficeDocumentState(Context context, DocumentInfo info) {
        super(context, info);
        checkOfficeFile();
    }

    @Override
    public void loadDocInfo() {
        super.loadDocInfo();

        // Set editing mode
        if (this.command != 0) {
            // docType 3 comes from formatIds 5, 6, 11, 12 and 31.
            if (docType == 3) {
                templateType = info.pptTemplate;
            }

            if (this.command == 1) {
                this.command = 1;
            } else if (this.command == 2 || this.command == 3) {
                // pathHash uses the new file path, but formatId is still taken from path.
                pathHash = fileName = UiUtils.getFileName(info.filePath);
                formatId = DocTypeManager.getInstance().getDocTypeByExtension(path);
            }
        }

        // Set isEditing based on command
        intCmd = this.command;
        if (this.command == 1) {
            // Commands 1 to 3 mark editing; other values leave isEditing unchanged.
            isEditing = true;
        } else if (this.command == 2) {
            isEditing = true;
        } else if (this.command == 3) {
            isEditing = true;
        }
    }

    /**
     * Check whether the file has a template, macro-enabled or CSV extension.
     */
    public void checkOfficeFile() {
        // path must be non-null here.
        int dotIndex = path.lastIndexOf('.');
        // A path without an extension matches none of the extensions below
        String fileExt = dotIndex < 0 ? "" : path.substring(dotIndex).toLowerCase();

        // Exact match after lowercasing, for example "Report.XLSM" gives ".xlsm" and matches.
        isOfficeFile = (fileExt.compareTo(".dot") == 0 ||
                fileExt.compareTo(".dotx") == 0 ||
                fileExt.compareTo(".pot") == 0 ||
                fileExt.compareTo(".potx") == 0 ||
                fileExt.compareTo(".xlt") == 0 ||
                fileExt.compareTo(".xltx") == 0 ||
                fileExt.compareTo(".csv") == 0 ||
                fileExt.compareTo(".xlsm") == 0 ||
                fileExt.compareTo(".pptm") == 0 ||
                fileExt.compareTo(".docm") == 0);
    }
}
