/*
 * Holds the database name and schema version as shared constants.
 */
package com.alnetia.comic.model.db;

public class AppDatabase {
    public static final String NAME = "comic";
    public static final int VERSION = 1;
}
