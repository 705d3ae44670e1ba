package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbQuery {
    public SQLiteDatabase database = null;

    /**
     * Holds the database exactly as given, so a null database fails on the first query. Returned
     * cursors must be closed by the caller.
     */
    public DbQuery(SQLiteDatabase db) {
        database = db;
    }

    public Cursor query(String tableName, String[] aColumnName, String selectString, String[] aWhereArg, String groupString , String whereString, String orderString) {
        return database.query(tableName, aColumnName, selectString, aWhereArg, groupString, null, orderString);
    }

    public Cursor queryRaw(String sql, String[] aWhereArg) {
        return database.rawQuery(sql, aWhereArg);
    }
}
