package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.privenex.filemanager.setting.info.OfficeProductInfo;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentDialogTest {

    @Test
    public void saveProgressCanBeCancelled() {
        OfficeProductInfo host = Robolectric.buildActivity(OfficeProductInfo.class).setup().get();
        EvInterface.getInterface(host);
        host.showAlertOnce(DocumentCommand.SAVE, false);
        ShadowLooper.idleMainLooper();
        ProgressDialog progress = host.alertDialog.mDialog;
        assertEquals("Saving...", Shadows.shadowOf(progress).getMessage().toString());
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(progress.isShowing());
    }
}
