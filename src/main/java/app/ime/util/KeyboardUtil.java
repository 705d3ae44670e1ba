package app.ime.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft keyboard helpers: show, hide, visibility, and the text offset under a touch. */
public class KeyboardUtil {
    public static InputMethodManager inputMethodManager;
    private static View currentView;

    private static InputMethodManager imm(Context c) {
        return (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Context c, IBinder token) { imm(c).hideSoftInputFromWindow(token, 0); }
    public static void hideKeyboard(View v) { hideKeyboard(v.getContext(), v.getWindowToken()); }
    public static void hideKeyboard(View panel, View input) { hideKeyboard(input); }
    public static void hideWithToken(Context c, IBinder token) { hideKeyboard(c, token); }
    public static void hideSoftInput(Context c, IBinder token) { hideKeyboard(c, token); }

    /** Focuses the panel (the field typed in, or the frame that holds it) and shows the keyboard; input is the view the keyboard is shown for. */
    public static void showKeyboard(View panel, View input) {
        panel.requestFocus();
        currentView = input;
        imm(input.getContext()).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
    public static void refreshKeyboard(View panel, View input) { imm(input.getContext()).restartInput(input); }
    public static void attachPanel(View panel, View input) { currentView = input; }
    public static void setCurrentView(View v) { currentView = v; }

    /** The keyboard is taken as shown when the content is shorter than the window by a quarter. */
    public static boolean isKeyboardVisible(Activity a, int contentHeight) {
        View root = a.getWindow().getDecorView();
        return contentHeight > 0 && root.getHeight() - contentHeight > root.getHeight() / 4;
    }

    public static int getTouchOffset(EditText edit, MotionEvent e, Context c) {
        Layout layout = edit.getLayout();
        if (layout == null) return edit.getSelectionStart();
        int x = (int) e.getX() - edit.getTotalPaddingLeft() + edit.getScrollX();
        int y = (int) e.getY() - edit.getTotalPaddingTop() + edit.getScrollY();
        return layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
    }
    public static int getOffsetForTouch(EditText edit, MotionEvent e, Context c) { return getTouchOffset(edit, e, c); }

    public static String toHex(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) sb.append(String.format("%04X ", (int) s.charAt(i)));
        return sb.toString().trim();
    }
}
