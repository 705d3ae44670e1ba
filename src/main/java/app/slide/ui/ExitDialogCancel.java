/*
 * Ends the activity's slide show when the exit dialog is cancelled instead of answered, the same
 * way ExitDialogClick does.
 */
package app.slide.ui;

import android.content.DialogInterface;

import com.privenex.document.slide.SlideShowActivity;

public class ExitDialogCancel implements DialogInterface.OnCancelListener {
	public final SlideShowActivity activity;
	
	public ExitDialogCancel(SlideShowActivity holder) {
		activity = holder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		SlideShowActivity.endSlideShowOf(activity);
	}
}
