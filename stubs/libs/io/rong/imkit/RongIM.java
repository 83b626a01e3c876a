// Stand-in for RongIM's RongIM: checks the chat token locally and opens the app's own conversation screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.Locale;

public class RongIM {

    private static final String TAG = "RongIM";

    private static volatile RongIM sInstance;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private RongIM() {
    }

    public static void init(Context context) {
        Log.d(TAG, "init()");
        if (sInstance == null) {
            sInstance = new RongIM();
        }
    }

    /**
     * Null until init is called.
     */
    public static RongIM getInstance() {
        return sInstance;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        Log.d(TAG, "setUserInfoProvider()");
    }

    /**
     * A token is Base64-URL (no padding) of the user id in UTF-8, then ".", then hex. Such a token
     * calls onSuccess with that user id at once, on the calling thread; any other token calls
     * onTokenIncorrect.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        String userId = userIdOf(token);
        Log.d(TAG, "connect() => " + (userId == null ? "token incorrect" : userId));
        if (userId == null) {
            callback.onTokenIncorrect();
        } else {
            callback.onSuccess(userId);
        }
    }

    private static String userIdOf(String token) {
        if (token == null) {
            return null;
        }
        int dot = token.indexOf('.');
        if (dot <= 0 || !token.substring(0, dot).matches("[A-Za-z0-9_-]+")
                || !token.substring(dot + 1).matches("[0-9a-fA-F]+")) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(token.substring(0, dot), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            String userId = Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
            return userId.isEmpty() ? null : userId;
        } catch (IllegalArgumentException | CharacterCodingException e) {
            return null;
        }
    }

    public void logout() {
        Log.d(TAG, "logout()");
    }

    /**
     * Opens rong://PACKAGE/conversation/TYPE?targetId=..., which the app's manifest routes to its
     * own conversation activity; the app gives that screen its title itself.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Log.d(TAG, "startConversation(" + type + ", " + targetId + ")");
        Uri.Builder uri = new Uri.Builder()
                .scheme("rong")
                .authority(context.getPackageName())
                .appendPath("conversation")
                .appendPath(type.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
