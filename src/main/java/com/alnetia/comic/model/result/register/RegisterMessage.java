package com.alnetia.comic.model.result.register;

import com.google.gson.annotations.Expose;

/**
 * Server reply envelope; field names are the JSON keys.
 */
public class RegisterMessage {

    @Expose
    private Boolean IsError;
    @Expose
    private Object ErrCode;
    @Expose
    private Object ErrMsg;
    @Expose
    private Object Return;

    public Boolean getIsError() {
        return IsError;
    }

    public Object getErrCode() {
        return ErrCode;
    }

    public Object getErrMsg() {
        return ErrMsg;
    }

    public Object getReturn() {
        return Return;
    }

}
