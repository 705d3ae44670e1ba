/*
 * Saves a document and appends progress notes to AutoSaveLOG.txt beside it. saveStartTask logs the
 * start, then either issues DOC_SAVE and logs the close, or logs that the type cannot be saved and
 * calls finishSaveLater. finishSaveLater stores 1 in setting 214 and posts saveEndTask on this
 * class's handler after one second. saveEndTask logs the end and finishes the activity.
 */
package app.document.save;

import android.app.Activity;
import android.os.Handler;

import java.io.FileWriter;
import java.io.IOException;

import app.doc.session.DocumentState;
import app.doc.session.EngineCommand;
import app.doc.session.ExtendedDocumentState;
import app.editor.core.DocumentFragmentBase;
import app.settings.SettingsStore;
import app.ui.style.UiUtils;

public class SaveLogger {
    public Activity activity;
    public Handler handler;
    public DocumentFragmentBase host;
    public ExtendedDocumentState document;

    public SaveLogger(DocumentFragmentBase host) {
        this.host = host;
        this.activity = host.getActivity();
        this.document = (ExtendedDocumentState) host.docInfo;
        this.handler = new Handler();
    }

    public Runnable saveStartTask = new Runnable() {
        @Override
        public void run() {
            writeLog(SaveLogger.this, "/Open-End/Save-Start");
            SaveLogger saveLogger = SaveLogger.this;

            DocumentState document = saveLogger.document;
            // New documents and docType 0 are refused.
            boolean canSave = !document.isNewDoc && document.docType != 0;

            if (canSave) {
                saveLogger.host.docFunction.executeDocCommand(EngineCommand.DOC_SAVE);

                writeLog(SaveLogger.this, "/Save-Close");
                return;
            }

            writeLog(SaveLogger.this, "/Can't save document type");
            SaveLogger.this.finishSaveLater();
        }
    };

    public Runnable saveEndTask = new Runnable() {
        @Override
        public void run() {
            writeLog(SaveLogger.this, "/Save-End");
            SaveLogger.this.activity.finish();
        }
    };

    public static void writeLog(SaveLogger saveLogger, String message) {
        String logName;
        String dir;
        FileWriter log = null;
        try {
            // The path must contain a '/'. For "/sdcard/docs/a.docx" the log goes to
            // "/sdcard/docs/AutoSaveLOG.txt".
            int slash = saveLogger.document.path.lastIndexOf(47);
            dir = saveLogger.document.path.substring(0, slash);
            logName = saveLogger.document.path.substring(slash);
            // Opened in append mode, and messages carry no newline, so entries run together on one
            // line.
            log = new FileWriter(dir + "/" + "AutoSaveLOG.txt", true);
            log.append(message);
        } catch (IOException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } finally {
            // Closed in finally, so the file is released even when the append throws.
            if (log != null) {
                try {
                    log.close();
                } catch (IOException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                }
            }

        }

    }

    public void finishSaveLater() {
        SettingsStore.getInstance().putInt(this.activity, 214, 1);
        // saveEndTask runs 1000 ms later and finishes the activity.
        this.handler.postDelayed(this.saveEndTask, 1000);
    }
}
