/*
 * Holds one Chapter row. Every field has a column in Chapter$Adapter, and images is kept as a
 * single text value.
 */
package com.alnetia.comic.model.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Chapter extends BaseModel{
    public long id;
    public String title;
    public String cover;
    public String refresh_time;
    public int    reel;
    public int    chapter_no;
    public String post_user;
    public int    chapter_type;
    public int    sort;
    public String images;
    public long   book_id;
}
