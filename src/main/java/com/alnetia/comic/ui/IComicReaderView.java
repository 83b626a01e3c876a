/*
 * Lets other code read a reader screen's chapter id, report a comment's result and toggle its
 * menus.
 */
package com.alnetia.comic.ui;

public interface IComicReaderView {

	public long getChapterId();

	public void postCommentResult(boolean success);

	public void showMenu(boolean show);

	public void showMenuExpand(boolean show);

}
