/*
 * Names the Chapter table and its eleven columns in the lower-case spelling used by
 * Chapter$Adapter's keys and cursor lookups. The adapter refers to TABLE_NAME and ID through these
 * constants.
 */
package com.alnetia.comic.model.db;

/**
 * This is generated code. Please do not modify
 */
public final class Chapter$Table {
  public static final String TABLE_NAME = "Chapter";

  public static final String ID = "id";

  public static final String TITLE = "title";

  public static final String COVER = "cover";

  public static final String IMAGES = "images";

  public static final String REFRESH_TIME = "refresh_time";

  public static final String POST_USER = "post_user";

  public static final String CHAPTER_NO = "chapter_no";

  public static final String REEL = "reel";

  public static final String CHAPTER_TYPE = "chapter_type";

  public static final String SORT = "sort";

  public static final String BOOK_ID = "book_id";

}
