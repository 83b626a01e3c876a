/*
 * Holds one Book row in its public fields. chapters and offset have no column, and Book$Adapter
 * neither writes nor loads them.
 */
package com.alnetia.comic.model.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Book extends BaseModel{
    public long id;
    public String title;
    public String cover;
    public String refresh_time;
    public String explain;
    public String serialized_state;
    public String author;
    public int classify_id;
    public int chapter_count;



    public List<Chapter> chapters = new ArrayList<>();

    public int offset;
}
