package com.alnetia.comic.model.result.login;

import com.google.gson.annotations.Expose;

/**
 * Server reply envelope; field names are the JSON keys.
 */
public class LoginMessage {

    @Expose
    private Boolean IsError;
    @Expose
    private String ErrCode;
    @Expose
    private Object ErrMsg;
    @Expose
    private Return Return;

    /**
     * The session token, copied into User.
     */
    public String token;

    public Boolean getIsError() {
        return IsError;
    }

    public String getErrCode() {
        return ErrCode;
    }

    public Object getErrMsg() {
        return ErrMsg;
    }

    public Return getReturn() {
        return Return;
    }

}
