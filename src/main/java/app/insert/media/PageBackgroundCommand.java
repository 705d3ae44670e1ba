/*
 * Launches the page background screen with request code 67 and passes three values read from the
 * host's document state. That state must be an OfficeDocumentState, or the casts throw
 * ClassCastException. startExport is empty, so nothing here handles the returned result.
 */
package app.insert.media;

import android.content.Intent;

import app.docedit.function.ExportHandler;
import app.doc.session.OfficeDocumentState;
import app.editor.core.DocumentFragmentBase;

import com.privenex.document.word.PageBackgroundActivity;

public class PageBackgroundCommand extends BaseMediaHandler implements ExportHandler {

    public PageBackgroundCommand(DocumentFragmentBase host) {
        super(host);
    }

    @Override
    public boolean launchExport(Object... item) {
        int ColorCode     = ((OfficeDocumentState)host.docInfo).command;
        Intent intent = new Intent( context  , PageBackgroundActivity.class);
        intent.putExtra( "INTCMD", ColorCode);
        // The document state's docType goes under the "key_filename" key, and its formatId goes
        // under "docExt".
        intent.putExtra("key_filename", ((OfficeDocumentState)host.docInfo).docType);
        intent.putExtra("docExt", ((OfficeDocumentState)host.docInfo).formatId);
        host.startActivityForResult(intent, 67);
        return true;
    }

    @Override
    public void startExport(Intent data) {

    }
}
