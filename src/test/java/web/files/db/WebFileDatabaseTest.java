package web.files.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Save-as to a sync folder refuses a name the web-file cache already holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebFileDatabaseTest {
    @Test
    public void cachedOnlyWhenTheTableHoldsTheFile() {
        Context context = RuntimeEnvironment.getApplication();
        WebFileDatabase.instance = null;
        WebFileDatabase database = WebFileDatabase.getInstance(context);
        assertFalse(database.isCached(3, "user", "/docs/Report.docx"));

        SQLiteDatabase db = WebFileDatabase.dbHelper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("serviceType", 3);
        row.put("userId", "user");
        row.put("path", "/docs");
        row.put("name", "Report");
        row.put("ext", "docx");
        row.put("webExt", "");
        row.put("accessTime", 1L);
        db.insert("WebFiles", null, row);

        assertTrue(database.isCached(3, "USER", "/docs/report.docx"));
        assertFalse(database.isCached(4, "user", "/docs/Report.docx"));
        assertFalse(database.isCached(3, "user", "/"));
    }
}
