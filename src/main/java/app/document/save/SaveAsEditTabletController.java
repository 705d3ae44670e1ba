/*
 * Tablet variant built on SaveAsController that opens SaveAsEditActivity and passes the base class
 * only a filtered set of engine events and commands.
 */
package app.document.save;

import android.content.Intent;

import app.docedit.function.ShareHandler;
import app.database.AppFeatures;
import app.doc.session.DocumentEvent;
import app.doc.session.EngineCommand;
import app.editor.core.DocumentFragmentBase;

import com.privenex.document.function.save.SaveAsEditActivity;

public class SaveAsEditTabletController extends SaveAsController {

	public SaveAsEditTabletController(DocumentFragmentBase host) {
		super(host);
	}

	@Override
	public Intent createSaveIntent() {
		return new Intent(host.getActivity(), SaveAsEditActivity.class);
	}

	@Override
	public void onDocumentEvent( EngineCommand cmd, Object... params ) {
		// Ordinal 9 is forwarded without params; ordinal 10 needs an Intent in params[0]; other
		// events are dropped.
		switch ( cmd.ordinal() ) {
			case 9:
				super.onDocumentEvent(cmd);
				break;
			case 10:
				super.onDocumentEvent(cmd, (Intent)params[0]);
				break;
		}
	}

	@Override
	public void onCommand( DocumentEvent cmd, Object... params ) {
		// Only command ordinals 11, 13 and 52 reach the base class, always without params; all
		// others are ignored.
		switch ( cmd.ordinal() ) {
			case 11:
				// The result of this call is discarded before forwarding.
				AppFeatures.isDarkTheme();
				super.onCommand(cmd);
				break;
			case 13:
			case 52:
				super.onCommand(cmd);
				break;
		}
	}

	@Override
	public void onErrorResult( ShareHandler handler, Object... params ) {
		super.onErrorResult(handler, params);
	}

}
