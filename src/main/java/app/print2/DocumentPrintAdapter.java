/*
 * Prints the editor's text through the Android print framework by wrapping it into fixed-height
 * lines and drawing those lines onto PDF pages. print or printActivity hand this adapter to
 * PrintManager with A4 colour attributes, and the framework then calls onStart, onLayout, onWrite
 * and onFinish. onLayout runs a LayoutThread that wraps the text to the printable width, writes
 * one wrapped line per ScratchFile line, and sets linesPerPage and pageCount. onWrite then reads
 * that file forward on an AsyncTask, skipping lines for unrequested pages and drawing the rest, so
 * a layout must finish before a write. The fields textBuffer, pdfDocument, the margins,
 * linesPerPage and pageCount carry state between these threads.
 */
package app.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import app.edit.layout.ScratchFile;
import app.editor.core.DocumentFragmentBase;
import app.print.PrintController;
import app.ui.style.UiUtils;

import com.privenex.document.text.control.EditCtrl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class DocumentPrintAdapter extends PrintDocumentAdapter implements PrintController {

    /**
     * Used as the name in the PrintDocumentInfo that the layout builds.
     */
    public String fileName = null;
    public Context context;
    /**
     * Set by the layout thread; it is the upper bound of the page loop in onWrite.
     */
    public int pageCount;
    /**
     * Scratch file of wrapped lines; the layout writes it and onWrite reads it forward, so each
     * readLine consumes one line.
     */
    public ScratchFile textBuffer;
    public EditCtrl editCtrl;
    /**
     * Opened by the layout thread to learn the page size, reused by onWrite if still open, and
     * closed and set to null after writing or cancelling.
     */
    public PrintedPdfDocument pdfDocument = null;
    public PrintAttributes printAttributes;
    /**
     * Stays -1 until a layout sets it to floor(pageHeight / 20.58); it holds a whole number
     * despite the float type.
     */
    public float linesPerPage = -1;
    // 문서의 한줄에 대한 길이를 측정한다.
    public float pageWidth;
    /**
     * After layout, the page height minus the top and bottom margins.
     */
    public float pageHeight;
    public LayoutThread layoutThread;
    public PrintDocumentInfo docInfo;
    /**
     * Block count read from the editor in onStart; the wrapping loop appends blocks while
     * block_number is below it.
     */
    public int blockCount;
    /**
     * Reset to 0 in onStart; the layout thread sets them to 11% of the page height and 13% of the
     * page width.
     */
    public float marginTop;
    public float marginLeft;
    /**
     * Set in onStart; onLayout's shortcut for unchanged attributes is taken only while this is
     * false.
     */
    public boolean started = false;


    /**
     * A null fileName gives "Print_Document.pdf"; otherwise the name loses its extension through
     * UiUtils.removeExtension and gains ".pdf".
     */
    public DocumentPrintAdapter(Context context, EditCtrl editCtrl, String fileName) {
        super();
        this.context = context;
        this.editCtrl = editCtrl;
        if (fileName != null) {
            this.fileName = UiUtils.removeExtension(fileName) + ".pdf";
        }
        else
            this.fileName = "Print_Document.pdf";
    }

    /**
     * Reads Context.PRINT_SERVICE by reflection, then starts a print job for the activity with A4,
     * colour and no minimum margins.
     */
    public void printActivity(Activity activity) {
        String printService = null;
        try {
            Field field = Context.class.getField("PRINT_SERVICE");
            printService = field.get(null).toString();
        } catch (IllegalAccessException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } catch (IllegalArgumentException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } catch (NoSuchFieldException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }

        // Any reflection failure leaves printService null, so no job is started.
        if (printService == null)
            return;

        PrintManager printManager = (PrintManager) activity.getSystemService(printService);
        String jobName = "Document Print";

        this.printAttributes = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMediaSize(PrintAttributes.MediaSize.ISO_A4).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

        printManager.print(jobName, this, printAttributes);
    }

    /**
     * Captures the block count and opens a fresh scratch file before any layout runs.
     */
    @Override
    public void onStart() {
        started = true;
        blockCount = editCtrl.getBlockCount();
        textBuffer = new ScratchFile();
        marginTop = 0;
        marginLeft = 0;

        super.onStart();
    }

    @Override
    public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes, final CancellationSignal cancellationSignal, final LayoutResultCallback callback, Bundle metadata) {
        // Only before onStart and with unchanged attributes does this return the cached docInfo,
        // reported as unchanged; with no cached info it returns without any callback.
        if ((!started)&&(newAttributes.equals(oldAttributes))) {
            if (docInfo != null)
                callback.onLayoutFinished(docInfo, false);
            return;
        }
        this.printAttributes = newAttributes;

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // A running layout is interrupted and joined first, so it has ended before the new thread
        // replaces textBuffer.
        if (layoutThread == null) {
            layoutThread = new LayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
            layoutThread.start();
        } else {
            stopLayoutThread();
            layoutThread = new LayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
            layoutThread.start();
        }

    }

    @Override
    public void onWrite(final PageRange[] pageRanges, final ParcelFileDescriptor destination, final CancellationSignal cancellationSignal, final WriteResultCallback callback) {
        if (cancellationSignal.isCanceled()) {
            callback.onWriteCancelled();
            return;
        }

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... nothing) {
                try {
                    // Closes and clears any reader left from an earlier pass before lines are read
                    // again.
                    if (textBuffer.reader != null) {
                        textBuffer.reader.close();
                        textBuffer.reader = null;
                    }
                } catch (IOException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                }
                // Reuses the document the layout thread opened; a new one is created from the
                // current attributes only if none is open.
                if (pdfDocument == null)
                    pdfDocument = new PrintedPdfDocument(context, printAttributes);
                PdfDocument.Page page;
                int writePage = 0;
                // Every logical page is walked in order because textBuffer can only be read
                // forward, so unrequested pages must still consume their lines.
                for (int page_number = 0; page_number < pageCount; page_number++) {
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        pdfDocument.close();
                        pdfDocument = null;
                        return null;
                    }
                    boolean shouldWrite = false;
                    PageRange range;
                    // The labelled break stops at the first range containing this page; for ranges
                    // [0-1] and [4-4], page 2 matches neither.
                    loop: for (PageRange aPageRanges : pageRanges) {
                        range = aPageRanges;
                        for (int j = range.getStart(); j <= range.getEnd(); j++) {
                            if (page_number == j) {
                                shouldWrite = true;
                                break loop;
                            }
                        }
                    }

                    if (!shouldWrite) {
                        // Stops once the page is past the end of the last range, which assumes
                        // ranges are in ascending order; with ranges ending at 4, page 5 ends the
                        // loop.
                        if ( page_number > pageRanges[pageRanges.length - 1].getEnd())
                            break;
                        // Reads and discards one page's lines so the next drawn page starts at the
                        // correct line.
                        for (int j = 0; j < linesPerPage; j++) {
                            if (textBuffer.readLine() == null)
                                break;
                        }
                    }
                    else {
                        try {
                            // Output pages are numbered by writePage, not page_number: if pages 3
                            // and 4 are requested, they become PDF pages 0 and 1.
                            page = pdfDocument.startPage(writePage);
                            drawPage(page, writePage);
                            pdfDocument.finishPage(page);
                            writePage++;
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            pdfDocument = null;
                            return null;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }

                try {
                    // The finally block closes and clears the document whether or not writing
                    // succeeded.
                    pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                } catch (IOException e) {
                    callback.onWriteFailed(null);
                    return null;
                } finally {
                    pdfDocument.close();
                    pdfDocument = null;
                }

                callback.onWriteFinished(pageRanges);
                return null;
            }

            @Override
            protected void onPreExecute() {
                // Runs on the calling thread before the background work; a cancel from the
                // framework cancels this task with interruption, which leads AsyncTask to call
                // onCancelled.
                cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {

                    @Override
                    public void onCancel() {
                        cancel(true);
                    }
                });
            }

            @Override
            protected void onCancelled(Void nothing) {
                callback.onWriteCancelled();
                if (pdfDocument != null)
                    pdfDocument.close();
                pdfDocument = null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Draws the next linesPerPage lines from textBuffer, advancing the baseline by 20.58 for each
     * slot; past the end of the file the slot is skipped but y still advances.
     */
    public boolean drawPage(PdfDocument.Page page, int pageNumber) {
        Canvas canvas =
                page.getCanvas();
        // This spacing must match the 20.58 divisor the layout uses for linesPerPage, or pages
        // overflow or leave gaps. For a page height of 842, marginTop is 92.62 and the first
        // baseline is at 113.2.
        float line_height = 20.58f;
        float y = marginTop;
        float x = marginLeft;
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(12);
        for (int iterator = 0; iterator < linesPerPage; iterator++) {
            y += line_height;
            String out_buffer = textBuffer.readLine();
            if (out_buffer == null)
                continue;
            canvas.drawText(out_buffer, x, y, paint);
        }
        return true;
    }

    /** Interrupts a layout that is still running and waits for it to end. */
    private void stopLayoutThread() {
        if ((layoutThread != null)&&(layoutThread.isAlive())) {
            // The wrapping loop checks Thread.interrupted on each character, so an interrupt makes
            // it report cancellation and return; join then waits for run to finish.
            layoutThread.interrupt();
            try {
                layoutThread.join();
            } catch (InterruptedException e) {
                UiUtils.logStackTrace(e.getStackTrace());
            }
        }
    }

    @Override
    public void onFinish() {
        // Releases everything one job used: the layout thread, the PDF document and the scratch
        // file on disk.
        stopLayoutThread();
        if (pdfDocument != null) {
            pdfDocument.close();
            pdfDocument = null;
        }
        if (textBuffer != null) {
            textBuffer.deleteFile();
            textBuffer = null;
        }
        super.onFinish();
    }

    /**
     * Wraps the text on a background thread so onLayout can return at once; its constructor also
     * writes the new attributes to the outer printAttributes.
     */
    public class LayoutThread extends Thread {
        public PrintAttributes attributes;
        public CancellationSignal cancelSignal;
        public LayoutResultCallback callback;

        public LayoutThread(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback) {
            super();
            this.attributes = newAttributes;
            this.cancelSignal = cancellationSignal;
            this.callback = callback;
            DocumentPrintAdapter.this.printAttributes = newAttributes;
        }

        @Override
        public void run() {

            // Any previous document is closed; a new one built from these attributes supplies the
            // page size.
            if (pdfDocument != null)
                pdfDocument.close();
            pdfDocument = new PrintedPdfDocument(context, attributes);
            pageHeight =
                   pdfDocument.getPageHeight();
            pageWidth =
                    pdfDocument.getPageWidth();
            // Margins are 13% on each side and 11% top and bottom; for a width of 595, marginLeft
            // is 77.35 and the text width is 440.3.
            marginLeft = (float) (pageWidth * 13.0 / 100.0);
            marginTop = (float) (pageHeight * 11.0 / 100.0);

            pageWidth -= (2 * marginLeft);
            pageHeight -= (2 * marginTop);

            int block_number = 0;
            boolean bAlready = false;
            boolean bCancel = false;

            int pos = 0;
            int lpos = 0;
            int tpos = 0;
            float textPixelWidth = 0;
            int LineCnt = 0;

            Paint textPaint = new Paint();
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(12);

            // Sets how many characters the loop searches back for a space before a hard break: 10
            // normally, and floor(width / 11) - 2 on narrow pages, so a width of 100 gives 7.
            int look_back_size;
            if (pageWidth < 130)
                look_back_size = (int) Math.floor((double)pageWidth / 11.0) - 2;
            else
                look_back_size = 10;

            // Replaces the scratch file so a relayout does not append to the lines of an earlier
            // layout.
            if (textBuffer != null) {
                textBuffer.deleteFile();
                textBuffer = null;
            }
            textBuffer = new ScratchFile();
            String editText = editCtrl.getText().toString();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(editText);

            // When the whole text measures narrower than the page, each newline-separated piece
            // becomes one line, so "ab\ncd" gives two lines.
            if (textPaint.measureText(stringBuilder.substring(0,stringBuilder.length())) < pageWidth) {
                String[] arrs = stringBuilder.substring(0,stringBuilder.length()).split("\n");

                for (String string: arrs) {
                    textBuffer.writeLine(string);
                }
                LineCnt = arrs.length;
                textBuffer.closeWriter();
            } else {
                // Otherwise wraps character by character: pos is the start of the current line,
                // tpos = pos + lpos, and textPixelWidth sums the widths from pos up to tpos - 1.
                // Any index error, including the one on the first pass when tpos is 0, goes to the
                // catch below.
                while (true) {
                    try {
                        if (cancelSignal.isCanceled() || Thread.interrupted()) {
                            bCancel = true;
                            break;
                        }
                        // A line that would begin with a newline is written as an empty line and
                        // the newline is skipped, so consecutive newlines keep their blank lines.
                        if ((lpos == 1) && (stringBuilder.charAt(pos) == '\n')) {
                            textBuffer.writeLine("");
                            LineCnt++;
                            pos = pos + 1;
                            textPixelWidth = 0;
                            continue;
                        }
                        tpos = pos + lpos;
                        textPixelWidth += textPaint.measureText(stringBuilder.substring(tpos - 1, tpos));
                        if ((textPixelWidth > pageWidth) || (stringBuilder.charAt(tpos) == '\n')) {
                            // The next character is a newline, so the line is pos..tpos-1 and
                            // scanning resumes after the newline; for "abc\nd" with pos 0 and lpos
                            // 3, "abc" is written and pos becomes 4.
                            if (stringBuilder.charAt(tpos) == '\n') {
                                String cutted_str = stringBuilder.substring(pos, tpos);
                                textBuffer.writeLine(cutted_str);
                                LineCnt++;

                                if ( stringBuilder.charAt(tpos) == '\n' )
                                {
                                    pos = pos + 1;
                                }
                                pos = pos + lpos;
                                lpos = 0;
                                textPixelWidth = lpos;
                            } else {
                                // Overflow with a space at tpos-2 or tpos-1: the line ends before
                                // the overflowing character, which starts the next line; with pos
                                // 0 and tpos 10, characters 0..8 are written and pos becomes 9.
                                if( (stringBuilder.charAt(tpos-2) == ' ') || (stringBuilder.charAt(tpos-1) == ' ') )
                                {
                                    String cutted_str = stringBuilder.substring(pos, tpos-1);
                                    textBuffer.writeLine(cutted_str);
                                    LineCnt++;

                                    if ( stringBuilder.charAt(tpos) == '\n' )
                                    {
                                        pos = pos + 1;
                                    }
                                    lpos--;
                                    pos = pos + lpos;
                                    lpos = 0;
                                    textPixelWidth = lpos;
                                }
                                else
                                {
                                    // With a space three characters back, the last two characters
                                    // move to the next line; with tpos 10, characters 0..7 are
                                    // written and pos becomes 8.
                                    if (stringBuilder.charAt(tpos -3 )== ' ') {
                                        String cutted_str = stringBuilder.substring(pos, tpos -2);
                                        textBuffer.writeLine(cutted_str);
                                        LineCnt++;
                                        pos = tpos -2;
                                        lpos = 0;
                                        textPixelWidth = lpos;
                                    } else {
                                        // Searches back from tpos-4 for a space and keeps it at
                                        // the end of the line; with tpos 20 and a space at 15,
                                        // temp_pos is 3, characters 0..15 are written and pos
                                        // becomes 16.
                                        for (int temp_pos = 2 ; ; temp_pos++) {
                                            if( stringBuilder.charAt(tpos - 2 - temp_pos) == ' ' )
                                            {
                                                String cutted_str = stringBuilder.substring(pos, ((tpos - 2 - temp_pos) + 1));
                                                textBuffer.writeLine(cutted_str);
                                                LineCnt++;
                                                pos = ((tpos - 2 - temp_pos) + 1);
                                                lpos = 0;
                                                textPixelWidth = lpos;
                                                break;
                                            }
                                            // Cannot find a blank character on this line.
                                            if (temp_pos > look_back_size) {
                                                // Hard break as in the first overflow case: the line
                                                // ends before tpos-1, which begins the next line.
                                                String cutted_str = stringBuilder.substring(pos, tpos - 1);
                                                textBuffer.writeLine(cutted_str);
                                                LineCnt++;

                                                lpos = 0;
                                                pos = tpos - 1;
                                                textPixelWidth = lpos;
                                                break;
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        // Running past the end of the buffered text: append the next block or finish.
                        if (block_number < blockCount) {
                            // The unfinished tail from pos is kept, the next block's text is
                            // appended, and scanning restarts at index 0.
                            String cutted_str = stringBuilder.substring(pos);
                            block_number++;

                            stringBuilder.setLength(0);

                            stringBuilder.append(cutted_str);
                            stringBuilder.append(editCtrl.buffer.getText(block_number));
                            pos = 0;
                            lpos = pos;
                            textPixelWidth = 0;
                        } else if ((block_number != blockCount) || (bAlready)) {
                            // Once no block remains and the final pass has been made, the
                            // remaining tail is written as the last line and the writer is closed.
                            String cutted_str = stringBuilder.substring(pos);
                            textBuffer.writeLine(cutted_str);
                            textBuffer.closeWriter();
                            LineCnt++;
                            break;
                        } else {
                            // On the first run past the end with no blocks left, the builder is
                            // compacted to the tail and wrapped once more, with bAlready set so
                            // the next overrun finishes.
                            String cutted_str = stringBuilder.substring(pos);

                            stringBuilder.setLength(0);

                            stringBuilder.append(cutted_str);
                            pos = 0;
                            lpos = pos;
                            textPixelWidth = 0;
                            bAlready = true;
                        }
                    }
                    // Moves to the next character; after a line break or block append this makes
                    // lpos 1, so the character at pos is measured first.
                    lpos++;
                }
            }
            if (bCancel) {
                // A cancelled layout reports cancellation and returns without setting linesPerPage
                // or pageCount.
                callback.onLayoutCancelled();
                return;
            } else {
                // With a page height of 842, the printable height is 656.76, which gives 31 lines;
                // 70 wrapped lines then give ceil(70 / 31.0) = 3 pages. The division is done in
                // float because linesPerPage is a float.
                linesPerPage = (int) Math.floor(pageHeight / 20.58f);
                pageCount = (int) Math.ceil(LineCnt / linesPerPage);

                if (pageCount == -1) {
                    callback.onLayoutCancelled();
                    return;
                } else if (pageCount == 0) {
                    // Zero pages is reported through onLayoutFailed.
                    callback.onLayoutFailed("failed to print");
                }

                // docInfo is cached for the unchanged-attributes shortcut in onLayout, and the
                // layout is reported as changed.
                docInfo = new PrintDocumentInfo.Builder(fileName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(pageCount).build();
                callback.onLayoutFinished(docInfo, true);
            }
        }
    }

    /**
     * Does the same as printActivity, using the fragment's activity to obtain the PrintManager.
     */
    @Override
    public void print(DocumentFragmentBase documentFragment) {
        String printService = null;
        try {
            Field field = Context.class.getField("PRINT_SERVICE");
            printService = field.get(null).toString();
        } catch (IllegalAccessException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } catch (IllegalArgumentException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } catch (NoSuchFieldException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }

        if (printService == null)
            return;

        PrintManager printManager = (PrintManager) documentFragment.getActivity().getSystemService(printService);
        String jobName = "Document Print";

        this.printAttributes = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMediaSize(PrintAttributes.MediaSize.ISO_A4).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

        printManager.print(jobName, this, printAttributes);
    }

    /**
     * Returns false in every state.
     */
    @Override
    public boolean isPrinting() {
        return false;
    }
    /**
     * Does nothing; PDF output is produced only through onWrite.
     */
    @Override
    public void makePdf() {
        return;
    }
}
