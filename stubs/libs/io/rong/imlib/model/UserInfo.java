// Stand-in for RongIM's UserInfo: takes a user's id, name and portrait and keeps none of them, as nothing reads them.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    public UserInfo(String userId, String name, Uri portraitUri) {
    }
}
