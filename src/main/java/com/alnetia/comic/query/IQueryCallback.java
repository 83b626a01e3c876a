/*
 * Stages of one query; QueryFragment implements them, calling them from query() and its
 * main-thread result handler.
 */
package com.alnetia.comic.query;

public interface IQueryCallback {
    void onQueryStarted(QueryParam param, boolean isEmpty);

    void onQuerySuccessed(QueryParam param, QueryResult result, boolean isReset);

    void onQueryFailed(QueryParam param, QueryResult result, boolean isEmpty);

    void onQueryFinished(QueryParam param, QueryResult result);
}
