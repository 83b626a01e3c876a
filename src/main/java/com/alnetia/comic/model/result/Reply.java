package com.alnetia.comic.model.result;

import com.google.gson.annotations.Expose;

/**
 * The envelope of every server reply; field names are the JSON keys and R is the type of Return.
 */
public class Reply<R> {

    @Expose
    private Boolean IsError;
    @Expose
    private Object ErrCode;
    @Expose
    private Object ErrMsg;
    @Expose
    private R Return;

    public Boolean getIsError() {
        return IsError;
    }

    public Object getErrCode() {
        return ErrCode;
    }

    public Object getErrMsg() {
        return ErrMsg;
    }

    public R getReturn() {
        return Return;
    }

}
