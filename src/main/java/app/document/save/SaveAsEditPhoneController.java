/*
 * Phone variant of the save-as command that opens SaveAsEditActivity and forwards engine events
 * and commands to the base class.
 */
package app.document.save;

import android.content.Intent;

import app.docedit.function.ShareHandler;
import app.doc.session.DocumentEvent;
import app.doc.session.EngineCommand;
import app.editor.core.DocumentFragmentBase;

import com.privenex.document.function.save.SaveAsEditActivity;

public class SaveAsEditPhoneController extends SaveAsCommand {

	public SaveAsEditPhoneController(DocumentFragmentBase host) {
		super(host);
	}

	@Override
	public Intent createSaveIntent() {
		return new Intent(host.getActivity(), SaveAsEditActivity.class);
	}

	@Override
	public void onDocumentEvent( EngineCommand cmd, Object... params ) {
		// Only ordinals 9 and 10 are forwarded; any other event is ignored.
		switch ( cmd.ordinal() ) {
			case 9:
				super.onDocumentEvent(cmd);
				break;

			case 10:
				// Requires params to hold at least one element, and it must be an Intent, or the
				// cast or index fails.
				super.onDocumentEvent(cmd, (Intent)params[0]);
				break;
		}
	}

	@Override
	public void onCommand( DocumentEvent cmd, Object... params ) {
		// Forwards every command but drops any params.
		super.onCommand(cmd);
	}

	@Override
	public void onErrorResult( ShareHandler handler, Object... params ) {
		super.onErrorResult(handler, params);
	}

}
