/*
 * Keeps the recent-files table current when a file is opened, and also removes rows or checks them
 * against the disk. Both record methods run in phases, and each phase opens and closes its own
 * RecentFilesDb helper. The first phase is a read that looks for an existing row; the second is
 * either an insert or an update on a fresh writable connection. The lookup's outcome passes
 * between phases as a row id, where -1 means no row and -2 means the lookup threw. When
 * AppFeatures.featureEnabled is true, the record methods return before writing, and they check it
 * again before each write phase.
 */
package app.files.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.activity.util.FileInfo;
import app.database.AppFeatures;
import app.database.DbQuery;
import app.database.ListableFile;
import app.files.db.RecentFilesDb;
import app.ui.style.UiUtils;

import java.io.File;

public class RecentFileManager  {
    /**
     * Volatile so that a thread which sees a non-null value in the unsynchronized check in
     * getInstance also sees a fully built object.
     */
    public static volatile RecentFileManager instance;

    public static RecentFileManager getInstance()
    {
        if (instance == null)
        {
            synchronized(RecentFileManager.class)
            {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock; this keeps creation to one
                // object.
                if (instance == null)
                {
                    instance = new RecentFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Records an open of the file at name. It matches an existing row by _data, and otherwise
     * inserts a row built from the file's own attributes.
     */
    public void recordFile(Context context, String name){

        if(AppFeatures.featureEnabled)
        {
            return;
        }
        ListableFile file = new ListableFile(name);

        int rowId;
        RecentFilesDb dbhelper = new RecentFilesDb( context);
        DbQuery database = null;
        try{
            database = dbhelper.openReadable();
            // Matches _data against both forms that UiUtils.trimLeadingSeparator gives for the
            // path, so a row stored in either form is found; only the first matching row is used.
            Cursor cursor = database.query("RecentFiles", null, "_data = ? OR _data = ?", new String[]{
                    UiUtils.trimLeadingSeparator(file.getPath(),true),
                    UiUtils.trimLeadingSeparator(file.getPath(),false)}, null, null, null);

            try
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    rowId = cursor.getInt(columnIndex(cursor, "_id"));
                }
                else
                {
                    rowId = -1;
                }
            }
            finally
            {
                // The cursor is closed here, before the outer finally closes the helper and the
                // database it came from.
                cursor.close();
            }
        }catch (Exception e){
            UiUtils.logStackTrace(e.getStackTrace());
            // -2 marks a failed lookup. It is kept distinct from -1 so that a read error leads to
            // no write at all rather than to an insert of a row that may already exist.
            rowId = -2;
        }finally{
            // Both the helper and the opened database are closed on every path. The null check
            // covers a failure inside openReadable().
            dbhelper.close();
            if (database != null)
            {
                database.database.close();
            }
        }

        if (rowId == -2)
        {
            UiUtils.logError("RecentFileMgr", "checkDuplicateFile error");
            return;
        }
        else if (rowId == -1)
        {
            // Rechecked before the write phase, so no insert happens if the flag is set by then.
            if(AppFeatures.featureEnabled)
            {
                return;
            }
            dbhelper = new RecentFilesDb( context);
            database = null;
            try{
                database = dbhelper.openWritable();

                String path = file.getAbsolutePath();
                String filename = file.getName();
                String path1 = file.getPath();
                // The parent directory is everything before the last slash, so "/sdcard/a.txt"
                // gives "/sdcard". A path with no slash makes substring throw; the catch logs it
                // and no row is inserted.
                String parentPath = path1.substring(0, path1.lastIndexOf("/"));

                long length = file.length();
                long lastModified = file.lastModified();
                long currentTimeMillis = System.currentTimeMillis();

                ContentValues values = new ContentValues();
                values.put("_data", path);
                values.put("filename", filename);
                values.put("path", parentPath);

                // Storage and id columns are stored as empty strings for a local file rather than
                // left null.
                values.put("storageid", "");
                values.put("storagename", "");
                values.put("fileid", "");
                values.put("parent_fileid", "");
                values.put("contentsrc", "");

                values.put("size", length);
                values.put("last_modified", lastModified);
                values.put("last_accessed", currentTimeMillis);

                database.database.insert("RecentFiles", null, values);
            }catch (Exception e){
                UiUtils.logStackTrace(e.getStackTrace());
            }finally{
                dbhelper.close();
                if (database != null)
                {
                    database.database.close();
                }
            }
        }else
        {
            if(AppFeatures.featureEnabled)
            {
                return;
            }

            dbhelper = new RecentFilesDb( context);
            database = null;
            try{
                database = dbhelper.openWritable();

                // Only size and the two times change on an existing row; the other columns keep
                // what was stored before.
                String sql = "UPDATE RecentFiles SET size=" + file.length() + ", last_modified=" + file.lastModified() + ", last_accessed=" + System.currentTimeMillis() + " WHERE _id=" + rowId;
                database.database.execSQL(sql);
            }catch (Exception e){
                UiUtils.logStackTrace(e.getStackTrace());
            }finally{
                dbhelper.close();
                if (database != null)
                {
                    database.database.close();
                }
            }
        }
    }

    /**
     * Records a file using the storage, id and content-source values given by the caller. Unlike
     * recordFile, it takes size and modification time as arguments and matches the row on the path
     * and filename columns instead of _data.
     */
    public void saveRecentFile(Context context, String name, long size,long lastModified ,String storageid, String fileid, String storagename, String contentsrc){
        if(AppFeatures.featureEnabled)
        {
            return;
        }

        int idx;
        int rowId;
        String query;
        RecentFilesDb dbhelper = new RecentFilesDb( context);
        String recentFileName;
        String recentFilePath;

        recentFilePath = "/";
        // Splits name at its last slash: "/a/b.txt" gives path "/a" and file "b.txt", "/b.txt"
        // keeps path "/", and "b.txt" with no slash gives path "" and the whole name.
        idx = name.lastIndexOf("/");
        if (idx < 0)
        {
            recentFilePath = "";
        }
        else if (idx != 0)
        {
            recentFilePath = name.substring(0, idx);
        }

        recentFileName = name.substring(idx + 1);

        DbQuery database = null;
        try{
            database = dbhelper.openReadable();

            query = "SELECT * FROM RecentFiles WHERE path=?";
            query = query + "   AND filename=?";

            // Both parts go in as bound arguments, so the match is exact on path and filename as
            // split above.
            Cursor cursor = database.queryRaw(query, new String[]{recentFilePath, recentFileName});

            try
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    rowId = cursor.getInt(columnIndex(cursor, "_id"));
                }
                else
                {
                    rowId = -1;
                }
            }
            finally
            {
                cursor.close();
            }
        }catch (Exception e){
            UiUtils.logStackTrace(e.getStackTrace());
            rowId = -2;
        }finally{
            dbhelper.close();
            if (database != null)
            {
                database.database.close();
            }
        }

        if (rowId == -2)
        {
            UiUtils.logError("RecentFileMgr", "checkDuplicateFile error");
            return;
        }
        else if (rowId == -1)
        {

            if(AppFeatures.featureEnabled)
            {
                return;
            }
            dbhelper = new RecentFilesDb( context);
            database = null;
            try{
                database = dbhelper.openWritable();
                // The split is redone here with the same result, including the explicit "/" for
                // idx 0.
                idx = name.lastIndexOf("/");
                if (idx < 0)
                {
                    recentFilePath = "";
                }
                else if (idx != 0)
                {
                    recentFilePath = name.substring(0, idx);
                }
                else {
                    recentFilePath = "/";
                }
                recentFileName = name.substring(idx + 1);
                // _data takes name unchanged, parent_fileid is always the literal empty string,
                // and last_accessed is the time of the insert.
                String file_pat = "INSERT INTO RecentFiles (_data, filename, path, storageid, storagename, fileid, parent_fileid, contentsrc, size, last_modified, last_accessed) VALUES ( ?, ?, ?, ?, ?, ?, '', ?, ?, ?, ?);";
                database.database.execSQL(file_pat, new Object[]{name, recentFileName, recentFilePath, storageid, storagename, fileid, contentsrc, size, lastModified, System.currentTimeMillis()});
            }catch (Exception e){
                UiUtils.logStackTrace(e.getStackTrace());
            }finally{
                dbhelper.close();
                if (database != null)
                {
                    database.database.close();
                }
            }
        }else
        {
            if(AppFeatures.featureEnabled)
            {
                return;
            }

            dbhelper = new RecentFilesDb( context);
            database = null;
            try{
                database = dbhelper.openWritable();

                // size, last_modified and last_accessed are written into the SQL text as numbers,
                // while fileid and contentsrc are bound. storageid and storagename are not changed
                // on an existing row.
                String sql = "UPDATE RecentFiles SET size=" + size + ", fileid=?, ";
                sql = sql + "contentsrc=?, ";
                sql = sql + "last_modified=" + lastModified + ", ";
                sql = sql + "last_accessed=" + System.currentTimeMillis() + " ";
                sql = sql + "WHERE _id=" + rowId;
                database.database.execSQL(sql, new Object[]{fileid, contentsrc});
            }catch (Exception e){
                UiUtils.logStackTrace(e.getStackTrace());
            }finally{
                dbhelper.close();
                if (database != null)
                {
                    database.database.close();
                }
            }
        }
    }

    /** Deletes the row of the given file. */
    public void removeEntry(Context context, String path) {
        RecentFilesDb dbhelper = new RecentFilesDb(context);
        DbQuery database = null;
        try {
            database = dbhelper.openWritable();
            // The match is exact on _data, so path must be the same string the row was stored
            // with. There is no catch, so exceptions reach the caller, and the finally still
            // closes both objects.
            database.database.delete("RecentFiles", "_data = ?", new String[]{ path });
        } finally {
            dbhelper.close();
            if (database != null)
            {
                database.database.close();
            }
        }
    }

    /**
     * Returns -1 when the cursor has no column of that name.
     */
    public final int columnIndex(Cursor cursor, String columnName)
    {
        return cursor.getColumnIndex(columnName);
    }

    // True when no recorded file still exists on disk, or when the lookup fails.
    public boolean hasNoExistingRecentFiles(Context context)
    {
            RecentFilesDb dbhelper = new RecentFilesDb(context);
            DbQuery database = null;
            try{
                database = dbhelper.openReadable();
                // Rows are read most recently accessed first, and the loop stops at the first file
                // found on disk, so an empty table yields true.
                Cursor cursor = database.database.rawQuery("SELECT *   FROM RecentFiles  ORDER BY last_accessed DESC", null);
                try
                {
                    while (cursor.moveToNext())
                    {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.path = cursor.getString(columnIndex(cursor, "path"));
                        fileInfo.name = cursor.getString(columnIndex(cursor, "filename"));
                        fileInfo.title = null;

                        if (fileInfo.title != null && fileInfo.title.length() != 0){
                            return false;
                        }
                        String path = fileInfo.getFullPath();
                        File dirFile = new ListableFile(path);
                        if (dirFile.exists())
                        {
                            return false;
                        }
                    }
                    return true;
                }
                finally
                {
                    // Closing here runs before the outer finally closes the database, including on
                    // the early false returns.
                    cursor.close();
                }
            }catch (Exception e){
                UiUtils.logStackTrace(e.getStackTrace());
                return true;
            }finally{
                dbhelper.close();
                if (database != null)
                {
                    database.database.close();
                }
            }
    }
}
