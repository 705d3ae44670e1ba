package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;

import app.core.BaseApplication;
import app.dialog.ExportDialog;
import app.docview.helper.WordViewerFragment;

import com.privenex.document.DocumentScreens;
import com.privenex.polarisoffice6.common.ExportFragment;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordExportTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
    }

    @Test
    public void exportMenuWritesThePdfTheUserNamed() throws Exception {
        WordActivity activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", "document".getBytes());
        WordViewerFragment fragment = (WordViewerFragment) activity.getPresenter();
        logEngineCalls();
        DocumentScreens.fileMenu(fragment, app.res.StringRes.dm_actionbar_export);
        ExportFragment export = ((ExportDialog) fragment.resultDialog).fragment;
        export.formatButton.performClick();
        ViewGroup grid = export.popupHelper.popupWindow.getContentView()
                .findViewById(app.core.res.IdRes.save_as_gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button type = grid.getChildAt(i).findViewById(app.core.res.IdRes.button);
            if (type.getText().toString().equals("pdf"))
                type.performClick();
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("IExportPDF"));
        File pdf = new File(export.getSavePath());
        assertTrue(pdf.getPath().endsWith("/report.pdf"));
        assertArrayEquals("document".getBytes(), Files.readAllBytes(pdf.toPath()));
    }
}
