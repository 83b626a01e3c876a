/*
 * Gson fills these private fields from the reply's JSON keys of the same capitalised names, and
 * the getters only read them back. Phone is typed Object, so whatever JSON value arrives there, a
 * string, a number or null, is kept as Gson parsed it.
 */
package com.alnetia.comic.model.result.login;

import com.google.gson.annotations.Expose;

/**
 * The logged-in user as the login reply gives it.
 */
public class Return {

    @Expose
    private Integer Id;
    @Expose
    private String NickName;
    @Expose
    private String Email;
    @Expose
    private Object Phone;
    @Expose
    private Integer RegFromType;
    @Expose
    private String Avatar;

    public Integer getId() {
        return Id;
    }

    public String getNickName() {
        return NickName;
    }

    public String getEmail() {
        return Email;
    }

    public Object getPhone() {
        return Phone;
    }

    public Integer getRegFromType() {
        return RegFromType;
    }

    public String getAvatar() {
        return Avatar;
    }

}
