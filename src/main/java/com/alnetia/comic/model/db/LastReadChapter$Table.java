/*
 * String constants for the LastReadChapter table name and its three column names, spelled as in
 * the adapter's SQL.
 */
package com.alnetia.comic.model.db;

public final class LastReadChapter$Table {
    public static final String TABLE_NAME = "LastReadChapter";

    public static final String ID = "id";

    public static final String CHAPTER_ID = "chapter_id";

    public static final String CHAPTER_TEXT = "chapter_text";

}
