/*
 * Runnable that reads the editor's caret Y position and then asks its engine interface for one
 * caret move with fixed arguments.
 */
package app.editor.headerfooter;

public class CaretNudgeTask implements Runnable {

    public final WordViewFragment editor;

    public CaretNudgeTask(WordViewFragment editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        int y = editor.evInterface.IGetCaretInfo_Editor().nY;
        editor.evInterface.ICaretMove(0x05, 0);
    }
}
