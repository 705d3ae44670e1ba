/*
 * Action-mode callback for an ExEditText that prunes the text selection menu before it appears.
 * Only when DisplayUtil reports the menu as adjustable, onPrepareActionMode removes the share and
 * text-assist items according to feature flags and the paste setting. The other callbacks let the
 * mode start and leave item clicks to default handling.
 */
package app.dialogs;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.database.AppFeatures;
import ui.keyboard.DisplayUtil;
import office.viewer.AppState;

import com.privenex.polarisoffice6.common.ExEditText;

public class EditTextActionModeCallback implements ActionMode.Callback {

    public final ExEditText editText;

    public EditTextActionModeCallback (final ExEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onPrepareActionMode (final ActionMode prepMode, final Menu prepMenu) {
        // Both item ids come from the edit text itself; findItem is checked first so that removal
        // runs only on items actually present.
        if( DisplayUtil.isMenuAdjustable() ) {
            final int shareId = ExEditText.shareTextIdOf(this.editText);
            final int assistId = ExEditText.textAssistIdOf(this.editText);

            // With form fill disabled, both items are removed. Otherwise share is removed only
            // when the search panel is off, and assist only when paste is disabled in the config.
            if (! AppFeatures.isFormFillEnabled())
            {
                if (prepMenu.findItem(shareId) != null)
                    prepMenu.removeItem(shareId);

                if (prepMenu.findItem(assistId) != null)
                    prepMenu.removeItem(assistId);
            }
            else
            {
                if (!AppFeatures.isSearchPanelEnabled()) {
                    if (prepMenu.findItem(shareId) != null)
                        prepMenu.removeItem(shareId);
                }

                if (!AppState.getInstance().registry.config.pasteEnabled) {
                    if (prepMenu.findItem(assistId) != null)
                        prepMenu.removeItem(assistId);
                }
            }
        }

        // Returning true lets the mode show whether or not any item was removed.
        return true;
    }

    @Override
    public boolean onCreateActionMode (final ActionMode createMode, final Menu createMenu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked (final ActionMode actionMode, final MenuItem item) {
        // Returning false reports the click as unhandled here, so the item's default behavior
        // runs.
        return false;
    }

    @Override
    public void onDestroyActionMode (final ActionMode destMode) {
    }
}
