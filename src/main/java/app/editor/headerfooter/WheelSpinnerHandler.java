package app.editor.headerfooter;

import android.view.View;
import android.widget.AdapterView;

import app.docview.ui.ViewerFragment;
import app.document.toolbar.items.FindReplaceBar;

/**
 * Find-and-replace bar whose hooks map straight onto base methods: an option click toggles that
 * position, a rebuild calls buildOptions, and the sized callback passes both of its values to
 * showOptionsWindow.
 */
public class WheelSpinnerHandler extends FindReplaceBar {

    public WheelSpinnerHandler(ViewerFragment viewer) {
        super(viewer);
    }

    @Override
    public void onOptionClick(AdapterView<?> parent, View view, int position, long id) {
        toggleOption(position);
    }

    @Override
    public void rebuildOptions() {
        buildOptions();
    }

    @Override
    public void onOptionsSized(int unused1, int unused2) {
        showOptionsWindow(unused1, unused2);
    }

    @Override
    public long getDelayMillis() {
        // A fixed delay of 1000 ms, that is one second.
        return 1000L;
    }
}
