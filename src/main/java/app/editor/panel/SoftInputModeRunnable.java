/*
 * Runnable that sets the panel activity's window to keep the soft keyboard hidden and to resize
 * its layout for the keyboard.
 */
package app.editor.panel;

import android.view.WindowManager;

public class SoftInputModeRunnable implements Runnable {

	public final ChartLayoutPanel host;

	public SoftInputModeRunnable(ChartLayoutPanel host) {
		super();

		this.host = host;
	}

	@Override
	public void run() {
		host.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

}
