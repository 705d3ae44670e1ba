/*
 * Names a dialog request by a string key and the dialog class that handles it.
 */
package app.dialog2;

public interface DialogCommand {
    String getKey();
    Class getDialogClass();
}
