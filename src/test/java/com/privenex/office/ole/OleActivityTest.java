package com.privenex.office.ole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OleActivityTest {
    /** An embedded object handed over as the editor does opens in the embedded-object viewer. */
    @Test
    public void embeddedObjectOpensInItsViewer() throws Exception {
        File object = new File(RuntimeEnvironment.getApplication().getFilesDir(), "embedded.docx");
        Files.write(object.toPath(), "object".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OleActivity.class)
                .putExtra("key_filename", object.getPath()).putExtra("key_current_file_doc_type", 2).putExtra("key_is_ole", true);
        OleActivity screen = Robolectric.buildActivity(OleActivity.class, intent).setup().get();
        assertTrue(screen.getPresenter() instanceof OleViewerFragment);
        assertEquals(object.getPath(), screen.getPresenter().docInfo.path);
    }
}
