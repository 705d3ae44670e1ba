package app.files.cache;

import android.content.Context;
import android.database.Cursor;

import app.activity.util.FileInfo;
import app.database.ListableFile;
import app.files.db.FavoriteFilesDb;
import app.text.StringHelper;

import java.util.HashMap;

/**
 * Holds shared state in static fields, so every instance sees the same database and entries map.
 */
public class FileInfoCache {
    public static volatile FileInfoCache instance;
    public static CacheDatabase database;
    public static HashMap<String, FileInfo> entries;

    public FileInfoCache() {}

    public final int columnIndex(Cursor paramCursor, String paramString)
    {
        return paramCursor.getColumnIndex(paramString);
    }

    public FileInfoCache(Context paramContext)
    {
        // Each construction replaces the shared database, and the CacheDatabase constructor resets
        // entries to an empty map.
        FileInfoCache.database = new CacheDatabase(paramContext);
    }

    /**
     * paramString1 is the file name and paramString2 its directory. The name is split at its last
     * dot, so "report.v2.docx" gives name "report.v2" and extension "docx".
     */
    public final FileInfo createFileInfo(String paramString1, String paramString2, long paramLong1, long paramLong2, long paramLong3)
    {
        FileInfo info = new FileInfo();
        ListableFile file = new ListableFile(StringHelper.concatThree(paramString2, "/", paramString1));
        info.ascending = file.isDirectory();
        boolean included;

        info.path = paramString2;
        int index = paramString1.lastIndexOf(".");
        // Directories and dotless names keep the whole name with an empty extension. ".hidden"
        // gives name "" and extension "hidden".
        if (info.ascending || index == -1)
        {
            included = false;
        }
        else
        {
            included = true;
        }

        if (included)
        {
            info.name = paramString1.substring(0, index);
            info.extension = paramString1.substring(index + 1);
        }
        else
        {
            info.name = paramString1;
            info.extension = "";
        }

        info.modifiedTime = paramLong2;
        info.size = paramLong1;

        return info;
    }

    public class CacheDatabase extends FavoriteFilesDb
    {
        public CacheDatabase(Context paramContext)
        {
            super(paramContext);
            // Runs on every CacheDatabase creation, so cached entries are dropped.
            FileInfoCache.entries = new HashMap<>();
        }

    }
}
