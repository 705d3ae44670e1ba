/*
 * Keeps a small SQLite table of recently used spreadsheet functions, where each row holds a title,
 * a definition and a millisecond timestamp. saveRecentFunction asks containsTitle whether the
 * title exists, then either refreshes that row's date or inserts a new row. getRecentFunctions
 * reads the rows back newest first as title/definition maps. Each public method opens and closes
 * its own connection, and errors are logged rather than thrown.
 */
package app.sheets;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.database.DatabaseHelper;
import app.database.DbQuery;
import app.database.schema.Column;
import app.database.schema.ColumnType;
import app.database.schema.Table;
import app.ui.style.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public class RecentFunctionDbManager {
	/**
	 * This one helper is used by all three methods; it supplies the table layout and seeds the
	 * starting rows.
	 */
	public DbHelper helper = null;
	
	public RecentFunctionDbManager(Context context) {
		this.helper = new DbHelper(context);
	}
	
	/**
	 * Returns true once the lookup finds at least one matching row. A failed open or query is
	 * logged and yields false, which makes a later save insert a row rather than update one.
	 */
	public final boolean containsTitle(String title) {
		DbQuery dbQuery = null;
        try {
        	dbQuery = helper.openReadable();
			String selectQuery = "SELECT * FROM RecentFunctions WHERE title=?";
			try (Cursor cursor = dbQuery.queryRaw(selectQuery, new String[] {title})) {
				if (cursor != null && cursor.getCount() > 0) {
					return true;
				}
			} catch (Exception e) {
				UiUtils.logStackTrace(e.getStackTrace());
			}
		} catch (Exception e) {
			UiUtils.logStackTrace(e.getStackTrace());
		} finally {
			if (dbQuery != null) {
				dbQuery.database.close();
			}
		}
		return false;
	}
	
    public ArrayList<TreeMap<String, String>> getRecentFunctions() {
        ArrayList<TreeMap<String, String>> functionList = new ArrayList<TreeMap<String, String>>();
        functionList.clear();
        DbQuery dbQuery = null;
        try {
        	dbQuery = helper.openReadable();
			// Rows are read in ascending date order and reversed at the end, so the caller gets
			// newest first: rows dated 100 and 200 come back as 200, then 100.
			String query = "SELECT title, definition FROM RecentFunctions ORDER BY date";
			try (Cursor cursor = dbQuery.database.rawQuery(query, null)) {
				while (cursor.moveToNext()) {
					String title = cursor.getString(0);
					String definition = cursor.getString(1);
					TreeMap<String, String> recentFunction = new TreeMap<String, String>();
					recentFunction.put("title", title);
					recentFunction.put("definition", definition);
					functionList.add(recentFunction);
				}
			} catch (Exception e) {
				UiUtils.logStackTrace(e.getStackTrace());
			}
        } catch (Exception e) {
        	UiUtils.logStackTrace(e.getStackTrace());
        } finally {
        	if (dbQuery != null) {
        		dbQuery.database.close();
        	}
        }
        // The reverse runs after the connection is closed, so a list cut short by an exception is
        // still returned, newest first.
        Collections.reverse(functionList);
        return functionList;
    }
	
    public boolean saveRecentFunction(String title, String definition) {
		DbQuery dbQuery = null;
		try {
			// The lookup comes before the writable open because containsTitle opens and closes its
			// own connection. An existing title only gets a new date, and its stored definition is
			// kept even if a different one is passed.
			boolean isPresent = containsTitle(title);
			dbQuery = helper.openWritable();
			
			long currentTime = System.currentTimeMillis();
			if (isPresent) {
				ContentValues values = new ContentValues();
				values.put("date", currentTime);
				String where = "title=?";
				dbQuery.database.update("RecentFunctions", values, where, new String[] {title});
			} else {
				ContentValues values = new ContentValues();
				values.put("title", title);
				values.put("definition", definition);
				values.put("date", currentTime);
				dbQuery.database.insert("RecentFunctions", null, values);
			}
			// True only means no exception was thrown; the results of update and insert are not
			// checked.
			return true;
		} catch (Exception e) {
			UiUtils.logStackTrace(new Throwable().getStackTrace());
		} finally {
			if (dbQuery != null) {
				dbQuery.database.close();
			}
		}
		return false;
	}
    
    public class DbHelper extends DatabaseHelper {
    	public DbHelper(Context context) {
    		super(context, "PORecentFunctions.db", null, 3);
    	}
    	
    	@Override
    	public Table getTable() {
    		return new Table("RecentFunctions",
    				new Column("title", ColumnType.TEXT),
    				new Column("definition", ColumnType.TEXT),
    				new Column("detail", ColumnType.TEXT),
    				new Column("date", ColumnType.LONG));
    	}
    	
    	@Override
        public void onDatabaseReady(DbQuery dbQuery) {
    		// The initial list of functions.
			String[] title = new String[] {
					"SUM",
					"AVERAGE",
					"MAX",
					"MIN"
			};

			String[] definition = new String[] {
					"SUM(number1[,number2],...)",
					"AVERAGE(number1[,number2],...)",
					"MAX(number1[,number2],...)",
					"MIN(number1[,number2],...)"
			};
			
			long currentTime = System.currentTimeMillis();
			ContentValues values = new ContentValues();
			// Inserts MIN, MAX, AVERAGE and SUM in that order, all with the same timestamp. If one
			// insert fails it is logged and the loop carries on with the rest.
			for (int iter = 3; iter > -1; iter--) {
				values.clear();
				values.put("title", title[iter]);
				values.put("definition", definition[iter]);
				values.put("date", currentTime);
				try {
					dbQuery.database.insert("RecentFunctions", null, values);
				} catch (Exception e) {
					UiUtils.logError("RecentFunctionDBManager", "Insert initial FunctionList fail, title : " + title[iter]);
				}
			}
    	}
    }
}
