/*
 * Maps Book objects to and from rows of the Book SQLite table under DBFlow's ModelAdapter. Writes
 * carry the same nine values in one of two ways: by position into the INSERT text from
 * getInsertStatementQuery, or keyed by column name into ContentValues. Reads run the other way,
 * with loadFromCursor filling a Book made by newInstance. The id column is the only key: exists,
 * the where builders and the caching methods all find a row by it alone.
 */
package com.alnetia.comic.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * This is generated code. Please do not modify
 */
public final class Book$Adapter extends ModelAdapter<Book> {
  @Override
  public Class<Book> getModelClass() {
    return Book.class;
  }

  @Override
  public String getTableName() {
    return Book$Table.TABLE_NAME;
  }

  /**
   * SQLite matches column names without regard to case, so these upper-case names reach the
   * lower-case columns of getCreationQuery. Their order fixes the positions that bindToStatement
   * fills.
   */
  @Override
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `Book` (`ID`, `TITLE`, `COVER`, `REFRESH_TIME`, `EXPLAIN`, `SERIALIZED_STATE`, `AUTHOR`, `CLASSIFY_ID`, `CHAPTER_COUNT`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Fills positions 1 to 9 in the exact column order of the INSERT text, so a column that is added
   * or moved must change in both places. For a Book with id 7 and a null cover, position 1 gets 7
   * and position 3 gets SQL NULL.
   */
  @Override
  public void bindToStatement(SQLiteStatement statement, Book model) {
    statement.bindLong(1, model.id);
    // A null String is bound as SQL NULL through bindNull rather than passed to bindString.
    if (model.title != null) {
      statement.bindString(2, model.title);
    } else {
      statement.bindNull(2);
    }
    if (model.cover != null) {
      statement.bindString(3, model.cover);
    } else {
      statement.bindNull(3);
    }
    if (model.refresh_time != null) {
      statement.bindString(4, model.refresh_time);
    } else {
      statement.bindNull(4);
    }
    if (model.explain != null) {
      statement.bindString(5, model.explain);
    } else {
      statement.bindNull(5);
    }
    if (model.serialized_state != null) {
      statement.bindString(6, model.serialized_state);
    } else {
      statement.bindNull(6);
    }
    if (model.author != null) {
      statement.bindString(7, model.author);
    } else {
      statement.bindNull(7);
    }
    // The int fields widen to long for bindLong. Being primitives they are never null, so an unset
    // count is stored as 0.
    statement.bindLong(8, model.classify_id);
    statement.bindLong(9, model.chapter_count);
  }

  /**
   * Keys are the lower-case column names. putNull keeps a null field's key present, so the column
   * is set to NULL rather than left out.
   */
  @Override
  public void bindToContentValues(ContentValues contentValues, Book model) {
    contentValues.put("id", model.id);
    if (model.title != null) {
      contentValues.put("title", model.title);
    } else{
      contentValues.putNull("title");
    }
    if (model.cover != null) {
      contentValues.put("cover", model.cover);
    } else{
      contentValues.putNull("cover");
    }
    if (model.refresh_time != null) {
      contentValues.put("refresh_time", model.refresh_time);
    } else{
      contentValues.putNull("refresh_time");
    }
    if (model.explain != null) {
      contentValues.put("explain", model.explain);
    } else{
      contentValues.putNull("explain");
    }
    if (model.serialized_state != null) {
      contentValues.put("serialized_state", model.serialized_state);
    } else{
      contentValues.putNull("serialized_state");
    }
    if (model.author != null) {
      contentValues.put("author", model.author);
    } else{
      contentValues.putNull("author");
    }
    contentValues.put("classify_id", model.classify_id);
    contentValues.put("chapter_count", model.chapter_count);
  }

  /**
   * Carries the same values as bindToContentValues, id included, so an insert this way stores the
   * model's own id, or 0 when it was never set.
   */
  @Override
  public void bindToInsertValues(ContentValues contentValues, Book model) {
    contentValues.put("id", model.id);
    if (model.title != null) {
      contentValues.put("title", model.title);
    } else{
      contentValues.putNull("title");
    }
    if (model.cover != null) {
      contentValues.put("cover", model.cover);
    } else{
      contentValues.putNull("cover");
    }
    if (model.refresh_time != null) {
      contentValues.put("refresh_time", model.refresh_time);
    } else{
      contentValues.putNull("refresh_time");
    }
    if (model.explain != null) {
      contentValues.put("explain", model.explain);
    } else{
      contentValues.putNull("explain");
    }
    if (model.serialized_state != null) {
      contentValues.put("serialized_state", model.serialized_state);
    } else{
      contentValues.putNull("serialized_state");
    }
    if (model.author != null) {
      contentValues.put("author", model.author);
    } else{
      contentValues.putNull("author");
    }
    contentValues.put("classify_id", model.classify_id);
    contentValues.put("chapter_count", model.chapter_count);
  }

  /**
   * Selects rows of Book that match this model's id and reports whether any came back; other
   * fields are not compared.
   */
  @Override
  public boolean exists(Book model) {
    return new Select().from(Book.class).where(getPrimaryModelWhere(model)).hasData();
  }

  /**
   * Copies only the columns the cursor contains: getColumnIndex gives -1 for an absent column, and
   * that field keeps its current value. A cursor of just id and title leaves cover, author and
   * both counts as they were.
   */
  @Override
  public void loadFromCursor(Cursor cursor, Book model) {
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      model.id = cursor.getLong(index_id);
    }
    int index_title = cursor.getColumnIndex("title");
    if(index_title != -1) {
      // A NULL column becomes a null field, mirroring how bindToStatement stored it.
      if (cursor.isNull(index_title)) {
        model.title = null;
      } else {
        model.title = cursor.getString(index_title);
      }
    }
    int index_cover = cursor.getColumnIndex("cover");
    if(index_cover != -1) {
      if (cursor.isNull(index_cover)) {
        model.cover = null;
      } else {
        model.cover = cursor.getString(index_cover);
      }
    }
    int index_refresh_time = cursor.getColumnIndex("refresh_time");
    if(index_refresh_time != -1) {
      if (cursor.isNull(index_refresh_time)) {
        model.refresh_time = null;
      } else {
        model.refresh_time = cursor.getString(index_refresh_time);
      }
    }
    int index_explain = cursor.getColumnIndex("explain");
    if(index_explain != -1) {
      if (cursor.isNull(index_explain)) {
        model.explain = null;
      } else {
        model.explain = cursor.getString(index_explain);
      }
    }
    int index_serialized_state = cursor.getColumnIndex("serialized_state");
    if(index_serialized_state != -1) {
      if (cursor.isNull(index_serialized_state)) {
        model.serialized_state = null;
      } else {
        model.serialized_state = cursor.getString(index_serialized_state);
      }
    }
    int index_author = cursor.getColumnIndex("author");
    if(index_author != -1) {
      if (cursor.isNull(index_author)) {
        model.author = null;
      } else {
        model.author = cursor.getString(index_author);
      }
    }
    int index_classify_id = cursor.getColumnIndex("classify_id");
    if(index_classify_id != -1) {
      model.classify_id = cursor.getInt(index_classify_id);
    }
    int index_chapter_count = cursor.getColumnIndex("chapter_count");
    if(index_chapter_count != -1) {
      model.chapter_count = cursor.getInt(index_chapter_count);
    }
  }

  /**
   * Boxes the id as a Long. getCachingIdFromCursorIndex returns a Long too, so an id from a model
   * and one read from a row compare equal.
   */
  @Override
  public Object getCachingId(Book model) {
    return model.id;
  }

  @Override
  public String getCachingColumnName() {
    return Book$Table.ID;
  }

  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getLong(index);
  }

  /**
   * Returns the specific SQLite Where statement
   */
  @Override
  public ConditionQueryBuilder<Book> getPrimaryModelWhere(Book model) {
    return new ConditionQueryBuilder<>(Book.class, Condition.column(Book$Table.ID).is(model.id));
  }

  /**
   * Puts "?" where getPrimaryModelWhere puts a model's id, giving an id condition without needing
   * a model.
   */
  @Override
  public ConditionQueryBuilder<Book> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Book.class, Condition.column(Book$Table.ID).is("?"));
  }

  /**
   * IF NOT EXISTS makes this statement do nothing once the table exists, so it never adds columns
   * to an older table. PRIMARY KEY(id) makes a second row with an existing id fail.
   */
  @Override
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Book`(`id` INTEGER, `title` TEXT, `cover` TEXT, `refresh_time` TEXT, `explain` TEXT, `serialized_state` TEXT, `author` TEXT, `classify_id` INTEGER, `chapter_count` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final Book newInstance() {
    return new Book();
  }
}
