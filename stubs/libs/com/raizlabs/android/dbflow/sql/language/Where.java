// Stand-in for DBFlow 2's Where: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Select or Delete with its clause. Raw clauses and orderings from callers are used as given;
 * condition values, limit and offset go to SQLite as bound arguments.
 */
public class Where<T extends Model> {

    private final From<T> mFrom;
    private final String mClause;
    private final String[] mArgs;
    private String mOrderBy;
    private Integer mLimit;
    private Integer mOffset;

    Where(From<T> from, String clause, String[] args) {
        mFrom = from;
        mClause = clause;
        mArgs = args;
    }

    public Where<T> limit(int limit) {
        mLimit = limit;
        return this;
    }

    public Where<T> offset(int offset) {
        mOffset = offset;
        return this;
    }

    public Where<T> orderBy(String rawOrderBy) {
        mOrderBy = rawOrderBy;
        return this;
    }

    public Where<T> orderBy(boolean ascending, String column) {
        mOrderBy = ConditionQueryBuilder.quote(column) + (ascending ? " ASC" : " DESC");
        return this;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mFrom.mTable);
        List<T> list = new ArrayList<>();
        Cursor cursor = select(adapter, mLimit);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first matching row, or null when there is none.
     */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mFrom.mTable);
        Cursor cursor = select(adapter, mLimit != null ? mLimit : 1);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mFrom.mTable);
        Cursor cursor = select(adapter, mLimit != null ? mLimit : 1);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs a Delete (limit, offset and order are not used), then tells the table's observers.
     */
    public void query() {
        // DBFlow's Where.query() runs a Select too and hands back its Cursor; this stub returns
        // nothing and throws for a Select, running only a Delete.
        if (!mFrom.mDelete) {
            throw new IllegalStateException("query() runs a Delete; use queryList() or querySingle() for a Select");
        }
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mFrom.mTable);
        FlowManager.getWritableDatabase().delete(adapter.getTableName(),
                TextUtils.isEmpty(mClause) ? null : mClause, mArgs);
        FlowContentObserver.notifyModelChanged(mFrom.mTable, BaseModel.Action.DELETE);
    }

    private Cursor select(ModelAdapter<T> adapter, Integer limit) {
        if (mFrom.mDelete) {
            throw new IllegalStateException("Rows are read only from a Select");
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ")
                .append(ConditionQueryBuilder.quote(adapter.getTableName()));
        List<String> args = new ArrayList<>(Arrays.asList(mArgs));
        if (!TextUtils.isEmpty(mClause)) {
            sql.append(" WHERE ").append(mClause);
        }
        if (!TextUtils.isEmpty(mOrderBy)) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (limit != null || mOffset != null) {
            // SQLite accepts OFFSET only after LIMIT; -1 means no limit.
            sql.append(" LIMIT ?");
            args.add(String.valueOf(limit != null ? limit : -1));
            if (mOffset != null) {
                sql.append(" OFFSET ?");
                args.add(String.valueOf(mOffset));
            }
        }
        SQLiteDatabase db = FlowManager.getWritableDatabase();
        return db.rawQuery(sql.toString(), args.toArray(new String[0]));
    }
}
