package app.editor.panel;

import android.content.DialogInterface;
import android.view.View;

import app.ime.util.KeyboardUtil;

/** Hide Keyboard Listener for Dialog. */
public class HideKeyboardListener implements DialogInterface.OnClickListener
{
    public final ChartLayoutPanel panel;
    public final View view;

    public HideKeyboardListener(ChartLayoutPanel panel, View view)
    {
        this.panel = panel;
        this.view = view;
    }

    /**
     * The keyboard is hidden for the view's window whichever dialog button was pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // hide the keyboard attached to the view's window
        KeyboardUtil.hideKeyboard(panel.activity, view.getWindowToken());
    }
}
