/*
 * When a dialog is dismissed, posts a SoftInputModeRunnable for the stored panel to the current
 * thread's looper, so it runs after the dismiss callback returns.
 */
package app.editor.panel;

import android.content.DialogInterface;
import android.os.Handler;

public class DismissPostListener implements DialogInterface.OnDismissListener
{
    public final ChartLayoutPanel panel;

    public DismissPostListener(ChartLayoutPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        new Handler().post(new SoftInputModeRunnable(panel));
    }
}
