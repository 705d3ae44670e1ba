/*
 * Maps each column constraint to the SQL word that Column.getSqlType writes into table
 * definitions.
 */
package app.database.schema;

public enum ColumnType {
    INTEGER  ("INTEGER"),
    TEXT     ("TEXT"),
    UNIQUE   ("UNIQUE"),
    NOT_NULL ("NOT NULL"),
    LONG     ("LONG"),
    BLOB     ("BLOB"),

    REAL     ("REAL"),
    NUMERIC  ("NUMERIC")
    ;

    public String sql = "TEXT";

    ColumnType(String sql)
    {
        this.sql = sql;
    }
}
