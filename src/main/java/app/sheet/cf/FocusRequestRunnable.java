/*
 * Gives the fragment's focus view focus, but only when it does not already have it.
 */
package app.sheet.cf;

public class FocusRequestRunnable implements Runnable {
    public final SheetFragment fragment;

    public FocusRequestRunnable(SheetFragment sheetFragment) { fragment = sheetFragment; }

    @Override
    public void run() { if (!fragment.focusView.isFocused()) fragment.focusView.requestFocus(); }
}
