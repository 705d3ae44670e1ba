/*
 * Print adapter for a source file that can be sent as it is. When all pages are requested, onWrite
 * copies the source file straight into the print descriptor in 32 KB chunks and reports the result
 * itself. For a page selection, it builds a list of 1-based page numbers, marks printing and has
 * the engine save the document to the temporary PDF. The page count comes from the engine's
 * configuration at onStart.
 */
package app.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import app.database.AppFeatures;
import app.database.ThrottledInputStream;
import app.office.ui.StringRes;

import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class FilePrintAdapter extends BasePrintAdapter {

    /**
     * Path of the file that is copied byte for byte when all pages are requested.
     */
    public String sourcePath;

    public FilePrintAdapter(int docType, String fileName, String srcPath, Activity activity) {
        super(docType, fileName, activity);
        sourcePath = srcPath;
    }

    @Override
    public void onStart() {
        // Must come before super.onStart, because onLayout fails if this is below 1.
        pageCount = evInterface.IGetConfig().nTotalPages;
        super.onStart();
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
            CancellationSignal cancellation, WriteResultCallback callback) {
        // Put the reference to the callback in an field, so we can use it later.
        writeCallback = callback;
        writeFileDescriptor = destination;
        cancellationSignal = cancellation;
        cancellationSignal.setOnCancelListener(cancelListener);
        pageRanges = pages;
        boolean isAllSelected = false;
        // All pages means a non-null array whose first entry is null or equals
        // PageRange.ALL_PAGES.
        if (pages != null && (pages[0] == null || (pages[0] != null && pages[0].equals(PageRange.ALL_PAGES))))
            isAllSelected = true;

        // Copy the source file directly
        if (isAllSelected) {
            AppFeatures.Vendor currentVendor = AppFeatures.defaultConfig;
            // printing stays false on this path, so the cancel listener does not go through
            // cancelHandler; the copy loop checks the signal instead.
            printing = false;
            ThrottledInputStream in = null;
            FileOutputStream outStream = null;
            try {
                in =  new ThrottledInputStream(sourcePath);

                outStream = new FileOutputStream(writeFileDescriptor.getFileDescriptor());

                // Same throttling as makePdf: the signal is checked after every 32 reads, which is
                // about 1 MB.
                int sampleSize = 1024 * 32; // 32 Kb
                byte[] buf = new byte[sampleSize];
                int len;
                int throttle = 0;

                while (true) {
                    if (throttle == 32) {
                        // Periodically check if the transfer has been cancelled
                        if (cancellationSignal.isCanceled()) {
                            in.close();
                            outStream.close();
                            writeCallback.onWriteCancelled();
                            return;
                        }

                        throttle = 0;
                    }

                    len = in.read(buf);
                    if (len <= 0)
                        break;

                    outStream.write(buf, 0, len);
                    throttle += 1;
                }

                in.close();
                outStream.close();

                // Signal the print framework the document is complete
                writeCallback.onWriteFinished(pageRanges);
            }
            catch (Exception e) {
                // Closes whatever was opened and reports the failure to the framework.
                try {
                    if (in != null) in.close();
                    if (outStream != null) outStream.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
                writeCallback.onWriteFailed(activity.getString(StringRes.dm_print_fail));
            }
        }
        else {
            // Count the pages
            int pageCount = 0;
            // The first pass counts pages so the array can be sized exactly; ranges include both
            // their start and end pages.
            for (PageRange range : pages) {
                int i = range.getStart();
                while (i <= range.getEnd()) {
                    pageCount++;
                    i++;
                }
            }

            int[] nPDFPrintPage = new int[pageCount];
            int idx = 0;

            // The second pass fills the array with 1-based numbers: ranges 0–2 and 5–5 give {1, 2,
            // 3, 6}.
            for (PageRange range : pages) {
               int i = range.getStart();
               while (i <= range.getEnd()) {
                   nPDFPrintPage[idx] = i + 1;
                   idx++;
                   i++;
               } 
            }


            AppFeatures.Vendor currentVendor = AppFeatures.defaultConfig;
            // Set before the save, so a cancel during the engine's work reaches cancelHandler.
            printing = true;
            evInterface.ISaveDocument(pdfPath, 2);
        }
    }
}
