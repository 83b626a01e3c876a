// Stand-in for DBFlow 2's ModelAdapter: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

/**
 * What the app's generated $Adapter classes implement to map one model class to its table.
 */
public abstract class ModelAdapter<T extends Model> {

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    /**
     * Protected so that adapters overriding it as protected compile; BaseModel reads it from this
     * package.
     */
    protected abstract String getInsertStatementQuery();

    public abstract void bindToStatement(SQLiteStatement statement, T model);

    public abstract void bindToContentValues(ContentValues contentValues, T model);

    public abstract void bindToInsertValues(ContentValues contentValues, T model);

    public abstract boolean exists(T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract Object getCachingId(T model);

    public abstract String getCachingColumnName();

    public abstract Object getCachingIdFromCursorIndex(Cursor cursor, int index);

    public abstract ConditionQueryBuilder<T> getPrimaryModelWhere(T model);

    public abstract ConditionQueryBuilder<T> createPrimaryModelWhere();

    public abstract String getCreationQuery();

    public abstract T newInstance();
}
