/*
 * Gives the chapter-list reply a concrete return type so Gson can parse it.
 */
package com.alnetia.comic.model.result.chapterList;

import com.alnetia.comic.model.result.Reply;

public class ChapterList extends Reply<Return> {
}
