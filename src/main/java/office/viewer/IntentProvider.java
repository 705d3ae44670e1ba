/*
 * Host hook that builds an Intent for an action such as save, save-as, PDF export or back.
 */
package office.viewer;

import android.content.Intent;

public interface IntentProvider {
    public enum IntentAction {
        SAVEAS,
        SAVE,
        PDFEXPORT,
        ETC,
        BACK,
    }

    public Intent createIntent(IntentAction action);
}
