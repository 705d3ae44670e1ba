package app.editor.headerfooter;

import app.doc.session.EngineCommand;

/**
 * Runnable that sends the reflow command to the editor's document function when it runs.
 */
public class ReflowRequestTask implements Runnable {

    public final WordViewFragment editor;

    public ReflowRequestTask(WordViewFragment editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.docFunction.executeDocCommand(EngineCommand.DOC_REFLOW);
    }
}
