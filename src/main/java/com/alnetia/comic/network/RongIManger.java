/*
 * Connects the logged-in account to the RongIM chat SDK. init starts the SDK and registers this
 * object as its user-info provider. connectRongYun builds a name and email from the current user
 * and passes them to getToken. getToken either reuses the token stored in config settings or calls
 * fetchToken on a new thread, and then hands the token to connect. The settings keys rong_token
 * and rong_mail are shared by getToken and fetchToken. A cached token is reused only while the
 * stored mail equals the email asked for. Results come back through the two listener interfaces
 * declared at the end.
 */
package com.alnetia.comic.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alnetia.comic.App;
import com.alnetia.comic.model.User;
import com.alnetia.comic.util.LogUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

/**
 * 融云管理者
 */
public class RongIManger implements RongIM.UserInfoProvider {

    public static final String TAG = RongIManger.class.getSimpleName();

    public RongIManger() {
    }

    /**
     * Rong yun initialization .
     *
     * @param context context
     */
    public void init(Context context) {
        // Initialises only in the app's main process or in the process named io.rong.push. Any
        // other process of the app skips both the SDK init and the provider registration.
        if (context.getApplicationInfo().packageName.equals(App.getCurProcessName(context.getApplicationContext()))
                || "io.rong.push".equals(App.getCurProcessName(context.getApplicationContext()))) {

            RongIM.init(context);
            // From here on, getUserInfo below answers the SDK's requests for display names and
            // portraits.
            RongIM.setUserInfoProvider(this, true);
        }
    }

    /**
     * Connect to rong yun .
     *
     * @param listener callback listener
     */
    public void connectRongYun(final OnRongConnectListener listener) {
        User user = App.getAccountManager().getUser();
        // Defaults for when no user is logged in. The empty name later makes fetchToken use its
        // guest name and portrait. The email marker anonymous makes fetchToken build a throwaway
        // user id.
        String name = "";
        String email = "anonymous";
        if (user != null) {
            if (!TextUtils.isEmpty(user.nick_name)) {
                name = user.nick_name;
            } else {
                // A logged-in user without a nickname gets a fixed placeholder name instead of the
                // empty string, so fetchToken does not treat them as a guest.
                name = "未填写昵称";
            }
            if (!TextUtils.isEmpty(user.email)) {
                email = user.email;
            } else {
                email = "anonymous";
            }
        }

        LogUtils.LOGD(TAG, "connectRongYun() name => " + name + " email => " + email);
        // The callback runs on the caller's thread when the token is cached and on getToken's
        // worker thread when it is fetched. So connect and the listener may be entered from either
        // thread.
        getToken(name, email, new OnFetchTokenListener() {
            @Override
            public void onFetchToken(final String token) {
                // fetchToken reports any exception as an empty token, so this branch also covers
                // network, HTTP-status and JSON failures.
                if (TextUtils.isEmpty(token)) {
                    LogUtils.LOGD(TAG, "connectRongYun() token empty.");
                    if (listener != null) {
                        listener.onConnectFailed("token empty.");
                    }
                } else {
                    LogUtils.LOGD(TAG, "connectRongYun() connect...");
                    connect(token, listener);
                }
            }

        });
    }

    /**
     * Get token from local settings, or fetch it from network.
     *
     * @param name     user name
     * @param email    user email, used as userid
     * @param listener callback
     */
    public void getToken(final String name, final String email, final OnFetchTokenListener listener) {
        LogUtils.LOGD(TAG, "getToken() " + name + " " + email);
        // fetchToken writes the cached token and the email it was issued for together. The mail
        // default matches the anonymous marker.
        String token = App.getConfigManager().getStringSetting("rong_token", "");
        String mail = App.getConfigManager().getStringSetting("rong_mail", "anonymous");
        // Example: a token cached for a@x is not reused after the user switches to b@x, because
        // rong_mail still holds a@x, so a new one is fetched. A token cached for a guest is reused
        // by any later guest.
        if (TextUtils.isEmpty(token) || !mail.equals(email)) {
            LogUtils.LOGD(TAG, "getToken() from network.");
            // fetchToken blocks on execute(), so it runs on a fresh thread rather than the
            // caller's. Android rejects network calls made on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchToken(name, email, listener);
                }
            }).start();
        } else {
            LogUtils.LOGD(TAG, "getToken() from local.");
            if (listener != null) {
                listener.onFetchToken(token);
            }
        }
    }

    /**
     * Connect to rong yun server with token.
     *
     * @param token    token
     * @param listener callback
     */
    public void connect(String token, final OnRongConnectListener listener) {

        // Stricter than init: only the main process may connect. In the push process the listener
        // gets a package-name failure and no connect is attempted.
        if (App.getContext().getApplicationInfo().packageName.equals(App.getCurProcessName(App.getContext().getApplicationContext()))) {

            LogUtils.LOGD(TAG, "connect--start.");
            // Each SDK callback forwards to the optional listener. A rejected token and other
            // error codes both reach onConnectFailed, distinguished only by the text.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    LogUtils.LOGD(TAG, "connect--onTokenIncorrect");
                    if (listener != null) {
                        listener.onConnectFailed("onTokenIncorrect");
                    }
                }

                @Override
                public void onSuccess(String userid) {
                    LogUtils.LOGD(TAG, "connect--onSuccess " + userid);
                    if (listener != null) {
                        listener.onConnectSuccess();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.LOGD(TAG, "connect--onError " + errorCode);
                    if (listener != null) {
                        listener.onConnectFailed("onError" + errorCode);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onConnectFailed("package name error.");
            }
        }

    }

    /**
     * Fetch token operation.
     *
     * @param name     user name
     * @param email    user email
     * @param listener callback
     */
    public static void fetchToken(String name, String email, final OnFetchTokenListener listener) {
        String appKey = "YOUR_RONG_APP_KEY";
        String appSecret = "YOUR_RONG_APP_SECRET";
        // Math.abs keeps the nonce non-negative for every int except Integer.MIN_VALUE, which
        // stays negative.
        String nonce = String.valueOf(Math.abs(new Random().nextInt()));
        long timestamp = new Date().getTime();
        // The signature is the hex SHA digest of appSecret, nonce and timestamp joined as text.
        // Example: secret s, nonce 42 and timestamp 1000 hash the string s421000.
        String signature = stringSha(appSecret + nonce + "" + timestamp);
        LogUtils.LOGD(TAG, "fetchToken() signature : " + signature);
        String username = name;
        String image = "";
        // An empty name marks a guest, who gets the fixed guest name and the not-logged-in
        // portrait. Any other name keeps itself and gets the logged-in portrait.
        if (TextUtils.isEmpty(name)) {
            username = "路人";
            image = "http://img.comic.example/appbanner/noLoginImage.jpg";
        } else {
            image = "http://img.comic.example/appbanner/LoginImage.png";
        }
        String uid = email;
        // A guest gets a fresh id made of the marker, the millisecond timestamp and a number from
        // 0 to 999. Example: timestamp 5000 and 42 give anonymous500042. rong_mail is still stored
        // as anonymous.
        if (uid.equals("anonymous")) {
            uid = "anonymous" + String.valueOf(timestamp) + ((int) (Math.random() * 1000));

        }
        RequestBody body = new FormEncodingBuilder()
                .add("userId", uid)
                .add("name", username)
                .add("portraitUri", image)
                .build();

        // App key, nonce, timestamp and signature travel as headers, while the user fields go in
        // the form-encoded body.
        Request request = new Request.Builder()
                .addHeader("App-Key", appKey)
                .addHeader("Nonce", nonce)
                .addHeader("Timestamp", String.valueOf(timestamp))
                .addHeader("Signature", signature)
                .url("https://api.cn.ronghub.com/user/getToken.json")
                .post(body)
                .build();

        try {
            Response response = App.getAPIManager().getOkClient().newCall(request).execute();

            // A non-2xx status becomes an IOException so it reaches the shared catch below.
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response.body().string());

            String result = response.body().string();
            if (TextUtils.isEmpty(result)) {
                throw new IOException("Result is empty");
            }
            LogUtils.LOGD(TAG, "fetchToken() result received.");
            JSONObject obj = new JSONObject(result);
            // Only code 200 with a non-empty token is cached and reported. Both settings are
            // written together so getToken's email check stays consistent. With code 200 and an
            // empty token, the listener is not called at all.
            if (obj.getInt("code") == 200) {
                String token = obj.getString("token");
                if (!TextUtils.isEmpty(token)) {
                    App.getConfigManager().setStringSetting("rong_token", token);
                    App.getConfigManager().setStringSetting("rong_mail", email);
                    if (listener != null) {
                        listener.onFetchToken(token);
                    }
                }

            } else {
                throw new IOException("Unexpected code " + response.body().string());
            }
        } catch (Exception e) {
            LogUtils.LOGD(TAG, "fetchToken() exception : " + e.getMessage());
            if (listener != null) {
                listener.onFetchToken("");
            }
        }
    }

    /**
     * Sha encoding.
     *
     * @param key key
     * @return String value.
     */
    public static String stringSha(String key) {
        String result = "";
        try {
            // The digest is looked up by the name sha. If it is unavailable, the exception is
            // swallowed and the empty string is returned.
            MessageDigest messageDigest = MessageDigest.getInstance("sha");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] inputByteArray = key.getBytes();
            messageDigest.update(inputByteArray);
            byte[] resultByteArray = messageDigest.digest();
            result = byteArrayToHex(resultByteArray);

        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    /**
     * Convert a byte array to a hexadecimal string.
     *
     * @param byteArray byte array
     * @return hexadecimal.
     */
    public static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] resultCharArray = new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            // Each byte gives two lowercase hex digits, high nibble first. The & 0xf drops the
            // sign bits that widening brings in. Example: byte -1 widens to 0xffffffff, >>> 4
            // gives 0x0fffffff, and & 0xf gives 15, so ff is written.
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        User user = App.getAccountManager().getUser();
        String name = "";
        String email = "anonymous";
        if (user != null) {
            if (!TextUtils.isEmpty(user.nick_name)) {
                name = user.nick_name;
            }
            if (!TextUtils.isEmpty(user.email)) {
                email = user.email;
            }
        }
        LogUtils.LOGD(TAG, "getUserInfo() => " + userId);
        UserInfo info = null;
        // The choice rests on email, not name. A logged-in user without an email shows as a guest.
        // A user with an email but no nickname gets an empty name here, unlike the placeholder
        // used in connectRongYun.
        if (email.equals("anonymous")) {
            LogUtils.LOGD(TAG, "getUserInfo() => 游客");
            info = new UserInfo(userId, "游客", Uri.parse("http://img.comic.example/appbanner/noLoginImage.jpg"));
        } else {
            LogUtils.LOGD(TAG, "getUserInfo() => " + name);
            info = new UserInfo(userId, name, Uri.parse("http://img.comic.example/appbanner/LoginImage.png"));
        }

        return info;
    }

    /**
     * Rong yun connect callback.
     */
    public interface OnRongConnectListener {
        void onConnectSuccess();

        void onConnectFailed(String desc);
    }

    /**
     * Token fetch callback.
     */
    public interface OnFetchTokenListener {
        void onFetchToken(String token);
    }
}
