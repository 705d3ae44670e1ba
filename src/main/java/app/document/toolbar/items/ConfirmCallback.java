/*
 * Callback that takes two boolean flags and returns a boolean decision.
 */
package app.document.toolbar.items;

public interface ConfirmCallback {
    boolean confirm(boolean arg1, boolean arg2);
}
