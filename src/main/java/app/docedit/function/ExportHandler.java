/*
 * Export contract: launchExport opens the export screen and startExport runs the export from an
 * intent carrying the target path.
 */
package app.docedit.function;

import android.content.Intent;

public interface ExportHandler {

    void onFinish();

    void startExport(Intent data);

    boolean launchExport(Object... data);

}
