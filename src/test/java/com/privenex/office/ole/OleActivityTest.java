package com.privenex.office.ole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import app.core.BaseApplication;
import app.docview.helper.WordViewerFragment;
import app.office.res.IdRes;

import com.privenex.document.DocumentScreens;
import com.privenex.document.word.WordActivity;
import com.privenex.office.evengine.EvInterface;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OleActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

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

    /** A zip of the given parts, each name followed by its text or bytes. */
    static byte[] zip(Object... parts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < parts.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) parts[i]));
                zip.write(parts[i + 1] instanceof String ? ((String) parts[i + 1]).getBytes(StandardCharsets.UTF_8) : (byte[]) parts[i + 1]);
            }
        }
        return bytes.toByteArray();
    }

    static final String NS = "xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";

    /** A double tap on a workbook embedded in a Word document opens it in the embedded-sheet viewer with its sheet tabs; a tab moves to its sheet. */
    @Test
    public void embeddedWorkbookOpensWithItsSheetTabs() throws Exception {
        byte[] workbook = zip("xl/workbook.xml", "<workbook " + NS + "><sheets><sheet name=\"Sales\" sheetId=\"1\" r:id=\"rId1\"/>"
                + "<sheet name=\"Costs\" sheetId=\"2\" r:id=\"rId2\"/></sheets></workbook>");
        OleSheetActivity sheet = openEmbedded(workbook);
        LinearLayout tabs = sheet.findViewById(IdRes.sheet_tab);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Sales", ((TextView) tabs.getChildAt(0).findViewById(IdRes.text_sheet_name)).getText().toString());
        assertTrue(tabs.getChildAt(1).isShown());
        tabs.getChildAt(1).performClick();
        assertEquals(1, EvInterface.getInterface().IGetCurrentSheetIndex());
    }

    /** In an embedded workbook whose second sheet alone is protected, only that sheet's tab shows the lock. */
    @Test
    public void embeddedWorkbookLocksOnlyTheProtectedSheetsTab() throws Exception {
        String rels = "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">";
        byte[] workbook = zip("xl/workbook.xml", "<workbook " + NS + "><sheets><sheet name=\"Sales\" sheetId=\"1\" r:id=\"rId1\"/>"
                + "<sheet name=\"Costs\" sheetId=\"2\" r:id=\"rId2\"/></sheets></workbook>",
                "xl/_rels/workbook.xml.rels", rels + "<Relationship Id=\"rId1\" Type=\"worksheet\" Target=\"worksheets/sheet1.xml\"/>"
                + "<Relationship Id=\"rId2\" Type=\"worksheet\" Target=\"worksheets/sheet2.xml\"/></Relationships>",
                "xl/worksheets/sheet1.xml", "<worksheet " + NS + "><sheetData/></worksheet>",
                "xl/worksheets/sheet2.xml", "<worksheet " + NS + "><sheetData/><sheetProtection sheet=\"1\"/></worksheet>");
        LinearLayout tabs = openEmbedded(workbook).findViewById(IdRes.sheet_tab);
        assertNull(((TextView) tabs.getChildAt(0).findViewById(IdRes.text_sheet_name)).getCompoundDrawables()[0]);
        assertNotNull(((TextView) tabs.getChildAt(1).findViewById(IdRes.text_sheet_name)).getCompoundDrawables()[0]);
    }

    /** The workbook embedded in a Word document, opened by a double tap on it in editing: its embedded-sheet viewer, drawn. */
    OleSheetActivity openEmbedded(byte[] workbook) throws Exception {
        WordActivity word = DocumentScreens.open(WordActivity.class, tmp, "report.docx", zip("word/document.xml", "<w:document/>",
                "word/embeddings/Microsoft_Excel_Worksheet.xlsx", workbook));
        WordViewerFragment fragment = (WordViewerFragment) word.getPresenter();
        DocumentScreens.swipeToEditing(fragment);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) { // a double tap on the object, which stands below the page's top tenth
            fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 60, 140, 0));
            fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 40, MotionEvent.ACTION_UP, 60, 140, 0));
        }
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(word).getNextStartedActivityForResult().intent;
        assertEquals(OleSheetActivity.class.getName(), intent.getComponent().getClassName());
        OleSheetActivity sheet = Robolectric.buildActivity(OleSheetActivity.class, intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(sheet.getPresenter().documentView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, 480, 800);
        }
        ShadowLooper.idleMainLooper();
        return sheet;
    }
}
