package office.document.editor;

import android.content.DialogInterface;

/**
 * a dialog click listener which clears the activity's dialog reference
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {

	public final DocumentActivityBase activity;

	public DialogDismissListener(DocumentActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs for every button alike and ignores which.
		activity.dialog = null;
	}
}
