/*
 * Lets DBFlow store Subscribe objects in a table whose single column, id, is also its primary key,
 * so a row holds nothing but its id. Binding, loading, exists and caching all work on that one
 * column.
 */
package com.alnetia.comic.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Subscribe$Adapter extends ModelAdapter<Subscribe> {
    public Class<Subscribe> getModelClass() {
        return Subscribe.class;
    }

    public String getTableName() {
        return "Subscribe";
    }

    protected final String getInsertStatementQuery() {
         // SQLite matches column names case-insensitively, so ID names the id column created
         // below.
         return "INSERT INTO `Subscribe` (`ID`) VALUES (?)";
    }

    public void bindToStatement(SQLiteStatement statement, Subscribe model) {
        statement.bindLong(1, model.id);
    }

    public void bindToContentValues(ContentValues contentValues, Subscribe model) {
        contentValues.put("id", model.id);
    }

    public void bindToInsertValues(ContentValues contentValues, Subscribe model) {
        contentValues.put("id", model.id);
    }

    /**
     * Runs a SELECT filtered by getPrimaryModelWhere and is true when at least one row has this
     * model's id.
     */
    public boolean exists(Subscribe model) {
         return new Select().from(Subscribe.class).where(getPrimaryModelWhere(model)).hasData();
    }

    /**
     * A cursor without an id column leaves model.id unchanged, since getColumnIndex then returns
     * -1.
     */
    public void loadFromCursor(Cursor cursor, Subscribe model) {
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1) {
            model.id = cursor.getLong(indexid);
        }
    }

     public Object getCachingId(Subscribe model) {
         return model.id;
     }

    public String getCachingColumnName() {
        return "id";
    }

     public Object getCachingIdFromCursorIndex(Cursor cursor, int indexid) {
         return cursor.getLong(indexid);
    }

    public ConditionQueryBuilder<Subscribe> getPrimaryModelWhere(Subscribe model) {
        return new ConditionQueryBuilder<Subscribe>(Subscribe.class, new Condition[]{ Condition.column("id").is(model.id)});
    }

    public ConditionQueryBuilder<Subscribe> createPrimaryModelWhere() {
        return new ConditionQueryBuilder<Subscribe>(Subscribe.class, new Condition[]{ Condition.column("id").is("?")});
    }

    public String getCreationQuery() {
        // IF NOT EXISTS lets this run again without error, and the primary key keeps ids unique.
        return "CREATE TABLE IF NOT EXISTS `Subscribe`(`id` INTEGER, PRIMARY KEY(`id`));";
    }

    public final Subscribe newInstance() {
        return new Subscribe();
    }
}
