package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import app.core.BaseApplication;
import app.dialog.ListViewDialog;
import app.docview.helper.WordViewerFragment;

import com.privenex.document.DocumentScreens;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The Word screen's share list: each row hands the file it names to the system's share chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordShareTest {
    WordActivity activity;
    WordViewerFragment fragment;

    @After
    public void clear() throws Exception {
        office.viewer.AppState.getInstance().registry.config.persistent = false;
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    ListView shareList() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.docx"); // where the file provider serves
        Files.write(file.toPath(), "document".getBytes());
        activity = DocumentScreens.open(WordActivity.class, file.getPath());
        fragment = (WordViewerFragment) activity.getPresenter();
        fragment.handleMenuClick(326); // share
        ShadowLooper.idleMainLooper();
        ListViewDialog dialog = (ListViewDialog) activity.getFragmentManager().findFragmentByTag("SHARE");
        return dialog.listView;
    }

    /** The first row sends the document itself. */
    @Test
    public void originalIsSent() throws Exception {
        ListView list = shareList();
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", send.getType());
    }

    /** The PDF row has the engine save the document as a PDF of the same name in the share folder. */
    @Test
    public void pdfRowSavesAPdf() throws Exception {
        ListView list = shareList();
        DocumentScreens.logEngineCalls();
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        String pdf = fragment.docInfo.cachePath + "report.pdf";
        assertTrue(DocumentScreens.engineCalled("ISaveDocument() - a_pszFilePath:" + pdf + "|"));
    }
}
