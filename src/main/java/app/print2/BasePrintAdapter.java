/*
 * Shared base for print adapters that feed the Android print framework a PDF. onStart runs after a
 * subclass sets pageCount, prepares the print directory and the temporary PDF path, and onLayout
 * reports pageCount. Each subclass's onWrite keeps the write callback, descriptor and cancellation
 * signal in static fields. makePdf copies the temporary PDF into that descriptor and reports the
 * outcome, and cancellation stops the engine through cancelHandler. onFinish clears the shared
 * fields and deletes the print directory. Because those fields are static, every instance sees the
 * values from the latest onWrite.
 */
package app.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import app.text.StringHelper;
import app.database.AppFeatures;
import app.database.ListableFile;
import app.database.ThrottledInputStream;
import app.editor.core.DocumentFragmentBase;
import app.storage.StoragePaths;
import app.office.ui.StringRes;
import app.print.PrintController;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
public abstract class BasePrintAdapter extends PrintDocumentAdapter implements E.EV_DOCTYPE, PrintController {

    /**
     * Uses the runtime class's simple name as the log tag, so subclasses log under their own name.
     */
    public final String tag = this.getClass().getSimpleName();

    public String pdfPath = null;
    public String fileName = null;
    public String outputDir;

    /**
     * True while the engine is producing the PDF. The cancel listener acts only when it is set,
     * and makePdf, onFinish and the cancel handler reset it.
     */
    public boolean printing = false;
    /**
     * Set by subclasses in onStart before super.onStart; onLayout fails while it is below 1.
     */
    public int pageCount;

    public EvInterface evInterface = null;

    public PrintAttributes printAttributes;
    public boolean attributesUnchanged = false;
    public PageRange[] pageRanges = null;
    public Activity activity = null;

    public BasePrintAdapter(int docType, String fileName, Activity activity) {
        this.activity = activity;
        
        // A null name falls back to a fixed default file name.
        if (fileName != null) {
            this.fileName = UiUtils.removeExtension(fileName) + ".pdf"; 
        }
        else {
            this.fileName = "Print_Document.pdf";
        }
        
        pageCount = 0;
        this.evInterface = EvInterface.getInterface();
    }

    /**
     * These three static fields are set by each subclass's onWrite and read by makePdf and the
     * cancel path.
     */
    public static CancellationSignal cancellationSignal;//Object to track if the job was cancelled
    public static WriteResultCallback writeCallback;
    public static ParcelFileDescriptor writeFileDescriptor;

    /**
     * Registered on the framework's CancellationSignal. It forwards to cancelHandler instead of
     * cancelling directly, so the engine cancel and the callback run on the looper that created
     * the handler.
     */
    public CancellationSignal.OnCancelListener cancelListener = new CancellationSignal.OnCancelListener() {
        
        @Override
        public void onCancel() {
            if (printing) {
                // Is the page in the midst of being written?
                if (cancellationSignal.isCanceled()) {
                    cancelHandler.sendEmptyMessage(0);
                }
            }
        }
    };

    public Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cancels the engine and clears printing, then reports the cancellation to the
            // framework if a write callback is still held.
            if (msg.what == 0) {
                // 인쇄문서 랜더링을 취소
                EvInterface.getInterface().ICancel();
                printing = false;

                if (writeCallback != null)
                    writeCallback.onWriteCancelled();
            }
        }
    };

    @Override
    public boolean isPrinting() {
        return this.printing;
    }

    @Override
    public void makePdf() {
        // Cleared first, so a cancel that arrives during the copy no longer goes through
        // cancelHandler; the loop below checks the signal itself.
        printing = false;
        FileInputStream in = null;
        FileOutputStream outStream = null;
        try {
            // Open your pdf document file.
            ListableFile document = new ListableFile(pdfPath);
            // A missing temporary PDF is reported as a write failure with the localized print
            // failure message.
            if (!document.exists()) {
                UiUtils.logError(tag, "[makePdf] " + document.getAbsolutePath() + " does not exist.");
                writeCallback.onWriteFailed(activity.getString(StringRes.dm_print_fail));
                return;
            }

            in = new ThrottledInputStream(document);

            outStream = new FileOutputStream(writeFileDescriptor.getFileDescriptor());

            // Reads 32 KB at a time. The cancellation check runs only after every 32 reads, so up
            // to 32 × 32 KB = 1 MB is copied between checks.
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
                // A read of -1 at end of stream ends the copy; a read of 0 is treated the same
                // way.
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
            // Any failure closes whichever streams were opened and reports a failed write.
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
        finally {
            AppFeatures.Vendor currentVendor = AppFeatures.defaultConfig;
        }
    }

    @Override
    public void print(DocumentFragmentBase docFragmentBase) {
        // Reads Context.PRINT_SERVICE by reflection. If that lookup throws, the name stays null
        // and print returns without starting a job.
        String printServiceName = null;
        Field field;
        try {
            field = Context.class.getField("PRINT_SERVICE");
            printServiceName = field.get(null).toString();
        }
        catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
            StackTraceElement stack[] = e.getStackTrace();
            UiUtils.logStackTrace(stack);
        }
        if (printServiceName == null) {
            return;
        }
        
        PrintManager printManager = (PrintManager)docFragmentBase.getActivity().getSystemService(printServiceName);

        // Starts a job named "Document Print" with this adapter, using A4, color and no margins as
        // the initial attributes. The framework then calls onStart, onLayout and onWrite.
        printManager.print("Document Print", 
                this,               // PrintDocumentAdapter
                new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                   .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                   .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                   .build());
    }

    @Override
    public void onFinish() {
        // Runs when the framework is done with the job. It drops this job's callback and
        // descriptor; the cancel path checks writeCallback for null.
        printing = false;
        printAttributes = null;
        writeCallback = null;
        writeFileDescriptor = null;

        // deleteTempPdfFile
        UiUtils.deleteDirectoryByPath(outputDir, true);
        super.onFinish();
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
            CancellationSignal cancellationSignal, LayoutResultCallback callback,
            Bundle metadata) {
        // Stored before the cancellation check, so the latest attributes are kept even for a
        // cancelled layout.
        printAttributes = newAttributes;
        //Respond to cancellation request
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // A subclass that found no pages in onStart makes the layout fail here.
        if(pageCount < 1) {
            callback.onLayoutFailed("Page count calculation failed.");
            return;
        }

        // The result of this equality check is passed as the second argument of onLayoutFinished
        // below.
        attributesUnchanged = printAttributes.equals(oldAttributes);

        // fileName becomes the PrintDocumentInfo name, and pageCount comes from the subclass's
        // onStart.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(fileName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(pageCount)
                        .build();

        //Content layout reflow is complete
        callback.onLayoutFinished(info, attributesUnchanged);
    }

    @Override
    public void onStart() {
        // The print directory comes from the user storage paths and is created if missing; a
        // failure to create it is only logged.
        ListableFile tempDir = new ListableFile(StoragePaths.UserPaths.getPrintPath());

        if (!tempDir.exists()) {
            if(!tempDir.mkdirs()) {
                StringHelper.appendFilePath(
                        tempDir, StringHelper.newBuilder("[onStart] "), " mkdirs fail.", tag);
                        
            }
        }

        outputDir = tempDir.getAbsolutePath();
        ListableFile pdfFile = new ListableFile(outputDir, fileName);
        // An old PDF with the same name is deleted, so the export starts from a fresh file; a
        // failed delete is only logged.
        if (pdfFile.exists()) {
            if (!pdfFile.delete())
                UiUtils.logError(tag, "[onStart] delete fail.");
        }

        // pdfPath is set here, before onWrite, because subclasses export to it and makePdf reads
        // it.
        pdfPath = pdfFile.getAbsolutePath();

        super.onStart();
    }
}
