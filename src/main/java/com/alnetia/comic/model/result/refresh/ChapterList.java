/*
 * Gives the refresh reply a concrete return type so Gson can parse it.
 */
package com.alnetia.comic.model.result.refresh;

import com.alnetia.comic.model.result.Reply;

public class ChapterList extends Reply<Return> {
}
