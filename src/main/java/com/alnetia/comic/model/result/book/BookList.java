/*
 * Gives the book-list reply a concrete return type so Gson can parse it.
 */
package com.alnetia.comic.model.result.book;

import com.alnetia.comic.model.result.Reply;

public class BookList extends Reply<Return> {
}
