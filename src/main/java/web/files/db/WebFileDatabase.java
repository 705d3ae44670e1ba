/*
 * Keeps one shared database of web storage file records and answers whether a path is present for
 * a given service and user. isCached splits the path into folder, base name and short extension.
 * It then trims the table to its 4096 most recently accessed rows and runs a case-insensitive
 * lookup on service, user, folder and name, plus the extension filter from buildExtFilter. Values
 * are placed inside double-quoted SQL literals after escapeQuotes doubles their quotes. The helper
 * sits in a static field that each new instance replaces.
 */
package web.files.db;

import app.database.DatabaseHelper;
import app.database.DbQuery;
import app.database.schema.Column;
import app.database.schema.ColumnType;
import app.database.schema.Table;
import app.ui.style.UiUtils;

import android.content.Context;
import android.database.Cursor;

public class WebFileDatabase {
    /**
     * volatile together with the locked second check in getInstance ensures only one instance is
     * created across threads.
     */
    public static volatile WebFileDatabase instance = null;
    public static WebFileDbHelper dbHelper;

    public WebFileDatabase(Context context) {
        dbHelper = new WebFileDatabase.WebFileDbHelper(context);
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static WebFileDatabase getInstance(Context paramContext) {
        if (instance == null) {
            synchronized (WebFileDatabase.class) {
                if (instance == null) {
                    instance = new WebFileDatabase(paramContext);
                }
            }
        }
        return instance;
    }

    public final String buildExtFilter(String ext) {
        // An empty extension requires both ext and webExt to be empty. Otherwise either column may
        // match, so "docx" gives AND (ext = "docx" OR webExt = "docx").
        return ext.equals("") || ext.length() == 0
                ? "AND ext = \"\"" + "AND webExt = \"\""
                : "AND (          ext = \"" + escapeQuotes(ext) + "\""
                + "       OR           "
                + "webExt" + " = \"" + escapeQuotes(ext) + "\")";
    }

    // doubles the double quotes of a value placed inside a "..." SQL literal
    private static String escapeQuotes(String value) {
        // For example, a"b becomes a""b. String.valueOf turns null into the text "null".
        return String.valueOf(value).replace("\"", "\"\"");
    }

    /// <summary>
    /// <para> trim the cache table and run the cache lookup for the path  </para>
    ///  <param name="serviceType"> type of service  </param>
    /// <param name="userId"> id of user  </param>
    /// <param name="path"> full path of the file </param>
    /// <returns>true if the table holds the file, false for an empty or root path, no row or a database error</returns>
    /// </summary>
    public synchronized boolean isCached(int serviceType, String userId, String path) {
        // Null, empty and root paths are reported as not cached without opening the database.
        if (path == null || path.length() == 0) {
            return false;
        }

        if (path.equals("/")) {
            return false;
        }

        String dirPath = "";
        String fileName = path;
        String fileExt = "";

        // For example, "/docs/report.docx" gives folder "/docs", name "report.docx" and, after the
        // step below, name "report" with extension "docx". "/a.txt" gives folder "/", and a path
        // with no slash gives folder "".
        int lastSlash = path.lastIndexOf("/");
        if (lastSlash < 0) {
            dirPath = "";
        } else {
            dirPath = path.substring(0, lastSlash);
            fileName = path.substring(lastSlash + 1);
            if (dirPath == null || dirPath.length() == 0) {
                dirPath = "/";  // it's root
            }
        }

        int lastDot = fileName.lastIndexOf(".");
        // An extension is taken only when the dot is not the first character and at most four
        // characters follow it. So "archive.backup" and ".bashrc" keep their full names with no
        // extension, and "file." keeps its name with an empty extension.
        if (lastDot > 0 && lastDot >= (fileName.length() - 5)) {
            fileExt = fileName.substring(lastDot + 1);
            if (fileExt.length() != 0) {
                fileName = fileName.substring(0, lastDot);
            }
        }

        // serviceType is compared as text through LOWER, like the string columns.
        String fromWhere = "SELECT *   FROM WebFiles  WHERE LOWER(serviceType) = LOWER(\"" + serviceType + "\")"
                + "    AND LOWER(" + "userId" + ") = LOWER(\"" + escapeQuotes(userId) + "\")"
                + "    AND LOWER(" + "path" + ") = LOWER(\"" + escapeQuotes(dirPath) + "\")"
                + "    AND LOWER(" + "name" + ") = LOWER(\"" + escapeQuotes(fileName) + "\") ";

        DbQuery dq = null;
        try {
            // keep only the 4096 most recently accessed rows
            dq = dbHelper.openWritable();
            // The trim runs even when the lookup will not match; a failure here is logged, and the
            // lookup still runs.
            dq.database.execSQL("DELETE   FROM WebFiles  WHERE _id NOT IN       (SELECT _id         FROM WebFiles         ORDER BY accessTime DESC LIMIT 4096)");
        } catch (Exception e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } finally {
            // The helper and the database are both closed after the trim, and the read below
            // reopens through openReadable.
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (dq != null) {
                dq.database.close();
            }
        }

        dq = null;
        try {
            dq = dbHelper.openReadable();

            try (Cursor cs = dq.queryRaw(fromWhere + buildExtFilter(fileExt), null)) {
                // True as soon as at least one matching row exists; the cursor is closed by the
                // try-with-resources.
                return cs.moveToNext();
            } catch (Exception e) {
                UiUtils.logStackTrace(e.getStackTrace());
            }
        } catch (Exception e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (dq != null) {
                dq.database.close();
            }
        }

        // Reached when opening or querying fails, after the error is logged.
        return false;
    }

    public class WebFileDbHelper extends DatabaseHelper {
        public WebFileDbHelper(Context context) {
            // Opens the database file OfficeWebStorageFiles.db at schema version 3.
            super(context, "OfficeWebStorageFiles.db", null, 3);
        }

        @Override
        public Table getTable() {
            return new Table(
                    "WebFiles",
                    new Column("serviceType", ColumnType.INTEGER),
                    new Column("userId", ColumnType.TEXT),
                    new Column("fileId", ColumnType.TEXT),
                    new Column("parentFileId", ColumnType.TEXT),
                    new Column("contentSrc", ColumnType.TEXT),
                    new Column("isFolder", ColumnType.INTEGER),
                    new Column("isFavorite", ColumnType.INTEGER),
                    new Column("path", ColumnType.TEXT),
                    new Column("name", ColumnType.TEXT),
                    new Column("ext", ColumnType.TEXT),
                    new Column("webExt", ColumnType.TEXT),
                    new Column("size", ColumnType.LONG),
                    new Column("updateTime", ColumnType.LONG),
                    new Column("accessTime", ColumnType.LONG)
            );
        }
    }
}
