package app.folderselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.privenex.filemanager.FileListActivity;

import app.storage.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderSelectDialogTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String fallbackPath = StoragePaths.fallbackPath;

    /** The root OfficeLauncher sets before any screen reads the user paths, which keep the first root they see. */
    @Before
    public void roots() {
        StoragePaths.fallbackPath = context.getDir("polaris", Context.MODE_PRIVATE) + "/";
    }

    @After
    public void restore() {
        StoragePaths.fallbackPath = fallbackPath;
    }

    @Test
    public void pickedFolderIsReturnedToTheCaller() {
        File root = new File(context.getFilesDir(), "save");
        File work = new File(root, "work");
        work.mkdirs();
        Intent intent = new Intent(context, FileListActivity.class)
                .putExtra("key_current_folder", root.getAbsolutePath()).putExtra("key_service_type", 1)
                .putExtra("key_file_ext", "docx");
        FileListActivity activity = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        FolderSelectDialog dialog = (FolderSelectDialog) activity.getFragmentManager().findFragmentByTag("FileSelectFolderDialogFragment");

        int row = dialog.entries.get(0).name.equals("..") ? 1 : 0;
        assertEquals("work", dialog.entries.get(row).name);
        dialog.listView.performItemClick(null, row, row);
        (dialog.selectButton != null ? dialog.selectButton : dialog.confirmButton).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(work.getAbsolutePath(), shadow.getResultIntent().getStringExtra("key_new_folder"));
        assertEquals(1, shadow.getResultIntent().getIntExtra("key_storage_type", -1));
    }

    @Test
    public void folderNamesRefuseReservedCharactersAndLeadingDots() {
        assertTrue(FolderSelectDialog.isValidName("Reports 2024"));
        assertFalse(FolderSelectDialog.isValidName("a:b"));
        assertFalse(FolderSelectDialog.isValidName("what?"));
        assertFalse(FolderSelectDialog.isValidName(" .hidden"));
        assertFalse(FolderSelectDialog.isValidName("   "));
        assertTrue(FolderSelectDialog.isValidName("v1.2"));
    }
}
