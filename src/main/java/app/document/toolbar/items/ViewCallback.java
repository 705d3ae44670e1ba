/*
 * Contract for a toolbar view: dispatch action events with optional extra data, change
 * interactivity, size and selection, and report its state.
 */
package app.document.toolbar.items;

public interface ViewCallback {
    void dispatchAction(ActionEvent what, Object... extraData);

    void setInteractive(boolean interactive);

    void show();

    void setSize(int newSize);

    void setSelectedIndex(int index);

    boolean isFocused();

    boolean isShowing();

    boolean isOpen();

    int getHeight();
}
