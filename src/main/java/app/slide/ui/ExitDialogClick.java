/*
 * Ends the activity's slide show for any exit dialog button, since which is never read.
 */
package app.slide.ui;

import android.content.DialogInterface;

import com.privenex.document.slide.SlideShowActivity;

public class ExitDialogClick implements DialogInterface.OnClickListener {
	public final SlideShowActivity activity;
	
	public ExitDialogClick(SlideShowActivity holder) {
		activity = holder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SlideShowActivity.endSlideShowOf(activity);
	}
}
