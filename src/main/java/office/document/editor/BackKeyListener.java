package office.document.editor;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * a dialog key listener implementation which listens to the back key
 */
public class BackKeyListener implements DialogInterface.OnKeyListener {

	public final DocumentActivityBase activity;

	public BackKeyListener(DocumentActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back finishes the whole activity, not just the dialog, and consumes the key. Other keys
		// return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			return true;
		}

		return false;
	}
}
