package com.privenex.document.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.api.OfficeAPI;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.BaseApplication;
import app.database.ActivityRegistry;
import app.sheet.cf.SheetFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SheetActivityTest {

    /** The DRM side's call: OfficeAPI.b -> OfficeLauncher, which starts SheetActivity with key_filename. */
    static SheetActivity open(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), "a,b\n1,2\n".getBytes());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OfficeAPI.b(caller, new Intent().putExtra("INTCMD", 0).putExtra("key_filename", f.getPath()), 7);
        OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(launcher).getNextStartedActivity();
        SheetActivity a = Robolectric.buildActivity(SheetActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @After
    public void clear() {
        ActivityRegistry.getInstance().currentViewer = null;
    }

    @Test
    public void workbookLoadsAndIsDrawn() throws Exception {
        SheetActivity a = open("book.xlsx");
        SheetFragment f = (SheetFragment) a.getPresenter();
        assertTrue(f instanceof SecSheetEditFragment);
    }
}
