/*
 * Names a table column and keeps its ColumnType constraints in order; their SQL words form the
 * column type in CREATE TABLE and ALTER TABLE statements.
 */
package app.database.schema;

import android.text.TextUtils;

import app.text.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Column {

    public String name;
    public List<ColumnType> constraints = new ArrayList<ColumnType>();

    public Column(String inName, ColumnType... columnType) {
        this.name = inName;
        Collections.addAll(this.constraints, columnType);
    }

    /**
     * Joins the constraints' SQL with single spaces in the given order, e.g. TEXT then UNIQUE
     * gives "TEXT UNIQUE"; with no constraints it returns null, which callers read as no type.
     */
    public String getSqlType() {
        // generate SQL type based on all constraints
        String type = null;
        for (ColumnType constraint : constraints) {
            if (TextUtils.isEmpty(type)) {
                type = constraint.sql;
            }
            else {
                type = StringHelper.concatTwo(type, " ").append(constraint.sql).toString();
            }
        }
        return type;
    }
}
