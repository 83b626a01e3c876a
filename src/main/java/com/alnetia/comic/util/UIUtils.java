/*
 * Static helpers that the screens call directly, and the class keeps no state between calls. They
 * cover hashing text for the server, turning its error code into a number, dp conversion, hiding
 * the keyboard, toasts, fade transitions and image loading through Glide. They also trim server
 * times to the day, build chapter labels and show the about dialog. The only required order is in
 * transitionEnter with an intent, which starts the activity before it sets the fade.
 */
package com.alnetia.comic.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnetia.comic.R;
import com.alnetia.comic.repository.Constant;
import com.bumptech.glide.Glide;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UIUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, as the server expects passwords.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into an int from 0 to 255, so %02x always prints
                // exactly two digits; byte -1 gives "ff". The 16-byte digest therefore gives 32
                // characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so the checked exceptions are
            // wrapped rather than declared. A null text throws inside the try and is wrapped the
            // same way.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The server's error code as a number; -9999 (network error) when it is empty or not a number.
     */
    public static int getErrorCode(String errCode) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches parseInt.
        if (TextUtils.isEmpty(errCode)) {
            return Constant.ERROR_CODE_NETWORK;
        }
        try {
            // Trimming lets " 3 " parse as 3, while "abc" falls to the catch and reads as a
            // network error.
            return Integer.parseInt(errCode.trim());
        } catch (NumberFormatException e) {
            return Constant.ERROR_CODE_NETWORK;
        }
    }

    public static float dp2px(Context context, float dp) {
        // At a density of 2.0, 16dp gives 32.0f; the result stays a float, so rounding is left to
        // the caller.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window to take the keyboard from, so the call does
        // nothing.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void transitionEnter(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void transitionEnter(Activity activity, Intent intent) {
        // The transition override applies to the activity start just made, so startActivity must
        // come first.
        activity.startActivity(intent);
        transitionEnter(activity);
    }

    public static void transitionFinish(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        // The default resource shows while the image loads and stays if loading fails.
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    /**
     * The day part of the server's "yyyy-MM-dd HH:mm:ss" time, or "" when it does not parse.
     */
    public static String date2string(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // parse reads from the start of the text and ignores anything left after the pattern,
            // so a longer time still parses. Text holding only the day part throws and gives "".
            // Both formats use the default time zone, so the day is not shifted.
            return new SimpleDateFormat("yyyy-MM-dd").format(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * "第12话" for a chapter, "第3卷" for a volume, "SP2" for anything else; with html the number
     * is coloured for Html.fromHtml.
     */
    public static String getChapterDesc(int no, int type, boolean html) {
        // Traced: (12, 0) gives 第12话, (3, 1) gives 第3卷, and (-2, 0) is not a chapter, so it falls
        // through to SP with the sign dropped, giving SP2.
        boolean chapter = type == 0 && no >= 0;
        String number = String.valueOf(chapter || type == 1 ? no : Math.abs(no));
        if (html) {
            // The colour wraps only the number, before the prefix and suffix are added.
            number = "<font color='#ff8800'>" + number + "</font>";
        }
        if (chapter) {
            return "第" + number + "话";
        } else if (type == 1) {
            return "第" + number + "卷";
        }
        return "SP" + number;
    }

    /**
     * The short label the reader records: "12话", "卷3" or "SP2".
     */
    public static String getChapterSimpleDesc(int no, int type) {
        // The cases are split as in getChapterDesc, but the volume mark goes before the number, so
        // (3, 1) gives 卷3.
        if (type == 0 && no >= 0) {
            return no + "话";
        } else if (type == 1) {
            return "卷" + no;
        }
        return "SP" + Math.abs(no);
    }

    public static void showChangeLogs(Activity activity) {
        String version = "";
        try {
            // If the package lookup fails, version stays "" and the dialog still shows, with an
            // empty version.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.LOGE("Comic", "showChangeLogs() " + e.getMessage());
        }
        // A null listener on the OK button leaves the default behaviour, in which the press just
        // closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(String.format(activity.getString(R.string.setting_about_us_version), version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
