/*
 * Dialog button listener that finishes the given activity on any click; DocumentActivityBase uses
 * it for the unmount error dialog's OK button.
 */
package office.document.editor;

import android.content.DialogInterface;

/**
 * a dialog click listener which finishes the activity
 */
public class FinishClickListener implements DialogInterface.OnClickListener {

	public final DocumentActivityBase activity;

	public FinishClickListener(DocumentActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,  int which) {
		activity.finish();
	}
}
