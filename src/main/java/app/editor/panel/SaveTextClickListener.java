/*
 * Dialog button handler that hides the soft keyboard using the anchor view's window token, then
 * gives the panel the dialog's edited text as the title for its dialogTargetId.
 */
package app.editor.panel;

import android.content.DialogInterface;
import android.view.View;

import app.ime.util.KeyboardUtil;

public class SaveTextClickListener implements DialogInterface.OnClickListener {

	public final ChartLayoutPanel panel;
	public final View anchorView;

	public SaveTextClickListener(ChartLayoutPanel panel, View anchorView) {
		super();

		this.panel = panel;
		this.anchorView = anchorView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		KeyboardUtil.hideSoftInput(this.panel.activity, anchorView.getWindowToken());
		this.panel.setTitleText(this.panel.dialogTargetId, this.panel.dialogEdit.getText().toString());
	}

}
