package com.alnetia.comic.model.db;

/**
 * This is generated code. Please do not modify
 */
public final class Images$Table {
  public static final String TABLE_NAME = "Images";

  /**
   * These values must match the column names used in Images$Adapter.
   */
  public static final String ID = "id";

  public static final String TITLE = "title";

  public static final String SORT = "sort";

  public static final String BOOK_ID = "book_id";

  public static final String JSON = "json";

}
