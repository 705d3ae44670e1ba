/*
 * Activity that reads the INTCMD extra, -1 if absent, and registers a CloseReceiver carrying it,
 * then removes the receiver in onDestroy before the base cleanup. Its toolbarHolder is the toolbar
 * that BaseActivity2 resizes on orientation changes.
 */
package app.core.ui;

import android.content.IntentFilter;
import android.os.Bundle;

import app.core.common.receiver.CloseReceiver;
import app.document.toolbar.items.ToolbarItemBase;
import app.document.toolbar.items.ViewerController;

public class IntentCommandActivity extends BaseActivity2 {
    public ToolbarItemBase toolbarHolder;
    public ViewerController menuController;
    public int command;
    public CloseReceiver closeReceiver;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        
        command = getIntent().getIntExtra("INTCMD", -1);

        closeReceiver = new CloseReceiver();
        closeReceiver.command = command;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privenex.polarisoffice7.CLOSE");
        registerReceiver(closeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // The field is reset after unregistering, so a repeated onDestroy does not unregister
        // twice.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        
        super.onDestroy();
    }
}
