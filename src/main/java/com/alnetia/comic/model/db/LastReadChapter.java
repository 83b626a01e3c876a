/*
 * DBFlow model holding one chapter id and text per id. setLastReadingChapter builds one from its
 * arguments, using book as the id, and saves it.
 */
package com.alnetia.comic.model.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LastReadChapter extends BaseModel{
    public long id;

    public long chapter_id;


    public String chapter_text;


    public static void setLastReadingChapter(long book, long chapter, String comic_show){
        LastReadChapter last = new LastReadChapter();
        last.id = book;
        last.chapter_id = chapter;
        last.chapter_text = comic_show;
        last.save();;
    }

}
