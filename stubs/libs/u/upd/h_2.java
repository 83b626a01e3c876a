// Stand-in for u.upd.h_2, the update SDK's request base class: holds the base URL; subclasses build the request.
package u.upd;

import android.util.Log;

import org.json.JSONObject;

public abstract class h_2 {

    public static final String GET = "GET";

    protected String baseUrl;

    public h_2(String baseUrl) {
        Log.d("h_2", "new " + getClass().getName());
        this.baseUrl = baseUrl;
    }

    public abstract JSONObject toJson();

    public abstract String getHttpMethod();

    public abstract String toGetUrl();

    public abstract void setBaseUrl(String url);
}
