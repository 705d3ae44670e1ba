/*
 * Document progress commands, each routed to DocumentDialog. The key is the constant's name, so
 * SAVE has the key "SAVE".
 */
package app.dialog2;

public enum DocumentCommand implements DialogCommand {

    OPEN(DocumentDialog.class),
    SAVE(DocumentDialog.class),
    SEARCH(DocumentDialog.class),
    PDF_EXPORT(DocumentDialog.class),
    SHEET(DocumentDialog.class),
    PRINT(DocumentDialog.class);

    public Class dialogClass;

    DocumentCommand(Class clazz) {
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
