/*
 * Print adapter that has the engine export the document to the temporary PDF. All pages are
 * exported with a count of 0 and a single 0 entry, and a selection is exported with its page count
 * and 1-based page numbers. printing is set before each export, so a cancel reaches the engine.
 */
package app.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.office.evengine.E;

@SuppressLint("NewApi")
public class PageRangeAdapter extends BasePrintAdapter implements E.EV_DOCTYPE {

    public PageRangeAdapter(int docType, String fileName, Activity activity) {
        super(docType, fileName, activity);
    }

    @Override
    public void onStart() {
        // The engine's total page count is needed before super.onStart so that onLayout can report
        // it.
        pageCount = evInterface.IGetConfig().nTotalPages;
        super.onStart();
    }

    @Override
    public void onWrite(PageRange[] pageRange,
            ParcelFileDescriptor destination, CancellationSignal cancellation,
            WriteResultCallback callback) {
        // Put the reference to the callback in an field, so we can use it later.
        writeCallback = callback;
        writeFileDescriptor = destination;
        cancellationSignal = cancellation;
        cancellationSignal.setOnCancelListener(cancelListener);

        this.pageRanges = pageRange;
 
        boolean isAllSelected = false;
        // A null first entry, or one equal to PageRange.ALL_PAGES, selects the all-pages export.
        if (pageRange != null && (pageRange[0] == null || (pageRange[0] != null && pageRange[0].equals(PageRange.ALL_PAGES))))
            isAllSelected = true;

        // Save pdf to make pdf
        if (isAllSelected) {
            // Count 0 with a single 0 entry is what this adapter passes for all pages.
            int[] nPDFPrintPage = new int[1];
            nPDFPrintPage[0] = 0;
            printing = true;

            evInterface.IExportPDF(pdfPath, 0, nPDFPrintPage, 0, 2);
        }
        else {
            // Count the pages
            int pageCount = 0;
            for (PageRange range : pageRange) {
                int i = range.getStart();
                while (i <= range.getEnd()) {
                    pageCount++;
                    i++;
                }
            }
            
            // Ranges 0–1 and 4–4 give a count of 3 and the pages {1, 2, 5}.
            int[] nPDFPrintPage = new int[pageCount];
            int idx = 0;

            for (PageRange range : pageRange) {
                int i = range.getStart();
                while (i <= range.getEnd()) {
                    nPDFPrintPage[idx] = i + 1;
                    idx++;
                    i++;
                }
            }

            printing = true;
            evInterface.IExportPDF(pdfPath, pageCount, nPDFPrintPage, 0, 2);
        }
    }
}
