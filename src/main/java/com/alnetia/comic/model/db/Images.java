/*
 * Holds one Images row. urls has no column in Images$Adapter and is neither written nor loaded.
 */
package com.alnetia.comic.model.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Images extends BaseModel{
    public long id;
    public String title;
    public String json;
    public int    sort;
    public long   book_id;

    public List<String> urls = new ArrayList<>();
}
