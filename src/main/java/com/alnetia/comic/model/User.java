/*
 * Flattens a login response into a plain user record. Fields are copied from the message's return
 * object, a null phone becomes an empty string, and the token comes from the message itself.
 */
package com.alnetia.comic.model;

import com.alnetia.comic.model.result.login.LoginMessage;

public class User {

    public long id;

    public String nick_name;

    public int regFromType;

    public String email;

    public String token;

    public String phone;

    public String avatar;

    public User (LoginMessage msg){
        this.id=msg.getReturn().getId().intValue();
        this.nick_name=msg.getReturn().getNickName();
        this.email=msg.getReturn().getEmail();
        // A non-null phone is cast to String, so it must already be one.
        this.phone=msg.getReturn().getPhone() == null ? "":(String) msg.getReturn().getPhone();
        this.regFromType=msg.getReturn().getRegFromType();
        this.avatar=msg.getReturn().getAvatar();
        this.token=msg.token;
    }
}
