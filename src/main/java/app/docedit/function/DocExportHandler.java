/*
 * Export handler that opens ExportActivity and chooses how an export runs, based on the target
 * extension and the document type. A PDF export of a docType 1 document in web mode is refused
 * with a toast. When sync extras are present, they are copied into the ExtendedDocumentState. A
 * docType 5 document exported to any extension other than .txt goes through the engine's print
 * settings (ISetPrintEx). Every other case falls back to BaseExportHandler.startExport, which does
 * the locking, alert and engine save.
 */
package app.docedit.function;

import android.content.Intent;

import app.dialog2.DocumentCommand;
import app.toast.ToastManager;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;
import app.office.res.StringRes;
import app.doc.session.ExtendedDocumentState;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.ExportActivity;

public class DocExportHandler extends BaseExportHandler {

    public DocExportHandler(DocumentFragmentBase activity) {
        super(activity);
    }

    @Override
    public Intent createIntent() {
        // launchExport uses this intent only when the registry intent was not requested or came
        // back null.
        return new Intent(activity, ExportActivity.class);
    }

    @Override
    public void startExport(Intent data) {
        String path = data.getStringExtra("key_new_file");
        // The path must contain a '.', because lastIndexOf returns -1 otherwise and substring
        // throws; for example, /docs/report.pdf gives the extension .pdf.
        String extension = path.substring(path.lastIndexOf("."));

        boolean isTextDocument = this.host.docInfo.docType == 1;
        boolean isWebMode = EvInterface.getInterface().IsWebMode() == 1;
        boolean isExportPdf = extension.equalsIgnoreCase(".pdf");

        // The refusal happens before any state change, so docInfo stays unlocked and no alert is
        // shown.
        if (isTextDocument && isWebMode && isExportPdf) {
            ToastManager.instance.showResource(activity, StringRes.pdf_can_not_save_in_reflowtext);
            return;
        }

        // The key_sync_file_path extra alone triggers the copy. The cast requires docInfo to be an
        // ExtendedDocumentState. Absent extras are stored as null, or as -1 for the service type.
        if (data.getStringExtra("key_sync_file_path") != null) {
            ExtendedDocumentState extDocInfo = (ExtendedDocumentState) docInfo;
            int serviceType = data.getIntExtra("key_sync_service_type", -1);
            String currentFile = data.getStringExtra("key_sync_current_file");
            String syncFilePath = data.getStringExtra("key_sync_file_path");
            String syncTargetId = data.getStringExtra("key_sync_target_id");
            String syncStorageId = data.getStringExtra("key_sync_storage_id");
            String syncFileId = data.getStringExtra("key_sync_file_id");
            extDocInfo.syncServiceType = serviceType;
            extDocInfo.syncCurrentFile = currentFile;
            extDocInfo.syncFilePath = syncFilePath;
            extDocInfo.syncTargetId = syncTargetId;
            extDocInfo.syncStorageId = syncStorageId;
            extDocInfo.syncFileId = syncFileId;
            extDocInfo.isInitialized = true;
            extDocInfo.isFlagged = true;
        }

        boolean isPdfDocument = docInfo.docType == 5;
        // isExportText is true for every extension except .txt, so a docType 5 document exported
        // as .txt takes the base-class path.
        boolean isExportText = !extension.equalsIgnoreCase(".txt");
        if (isPdfDocument && isExportText) {
            docInfo.tempName = path;
            DisplayUtil.setKeepScreenOn(activity, true);
            // Unlike the base path, no cancel listener is given here, and isLocked and isSaved are
            // left as they were.
            this.host.showAlertOnce(DocumentCommand.PDF_EXPORT, docInfo);

            // For example, /docs/report.png splits into exportPath /docs and exportFile report.
            // The path must contain a '/', because substring(0, -1) throws otherwise.
            String exportFile = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            String exportPath = path.substring(0, path.lastIndexOf("/"));
            int nExportType;
            // .png selects option 18; .jpg and every other extension select 16.
            if (extension.equalsIgnoreCase(".png")) {
                nExportType = 18;
            } else if (extension.equalsIgnoreCase(".jpg")) {
                nExportType = 16;
            } else {
                nExportType = 16;
            }

            // The engine's print info object is changed field by field and handed back through
            // ISetPrintEx, which starts the output.
            EV.PRINT_INFO printInfo = EvInterface.getInterface().EV().getPrintInfo();
            printInfo.nPaperSize = 0;
            printInfo.nPrintOptions = nExportType;
            printInfo.nMargin = 0;
            printInfo.nPrintRes = 4;
            printInfo.bShowBorder = false;
            printInfo.szFilePath = null;
            printInfo.szPageBoundary = null;
            printInfo.szOutputPath = exportPath;
            printInfo.bWithDraw = true;
            printInfo.szOutputFilename = exportFile;
            boolean isCurrentPageOnly = data.getBooleanExtra("key_export_current_page", false);
            // When the flag is set, start and end are both the current page (for example, page 3
            // gives 3..3). Otherwise the range runs from 1 to nTotalPages. Both values are read
            // from the engine config.
            if (isCurrentPageOnly) {
                printInfo.nEndPage = EvInterface.getInterface().IGetConfig().nCurPage;
                printInfo.nStartPage = printInfo.nEndPage;
            } else {
                printInfo.nStartPage = 1;
                printInfo.nEndPage = EvInterface.getInterface().IGetConfig().nTotalPages;
            }
            EvInterface.getInterface().ISetPrintEx(printInfo);
        } else {
            super.startExport(data);
        }
    }

}
