/*
 * Recovery-related commands, both routed to AutoSaveDialog, whose runCommand treats any command
 * that is not a DocumentCommand as one of these.
 */
package app.dialog2;

public enum RecoveryCommand implements DialogCommand {

    AUTO_SAVE(AutoSaveDialog.class),
    PAGE_LAYOUT(AutoSaveDialog.class);

    public Class dialogClass;

    RecoveryCommand(Class clazz) {
        dialogClass = clazz;
    }

    @Override
    public String getKey() {
        return toString();
    }

    @Override
    public Class getDialogClass() {
        return dialogClass;
    }
}
