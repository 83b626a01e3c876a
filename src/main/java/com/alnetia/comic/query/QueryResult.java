/*
 * Outcome of one fetch, passed from QueryAdapter to QueryFragment. successed picks the handling
 * path, and data holds what resultToArrayList converts into items.
 */
package com.alnetia.comic.query;

public class QueryResult {
    /**
     * Checked on the main thread before the data is stored with reset or append.
     */
    public boolean successed;
    public int code;
    public String message;
    public Object data;

    public QueryResult(boolean successed, int code, String message, Object data) {
        this.successed = successed;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public String toString() {
        return "QueryResult {" +
                "successed=" + successed +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
