package com.privenex.polarisoffice6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.polarisoffice6.api.OfficeAPI;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.core.BaseApplication;
import app.database.ActivityRegistry;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OfficeLauncherTest {
    OfficeLauncher launcher;

    static String doc(File dir, String name) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), "document".getBytes());
        return f.getPath();
    }

    static String doc(String name) throws Exception {
        return doc(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    /** The DRM side's call: OfficeAPI.b points the intent at OfficeLauncher, which starts the document screen. */
    Intent open(Intent request) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OfficeAPI.b(caller, request, 7);
        Intent toLauncher = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).getNextStartedActivity(); // the host lists it among the plain starts too
        assertEquals(OfficeLauncher.class.getName(), toLauncher.getComponent().getClassName());
        launcher = Robolectric.buildActivity(OfficeLauncher.class, toLauncher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** the host's StatFs reports no space unless told: the device has room */
    @Before
    public void storage() {
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
    }

    @After
    public void clear() {
        ActivityRegistry.getInstance().currentViewer = null;
    }

    @Test
    public void handedDocumentOpensItsScreenWithExtras() throws Exception {
        String path = doc("report.docx");
        Intent screen = open(new Intent().putExtra("INTCMD", 0).putExtra("key_filename", path));
        assertEquals(WordActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(0, screen.getIntExtra("INTCMD", -1));
        assertEquals(path, screen.getStringExtra("key_filename"));
        assertEquals(0, screen.getIntExtra("key_auto_save_test", -1));
    }

    @Test
    public void extensionMapChoosesTheScreen() throws Exception {
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("a.doc", WordActivity.class);
        screens.put("b.pptx", PPTActivity.class);
        screens.put("c.ppsx", SecSlideShowActivity.class);
        screens.put("d.csv", SheetActivity.class);
        screens.put("e.pdf", PdfActivity.class);
        screens.put("f.txt", TextActivity.class);
        screens.put("g.hwp", HwpActivity.class);
        screens.put("h.rtf", RtfActivity.class);
        screens.put("i.png", ImageActivity.class);
        screens.put("j.xml", ViewerActivity.class);
        for (Map.Entry<String, Class<?>> e : screens.entrySet()) {
            Intent screen = open(new Intent().putExtra("key_filename", doc(e.getKey())));
            assertEquals(e.getKey(), e.getValue().getName(), screen.getComponent().getClassName());
        }
        assertNull(open(new Intent().putExtra("key_filename", doc("k.docm"))));
        assertEquals(launcher.getString(app.core.main.StringRes.dm_file_open_err_unsupport_file), ShadowToast.getTextOfLatestToast());
    }

    /** a text file is marked open by the launcher itself (other types by the engine, when their screen opens them) */
    @Test
    public void secondOpenOfTheSameFileIsRefused() throws Exception {
        String path = doc("twice.txt");
        assertEquals(TextActivity.class.getName(), open(new Intent().putExtra("key_filename", path)).getComponent().getClassName());
        assertNull(open(new Intent().putExtra("key_filename", path)));
        assertEquals(launcher.getString(app.core.main.StringRes.po_already_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDocumentIsMadeFromATemplate() throws Exception {
        String untitled = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Untitled 1.docx").getPath();
        Intent templates = open(new Intent().putExtra("INTCMD", 1).putExtra("key_new_file", untitled));
        assertEquals(TemplateListActivity.class.getName(), templates.getComponent().getClassName());
        assertEquals(4, templates.getIntExtra("key_content_type", 0));
        String template = doc("template1.docx");
        shadowOf(launcher).receiveResult(templates, Activity.RESULT_OK, new Intent().putExtra("key_template_file", template));
        Intent screen = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(2, screen.getIntExtra("INTCMD", -1));
        assertEquals(template, screen.getStringExtra("key_filename"));
    }

    /** From home, a text file that is open already: the launcher, opening from its waiting thread, says so and closes. */
    @Test
    public void homeOpenOfAnOpenTextFileSaysSo() throws Exception {
        String path = doc(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "notes.txt");
        OfficeLauncherActivity home = homeOpens(path);
        assertEquals(TextActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home = homeOpens(path);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(app.core.main.StringRes.po_already_open), ShadowToast.getTextOfLatestToast());
    }

    /** Home hands the launcher a file; with no document screen open it opens it from a waiting thread, then closes. */
    static OfficeLauncherActivity homeOpens(String path) throws Exception {
        OfficeLauncherActivity home = Robolectric.buildActivity(OfficeLauncherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfficeLauncherActivity.class).putExtra("key_filename", path)).setup().get();
        for (int wait = 0; wait < 250 && !home.isFinishing(); wait++)
            Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** From home, with a document screen still open, the launcher asks before closing it. */
    @Test
    public void openDocumentIsQuestionedFirst() throws Exception {
        ActivityRegistry.getInstance().currentViewer = new Object();
        String path = doc(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "plan.pptx");
        OfficeLauncherActivity home = Robolectric.buildActivity(OfficeLauncherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfficeLauncherActivity.class).putExtra("key_filename", path)).setup().get();
        // the host's showDialog asks onCreateDialog(int) alone; a device asks onCreateDialog(int, Bundle), as the screen answers
        assertEquals(1, (int) shadowOf(home).getLastShownDialogId());
        AlertDialog question = (AlertDialog) home.onCreateDialog(1, null);
        question.show();
        assertEquals(home.getString(app.core.main.StringRes.str_previous_doc_delete), shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PPTActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
