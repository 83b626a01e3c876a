/*
 * Maps Images objects to and from the five-column Images table for DBFlow, in the same way as the
 * Book and Chapter adapters. It binds by position into the prepared INSERT, fills ContentValues by
 * key, and loads column by column from a cursor. The urls list in Images has no column, so none of
 * these methods carry it.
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
public final class Images$Adapter extends ModelAdapter<Images> {
  @Override
  public Class<Images> getModelClass() {
    return Images.class;
  }

  @Override
  public String getTableName() {
    return Images$Table.TABLE_NAME;
  }

  @Override
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `Images` (`ID`, `TITLE`, `SORT`, `BOOK_ID`, `JSON`) VALUES (?, ?, ?, ?, ?)";
  }

  /**
   * Positions follow the INSERT text, not field order: sort and book_id go to positions 3 and 4,
   * ahead of json at 5, although json is declared before them in Images.
   */
  @Override
  public void bindToStatement(SQLiteStatement statement, Images model) {
    statement.bindLong(1, model.id);
    if (model.title != null) {
      statement.bindString(2, model.title);
    } else {
      statement.bindNull(2);
    }
    statement.bindLong(3, model.sort);
    statement.bindLong(4, model.book_id);
    // A null json is bound as SQL NULL; otherwise the text is stored as given, with no parsing
    // here.
    if (model.json != null) {
      statement.bindString(5, model.json);
    } else {
      statement.bindNull(5);
    }
  }

  /**
   * Keys are the lower-case column names. putNull keeps the title and json keys present when those
   * fields are null.
   */
  @Override
  public void bindToContentValues(ContentValues contentValues, Images model) {
    contentValues.put("id", model.id);
    if (model.title != null) {
      contentValues.put("title", model.title);
    } else{
      contentValues.putNull("title");
    }
    contentValues.put("sort", model.sort);
    contentValues.put("book_id", model.book_id);
    if (model.json != null) {
      contentValues.put("json", model.json);
    } else{
      contentValues.putNull("json");
    }
  }

  /**
   * Identical to bindToContentValues, so an insert this way writes the model's own id.
   */
  @Override
  public void bindToInsertValues(ContentValues contentValues, Images model) {
    contentValues.put("id", model.id);
    if (model.title != null) {
      contentValues.put("title", model.title);
    } else{
      contentValues.putNull("title");
    }
    contentValues.put("sort", model.sort);
    contentValues.put("book_id", model.book_id);
    if (model.json != null) {
      contentValues.put("json", model.json);
    } else{
      contentValues.putNull("json");
    }
  }

  @Override
  public boolean exists(Images model) {
    return new Select().from(Images.class).where(getPrimaryModelWhere(model)).hasData();
  }

  /**
   * Absent columns, reported as -1, leave their fields alone. A cursor of only id and json leaves
   * title, sort and book_id at their previous values.
   */
  @Override
  public void loadFromCursor(Cursor cursor, Images model) {
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      model.id = cursor.getLong(index_id);
    }
    int index_title = cursor.getColumnIndex("title");
    if(index_title != -1) {
      if (cursor.isNull(index_title)) {
        model.title = null;
      } else {
        model.title = cursor.getString(index_title);
      }
    }
    int index_sort = cursor.getColumnIndex("sort");
    if(index_sort != -1) {
      model.sort = cursor.getInt(index_sort);
    }
    int index_book_id = cursor.getColumnIndex("book_id");
    if(index_book_id != -1) {
      model.book_id = cursor.getLong(index_book_id);
    }
    int index_json = cursor.getColumnIndex("json");
    if(index_json != -1) {
      if (cursor.isNull(index_json)) {
        model.json = null;
      } else {
        model.json = cursor.getString(index_json);
      }
    }
  }

  /**
   * The id as a Long matches what getCachingIdFromCursorIndex reads from a row, so the two caching
   * keys compare equal.
   */
  @Override
  public Object getCachingId(Images model) {
    return model.id;
  }

  @Override
  public String getCachingColumnName() {
    return Images$Table.ID;
  }

  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getLong(index);
  }

  /**
   * Returns the specific SQLite Where statement
   */
  @Override
  public ConditionQueryBuilder<Images> getPrimaryModelWhere(Images model) {
    return new ConditionQueryBuilder<>(Images.class, Condition.column(Images$Table.ID).is(model.id));
  }

  /**
   * Uses "?" in place of the model id that getPrimaryModelWhere uses.
   */
  @Override
  public ConditionQueryBuilder<Images> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Images.class, Condition.column(Images$Table.ID).is("?"));
  }

  /**
   * IF NOT EXISTS keeps an existing Images table as it is. id is the only key, and book_id carries
   * no foreign-key clause.
   */
  @Override
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Images`(`id` INTEGER, `title` TEXT, `sort` INTEGER, `book_id` INTEGER, `json` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final Images newInstance() {
    return new Images();
  }
}
