/*
 * Runnable that reads the caret's Y position from the given editor's engine interface, then issues
 * one caret move with the fixed arguments shown.
 */
package app.editor.headerfooter;

public class CaretNudgeRetryTask implements Runnable {

    public final WordViewFragment editor;

    public CaretNudgeRetryTask(WordViewFragment editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        int currentY = editor.evInterface.IGetCaretInfo_Editor().nY;
        editor.evInterface.ICaretMove(
        	0x05,
        	0
        );
    }
}
