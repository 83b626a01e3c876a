/*
 * Gives the chapter-images reply a concrete return type so Gson can parse it.
 */
package com.alnetia.comic.model.result.images;

import com.alnetia.comic.model.result.Reply;

public class ComicImages extends Reply<Return> {
}
