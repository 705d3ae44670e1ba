package app.database.schema;

import android.database.Cursor;

import app.database.DbQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describes a table and its columns, used to create the table or add missing columns to it.
 */
public class Table {

    public String tableName;
    public List<Column> columns = new ArrayList<Column>();

    public Table(String inTableName, Column... c) {
        this.tableName = inTableName;
        Collections.addAll(this.columns, c);
    }

    // Upgrade table by adding missing columns
    // this adds new columns to existing tables by comparing the database schema with the ones
    // specified here
    public void addMissingColumns(DbQuery dbQuery) {

        // try to get columns from our table
        Cursor c = dbQuery.query(tableName, null, null, null, null, null, null);
        // The cursor is used only for its column names; no rows are read. A null cursor skips the
        // whole upgrade.
        if (c != null) {
            try {
            // go through all columns specified here and check if column exists by name. If not, add it
            for (Column column : columns) {
                // Columns match by name only. An existing column whose type or constraints differ
                // is left as it is.
                boolean found = c.getColumnIndex(column.name) != -1;

                if (!found) {
                    // column not found, create it
                    StringBuilder query = new StringBuilder("ALTER TABLE ");
                    // Example: table notes with Column("tag", TEXT) gives "ALTER TABLE notes ADD
                    // COLUMN tag TEXT;".
                    query.append(tableName).append(" ADD COLUMN ").append(column.name);

                    // add column constraints (or ignore if none specified)
                    String sqlType = column.getSqlType();
                    // SQLite refuses ADD COLUMN for a UNIQUE column, or a NOT NULL one without a
                    // default, so such constraints only work at table creation.
                    if (sqlType != null) {
                        query.append(" ").append(sqlType);
                    }
                    query.append(";");
                    String sql = query.toString();
                    // Columns are added one statement each, in declared order.
                    dbQuery.database.execSQL(sql);
                }
            }
            } finally {
                c.close();
            }
        }
    }
}
