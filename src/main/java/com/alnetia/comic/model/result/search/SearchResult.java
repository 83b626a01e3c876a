/*
 * Gives the search reply a concrete return type so Gson can parse it.
 */
package com.alnetia.comic.model.result.search;

import com.alnetia.comic.model.result.Reply;

public class SearchResult extends Reply<Return> {
}
