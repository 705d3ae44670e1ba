/*
 * Builds FileInfo records from a file name, its directory, its size and its modification time, and
 * holds static shared state: a CacheDatabase on the favorite-files schema and a map of entries.
 * Constructing with a Context replaces the static database. That database's constructor then
 * replaces the map with an empty one, so every such construction resets both.
 */
package app.files.cache;

import android.content.Context;
import android.database.Cursor;

import app.activity.util.FileInfo;
import app.database.ListableFile;
import app.files.db.FavoriteFilesDb;
import app.text.StringHelper;

import java.util.HashMap;

public class FileInfoCache {
    public static volatile FileInfoCache instance;
    public static CacheDatabase database;
    public static HashMap<String, FileInfo> entries;

    public FileInfoCache() {}

    public final int columnIndex(Cursor cursor, String columnName)
    {
        return cursor.getColumnIndex(columnName);
    }

    public FileInfoCache(Context context)
    {
        FileInfoCache.database = new CacheDatabase(context);
    }

    /**
     * fileName is the file name and path its directory. The name is split at its last
     * dot, so "report.v2.docx" gives name "report.v2" and extension "docx".
     */
    public final FileInfo createFileInfo(String fileName, String path, long size, long lastModified, long lastAccessed)
    {
        FileInfo info = new FileInfo();
        ListableFile file = new ListableFile(StringHelper.concatThree(path, "/", fileName));
        info.isDirectory = file.isDirectory();
        boolean included;

        info.path = path;
        int index = fileName.lastIndexOf(".");
        // Directories and names without a dot keep the whole name and get an empty extension. A
        // leading dot, as in ".profile", gives index 0, so the name becomes "" and the extension
        // "profile".
        if (info.isDirectory || index == -1)
        {
            included = false;
        }
        else
        {
            included = true;
        }

        if (included)
        {
            info.name = fileName.substring(0, index);
            info.extension = fileName.substring(index + 1);
        }
        else
        {
            info.name = fileName;
            info.extension = "";
        }

        info.modifiedTime = lastModified;
        info.size = size;

        return info;
    }

    public class CacheDatabase extends FavoriteFilesDb
    {
        public CacheDatabase(Context context)
        {
            super(context);
            FileInfoCache.entries = new HashMap<>();
        }

    }
}
