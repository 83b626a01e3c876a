/*
 * Notices that RepoManager posts on the EventBus for each request: EventStarted first, then
 * EventQuery and possibly EventFetch, then EventFinished, with EventError posted just before
 * EventFinished when a RepositoryException is thrown.
 */
package com.alnetia.comic.repository;

/**
 * 不同step之间的交流数据结构
 *
 */
public class Event {

    /**
     * code is a Constant error code or a server-derived one, and data is whatever the thrown
     * exception carried.
     */
    public static class EventError {
        public int code;
        public String message;
        public Object data;
        public Params params;
        public EventError(int code, String message, Params params, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
            this.params = params;
        }
    }

    /**
     * result is null when the request failed by exception; otherwise code copies result.code.
     */
    public static class EventFinished {
        public int code;
        public Params params;
        public Result result;

        public EventFinished(int code, Params params, Result result) {
            this.code = code;
            this.params = params;
            this.result = result;
        }
    }

    public static class EventStarted {
        public  Params params;
        public EventStarted(Params params) {
            this.params = params;
        }
    }

    /**
     * Delivers what listeners should display: the cached data, or the fetched data when stale data
     * may not be shown.
     */
    public static class EventQuery {
        public int code;
        public Params params;
        public Result result;

        public EventQuery(int code, Params params, Result result) {
            this.code = code;
            this.params = params;
            this.result = result;
        }
    }

    /**
     * Posted only when the cache was expired and allow_cache let the stale data be shown first; it
     * carries the fresh result.
     */
    public static class EventFetch {
        public int code;
        public Params params;
        public Result result;

        public EventFetch(int code, Params params, Result result) {
            this.code = code;
            this.params = params;
            this.result = result;
        }
    }

}
