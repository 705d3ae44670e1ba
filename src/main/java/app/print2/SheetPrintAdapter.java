/*
 * Print adapter for sheets. The page count comes from the engine's sheet print page total. onWrite
 * always makes the same export call, with a count of 0 and a single 0 entry, whatever ranges were
 * requested.
 */
package app.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.office.evengine.E;

@SuppressLint("NewApi")
public class SheetPrintAdapter extends BasePrintAdapter implements E.EV_DOCTYPE {

    public SheetPrintAdapter(int docType, String fileName, Activity activity) {
        super(docType, fileName, activity);
    }

    @Override
    public void onStart() {
        pageCount = evInterface.ISheetGetPrintTotalPage(2);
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
        // The requested ranges are kept only so that makePdf can report them through
        // onWriteFinished.
        pageRanges = pageRange;
        int[] nPDFPrintPage = new int[1];
        nPDFPrintPage[0] = 0;
        printing = true;

        // The third argument is 2 here, where the page range adapter passes 0.
        evInterface.IExportPDF(pdfPath, 0, nPDFPrintPage, 2, 2);
    }
}
