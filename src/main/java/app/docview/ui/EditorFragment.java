package app.docview.ui;

import app.ui.style.UiUtils;

/**
 * The editing document fragment: the viewer fragment that BaseDocFragment builds its editors on;
 * it holds the hooks the editors override and the soft keyboard on the document view.
 */
public abstract class EditorFragment extends ViewerFragment {

    public void exitCropMode() {
    }

    public void onDisplayChanged(int value) {
    }

    /** Called when the save dialog (id 25 or 31) is about to show. */
    public void onSaveDialogPrepared(int id) {
    }

    public void showSoftKeyboard() {
        if (evView != null)
            UiUtils.showKeyboard(evView);
    }

    /** Called on ON_LOAD_COMPLETE, before the whole document has loaded. */
    public void onLoadComplete() {
    }
}
