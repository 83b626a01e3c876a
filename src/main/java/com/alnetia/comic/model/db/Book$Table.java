/*
 * Names the Book table and its nine columns in the same lower-case spelling that Book$Adapter uses
 * for keys and cursor lookups. The adapter refers to TABLE_NAME and ID through these constants.
 */
package com.alnetia.comic.model.db;

/**
 * This is generated code. Please do not modify
 */
public final class Book$Table {
  public static final String TABLE_NAME = "Book";

  public static final String ID = "id";

  public static final String TITLE = "title";

  public static final String COVER = "cover";

  public static final String REFRESH_TIME = "refresh_time";

  public static final String EXPLAIN = "explain";

  public static final String SERIALIZED_STATE = "serialized_state";

  public static final String AUTHOR = "author";

  public static final String CLASSIFY_ID = "classify_id";

  public static final String CHAPTER_COUNT = "chapter_count";

}
