/*
 * Runnable that closes the given spell-check popup when run, used for its delayed auto-dismiss.
 */
package app.dialogs;

public class DismissRunnable implements Runnable {

    public DismissRunnable(SpellCheckPopup spellCheckPopup) {
        this.popup = spellCheckPopup;
    }

    @Override
    public void run() {
        this.popup.dismiss();
    }

    public final SpellCheckPopup popup;
}
