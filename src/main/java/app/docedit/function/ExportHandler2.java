/*
 * Export helper whose createIntent targets ExportActivity. startExport passes the intent on to the
 * base handler's startExport.
 */
package app.docedit.function;

import android.content.Intent;

import app.editor.core.DocumentFragmentBase;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.ExportActivity;

public class ExportHandler2 extends DocExportHandler {

	public ExportHandler2(DocumentFragmentBase coreActivity) {
		super(coreActivity);
	}
	
	@Override
	public void startExport(Intent data) {
		
		// Either way the branch goes, the base startExport runs with the same intent.
		int docType = this.host.docInfo.docType == 1 ? 1 : 0;
		int EngineMode = EvInterface.getInterface().IsWebMode() == 1 ? 1 : 0;

		if (docType != 0 && EngineMode != 0)
		{
			super.startExport(data);
			return;
		}
		
		super.startExport(data);
	}

	@Override
	public Intent createIntent() {
		return new Intent(this.activity, ExportActivity.class);
	}

}
