package app.editor.headerfooter;

import com.privenex.office.docview.EvBaseView;

import app.ime.util.KeyboardUtil;

/**
 * Runnable that refreshes the keyboard for the editor's view, using the view as both arguments,
 * and skips the refresh when the view is null.
 */
public class RepaintViewTask implements Runnable {

    public final WordViewFragment editor;

    public RepaintViewTask(WordViewFragment editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        EvBaseView view = editor.evView;
        if (view != null) {
            KeyboardUtil.refreshKeyboard(view, view);
        }
    }
}
