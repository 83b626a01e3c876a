package com.alnetia.comic.repository;

/**
 * What a repository step returns: a Constant code, a message and the data.
 */
public class Result {
    public int code;
    public String message;
    public Object data;

    public Result(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
