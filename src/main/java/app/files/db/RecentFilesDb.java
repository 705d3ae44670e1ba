/*
 * Defines the recent-files table and migrates databases below schema version 3. In this table path
 * is the parent directory, filename is the bare name, and _data is the full path that
 * RecentFileManager matches for lookups and deletes.
 */
package app.files.db;

import android.content.Context;

import app.database.DatabaseHelper;
import app.database.DbQuery;
import app.database.schema.Column;
import app.database.schema.ColumnType;
import app.database.schema.Table;

public class RecentFilesDb extends DatabaseHelper {

    public RecentFilesDb(Context context) {
        super(context, "PrivenexRecentFiles.db", null, 3);
    }

    @Override
    public Table getTable()
    {
        return new Table("RecentFiles", new Column[] { new Column("filename", ColumnType.TEXT), new Column("path", ColumnType.TEXT), new Column("size", ColumnType.LONG), new Column("last_modified", ColumnType.LONG), new Column("last_accessed", ColumnType.LONG), new Column("drm_type", ColumnType.INTEGER), new Column("storageid", ColumnType.TEXT), new Column("storagename", ColumnType.TEXT), new Column("fileid", ColumnType.TEXT),
                new Column("parent_fileid", ColumnType.TEXT), new Column("contentsrc", ColumnType.TEXT),new Column("_data", ColumnType.TEXT)
        });
    }

    @Override
    public void onSchemaUpgrade(DbQuery query, int oldVersion, int newVersion)
    {
        // Older rows had no _data, so it is filled by joining path and filename with a slash;
        // "/sdcard" and "a.txt" give "/sdcard/a.txt".
        if(oldVersion < 3)
        {
            query.database.execSQL("UPDATE RecentFiles SET _data = (path || '/' || filename)");
        }
    }
}
