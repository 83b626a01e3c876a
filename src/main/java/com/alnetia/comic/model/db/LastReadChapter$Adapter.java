/*
 * Lets DBFlow map LastReadChapter objects to rows of the LastReadChapter table and back.
 * getCreationQuery defines the id, chapter_id and chapter_text columns with id as the primary key.
 * bindToStatement fills the insert query's placeholders in column order, the ContentValues binders
 * write the same columns by name, and loadFromCursor reads them back. exists, the where builders
 * and the caching methods all key on id.
 */
package com.alnetia.comic.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class LastReadChapter$Adapter extends ModelAdapter<LastReadChapter> {
    public Class<LastReadChapter> getModelClass() {
        return LastReadChapter.class;
    }

    public String getTableName() {
        return "LastReadChapter";
    }

    protected final String getInsertStatementQuery() {
         // SQLite matches column names case-insensitively, so ID, CHAPTER_ID and CHAPTER_TEXT name
         // the lowercase columns of the creation query. bindToStatement fills the three
         // placeholders in this order.
         return "INSERT INTO `LastReadChapter` (`ID`, `CHAPTER_ID`, `CHAPTER_TEXT`) VALUES (?, ?, ?)";
    }

    public void bindToStatement(SQLiteStatement statement, LastReadChapter model) {
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.chapter_id);
        // Android's bindString rejects a null value, so a missing text is bound as SQL NULL
        // instead.
        if (model.chapter_text != null) {
            statement.bindString(3, model.chapter_text);
        } else {
            statement.bindNull(3);
        }

    }

    /**
     * Both ContentValues binders write the same three keys, and putNull marks a missing text as an
     * explicit NULL.
     */
    public void bindToContentValues(ContentValues contentValues, LastReadChapter model) {
        contentValues.put("id", model.id);
        contentValues.put("chapter_id", model.chapter_id);
        if (model.chapter_text != null) {
            contentValues.put("chapter_text", model.chapter_text);
        } else {
            contentValues.putNull("chapter_text");
        }

    }

    public void bindToInsertValues(ContentValues contentValues, LastReadChapter model) {
        contentValues.put("id", model.id);
        contentValues.put("chapter_id", model.chapter_id);
        if (model.chapter_text != null) {
            contentValues.put("chapter_text", model.chapter_text);
        } else {
            contentValues.putNull("chapter_text");
        }

    }

    public boolean exists(LastReadChapter model) {
         return new Select().from(LastReadChapter.class).where(getPrimaryModelWhere(model)).hasData();
    }

    /**
     * getColumnIndex gives -1 for a column the cursor lacks, so a partial projection leaves the
     * matching field unchanged instead of failing. For example, a cursor holding only chapter_id
     * updates that field and keeps id and chapter_text as they were.
     */
    public void loadFromCursor(Cursor cursor, LastReadChapter model) {
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1) {
            model.id = cursor.getLong(indexid);
        }
        int indexchapter_id = cursor.getColumnIndex("chapter_id");
        if (indexchapter_id != -1) {
            model.chapter_id = cursor.getLong(indexchapter_id);
        }
        int indexchapter_text = cursor.getColumnIndex("chapter_text");
        if (indexchapter_text != -1) {
             if (cursor.isNull(indexchapter_text)) {
                 model.chapter_text = null;
             } else {
                 model.chapter_text = cursor.getString(indexchapter_text);
             }
        }
    }

     /**
      * The id is boxed to a Long, the same type getCachingIdFromCursorIndex reads from the id
      * column of a cursor.
      */
     public Object getCachingId(LastReadChapter model) {
         return model.id;
     }

    public String getCachingColumnName() {
        return "id";
    }

     public Object getCachingIdFromCursorIndex(Cursor cursor, int indexid) {
         return cursor.getLong(indexid);
    }

    public ConditionQueryBuilder<LastReadChapter> getPrimaryModelWhere(LastReadChapter model) {
        return new ConditionQueryBuilder<LastReadChapter>(LastReadChapter.class, new Condition[]{ Condition.column("id").is(model.id)});
    }

    public ConditionQueryBuilder<LastReadChapter> createPrimaryModelWhere() {
        return new ConditionQueryBuilder<LastReadChapter>(LastReadChapter.class, new Condition[]{ Condition.column("id").is("?")});
    }

    public String getCreationQuery() {
        // IF NOT EXISTS makes a repeated run a no-op, and the primary key allows only one row per
        // id.
        return "CREATE TABLE IF NOT EXISTS `LastReadChapter`(`id` INTEGER, `chapter_id` INTEGER, `chapter_text` TEXT, PRIMARY KEY(`id`));";
    }

    public final LastReadChapter newInstance() {
        return new LastReadChapter();
    }
}
