/*
 * Builds or extends a single SQLite table from the Table description that a subclass returns from
 * getTable(). When SQLiteOpenHelper calls onCreate, the code looks up the table name in
 * sqlite_master. If the table exists, it only adds the missing columns; otherwise it runs CREATE
 * TABLE with an autoincrement _id followed by each Column's name and SQL type, then calls
 * onDatabaseReady. On a version change, onUpgrade adds missing columns before calling
 * onSchemaUpgrade. openReadable and openWritable wrap the opened database in a DbQuery.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.schema.Column;
import app.database.schema.Table;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

    // currently only supports a single Table
    public abstract Table getTable();

    // use carefully
    public void onDatabaseReady(DbQuery query){}
    /**
     * The default does nothing; it runs after addMissingColumns, so an override already sees the
     * newly added columns.
     */
    public void onSchemaUpgrade(DbQuery query, int oldVersion, int newVersion){}

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(context, databaseName, factory, dbVersion);
    }

    /**
     * Both open methods are synchronized on this helper, and each call wraps the database in a new
     * DbQuery.
     */
    public synchronized DbQuery openReadable() {
        return new DbQuery(super.getReadableDatabase());
    }

    public synchronized DbQuery openWritable() {
        return new DbQuery(super.getWritableDatabase());
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // With a null table no schema work is done, but onDatabaseReady still runs.
        Table table = getTable();
        if (table != null) {
            boolean tableExists = false;
            DbQuery dbQuery = new DbQuery(db);

            // check table
            String query = "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = '" + table.tableName + "'";
            // A null cursor leaves tableExists false, so the CREATE TABLE path is taken.
            Cursor cursor = dbQuery.queryRaw(query, null);
            if (cursor != null) {
                tableExists = cursor.getCount() > 0;
                cursor.close();
            }

            // For an existing table, columns are only added; none are dropped or changed in type.
            if (tableExists) {
                table.addMissingColumns(dbQuery);
            }
            else {
                // Create table if it doesn't exist
                StringBuilder tableCreate = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
                // Every table gets an _id key before the declared columns, e.g. columns name(TEXT,
                // NOT_NULL) and size(INTEGER) give "CREATE TABLE IF NOT EXISTS t (_id INTEGER
                // PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, size INTEGER)".
                tableCreate.append(table.tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ");

                for (int i = 0; i < table.columns.size(); i++) {
                    Column column = table.columns.get(i);
                    tableCreate.append(column.name);
                    String sqlType = column.getSqlType();
                    // A column with no constraints is declared by name alone, without a type.
                    if (sqlType != null) {
                        tableCreate.append(" ").append(sqlType);
                    }

                    // The last column closes the parenthesis; every other column is followed by a
                    // separator.
                    if (i == table.columns.size() - 1) {
                        tableCreate.append(")");
                    }
                    else {
                        tableCreate.append(", ");
                    }
                }
                // With no columns the loop appends nothing, so the trailing ", " after _id is cut,
                // giving "(_id INTEGER PRIMARY KEY AUTOINCREMENT)".
                if (table.columns.size() == 0) {
                    tableCreate.setLength(tableCreate.length() - 2);
                    tableCreate.append(")");
                }
                String sql = tableCreate.toString();
                dbQuery.database.execSQL(sql);
            }
        }
        onDatabaseReady(new DbQuery(db));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int inOldVersion, int inNewVersion) {
        Table table = getTable();
        if (table != null) {
            // No existence check is made here; addMissingColumns returns without changes if its
            // query yields a null cursor.
            table.addMissingColumns(new DbQuery(db));
        }

        onSchemaUpgrade(new DbQuery(db), inOldVersion, inNewVersion);
    }
}
