package app.core.doc.text.control;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.database.AppFeatures;
import office.viewer.AppState;

import com.privenex.document.text.control.EditCtrl;

/**
 * The text editor's insertion-handle menu: the edit view's own items, less share and text assist
 * by the same feature rules as EditTextActionModeCallback.
 */
public class InsertionModeCallback implements ActionMode.Callback {

    public final EditCtrl editCtrl;

    public InsertionModeCallback(EditCtrl editCtrl) {
        this.editCtrl = editCtrl;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean formFill = AppFeatures.isFormFillEnabled();
        if (!formFill || !AppFeatures.isSearchPanelEnabled())
            menu.removeItem(android.R.id.shareText);
        if (!formFill || !AppState.getInstance().registry.config.pasteEnabled)
            menu.removeItem(android.R.id.textAssist);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The edit view's onTextContextMenuItem runs the item.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
