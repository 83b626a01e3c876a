/*
 * Request type that sends its stored parameter map by GET: toGetUrl passes baseUrl and that map to
 * j.a, and toJson gives no body.
 */
package com.telnenor.mobile.csdk.umupdate.b;

import com.telnenor.mobile.csdk.umupdate.a.j;

import java.util.Map;

import org.json.JSONObject;

import u.upd.h_2;

public class e extends h_2 {

    private Map<String,Object> a;

    public e(Map<String,Object> params) {
        super("");
        this.a=params;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return GET;
    }

    @Override
    public String toGetUrl() {
        return j.a(baseUrl,a).toString();
    }

    @Override
    public void setBaseUrl(String url) {
        this.baseUrl=url;
    }
}
