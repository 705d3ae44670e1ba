/*
 * Callbacks for save handlers. onDocumentEvent takes an EngineCommand, onCommand takes a
 * DocumentEvent, and onErrorResult receives a share handler.
 */
package app.document.save;

import app.doc.session.DocumentEvent;
import app.doc.session.EngineCommand;
import app.docedit.function.ShareHandler;

public interface CommandHandler {

    void onDocumentEvent(EngineCommand command, Object... params);

    void onCommand(DocumentEvent type, Object... params);

    void onErrorResult(ShareHandler share, Object... params);

    void init();
}
