/*
 * Defines the favorite-files table, in which path is unique and required, and migrates older
 * databases to schema version 3. getTable supplies the column layout, and onSchemaUpgrade moves
 * rows from versions below 3 into the current form.
 */
package app.files.db;

import android.content.ContentValues;
import android.content.Context;

import app.database.DatabaseHelper;
import app.database.DbQuery;
import app.database.schema.Column;
import app.database.schema.ColumnType;
import app.database.schema.Table;

public class FavoriteFilesDb extends DatabaseHelper {

    public FavoriteFilesDb(Context context) {
        super(context, "PrivenexFavoriteFiles.db", null, 3);
    }

    @Override
    public Table getTable()
    {
        return new Table("FavoriteFiles", new Column[] { new Column("path", ColumnType.TEXT, ColumnType.UNIQUE, ColumnType.NOT_NULL), new Column("isfavorite", ColumnType.TEXT), new Column("mime_type", ColumnType.TEXT), new Column("size", ColumnType.LONG), new Column("last_modified", ColumnType.TEXT,ColumnType.NOT_NULL), new Column("filename", ColumnType.TEXT, ColumnType.NOT_NULL), new Column("last_accessed", ColumnType.LONG), new Column("drm_type", ColumnType.INTEGER), new Column("storageid", ColumnType.TEXT), new Column("storagename", ColumnType.TEXT), new Column("fileid", ColumnType.TEXT),
                new Column("parent_fileid", ColumnType.TEXT), new Column("contentsrc", ColumnType.TEXT)
        });
    }

    @Override
    public void onSchemaUpgrade(DbQuery query, int oldVersion, int newVersion)
    {
        // Before version 3 path held only the directory. The update makes it the full path, so
        // "/sdcard/Docs" with "a.pdf" becomes "/sdcard/Docs/a.pdf". Every existing row is then
        // marked favorite with the text "true".
        if(oldVersion < 3)
        {
            query.database.execSQL("UPDATE FavoriteFiles SET path = (path || '/' || filename)");
            ContentValues contentValues = new ContentValues();
            contentValues.put("isfavorite", "true");
            query.database.update("FavoriteFiles", contentValues, null, null);
        }
    }
}
