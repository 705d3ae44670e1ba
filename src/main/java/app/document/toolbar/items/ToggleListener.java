/*
 * Callback that sets the checked state of the item with the given id.
 */
package app.document.toolbar.items;

public interface ToggleListener {
    void setItemChecked(int id, boolean checked);
}
