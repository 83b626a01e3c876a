// Stand-in for DBFlow 2's Condition: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.builder;

/**
 * One "column = value" test. The value is always passed to SQLite as a bound argument.
 */
public class Condition {

    private final String mColumn;
    private Object mValue;

    private Condition(String column) {
        mColumn = column;
    }

    public static Condition column(String column) {
        return new Condition(column);
    }

    public Condition eq(Object value) {
        mValue = value;
        return this;
    }

    /**
     * Same as eq.
     */
    public Condition is(Object value) {
        return eq(value);
    }

    public String columnName() {
        return mColumn;
    }

    public Object value() {
        return mValue;
    }
}
