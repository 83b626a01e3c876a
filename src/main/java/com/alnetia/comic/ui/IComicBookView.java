/*
 * Lets other code drive a comic book screen: it toggles the empty, progress, content and load-more
 * views, fills the header from a Book, and appends or clears chapters in the list adapter.
 */
package com.alnetia.comic.ui;

import android.app.Activity;

import com.alnetia.comic.model.db.Book;
import com.alnetia.comic.model.db.Chapter;
import com.alnetia.comic.ui.adapter.BaseListAdapter;

import java.util.List;

public interface IComicBookView {
    public void setEmptyText(String text);

    public void showEmptyView(boolean show);

    public void showProgressView(boolean show);

    public void showContentView(boolean show);

    public void showLoadingMore(boolean show);

    public void updateSubscribeState();

    public void setHeaderContent(Book book);

    public void appendChapters(List<Chapter> cs);

    public void clearChapters();

    public int getChapterCount();

    public BaseListAdapter getAdapter();

    public Activity getContext();
}
