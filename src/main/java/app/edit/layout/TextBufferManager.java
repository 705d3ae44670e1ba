/*
 * Keeps a text document on disk as a list of spans, each pointing at a byte range in a chunk file
 * and recording how many characters it holds (at most 3000 when produced by the readers here).
 * Only a window of neighbouring entries, about 21000 characters, is held in textBuffer for reading
 * and editing. readFromFile must run first: it splits the source into spans in the main chunk
 * file. Edits change textBuffer and span lengths; loadWindow then writes modified window text back
 * through writeChunks or replaceTextSmall and reloads. writeToFile joins the spans into the
 * destination file. Every file step uses either Java channels or EvInterface calls, depending on
 * AppState.hasFileIo().
 */
package app.edit.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import ui.keyboard.DisplayUtil;
import office.document.editor.EditorScreen;
import app.database.FileSystemStats;
import app.database.ListableFile;
import app.office.res.StringRes;
import app.storage.StoragePaths;
import app.toast.ToastManager;
import office.viewer.AppState;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextBufferManager
{
    public final String tag = TextBufferManager.class.getSimpleName();

    /**
     * Character count of the document; readFromFile and replaceTextSmall rebuild it, and
     * getTotalLength recomputes it from entry lengths after edits.
     */
    public int totalChars = 0;
    /**
     * Charset name used for every byte/character conversion; the values "UTF-16BE" and "UTF-16LE"
     * also make writeToFile put a byte order mark first.
     */
    public String encoding = null;
    /**
     * Spans in document order: startX is the chunk file number (0 means basePath, n means basePath
     * + n), startY and endX bound the bytes in that file, and endY is the character count.
     */
    public LinkedList<Span> entries = null;
    /**
     * Running totals of entry lengths, rebuilt only at the end of a successful readFromFile; edits
     * do not update it.
     */
    public ArrayList<Integer> cumulativeLengths;
    /**
     * Holds the text of entries windowStart to windowEnd joined in order, so each entry's text
     * begins at the summed lengths of the loaded entries before it.
     */
    public StringBuffer textBuffer = new StringBuffer();
    /**
     * basePath is the main chunk file and prefix of the numbered ones; tempPath holds the tail of
     * the main file while replaceTextSmall rewrites it.
     */
    public String basePath, tempPath;
    /**
     * Inclusive entry indices of the text currently in textBuffer.
     */
    public int windowStart = 0, windowEnd = 0;
    /**
     * Set by each edit; while set, loadWindow flushes textBuffer to chunk files before reloading,
     * and loadWindow clears it again.
     */
    public boolean modified = false;
    /**
     * Character count of the last block that fit in one span, while reading in readFromFile or
     * replaceTextSmall.
     */
    public int lastCharCount = 0;
    /**
     * Polled once per 12000-byte block in readFromFile; setting it stops the read and deletes the
     * main chunk file.
     */
    public AtomicBoolean cancelled = null;
    /**
     * Entry index of the last loadWindow; getTotalLength and writeToFile reload around it to flush
     * edits.
     */
    public int lastIndex = 0;
    /**
     * Cleared by writeToFile when bomDetected is not set.
     */
    public boolean hasBom = false;
    /**
     * Highest chunk file number in use; writeChunks raises it before making a new file, and
     * readFromFile and writeToFile delete files 0 to fileCounter and reset it.
     */
    public int fileCounter = 0;
    public boolean bomDetected = false;
    /** Set while a file made in the editor has not been saved yet. */
    public boolean newFile = false;
    /** Set during a save that must keep the modified state (auto save). */
    public boolean preserveModified = false;
    /**
     * Length of textBuffer right after the last loadWindow; getDirtyCount measures edits against
     * it.
     */
    public int cachedLength;
    /**
     * Needed for DocumentFile access, the content resolver and showing a toast on the UI thread.
     */
    public Activity activity = null;
    /**
     * File calls used instead of Java channels when AppState reports hasFileIo().
     */
    public EvInterface evInterface;

    /**
     * The context is cast to Activity, so a context of any other kind throws ClassCastException
     * here. One empty span is added so index 0 is valid before any file is loaded.
     */
    public TextBufferManager(Context ctx, EditorScreen screen, String encoding)
    {
        ListableFile dir = new ListableFile(StoragePaths.UserPaths.getTempEnginePath());
        // Failure to create the directory is only logged; later opens of basePath or tempPath then
        // fail through their own error handling.
        if (!dir.exists() && !dir.mkdirs())
        {
            StringHelper.appendFileAndLog(dir, StringHelper.startBuilder("[TextBufferManager] "), " could not create.", tag);
        }

        // The millisecond timestamp gives each manager its own main and temp file names in the
        // shared directory.
        String time = String.valueOf(System.currentTimeMillis());

        basePath = dir.getAbsolutePath() + "/text_"+time;
        tempPath = dir.getAbsolutePath() + "/text_temp_"+time;

        this.activity = (Activity) ctx;
        this.encoding = encoding;

        entries = new LinkedList<>();
        Span span = new Span();
        entries.add(span);

        cancelled = new AtomicBoolean(false);
        evInterface = EvInterface.getInterface();

        // cache of cumulative entry lengths, filled after loading a file
        cumulativeLengths = new ArrayList<>();
    }

    // caches cumulative entry lengths
    public final void buildCumulativeLengths()
    {
        // The list is cleared and refilled with one running total per entry. Example: endY of
        // 3000, 3000, 1200 gives 3000, 6000, 7200.
        cumulativeLengths.clear();
        int total = 0;
        for (int i = 0; i < entries.size(); i++)
        {
            Span s = entries.get(i);
            total += s.endY;
            cumulativeLengths.add(total);
        }
    }

    /**
     * Replaces entries firstIndex..lastIndex with new spans for text. With more than 7 entries the
     * text goes into a fresh file basePath + (fileCounter + 1), cut into 3000-character spans;
     * with 7 or fewer the main file is rewritten by replaceTextSmall. Example: 7500 characters
     * give spans of 3000, 3000 and 1500 characters at firstIndex, firstIndex+1 and firstIndex+2.
     */
    public final void writeChunks(final String text, int firstIndex, int lastIndex)
    {
        if (entries.size() <= 7) // with up to 7 entries use replaceTextSmall.
        {
            replaceTextSmall(text, firstIndex, lastIndex);
        }
        else
        {
            Span span;
            int numOfChunks, lastChunkLength;
            final int bufferLength = 3000; // character length

            if (!AppState.getInstance().hasFileIo())
            {
                FileChannel srcChan = null;
                RandomAccessFile srcFile = null;

                try
                {
                    // How many chunks 3000 characters long does the text need to be split into
                    numOfChunks = text.length()/bufferLength;
                    // Length of last chunk
                    lastChunkLength = text.length()%bufferLength;

                    // subList throws when lastIndex + 1 passes the list end; then no entry at all
                    // is removed and the new spans are only inserted.
                    if (lastIndex>=firstIndex)
                    {
                        try
                        {
                            entries.subList(firstIndex, lastIndex+1).clear();
                        }
                        catch (IndexOutOfBoundsException ex){
                            // nothing to remove
                        }
                    }

                    // A new file per call leaves every older span's bytes unchanged, since spans
                    // outside the replaced range still point into their own files.
                    fileCounter++;
                    File file = new ListableFile(basePath+fileCounter);
                    srcFile = new RandomAccessFile(file, "rw");
                    srcChan = srcFile.getChannel();
                    int startOffset = 0;
                    int endIdx = 0;
                    String substring = null; // point to string storing single characters before encoding to byte array

                    // do 3000 char chunks
                    int k = firstIndex;
                    for (; k < firstIndex+numOfChunks; k++)
                    {
                        // startIdx counts characters in text, while startOffset counts bytes in
                        // the chunk file; the two differ for multi-byte encodings.
                        int startIdx = (k-firstIndex)*bufferLength;
                        endIdx = startIdx+bufferLength;
                        // create chunk of text
                        substring = text.substring(startIdx, endIdx);
                        // get bytes of the chunk according to active encoding
                        byte[] bytes = substring.getBytes(encoding);
                        // create span with file id, start offset and end offset in the chunk file
                        span = new Span(fileCounter, startOffset, startOffset+bytes.length, bufferLength);
                        // insert
                        entries.add(k, span);
                        // allocate buffer as long as the byte array representing the chunk
                        ByteBuffer src = ByteBuffer.allocateDirect(bytes.length);
                        // push bytes into buffer
                        src.put(bytes);
                        // flip buffer to write
                        src.flip();
                        // write byte buffer into file channel
                        srcChan.write(src);
                        // update offset next will start from end of previous span
                        startOffset = span.endX;
                        // update filechannel position
                        srcChan.position(startOffset);
                    }

                    // endIdx is the end of the last full chunk, or 0 when text is shorter than
                    // 3000 characters, so the remainder covers the rest of text.
                    if (lastChunkLength!=0)
                    {
                        // Read last chunk size and add them
                        // substring ends at end of text.
                        substring = text.substring(endIdx, text.length());

                        byte[] bufferBytes = substring.getBytes(encoding);

                        span = new Span(fileCounter, startOffset, startOffset+bufferBytes.length, substring.length());
                        entries.add(k, span);

                        ByteBuffer buffer = ByteBuffer.allocateDirect(bufferBytes.length);
                        buffer.put(bufferBytes);
                        buffer.flip();
                        srcChan.write(buffer);
                    }

                    srcChan.close();
                    srcFile.close();

                } catch (IOException ex)
                {
                    UiUtils.logStackTrace(ex.getStackTrace());
                }
                finally
                {
                    try
                    {
                        if (srcChan != null)
                        {
                            srcChan.close();

                        }
                        if (srcFile != null)
                        {
                            srcFile.close();
                        }
                    } catch (IOException ex)
                    {
                        UiUtils.logStackTrace(ex.getStackTrace());
                    }
                }
            }
            else
            {
                // Same splitting through EvInterface calls, except that a short remainder is
                // merged into the last full chunk. Example: 6400 characters give numOfChunks 2 and
                // a remainder of 400; since 400 < 1500 one chunk is dropped, so spans hold
                // characters 0 to 3000 and 3000 to 6400.
                try
                {
                    // How many chunks should be written
                    numOfChunks = text.length()/bufferLength;
                    lastChunkLength = text.length()%bufferLength;

                    // If last chunk is short merge it with the last full one
                    if (lastChunkLength>0 && lastChunkLength < bufferLength/2)
                    {
                        numOfChunks--;
                    }

                    if (lastIndex>=firstIndex)
                    {
                        try
                        {
                            entries.subList(firstIndex, lastIndex+1).clear();
                        }
                        catch (IndexOutOfBoundsException ex){
                            // nothing to remove
                        }
                    }

                    // fm_file_io
                    fileCounter++;
                    // The handle is a long; the file is opened in "w" mode for the new chunk data.
                    long src = evInterface.IOpenMFile(basePath+fileCounter, "w");

                    int startOffset = 0;
                    int endIdx = 0;
                    int k = firstIndex;

                    for (; k < firstIndex+numOfChunks; k++)
                    {
                        int startIdx = (k-firstIndex)*bufferLength;
                        endIdx = startIdx+bufferLength;
                        byte[] bufferBytes = text.substring(startIdx, endIdx).getBytes(encoding);

                        span = new Span(fileCounter, startOffset, startOffset+bufferBytes.length, bufferLength);
                        entries.add(k, span);

                        evInterface.IWriteMFile(src, bufferBytes, bufferBytes.length);
                        // Seeking to the span's end byte puts the next chunk right after this one,
                        // matching the startOffset given to the next span.
                        evInterface.ISeekMFile(src, span.endX, 0);

                        startOffset = span.endX;
                    }

                    if (lastChunkLength!=0)
                    {
                        // Read last chunk size and add them
                        String substring = text.substring(endIdx, text.length());
                        byte[] bufferBytes = substring.getBytes(encoding);

                        span = new Span(fileCounter, startOffset, startOffset+bufferBytes.length, substring.length());
                        entries.add(k, span);

                        evInterface.IWriteMFile(src, bufferBytes, bufferBytes.length);
                    }

                    evInterface.ICloseMFile(src);

                } catch (IOException ex){
                    // Errors are only printed, so entries may already have lost the replaced range
                    // without gaining all new spans.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Rewrites the main chunk file with the given text replacing the given entries.
     * @param text
     * @param firstIndex
     * @param lastIndex
     */
    public final void replaceTextSmall(final String text, int firstIndex, int lastIndex)
    {
        // Copies everything after the replaced byte range to tempPath, cuts the main file at the
        // start of entry firstIndex, writes text there, appends the saved tail, and then re-reads
        // the main file from that point to rebuild every entry from firstIndex to the end. Spans
        // before firstIndex are kept and assumed to lie contiguously in the main file.
        if (!AppState.getInstance().hasFileIo()) {

            RandomAccessFile srcFile = null, destFile = null;
            FileChannel srcChan = null, destChan = null;

            try
            {
                File srcF = new ListableFile(basePath);
                File destF = new ListableFile(tempPath);

                srcFile = new RandomAccessFile(srcF, "rw");
                destFile = new RandomAccessFile(destF, "rw");

                srcChan = srcFile.getChannel();
                destChan = destFile.getChannel();

                Span span = null;
                try
                {
                    // When firstIndex has no entry nothing is written; the finally block still
                    // closes the opened files.
                    span = entries.get(firstIndex);
                }
                catch (IndexOutOfBoundsException ex)
                {
                    return;
                }

                int startX = span.startY; // this is where we start inserting, we don't care about the initial value of startY, since we won't be using it later

                int startY;
                // When lastIndex is past the list, the tail starts at the file end, so the new
                // text replaces everything from firstIndex on.
                if (lastIndex >= entries.size()) startY = (int) srcChan.size();
                else startY = entries.get(lastIndex).endX;

                long position = startY;
                long count = srcChan.size() - startY;

                try
                {
                    // move the text after the replaced range into the temp file
                    srcChan.transferTo(position, count, destChan);
                }

                catch (Exception ex)
                {
                    // After these closes the next channel call throws ClosedChannelException, an
                    // IOException, so the method ends in the outer handler.
                    srcChan.close();
                    destChan.close();
                    srcFile.close();
                    destFile.close();
                }

                // Truncating at the start byte of entry firstIndex drops the old range and its
                // tail; the tail survives only in the temp file.
                srcChan.truncate(startX);
                srcChan.position(startX);

                byte[] b = text.getBytes(encoding);
                ByteBuffer writeBuffer = ByteBuffer.allocateDirect(b.length);
                writeBuffer.put(b);
                writeBuffer.flip();
                srcChan.write(writeBuffer);

                // transferFrom reads the temp channel from position 0 and writes it at
                // srcChan.size(), which is right after the new text.
                srcChan.transferFrom(destChan.position(0), srcChan.size(), destChan.size());

                // Each read takes at most 12000 bytes; the decoded string is then cut to 3000
                // characters, so one read gives at most one span.
                ByteBuffer fileBuffer = ByteBuffer.allocateDirect(12000);
                // The start byte of entry firstIndex is where the new text begins, so re-reading
                // covers the new text and the restored tail.
                srcChan.position(entries.get(firstIndex).startY);

                int k = 0;
                String byteString;

                if (entries.size() > firstIndex)
                {
                    // All entries from firstIndex on are removed because the loop below rebuilds
                    // them from the file contents.
                    entries.subList(firstIndex, entries.size()).clear();
                }

                totalChars = 0;

                // Example with one byte per character: a 12000-byte read decodes to 12000
                // characters, the first 3000 become a 3000-byte span, and the channel moves to
                // that span's end so the next read starts right after it.
                while (k >= 0)
                {
                    // rewind sets the position to 0 without touching the limit, which clear() left
                    // at capacity after the previous pass.
                    fileBuffer.rewind();
                    k = srcChan.read(fileBuffer);
                    // read returns -1 only at end of file, which ends the rebuild.
                    if (k < 0) break;

                    b = new byte[k];
                    fileBuffer.rewind();
                    fileBuffer.get(b);


                    byteString = new String(b, encoding);
                    fileBuffer.clear();

                    if (byteString.length() > 3000)
                    {
                        byteString = byteString.substring(0, 3000);
                        // Re-encoding the 3000 kept characters gives their exact byte length,
                        // which sets both the span end and the next read position.
                        b = byteString.getBytes(encoding);

                        // Each new span starts where the previous one ends, or at byte 0 when no
                        // entries remain, keeping the main file's spans contiguous.
                        startX = entries.size() > 0 ? entries.get(entries.size() - 1).endX : 0;

                        Span fullSpan = new Span();
                        fullSpan.startY = startX;
                        fullSpan.endX = startX + b.length;
                        fullSpan.startX = 0;
                        fullSpan.endY = 3000;
                        entries.add(fullSpan);

                        srcChan.position(fullSpan.endX);

                        totalChars += 3000;
                    }
                    else
                    {
                        // A block of 3000 characters or fewer becomes one span of all k bytes
                        // read, up to the end of the file.
                        lastCharCount = byteString.length();
                        startX = entries.size() > 0 ? entries.get(entries.size() - 1).endX : 0;

                        Span readSpan = new Span();
                        readSpan.startY = startX;
                        readSpan.endX = startX + k;
                        readSpan.startX = 0;
                        readSpan.endY = lastCharCount;
                        entries.add(readSpan);

                        totalChars += lastCharCount;
                    }

                }

                // create blank room in case nothing added
                if (entries.size() == 0)
                {
                    Span emptySpan = new Span();

                    entries.add(emptySpan);
                }

                srcChan.close();
                destChan.close();

                srcFile.close();
                destFile.close();

                new ListableFile(tempPath).delete();
            }

            catch (IOException ex) {
                UiUtils.logStackTrace(ex.getStackTrace());
            }
            finally {
                try
                {
                    if (srcFile!=null) srcFile.close();
                    if (destFile!=null) destFile.close();
                    if (destChan!=null) destChan.close();
                    if (srcChan!=null) srcChan.close();

                } catch (IOException ex) {
                    UiUtils.logStackTrace(ex.getStackTrace());
                }
            }
        }
        else {
            try
            {
                // A result of 0 means the open failed, for example when the main file does not
                // exist yet, so it is created in "w" mode instead.
                long src = evInterface.IOpenMFile(basePath, "r");
                if(src == 0)
                {
                    src = evInterface.IOpenMFile(basePath, "w");
                }

                long dest = evInterface.IOpenMFile(tempPath, "w");

                Span span = null;
                try {
                    span = entries.get(firstIndex);
                } catch (IndexOutOfBoundsException ex) {
                    return;
                }

                int startX = span.startY; // this is where we start inserting, we don't care about the initial value of startY, since we won't be using it later

                int startY;
                if (lastIndex >= entries.size()) startY = (int) evInterface.IGetLengthMFile(src);
                else startY = entries.get(lastIndex).endX;

                // Copies the tail from byte startY to the end of the main file into the temp file,
                // like transferTo in the channel path.
                evInterface.ITransferToMFile(src, startY, evInterface.IGetLengthMFile(src) - startY, dest);
                evInterface.ITruncateMFile(src, startX);
                evInterface.ISeekMFile(src, startX, 0);

                byte[] b = text.getBytes(encoding);
                evInterface.IWriteMFile(src, b, b.length);

                // Appends the temp file's contents at the current end of the main file, after the
                // newly written text.
                evInterface.ITransferFromMFile(src, dest, evInterface.IGetLengthMFile(src), evInterface.IGetLengthMFile(dest));

                // Buffer size matches the 12000-byte reads of the channel path.
                byte[] fileBuffer = new byte[12000];
                int s = entries.get(firstIndex).startY;
                evInterface.ISeekMFile(src, s, 0);

                int k = 0;

                String byteString;

                if (entries.size() > firstIndex)
                {
                    entries.subList(firstIndex, entries.size()).clear();
                }

                totalChars = 0;

                while (k >= 0)
                {
                    k = evInterface.IReadMFile(src, fileBuffer);
                    // Unlike the channel path, a read of zero bytes also ends the rebuild.
                    if (k <= 0) break;
                    // Only the k bytes actually read are decoded, since the array keeps old bytes
                    // past k.
                    byteString = new String(fileBuffer, 0, k, encoding);

                    if (byteString.length() > 3000)
                    {
                        byteString = byteString.substring(0, 3000);
                        b = byteString.getBytes(encoding);
                        startX = entries.size() > 0 ? entries.get(entries.size() - 1).endX : 0;
                        Span fullSpan = new Span();
                        fullSpan.startY = startX;
                        fullSpan.endX = startX + b.length;
                        fullSpan.startX = 0;
                        fullSpan.endY = 3000;
                        entries.add(fullSpan);
                        // Seeking to the span end makes the next read begin right after the 3000
                        // kept characters.
                        evInterface.ISeekMFile(src, fullSpan.endX, 0);
                        totalChars += 3000;
                    }
                    else
                    {
                        lastCharCount = byteString.length();
                        startX = entries.size() > 0 ? entries.get(entries.size() - 1).endX : 0;
                        Span readSpan = new Span();
                        readSpan.startY = startX;
                        readSpan.endX = startX + k;
                        readSpan.startX = 0;
                        readSpan.endY = lastCharCount;
                        entries.add(readSpan);
                        totalChars += lastCharCount;
                    }
                }

                // create blank room in case nothing added
                if (entries.size() == 0)
                {
                    entries.add(new Span());
                }

                evInterface.ICloseMFile(src);
                evInterface.ICloseMFile(dest);

                // The temp file is removed once its tail has been copied back.
                evInterface.IRemoveMFile(tempPath);

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * start and end are character offsets inside entry index; the text is changed in textBuffer
     * and the entry length moves by the size difference. Example: a 100-character entry with
     * characters 10 to 15 replaced by 8 characters becomes 100 + 8 - 5 = 103. The entry must be
     * inside the loaded window, since getEntryStart returns 0 otherwise.
     */
    public void replaceText(String text, int index, int start, int end){

        modified = true;

        int entryStart = getEntryStart(index);

        textBuffer.replace(entryStart + start, entryStart + end, text);

        // An empty span is restored so the length update below has an entry at index 0.
        if (entries.size() == 0)
        {
            Span span = new Span();
            entries.add(span);
        }

        try
        {
            int startY = entries.get(index).endY;
            int newEndY = startY + text.length() - (end-start);
            entries.get(index).endY = newEndY;
        }
        catch (IndexOutOfBoundsException ex)
        {
            return;
        }

        // Once the buffer length has drifted 3000 characters from its loaded length, loadWindow
        // writes the edits to chunk files and rebuilds the window.
        if (getDirtyCount() >= 3000) loadWindow(index);
    }

    /**
     * Counts only net length change since the last loadWindow. Example: a 21000-character window
     * with 3200 characters inserted gives 3200, while replacing text with text of equal length
     * gives 0.
     */
    public int getDirtyCount()
    {
        return Math.abs(textBuffer.length() - cachedLength);
    }

    /**
     * start is a character offset inside entry index, and the entry's length grows by the inserted
     * length.
     */
    public void insertText(String text, int index, int start){

        modified = true;

        int entryStart = getEntryStart(index);

        try
        {
            // An offset outside the buffer leaves the buffer and entry lengths unchanged, though
            // modified is already set.
            textBuffer.insert(start + entryStart, text);
        }
        catch (StringIndexOutOfBoundsException ex)
        {
            return;
        }

        try{
            entries.get(index).endY += text.length();
        }
        catch (IndexOutOfBoundsException ex)
        {
            return;
        }

        if (getDirtyCount() >= 3000) loadWindow(index);
    }

    /**
     * start and end are relative to entry index and may run into the next entry. Example: entry
     * length 100 and range 90 to 120 take 10 characters from this entry and 20 from the next;
     * range 110 to 115 takes 5 from the next only.
     */
    public void deleteText(int index, int start, int end){

        modified = true;

        int entryStart = getEntryStart(index);
        // The length is read before the deletion, so the three cases below compare against the
        // entry's old size.
        int entryLength = getEntryLength(index);

        try
        {
            textBuffer.delete(entryStart + start, entryStart + end);

            if (start >= entryLength)
            {
                // range lies in the next entry
                entries.get(index + 1).endY -= end - start;
            }
            else if (end <= entryLength)
            {
                entries.get(index).endY -= end - start;
            }
            else
            {
                // range spans this entry and the next one
                entries.get(index).endY -= entryLength - start;
                entries.get(index + 1).endY -= end - entryLength;
            }
        }
        catch (IndexOutOfBoundsException ex)
        {
            return;
        }

        if (getDirtyCount() >= 3000) loadWindow(index);
    }

    /**
     * Loads the text of the entries around the given index into the text buffer.
     * @param index index of the entry the window is built around
     */
    public void loadWindow(int index)
    {
        // Indices past the last entry are ignored, leaving the window as it is.
        if (index > entries.size() - 1) return;

        // flush pending edits to the chunk files first
        if (modified) writeChunks(textBuffer.toString(), windowStart, windowEnd);

        Span span;
        try
        {
            span = entries.get(index);
        }
        catch (Exception ex)
        {
            // A negative index fails get, so the window is sized from entry 0 instead.
            span = entries.get(0);
        }

        int length = span.endY;
        int first = index, last = index;
        int step = 1, count = 1;
        boolean before = true;

        // widen the window alternately on both sides until it holds enough characters
        while (length < 21000)
        {
            // The sequence of k is index-1, index+1, index-2, index+2 and so on. Example with
            // 3000-character entries and index 10: entries 9, 11, 8, 12, 7 and 13 are added,
            // reaching 21000, so the window is 7 to 13.
            int k = index - step;
            if (k >= 0 && k <= entries.size() - 1)
            {
                length += entries.get(k).endY;
                first = Math.min(k, first);
                last = Math.max(k, last);
                count++;
            }

            if (before)
            {
                step = -step;
                before = false;
            }
            else
            {
                step = -step + 1;
                before = true;
            }

            // The loop also ends once every entry is counted, so a document under 21000 characters
            // fits in one window.
            if (count >= entries.size()) break;
        }

        // After a flush the old buffer text no longer matches the entries, so the whole window is
        // read again from chunk files.
        if (modified)
        {
            textBuffer.delete(0, textBuffer.length());
            windowStart = first;
            windowEnd = last;
            for (; first <= last; first++)
            {
                textBuffer.append(readEntry(first));
            }
        }
        else if (first == windowStart && last == windowEnd)
        {
            if (textBuffer.length() == 0)
            {
                for (; first <= last; first++)
                {
                    textBuffer.append(readEntry(first));
                }
            }
        }
        else
        {
            // The windows overlap, so only entries entering or leaving at each end are read or
            // dropped, instead of reloading the whole window.
            if (first <= windowEnd && last >= windowStart)
            {
                // the new window overlaps the loaded one, only adjust its edges
                if (first < windowStart)
                {
                    int offset = 0;
                    for (int k = first; k < windowStart; k++)
                    {
                        try
                        {
                            // Inserting at the running offset keeps the new leading entries in
                            // order before the text already loaded.
                            textBuffer.insert(offset, readEntry(k));
                        }
                        catch (StringIndexOutOfBoundsException ex)
                        {
                            textBuffer.insert(0, readEntry(k));
                        }
                        offset += getEntryLength(k);
                    }
                }
                else if (first > windowStart)
                {
                    // Sums the lengths of entries leaving at the front, which is how many
                    // characters to cut from the buffer start.
                    int offset = 0;
                    for (int k = windowStart; k < first; k++)
                    {
                        offset += getEntryLength(k);
                    }
                    if (textBuffer.length() > 0)
                    {
                        textBuffer.delete(0, offset);
                    }
                }
                else if (textBuffer.length() == 0)
                {
                    textBuffer.append(readEntry(first));
                }

                // windowStart must be updated before getEntryStart below, since that method sums
                // lengths from windowStart.
                windowStart = first;

                if (last < windowEnd)
                {
                    // last + 1 is at most windowEnd here, so getEntryStart gives the buffer offset
                    // where text no longer in the window begins.
                    int start = getEntryStart(last + 1);
                    try
                    {
                        textBuffer.delete(start, textBuffer.length());
                    }
                    catch (StringIndexOutOfBoundsException ex)
                    {
                        // StringBuffer.delete throws when start is past the buffer length, so the
                        // bounds are reordered to start ≤ end before retrying.
                        int end;
                        if (start > textBuffer.length())
                        {
                            end = start;
                            start = textBuffer.length();
                        }
                        else
                        {
                            end = textBuffer.length();
                        }
                        textBuffer.delete(start, end);
                    }
                }
                else if (last > windowEnd)
                {
                    // Entries past the old window end are read and appended in order.
                    for (int k = windowEnd + 1; k <= last; k++)
                    {
                        textBuffer.append(readEntry(k));
                    }
                }

                windowEnd = last;
                lastIndex = index;
                cachedLength = textBuffer.length();
                modified = false;
                return;
            }

            // The windows do not overlap, so the buffer is cleared and filled from first to last.
            textBuffer.delete(0, textBuffer.length());
            windowStart = first;
            windowEnd = last;
            for (; first <= last; first++)
            {
                textBuffer.append(readEntry(first));
            }
        }

        lastIndex = index;
        cachedLength = textBuffer.length();
        modified = false;
    }

    /**
     * Starting position of the given paragraph in the text buffer.
     * @param index - index of paragraph
     */
    public int getEntryStart(int index)
    {
        int offset = 0;
        // Only an index inside a loaded window has a buffer offset; any other index gives 0.
        // Example: window 4 to 8 with 3000-character entries and index 6 gives 6000.
        if (textBuffer.length() != 0 && windowStart <= index && windowEnd >= index)
        {
            for (int j = windowStart; j < index; j++)
            {
                try
                {
                    offset += entries.get(j).endY;
                }
                catch (IndexOutOfBoundsException ex)
                {
                    return offset;
                }

            }
        }

        return offset;

    }

    /**
     * Returns length of a paragraph in given document.
     * @param index index of the paragraph
     */
    public int getEntryLength(int index)
    {
        // Indices outside the list give 0 instead of throwing.
        if (entries.isEmpty() || index > entries.size()-1 || index < 0) {
            return 0;
        }
        return entries.get(index).endY;
    }

    /**
     * Returns number of paragraphs in given document.
     */
    public int getEntryCount()
    {
        return entries.size();
    }

    /**
     * Returns index of the paragraph which contains text at given offset.
     */
    public int findEntryIndex(int position)
    {
        // Walks entries adding lengths and returns the first one whose running total reaches
        // position, so a position on a boundary belongs to the earlier entry. Example: lengths
        // 3000, 3000 map position 3000 to entry 0 and 3001 to entry 1; positions past the end map
        // to the last entry.
        int offset = 0, foo = 0;

        // cached offsets not built
        if (cumulativeLengths == null)
        {
            return 0;
        }

        cumulativeLengths.size();

        for (int i = 0; i < entries.size(); i++)
        {
            offset += entries.get(i).endY;
            if (position <= offset) return i;
            foo = i;
        }

        return foo; // findEntryIndex should always return a value
    }

    /**
     * Returns offset of the position at given offset from beginning of the
     * paragraph which contains it.
     *
     * @param position Offset from beginning of the document.
     */
    public int findOffsetInEntry(int position)
    {
        // Subtracts entry lengths until position fits inside one entry, using the same boundary
        // rule as findEntryIndex. Example: lengths 3000, 3000 turn 3500 into 500 and 3000 into
        // 3000; a position past the end gives 0.
        int offset = 0;

        for (int i = 0; i < entries.size(); i++)
        {
            int eL = entries.get(i).endY;

            if (position <= eL)
            {
                offset = position;
                break;
            }
            else
                position -= eL;
        }
        return offset;
    }

    /**
     * Returns the cumulative length of the entries up to the given index from the cached list.
     * @param index
     */
    public int getCumulativeLength(int index)
    {
        // Example with totals 3000, 6000, 7200: index 0 gives 0, index 1 gives 6000, index 2 gives
        // 7200, and index 5 gives the last total, 7200. The values reflect the last readFromFile,
        // not later edits.
        if (cumulativeLengths == null) return 0;
        if (cumulativeLengths.size() == 0) return 0;
        if (index <= 0) return 0;
        if (index >= cumulativeLengths.size())
        {
            return cumulativeLengths.get(cumulativeLengths.size() - 1);
        }

        return cumulativeLengths.get(index);
    }

    /**
     * Return text of a paragraph in given document.
     * @param index
     */
    public  String getText(int index) {
        //if there is no loaded text or if the give index is out of range of currently loaded text, then load the window
        if (textBuffer.length() == 0 || windowStart > index || windowEnd < index){
            // Loading the window puts the entry in textBuffer, so getEntryStart gives its real
            // offset.
            loadWindow(index);
        }

        int start = getEntryStart(index);
        String text = "";
        if ((start >= 0) && (start <= textBuffer.length())) {
            try {
                // The end is clipped to the buffer length. Example: start 6000, entry length 3000
                // and buffer length 7500 return characters 6000 to 7500.
                int len = entries.get(index).endY + start;
                len = len > textBuffer.length() ? textBuffer.length() : len;
                if (len - start > 0)
                    text = textBuffer.substring(start, len);
                return text;
            } catch (IndexOutOfBoundsException ex) {
                return text;
            }
        } else {
            return text;
        }
    }

    /**
     * Return text of a paragraph in given document, read from its chunk file.
     * @param index
     */
    public String readEntry(int index)
    {
        // Reads bytes startY to endX from the chunk file chosen by the span's file number and
        // decodes them with encoding. A negative index reads entry 0; an index past the end gives
        // an empty string.
        String text = "";

        // fm_file_io
        if(AppState.getInstance().hasFileIo())
        {
            if (index > entries.size()-1) return text;
            if (index < 0) index = 0;

            Span span = entries.get(index);
            String filePath = (span.startX == 0) ? basePath : (basePath + span.startX);

            long src = evInterface.IOpenMFile(filePath, "r");
            int startY = span.startY;
            int spanLength = span.endX - startY;

            // Nothing is read for an empty span or when the open fails, and the result stays
            // empty.
            if (spanLength > 0 && src != 0)
            {
                byte[] fileBuffer = new byte[spanLength];
                evInterface.ISeekMFile(src, startY, 0);
                int readBytes = evInterface.IReadMFile(src, fileBuffer);
                try {
                    text = new String(fileBuffer, 0, readBytes, encoding);
                }
                catch (UnsupportedEncodingException ex)
                {
                    ex.printStackTrace();
                }
            }

            if (src != 0) evInterface.ICloseMFile(src);
        }
        else
        {
            RandomAccessFile file = null;
            FileChannel channel = null;
            try
            {
                if (index > entries.size()-1) return text;
                if (index < 0) index = 0;

                Span span = entries.get(index);
                String filePath = (span.startX == 0) ? basePath : (basePath + span.startX);

                // Opening in "rw" mode creates the chunk file when it is missing, and then the
                // read below finds no bytes.
                file = new RandomAccessFile(new ListableFile(filePath), "rw");
                channel = file.getChannel();

                int startY = span.startY;
                // Create buffer to hold requested number of bytes
                ByteBuffer buffer = ByteBuffer.allocateDirect(span.endX - startY);
                channel.position(0); // force zero offet in case channel has been used before
                // The read at absolute position startY leaves the channel position alone; at or
                // past the file end it returns -1, and the negative array size is caught, so the
                // result is empty.
                byte[] fileNameBytes = new byte[channel.read(buffer, startY)];

                // Read from the file channel
                buffer.rewind();

                // Load byte array with data from the buffer
                buffer.get(fileNameBytes);

                // Convert byte array to string
                text = new String(fileNameBytes, encoding);

                channel.close();
                file.close();

            }
            catch (IOException | NegativeArraySizeException ex)
            { // Catch NegativeArraySize Exception
                UiUtils.logStackTrace(ex.getStackTrace());
            }
            finally
            {
                try
                {
                    if (channel!=null) channel.close();
                    if (file!=null) file.close();
                }
                catch (IOException ex){
                    UiUtils.logStackTrace(ex.getStackTrace());
                }
            }
        }

        return text;
    }

    /**
     * start is entry-relative and the third argument is used as an entry-relative end, not a
     * count. Example: (index, 5, 20) returns characters 5 to 20 of the entry, clipped to the
     * buffer end.
     */
    public String getTextRange(int index, int start, int length)
    {
        if (textBuffer.length() == 0 || windowStart > index || windowEnd < index)
        {
            loadWindow(index);
        }

        int entryStart = getEntryStart(index);
        start += entryStart;

        length += entryStart; //will use this as end

        String text = "";
        if (start <= textBuffer.length())
        {
            int len = length > textBuffer.length() ? textBuffer.length() : length;
            try
            {
                // A start past the end, for example with end below start, throws and is logged,
                // returning an empty string.
                text = textBuffer.substring(start, len);
            }
            catch (StringIndexOutOfBoundsException ex)
            {
                 UiUtils.logStackTrace(ex.getStackTrace());
            }
        }

        return text;
    }

    //Total length of the document in characters
    public int getTotalLength(final boolean save)
    {
        // The flag is taken before loadWindow clears modified, so the total is still recomputed
        // after a flush.
        boolean wasModified = modified;
        if (wasModified && save)
            loadWindow(lastIndex); //force a reload window

        // Without edits the stored total from the last read or rebuild is returned without walking
        // the entries.
        if (wasModified){
            totalChars = 0;
            Span span = null;
            for (int i = 0; i < entries.size(); i++) {
                span = entries.get(i);
                totalChars += span.endY;
            }
        }
        return totalChars;
    }

    @TargetApi(29)
    public final boolean readFromFile(String fPath, Uri treeUri)
    {
        // Chunk files 0 to fileCounter from an earlier load are deleted; with fileCounter 0 the
        // main file is kept and is truncated below instead.
        if (fileCounter > 0)
        {
            for(int i = 0; i <= fileCounter; i++)
            {
                String clear = i == 0 ? basePath : basePath + i;
                File file = new ListableFile(clear);
                file.delete();
            }

            fileCounter = 0;
        }

        if (textBuffer.length() > 0)
        {
            textBuffer.delete(0, textBuffer.length());
        }

        entries.clear();

        modified = false;

        // Get the source and destination channels
        FileChannel srcChan = null, dstChan = null;
        RandomAccessFile dstFile = null;

        try
        {
            File fileSrc = new ListableFile(fPath);
            File fileDst = new ListableFile(basePath);

            boolean canReadSource;
            boolean canWriteSource;

            // With scoped storage and a tree URI, access checks and opening go through the content
            // resolver; otherwise through the plain file path.
            if (DisplayUtil.isScopedStorage() && treeUri != null)
            {
                DocumentFile documentFile = DocumentFile.fromTreeUri(activity, treeUri);
                canReadSource = documentFile.canRead();
                canWriteSource = documentFile.canWrite();
            }
            else
            {
                canReadSource = fileSrc.canRead();
                canWriteSource = fileSrc.canWrite();
            }

            if (!canReadSource) return false;

            if (canWriteSource)
            {
                if (DisplayUtil.isScopedStorage() && treeUri != null)
                {
                    ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(treeUri, "rw");
                    srcChan = new ParcelFileDescriptor.AutoCloseInputStream(pfd).getChannel();
                }
                else srcChan = new RandomAccessFile(fileSrc, "rw").getChannel();
            }
            else
            {
                if (DisplayUtil.isScopedStorage() && treeUri != null)
                {
                    ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(treeUri, "r");
                    srcChan = new ParcelFileDescriptor.AutoCloseInputStream(pfd).getChannel();
                }
                else srcChan = new RandomAccessFile(fileSrc, "r").getChannel();
            }

            dstFile = new RandomAccessFile(fileDst, "rw");
            dstChan = dstFile.getChannel();
            dstChan.truncate(0);// Start page aligned, from beginning
            dstChan.position(0);// Force zero offet in case channel has been used before

            totalChars = 0;

            ByteBuffer src = ByteBuffer.allocateDirect(12000);
            ByteBuffer buffer = ByteBuffer.allocateDirect(2);
            // The first two bytes are read only to detect a UTF-16 byte order mark; an empty
            // source returns -1 here, skipping the loop and leaving one empty span.
            int bytesRead = srcChan.read(buffer);
            byte[] header = new byte[2];
            buffer.rewind();
            buffer.get(header);

            // Skip a UTF-16 byte order mark, otherwise read from the beginning
            if (!((header[0] == (byte) 0xFF && header[1] == (byte) 0xFE) ||
                    (header[0] == (byte) 0xFE && header[1] == (byte) 0xFF)))
            {
                srcChan.position(0);
            }
            // markLength is 2 after a byte order mark and 0 otherwise; it maps output bytes back
            // to source positions.
            long markLength = srcChan.position();

            while (bytesRead >= 0)
            {
                if (cancelled.get())
                {
                    srcChan.close();
                    dstChan.close();

                    dstFile.close();

                    // On cancel the partly written main file is removed and false is returned.
                    fileDst.delete();
                    return false;  // Delete and stop if cancelled
                }
                // Write the content from source to dest without filter (bytes)
                // Whereas we want to write the filtered content(characters) to dest channel

                src.rewind();
                bytesRead = srcChan.read(src);
                if (bytesRead < 0) break;
                byte[] bufferBytes = new byte[bytesRead];
                src.rewind();
                src.get(bufferBytes);

                String byteString = new String(bufferBytes, encoding);
                src.clear();
                byte[] b;

                // Example in UTF-16 after a byte order mark: a 12000-byte read is 6000 characters,
                // the first 3000 are written as 6000 bytes, and the next read starts at 2 + 6000.
                if (byteString.length() > 3000) {
                    byteString = byteString.substring(0, 3000);
                    b = byteString.getBytes(encoding);
                    ByteBuffer writeBuffer = ByteBuffer.allocateDirect(b.length);
                    writeBuffer.put(b);
                    writeBuffer.flip();

                    int startX = (int) dstChan.size();
                    dstChan.write(writeBuffer);
                    Span span = new Span();
                    // fileCounter is always 0 at this point, so every span points into basePath.
                    span.startX = fileCounter;
                    span.startY = startX;
                    span.endX = (int) dstChan.size();
                    span.endY = 3000;
                    entries.add(span);
                    // The source is positioned past the byte order mark and the bytes written so
                    // far.
                    srcChan.position(markLength + dstChan.size());
                    totalChars += 3000;
                } else {
                    int startX = (int) dstChan.size();
                    lastCharCount = byteString.length();
                    b = byteString.getBytes(encoding);
                    ByteBuffer writeBuffer = ByteBuffer.allocateDirect(b.length);
                    writeBuffer.put(b);
                    writeBuffer.flip();
                    dstChan.write(writeBuffer);
                    totalChars += lastCharCount;
                    Span span = new Span();
                    span.startX = fileCounter;
                    span.startY = startX;
                    span.endX = (int) dstChan.size();
                    span.endY = lastCharCount;
                    entries.add(span);
                }
            }
            // create blank room in case nothing added
            if (entries.size() == 0) {
                Span span = new Span();
                entries.add(span);
            }

            srcChan.close();
            dstChan.close();

            dstFile.close();
        } catch (IOException ex) {
            UiUtils.logStackTrace(ex.getStackTrace());
            // On an I/O error false is returned and cumulativeLengths is not rebuilt.
            return false;
        } finally {
            try {
                if (srcChan != null) {
                    srcChan.close();
                }
                if (dstChan != null)
                {
                    dstChan.close();
                }
                if (dstFile != null) {
                    dstFile.close();
                }
            } catch (IOException ex) {
                UiUtils.logStackTrace(ex.getStackTrace());
            }
        }

        // cache pre-computed offsets
        buildCumulativeLengths();
        return true;
    }

    /**
     * In save mode, flushes edits, checks free space, then copies each span's bytes in order into
     * the destination, after a byte order mark for UTF-16BE or UTF-16LE. With runningProgress
     * every chunk file is then deleted while entries still point at them. Returns true when no
     * exception reached the handler, also when saveMode is false.
     */
    @TargetApi(29)
    public final boolean writeToFile(String fileName, boolean saveMode, boolean runningProgress)
    {

        FileChannel srcChan = null, dstChan = null;
        RandomAccessFile dstFile = null;

        try
        {
            if (saveMode)
            {
                // Math.min keeps the index valid when the flush has changed the entry count.
                if (modified) loadWindow(Math.min(lastIndex, entries.size() - 1));

                String fileExportPath = fileName.substring(0, fileName.lastIndexOf("/"));
                if (fileExportPath == null) return false;
                StatFs fsf = new FileSystemStats(fileExportPath);

                // Sums span byte lengths, which is the size of the output before any byte order
                // mark.
                int blockSize = 0;
                for(int i = 0; i < entries.size(); i++)
                {
                    Span span = entries.get(i);
                    blockSize += span.endX - span.startY;
                }

                // the blocks needed for the file must not exceed the available blocks
                boolean availSpace = ((blockSize / fsf.getBlockSizeLong()) + (blockSize % fsf.getBlockSizeLong() > 0 ? 1 : 0)) <= fsf.getAvailableBlocksLong();

                if(!availSpace)
                {
                    // The toast must be shown on the UI thread, while this method may run
                    // elsewhere.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager toastManager = ToastManager.instance;
                            toastManager.showResource(activity, StringRes.fm_err_insufficient_memory);
                        }
                    });
                    return false;
                }

                File file = new ListableFile(fileName);

                // Paths under these app locations are written directly even when a tree URI is
                // stored.
                boolean safMode = fileExportPath.startsWith(StoragePaths.rootPath) || fileExportPath.startsWith(StoragePaths.tempWebPath) || fileExportPath.startsWith(StoragePaths.cachePath) || fileExportPath.startsWith(StoragePaths.defaultPath);
                String rootUri = AppState.getInstance().registry.settings.strUserBrowserRootUri;
                Uri destinationTreeUri = rootUri == null ? null : Uri.parse(rootUri);

                if (DisplayUtil.isScopedStorage() && destinationTreeUri != null && !safMode)
                {
                    DocumentFile documentFile = DocumentFile.fromTreeUri(activity, destinationTreeUri); // create a DocumentFile for the destination Uri
                    DocumentFile dataFile = documentFile.findFile(file.getName()); // get the export document (if exists)
                    // An existing document with the same name is deleted and created anew, giving
                    // an empty file with a MIME type taken from the extension.
                    if (dataFile != null && dataFile.exists())
                    {
                        dataFile.delete();
                        dataFile = null;
                    }

                    if (dataFile == null)
                    {
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        String extension = UiUtils.getFileExtension(file.getName());
                        String type = mime.getMimeTypeFromExtension(extension);
                        dataFile = documentFile.createFile(type, file.getName());
                    }

                    ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(dataFile.getUri(), "rw");
                    dstChan = new ParcelFileDescriptor.AutoCloseOutputStream(pfd).getChannel();
                }
                else
                {
                    dstFile = new RandomAccessFile(file, "rw");
                    dstChan = dstFile.getChannel();
                }

                dstChan.truncate(0);// start page aligned, from beginning
                dstChan.position(0); // force zero offet in case channel has been used before

                if (!bomDetected && hasBom)   // If BOM doesn't exist in the file but hasBom flag is true, set false
                {
                    hasBom = false;
                }

                int tCount = 0;
                ByteBuffer sb;

                sb = ByteBuffer.allocateDirect(2);
                // FE FF is written for big endian and FF FE for little endian; tCount moves past
                // the 2 bytes so span data follows them.
                if (encoding.equals("UTF-16BE"))
                {
                    sb.put((byte) 0xFE);
                    sb.put((byte) 0xFF);
                    sb.flip();
                    dstChan.write(sb);

                    tCount+=2;
                }

                else if(encoding.equals("UTF-16LE"))
                {
                    sb.put((byte) 0xFF);
                    sb.put((byte) 0xFE);
                    sb.flip();
                    dstChan.write(sb);
                    tCount+=2;
                }

                int fId = -1;

                for (int i = 0; i < entries.size(); i++)
                {
                    Span span = entries.get(i);
                    int startY = span.startY;
                    int endX = span.endX;

                    // we'll create a new file channel to transfer data from when the fileId for the current entry is
                    // different from the one in the previous iteration.
                    if (fId != span.startX)
                    {
                        if (fId != -1) srcChan.close();

                        String filePath = (span.startX == 0) ? basePath : (basePath + span.startX);
                        srcChan = new RandomAccessFile(new ListableFile(filePath), "rw").getChannel();
                        fId = span.startX;
                    }

                    // transferFrom reads from the source channel's current position, so it is set
                    // to the span's first byte before each copy.
                    srcChan.position(startY);
                    // Writes at the absolute position tCount, which is the output size so far, so
                    // spans land back to back in order.
                    dstChan.transferFrom(srcChan, tCount, endX - startY);
                    tCount += endX - startY;
                }

                dstChan.close();
                srcChan.close();
                if (dstFile!=null) dstFile.close();
            }

            // remove the temporary chunk files
            if (runningProgress)
            {
                // Deletes basePath and basePath1 to basePath + fileCounter, the same files
                // readFromFile clears.
                for (int i = 0; i <= fileCounter; i++)
                {
                    File clear = i == 0 ? new ListableFile(basePath) : new ListableFile(basePath + i);
                    clear.delete();
                }

                fileCounter = 0;
            }
            return true;
        }
        catch (IOException | NullPointerException | IllegalArgumentException ex)
        {
            // Null pointers and bad arguments are logged along with I/O errors, and false is
            // returned.
            UiUtils.logStackTrace(ex.getStackTrace());
        }
        finally
        {
            try {
                if (srcChan!=null) srcChan.close();
                if (dstChan!=null) dstChan.close();
                if (dstFile!=null) dstFile.close();
            }
            catch (IOException ex){
                UiUtils.logStackTrace(ex.getStackTrace());
            }
        }
        return false;
    }
}
