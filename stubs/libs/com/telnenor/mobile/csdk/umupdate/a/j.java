// Stand-in for com.telnenor.mobile.csdk.umupdate.a.j, the update SDK's URL helper: appends parameters as a query string.
package com.telnenor.mobile.csdk.umupdate.a;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class j {

    /**
     * Returns baseUrl + "?" + k=v&... with keys and values URL-encoded as UTF-8 (a null value
     * is written as an empty string), or baseUrl itself when there are no parameters.
     */
    public static String a(String baseUrl, Map<String, Object> params) {
        Log.d("j", "a(" + baseUrl + ")");
        StringBuilder url = new StringBuilder(baseUrl == null ? "" : baseUrl);
        if (params == null || params.isEmpty()) {
            return url.toString();
        }
        char separator = url.indexOf("?") < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                url.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return url.toString();
    }
}
