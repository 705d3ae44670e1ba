/*
 * Holds lines in a scratch text file under the user print directory so they can be written in one
 * pass and read back in order. The constructor creates the directory if it is missing and opens a
 * writer on a new file named by the current time. writeLine appends lines, and closeWriter must
 * run before reading so buffered lines reach the file. readLine opens a reader on first use and
 * returns one line per call, and deleteFile closes that reader and removes the file. Each
 * IOException is caught and handed to UiUtils.logStackTrace, so failures show up as a null writer
 * or a null line.
 */
package app.edit.layout;

import app.database.ListableFile;
import app.storage.StoragePaths;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ScratchFile {
    public final String tag = ScratchFile.class.getSimpleName();
    public BufferedWriter writer = null;
    public BufferedReader reader = null;
    public String filePath;

    public ScratchFile() {
        final ListableFile dir = new ListableFile(StoragePaths.UserPaths.getPrintPath());
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                final StringBuilder sb = StringHelper.newBuilder("[LineList] ");
                StringHelper.appendFilePath(dir, sb, " mkdirs fail.", tag);
            }
        }
        filePath = dir.getAbsolutePath() + "/text_" + System.currentTimeMillis();

        // If opening fails, writer stays null and every later writeLine call does nothing.
        try {
            this.writer = new BufferedWriter(new FileWriter(filePath));
        } catch (IOException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }
    }

    public void writeLine(String line) {
        try {
            if (null != writer) {
                this.writer.write(line);
                this.writer.newLine();
            }
        } catch (IOException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }
    }

    public void deleteFile() {
        try {
            if (null != reader) {
                this.reader.close();
                reader = null;
            }
        } catch (IOException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }
        final ListableFile file = new ListableFile(filePath);
        if (file.exists()) {
            if (!file.delete()) {
                final StringBuilder sb = StringHelper.newBuilder("[delete] ");
                StringHelper.appendFilePath(file, sb, " could not delete.", tag);
            }
        }
    }

    /**
     * Setting writer to null after closing makes later writeLine calls no-ops and skips a second
     * close.
     */
    public void closeWriter() {
        try {
            if (null != writer) {
                this.writer.close();
                writer = null;
            }
        } catch (IOException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }
    }

    /**
     * The reader opens on the first call and stays open, so successive calls return successive
     * lines; null means end of file or a read error.
     */
    public String readLine() {
        String result = null;
        try {
            if (null == reader) {
                reader = new BufferedReader(new FileReader(filePath));
            }
            result = reader.readLine();
        } catch (IOException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }

        return result;
    }
}
