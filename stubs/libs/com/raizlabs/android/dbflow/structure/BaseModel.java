// Stand-in for DBFlow 2's BaseModel: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

public abstract class BaseModel implements Model {

    /**
     * The kind of change reported to FlowContentObserver listeners.
     */
    public enum Action {
        SAVE, DELETE
    }

    /**
     * Updates the row with this model's primary key if it exists, else inserts one, then tells
     * the observers of this table, on the calling thread.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void save() {
        ModelAdapter<BaseModel> adapter = (ModelAdapter<BaseModel>) (ModelAdapter<?>) FlowManager.getModelAdapter(getClass());
        SQLiteDatabase db = FlowManager.getWritableDatabase();
        if (adapter.exists(this)) {
            ContentValues values = new ContentValues();
            adapter.bindToContentValues(values, this);
            ConditionQueryBuilder<BaseModel> where = adapter.getPrimaryModelWhere(this);
            db.update(adapter.getTableName(), values, where.getQuery(), where.getArgs());
        } else {
            SQLiteStatement statement = db.compileStatement(adapter.getInsertStatementQuery());
            try {
                adapter.bindToStatement(statement, this);
                statement.executeInsert();
            } finally {
                statement.close();
            }
        }
        FlowContentObserver.notifyModelChanged(getClass(), Action.SAVE);
    }
}
