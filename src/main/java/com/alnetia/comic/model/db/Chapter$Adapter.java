/*
 * Maps Chapter objects to and from the Chapter SQLite table for DBFlow, following the same scheme
 * as Book$Adapter but with eleven columns. Values go out by position into the prepared INSERT or
 * keyed into ContentValues. They come back through loadFromCursor into a Chapter made by
 * newInstance. Rows are identified by id alone. book_id is an ordinary INTEGER column with no
 * foreign-key clause, so the schema does not check it against the Book table.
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
public final class Chapter$Adapter extends ModelAdapter<Chapter> {
  @Override
  public Class<Chapter> getModelClass() {
    return Chapter.class;
  }

  @Override
  public String getTableName() {
    return Chapter$Table.TABLE_NAME;
  }

  /**
   * This column order differs from the field order in Chapter and sets the placeholder positions 1
   * to 11. SQLite reads the upper-case names as the lower-case columns.
   */
  @Override
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `Chapter` (`ID`, `TITLE`, `COVER`, `IMAGES`, `REFRESH_TIME`, `POST_USER`, `CHAPTER_NO`, `REEL`, `CHAPTER_TYPE`, `SORT`, `BOOK_ID`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Binds in INSERT order, not field order: images goes to position 4 although it is declared near
   * the end of Chapter, and book_id goes last to 11. A Chapter with sort 3 and book_id 42 binds 3
   * at 10 and 42 at 11.
   */
  @Override
  public void bindToStatement(SQLiteStatement statement, Chapter model) {
    statement.bindLong(1, model.id);
    // Each nullable String is bound as SQL NULL when it is null, instead of going to bindString.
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
    if (model.images != null) {
      statement.bindString(4, model.images);
    } else {
      statement.bindNull(4);
    }
    if (model.refresh_time != null) {
      statement.bindString(5, model.refresh_time);
    } else {
      statement.bindNull(5);
    }
    if (model.post_user != null) {
      statement.bindString(6, model.post_user);
    } else {
      statement.bindNull(6);
    }
    // The int fields chapter_no, reel, chapter_type and sort widen to long; book_id is already a
    // long.
    statement.bindLong(7, model.chapter_no);
    statement.bindLong(8, model.reel);
    statement.bindLong(9, model.chapter_type);
    statement.bindLong(10, model.sort);
    statement.bindLong(11, model.book_id);
  }

  /**
   * Uses the lower-case column names as keys. A null String still gets its key through putNull, so
   * the column is written as NULL.
   */
  @Override
  public void bindToContentValues(ContentValues contentValues, Chapter model) {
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
    if (model.images != null) {
      contentValues.put("images", model.images);
    } else{
      contentValues.putNull("images");
    }
    if (model.refresh_time != null) {
      contentValues.put("refresh_time", model.refresh_time);
    } else{
      contentValues.putNull("refresh_time");
    }
    if (model.post_user != null) {
      contentValues.put("post_user", model.post_user);
    } else{
      contentValues.putNull("post_user");
    }
    contentValues.put("chapter_no", model.chapter_no);
    contentValues.put("reel", model.reel);
    contentValues.put("chapter_type", model.chapter_type);
    contentValues.put("sort", model.sort);
    contentValues.put("book_id", model.book_id);
  }

  /**
   * Carries exactly the values of bindToContentValues, id included, so the stored id is the
   * model's own, or 0 if it was never assigned.
   */
  @Override
  public void bindToInsertValues(ContentValues contentValues, Chapter model) {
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
    if (model.images != null) {
      contentValues.put("images", model.images);
    } else{
      contentValues.putNull("images");
    }
    if (model.refresh_time != null) {
      contentValues.put("refresh_time", model.refresh_time);
    } else{
      contentValues.putNull("refresh_time");
    }
    if (model.post_user != null) {
      contentValues.put("post_user", model.post_user);
    } else{
      contentValues.putNull("post_user");
    }
    contentValues.put("chapter_no", model.chapter_no);
    contentValues.put("reel", model.reel);
    contentValues.put("chapter_type", model.chapter_type);
    contentValues.put("sort", model.sort);
    contentValues.put("book_id", model.book_id);
  }

  /**
   * True when at least one Chapter row has this model's id. A row with the same id but different
   * content still counts.
   */
  @Override
  public boolean exists(Chapter model) {
    return new Select().from(Chapter.class).where(getPrimaryModelWhere(model)).hasData();
  }

  /**
   * Sets only the fields whose column the cursor holds; a -1 from getColumnIndex leaves the field
   * unchanged. A query selecting only id and book_id therefore yields Chapters whose title, images
   * and numbers keep the defaults from newInstance.
   */
  @Override
  public void loadFromCursor(Cursor cursor, Chapter model) {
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
    int index_cover = cursor.getColumnIndex("cover");
    if(index_cover != -1) {
      if (cursor.isNull(index_cover)) {
        model.cover = null;
      } else {
        model.cover = cursor.getString(index_cover);
      }
    }
    int index_images = cursor.getColumnIndex("images");
    if(index_images != -1) {
      // A NULL images column gives a null field rather than an empty string.
      if (cursor.isNull(index_images)) {
        model.images = null;
      } else {
        model.images = cursor.getString(index_images);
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
    int index_post_user = cursor.getColumnIndex("post_user");
    if(index_post_user != -1) {
      if (cursor.isNull(index_post_user)) {
        model.post_user = null;
      } else {
        model.post_user = cursor.getString(index_post_user);
      }
    }
    int index_chapter_no = cursor.getColumnIndex("chapter_no");
    if(index_chapter_no != -1) {
      model.chapter_no = cursor.getInt(index_chapter_no);
    }
    int index_reel = cursor.getColumnIndex("reel");
    if(index_reel != -1) {
      model.reel = cursor.getInt(index_reel);
    }
    int index_chapter_type = cursor.getColumnIndex("chapter_type");
    if(index_chapter_type != -1) {
      model.chapter_type = cursor.getInt(index_chapter_type);
    }
    int index_sort = cursor.getColumnIndex("sort");
    if(index_sort != -1) {
      model.sort = cursor.getInt(index_sort);
    }
    // book_id is read with getLong to match its long field, while the int columns above use
    // getInt.
    int index_book_id = cursor.getColumnIndex("book_id");
    if(index_book_id != -1) {
      model.book_id = cursor.getLong(index_book_id);
    }
  }

  /**
   * Caches by id as a Long, the same type getCachingIdFromCursorIndex produces from a row, so both
   * lookups agree.
   */
  @Override
  public Object getCachingId(Chapter model) {
    return model.id;
  }

  @Override
  public String getCachingColumnName() {
    return Chapter$Table.ID;
  }

  /**
   * Reads the id from the given column index without building a Chapter.
   */
  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getLong(index);
  }

  /**
   * Returns the specific SQLite Where statement
   */
  @Override
  public ConditionQueryBuilder<Chapter> getPrimaryModelWhere(Chapter model) {
    return new ConditionQueryBuilder<>(Chapter.class, Condition.column(Chapter$Table.ID).is(model.id));
  }

  /**
   * Builds the same id condition as getPrimaryModelWhere, but with "?" in place of a concrete id.
   */
  @Override
  public ConditionQueryBuilder<Chapter> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Chapter.class, Condition.column(Chapter$Table.ID).is("?"));
  }

  /**
   * CREATE TABLE IF NOT EXISTS leaves an existing table unchanged, so columns added here later
   * would not appear in it. The id primary key makes a duplicate id fail to insert.
   */
  @Override
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Chapter`(`id` INTEGER, `title` TEXT, `cover` TEXT, `images` TEXT, `refresh_time` TEXT, `post_user` TEXT, `chapter_no` INTEGER, `reel` INTEGER, `chapter_type` INTEGER, `sort` INTEGER, `book_id` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final Chapter newInstance() {
    return new Chapter();
  }
}
