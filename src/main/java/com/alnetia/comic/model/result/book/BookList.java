package com.alnetia.comic.model.result.book;

import com.google.gson.annotations.Expose;

/**
 * Server reply envelope; field names are the JSON keys.
 */
public class BookList {

    @Expose
    private Boolean IsError;
    @Expose
    private Object ErrCode;
    @Expose
    private Object ErrMsg;
    @Expose
    private Return Return;

    public Boolean getIsError() {
        return IsError;
    }

    public Object getErrCode() {
        return ErrCode;
    }

    public Object getErrMsg() {
        return ErrMsg;
    }

    public Return getReturn() {
        return Return;
    }

}
