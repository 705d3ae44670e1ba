/*
 * Keeps an SQLite store of download records, a list of file paths to delete, and a list of linked
 * files, shared through one lazily created instance. Callers must call open with a Context before
 * any query: every data method throws IllegalStateException while the connection is null, and
 * close resets both the helper and the connection so a later open rebuilds them. Text used in
 * WHERE clauses is quoted by doubling single quotes before it is spliced into SQL. Download rows
 * are looked up by URL and link rows by file path, and each insert method checks for an existing
 * row first.
 */
package com.dalrinex.m.drmviewer.drm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.text.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 데이터베이스 클래스
 */
public class DalrinexDatabase {

	/**
	 * Writable connection. It is null until open and null again after close, which is the state
	 * every data method checks before running.
	 */
	public SQLiteDatabase 			mDb;
	public DatabaseHelper 			mDbHelper;

	public static final String KEY_ROWID				= "_id";
	public static final String DATABASE_TABLE 			= "HTTPDownloadList";
	public static final String DATABASE_DELETE_FILE_LIST_TABLE = "DeleteFileList";
	public static final String DATABASE_LINK_LIST_TABLE = "LinkList";
	/**
	 * Passed to the helper. Raising it makes onUpgrade drop and recreate all three tables on the
	 * next open.
	 */
	public static  int DATABASE_VERSION = 3;
	public static final String DATABASE_NAME 			= "data";
	/**
	 * hlTotalSize and hlDownloadBeforeLogin are integer columns. getAllItem reads them with getInt
	 * in this same column order.
	 */
	public static final String DATABASE_CREATE 		=
		"CREATE TABLE IF NOT EXISTS "+DATABASE_TABLE+"(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT, hlURL varchar NOT NULL, hlFileName varchar, hlSavePath varchar, hlTempFileName varchar, hlTotalSize int, hlDownloadBeforeLogin int);";
	public static final String DATABASE_DELETE_FILE_LIST_CREATE =
			"CREATE TABLE IF NOT EXISTS "+DATABASE_DELETE_FILE_LIST_TABLE+"(dlNu integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, dlFilePath text NOT NULL);";
	public static final String DATABASE_LINK_LIST_CREATE =
			"CREATE TABLE IF NOT EXISTS "+DATABASE_LINK_LIST_TABLE+"(llNu integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, llFileName varchar, llFilePath varchar, llFileType int);";
	/**
	 * Single shared instance handed out by getInstance.
	 */
	public static DalrinexDatabase instance;

	public static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Each statement uses IF NOT EXISTS, so running onCreate on a database that already
			// has one of the tables leaves that table as it is.
			db.execSQL(DATABASE_CREATE);
			db.execSQL(DATABASE_DELETE_FILE_LIST_CREATE);
			db.execSQL(DATABASE_LINK_LIST_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade discards all stored rows: every table is dropped and rebuilt through
			// onCreate, whatever the old and new versions are.
			db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+DATABASE_DELETE_FILE_LIST_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+DATABASE_LINK_LIST_TABLE);			
			onCreate(db);
		}
	}
	/**
	 * Synchronized so two threads calling at once cannot create two instances. The instance is not
	 * opened here; the caller still has to call open.
	 */
	public static synchronized DalrinexDatabase getInstance()
	{
		if(instance == null)
		{
			instance = new DalrinexDatabase();
		}
		return instance;
	}
	/**
	 * Reuses an existing helper and connection, so repeated calls cost little. The Context of the
	 * first call is the one kept until close.
	 */
	public DalrinexDatabase open(Context context) {

		if(this.mDbHelper == null)
			this.mDbHelper = new DatabaseHelper(context);
		if(this.mDb == null)
			this.mDb = mDbHelper.getWritableDatabase();
		return this;
	}
	/**
	 * Nulls both fields after closing so the next open creates a fresh helper and connection
	 * instead of reusing closed ones.
	 */
	public void close() {
		if(mDb != null)
			this.mDb.close();
		if(mDbHelper != null)
			this.mDbHelper.close();
		mDbHelper = null;
		mDb = null;
	}

	public boolean deleteItem(String strURL) {
		if(this.mDb == null)
			throw new IllegalStateException();
		// Doubling quotes keeps the value inside the SQL string literal: O'Neil becomes O''Neil. A
		// null argument throws NullPointerException here.
		strURL = strURL.replace("'", "''");
		// Returns true when at least one row matched. Deleting a URL that is not stored returns
		// false.
		return this.mDb.delete(DATABASE_TABLE, String.format("hlURL='%s'", strURL), null) > 0;
	}
	public boolean deleteLinkFileItem(String strFileNu) {
		if(this.mDb == null)
			throw new IllegalStateException();
		strFileNu = strFileNu.replace("'", "''");
		// The argument is compared against llFilePath, which insertLinkItem fills from
		// LinkFileInfo.URL.
		return this.mDb.delete(DATABASE_LINK_LIST_TABLE, String.format("llFilePath='%s'", strFileNu), null) > 0;
	}
	public List<HttpFileInfo> getAllItem() {
		if(mDb == null)
			throw new IllegalStateException();
		Cursor cursor = this.mDb.query(DATABASE_TABLE,
				new String[] {
					KEY_ROWID,
					"hlURL",
					"hlFileName",
					"hlSavePath",
					"hlTempFileName",
					"hlTotalSize",
					"hlDownloadBeforeLogin"
				}, null, null, null, null, null);
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned.
		cursor.moveToFirst();
		List<HttpFileInfo> result_list = new ArrayList<HttpFileInfo>();
		while(cursor.isAfterLast() == false) {
			// Column indexes follow the projection order above. Index 0, the row id, is set
			// separately as keyId.
			HttpFileInfo new_info = new HttpFileInfo(
					cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3),
					cursor.getString(4),
					cursor.getInt(5),
					cursor.getInt(6));
			new_info.keyId = cursor.getInt(0);
			result_list.add(new_info);
			cursor.moveToNext();
		}
		cursor.close();
		return result_list;

	}
	public ArrayList<LinkFileInfo> getAllLinkItem() {
		if(mDb == null)
			throw new IllegalStateException();
		Cursor cursor = this.mDb.query(DATABASE_LINK_LIST_TABLE, 
				new String[] {
				"llNu",
				"llFileName",
				"llFilePath",
				"llFileType"
				}, null, null, null, null, "llNu DESC");
		cursor.moveToFirst();
		ArrayList<LinkFileInfo> result_list = new ArrayList<LinkFileInfo>();
		while(cursor.isAfterLast() == false) {
			// llFileType is read as a string and parsed, so a null value in that column throws
			// NumberFormatException.
			LinkFileInfo new_info = new LinkFileInfo(cursor.getString(1), cursor.getString(2), Integer.parseInt(cursor.getString(3)));
				new_info.keyId = cursor.getInt(0);
				result_list.add(new_info);
			cursor.moveToNext();
		}
		cursor.close();
		return result_list;
	}
	public int getKeyNumber(String strURL) {
		if(mDb == null)
			throw new IllegalStateException();
		strURL = strURL.replace("'", "''");
		Cursor cursor = this.mDb.rawQuery(StringHelper.startBuilder("SELECT _id FROM HTTPDownloadList WHERE hlURL='").append(strURL).append("'").toString(), null);
		// Returns -1 when no row has this URL. If several rows match, only the first row's id is
		// returned.
		cursor.moveToFirst();
		if(cursor.isAfterLast())
		{
			cursor.close();
			return -1;
		}
		else
		{
			int key_number = (int)cursor.getLong(0);
			cursor.close();
			return key_number;
		}
	}
	public int getKeyNumberLink(String strFilePath) {
		if(mDb == null)
			throw new IllegalStateException();
		// String.valueOf turns a null path into the text null instead of throwing, so a null
		// argument searches for that literal.
		strFilePath = String.valueOf(strFilePath).replace("'", "''");
		Cursor cursor = this.mDb.rawQuery("SELECT llNu FROM LinkList WHERE llFilePath='"+strFilePath+"'", null);
		cursor.moveToFirst();
		if(cursor.isAfterLast())
		{
			cursor.close();
			return -1;
		}
		else
		{
			int key_number = (int)cursor.getLong(0);
			cursor.close();
			return key_number;
		}
	}
	public ArrayList<LinkFileInfo> getLinkItems(int linkCount) {
		if(mDb == null)
			throw new IllegalStateException();
		Cursor cursor = mDb.query(DATABASE_LINK_LIST_TABLE,
				new String[] {
				"llNu",
				"llFileName",
				"llFilePath",
				"llFileType"
				}, null, null, null, null, "llNu DESC");
		cursor.moveToFirst();
		ArrayList<LinkFileInfo> result_list = new ArrayList<LinkFileInfo>();
		// Stops at linkCount rows or at the end of the table, whichever comes first, and a
		// linkCount of 0 or less yields an empty list. For example, 10 stored links and a
		// linkCount of 3 return the three highest llNu values.
		for(int index = 0; cursor.isAfterLast() == false && index < linkCount; index++) {
			LinkFileInfo new_info = new LinkFileInfo(cursor.getString(1), cursor.getString(2), Integer.parseInt(cursor.getString(3)));
				new_info.keyId = cursor.getInt(0);
				result_list.add(new_info);
			cursor.moveToNext();
		}
		cursor.close();
		return result_list;
	}
	public boolean insertItem(HttpFileInfo info) {
		if(mDb == null)
			throw new IllegalStateException();
		String strUrl = info.URL.replace("'", "''");
		Cursor cursor = mDb.rawQuery(StringHelper.startBuilder("SELECT * FROM HTTPDownloadList WHERE hlURL='")
				.append(strUrl)
				.append("'").toString(), null);
		int count = cursor.getCount();
		cursor.close();
		// An existing row with the same URL blocks the insert and returns false, so this method
		// stores each URL at most once.
		if(count > 0)
			return false;
		ContentValues initialValues = new ContentValues();
		initialValues.put("hlURL", info.URL);
		initialValues.put("hlFileName", info.FileName);
		initialValues.put("hlSavePath", info.SavePath);
		initialValues.put("hlTempFileName", info.TempFileName);
		initialValues.put("hlTotalSize", info.TotalSize);
		initialValues.put("hlDownloadBeforeLogin", info.isLoginBeforeDownload);
		// insert returns the new row id, or -1 on failure, so any positive id counts as success.
		return mDb.insert(DATABASE_TABLE, null, initialValues) > 0;
	}
	public boolean insertLinkItem(LinkFileInfo linkInfo) {
		if(mDb == null)
			throw new IllegalStateException();
		String strPath = linkInfo.URL.replace("'", "''");
		Cursor cursor = mDb.rawQuery(StringHelper.startBuilder("SELECT * FROM LinkList WHERE llFilePath='")
				.append(strPath)
				.append("'").toString(), null);
		int count = cursor.getCount();
		cursor.close();
		// Unlike insertItem, an existing entry for the same path is replaced. The old row is
		// deleted and a new one inserted, which gives it a fresh, higher llNu so it sorts first in
		// getAllLinkItem.
		if(count > 0)
		{
			this.deleteLinkFileItem(linkInfo.URL);
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put("llFileName", linkInfo.FileName);
		initialValues.put("llFilePath", linkInfo.URL);
		initialValues.put("llFileType", linkInfo.FileType);
		return mDb.insert(DATABASE_LINK_LIST_TABLE, null, initialValues) > 0;
	}

	public boolean isExist(String strURL) {

		if(mDb == null)
			throw new IllegalStateException();
		strURL = strURL.replace("'", "''");
		Cursor cursor = mDb.rawQuery(StringHelper.startBuilder("SELECT * FROM HTTPDownloadList WHERE hlURL='")
				.append(strURL).append("'").toString(), null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	public boolean isExistWillBeFile(String strFilePath) {
		if(mDb == null)
			throw new IllegalStateException();
		strFilePath = String.valueOf(strFilePath).replace("'", "''");
		// Matches on hlSavePath, not hlURL, so it reports whether some stored download already
		// targets this save path.
		Cursor cursor = mDb.rawQuery("SELECT * FROM HTTPDownloadList WHERE hlSavePath='" + strFilePath + "'", null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	public void updateTempPath(int key_nu, String strTempFilePath) {
		if(mDb == null)
			throw new IllegalStateException();
		try{
			// Errors are logged and swallowed, so callers cannot tell whether the temp file name
			// was updated.
			mDb.execSQL(String.format("UPDATE %s SET hlTempFileName='%s' WHERE _id=%d", DATABASE_TABLE, String.valueOf(strTempFilePath).replace("'", "''"), key_nu));
		} catch(SQLException e) {
			Log.e("DalrinexView", "error update db path : " + strTempFilePath
					);
			Log.e("DalrinexView", "error update db path(SQLException) : " + e.getMessage());
		}
	}
}
