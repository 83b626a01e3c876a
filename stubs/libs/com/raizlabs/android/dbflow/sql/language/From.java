// Stand-in for DBFlow 2's From: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * The table of a Select or a Delete; where(...) narrows it.
 */
public class From<T extends Model> {

    final Class<T> mTable;
    final boolean mDelete;

    From(Class<T> table, boolean delete) {
        mTable = table;
        mDelete = delete;
    }

    /**
     * The raw clause is used as given, without "WHERE".
     */
    public Where<T> where(String rawClause) {
        return new Where<>(this, rawClause, new String[0]);
    }

    public Where<T> where(Condition... conditions) {
        return where(new ConditionQueryBuilder<>(mTable, conditions));
    }

    public Where<T> where(ConditionQueryBuilder<T> builder) {
        return new Where<>(this, builder.getQuery(), builder.getArgs());
    }

    /**
     * Runs a Delete on every row of the table.
     */
    public void query() {
        new Where<>(this, null, new String[0]).query();
    }
}
