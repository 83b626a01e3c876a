package com.alnetia.comic.model.result.login;

import com.alnetia.comic.model.result.Reply;

public class LoginMessage extends Reply<Return> {

    /**
     * The session token, copied into User.
     */
    public String token;

    @Override
    public String getErrCode() {
        return (String) super.getErrCode();
    }

}
