package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import app.core.BaseApplication;
import app.docview.helper.WordViewerFragment;
import app.print.PrintSession;
import app.print2.BasePrintAdapter;
import app.storage.StoragePaths;

import com.privenex.document.DocumentScreens;

import java.io.File;
import java.nio.file.Files;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordPrintTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
    }

    @Test
    public void printMenuHandsThePrintFrameworkTheEnginesPdf() throws Exception {
        WordActivity activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", "document".getBytes());
        WordViewerFragment fragment = (WordViewerFragment) activity.getPresenter();
        // the office folder under this app's own folders, as on a device: UserPaths keeps the one of the test that first used it
        StoragePaths.UserPaths.rootPath = StoragePaths.fallbackPath;
        logEngineCalls();
        DocumentScreens.fileMenu(fragment, app.res.StringRes.dm_print);
        // the print framework's calls on the adapter that print handed to PrintManager
        BasePrintAdapter adapter = (BasePrintAdapter) PrintSession.getInstance().controller;
        adapter.onStart();
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
        boolean[] done = new boolean[2];
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override public void onLayoutFinished(android.print.PrintDocumentInfo info, boolean changed) { done[0] = info.getPageCount() > 0; }
        }, null);
        File out = tmp.newFile("spool.pdf");
        adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            @Override public void onWriteFinished(PageRange[] pages) { done[1] = true; }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("IExportPDF"));
        assertTrue(done[0] && done[1]);
        assertArrayEquals("document".getBytes(), Files.readAllBytes(out.toPath()));
    }
}
