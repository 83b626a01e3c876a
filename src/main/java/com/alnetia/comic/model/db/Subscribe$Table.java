/*
 * Constants for the Subscribe table name and its only column, id.
 */
package com.alnetia.comic.model.db;

public final class Subscribe$Table {
    public static final String TABLE_NAME = "Subscribe";

    public static final String ID = "id";

}
