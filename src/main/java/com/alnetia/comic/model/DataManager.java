/*
 * Stores per-user app data: subscriptions in the DBFlow Subscribe table, search query lists as
 * JSON arrays in the recent_query preferences file, and recently viewed books as Gson objects in
 * the recent_list file keyed by book id. All preference storage goes through App.getConfigManager,
 * so App must already be created.
 */
package com.alnetia.comic.model;

import android.content.Context;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.db.Subscribe;
import com.alnetia.comic.model.result.book.List;
import com.alnetia.comic.util.LogUtils;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Arrays;

public class DataManager {

    public static final String TAG = DataManager.class.getSimpleName();
    public static final String PREFIX_RECENT_QUERY = "recent_query";
    public static final String PREFIX_HOT_QUERY = "hot_query";
    private Context mContext;

    public DataManager(Context context) {
        mContext = context;
    }

    /**
     * Subscribing saves a row holding the id, and unsubscribing deletes every row that matches it.
     * In both cases the subscribe long setting is stamped with the current time in milliseconds.
     */
    public void subscribe(long id, boolean isSubscribe) {
        LogUtils.LOGD(TAG, "subscribe() id:" + id + " value:" + isSubscribe);
        if (isSubscribe) {
            Subscribe sub = new Subscribe();
            sub.id = id;
            sub.save();
        } else {
            new Delete().from(Subscribe.class)
                    .where(Condition.column("id").eq(id))
                    .query();
        }

        App.getConfigManager().setLongSetting("subscribe",
                System.currentTimeMillis());
    }

    /**
     * Finding any matching row counts as subscribed.
     */
    public boolean isSubscribe(long id) {
        Subscribe sub = new Select().from(Subscribe.class)
                .where(Condition.column("id").eq(id))
                .querySingle();
        return sub != null;
    }

    public void saveQuery(String type, ArrayList<String> list) {
        LogUtils.LOGD(TAG, "saveQuery() ");
        App.getConfigManager().setStringArray(PREFIX_RECENT_QUERY, type, list);
    }

    /**
     * type is the key inside recent_query. For hot_query, an empty stored list falls back to the
     * default_hot_word string array. The returned list is never null.
     */
    public ArrayList<String> getQuery(String type) {
        LogUtils.LOGD(TAG, "getQuery() ");
        ArrayList<String> arrayList = App.getConfigManager().getStringArray(PREFIX_RECENT_QUERY, type);
        if ((arrayList == null || arrayList.size() == 0)&&type.equals(PREFIX_HOT_QUERY)) {
            String[] hotWord = mContext.getResources().getStringArray(R.array.default_hot_word);

            arrayList = new ArrayList<>(Arrays.asList(hotWord));
        }
        return arrayList==null?new ArrayList<String>():arrayList;
    }

    /**
     * Each book is stored under its id as the key, so saving a book that is already present
     * replaces it instead of duplicating it.
     */
    public void saveRecent(ArrayList<List> list) {
        LogUtils.LOGD(TAG, "saveRecent() count:" + list.size());
        for (List book : list) {
            App.getConfigManager().saveObject("recent_list", String.valueOf(book.getId()), book);
        }
    }


    /**
     * Order is not the order of saving, because it comes from getObjectList.
     */
    public ArrayList<List> getRecent() {
        LogUtils.LOGD(TAG, "getRecent()");
        return App.getConfigManager().getObjectList("recent_list", List.class);
    }

    public void clearRecent() {
        LogUtils.LOGD(TAG, "clearRecent()");
        App.getConfigManager().clearSetting("recent_list");
    }

    /**
     * Removes the entry keyed by the same id string that saveRecent writes.
     */
    public void deleteRecent(long id) {
        LogUtils.LOGD(TAG, "deleteRecent() id:" + id);
        App.getConfigManager().removeObject("recent_list",String.valueOf(id));
    }


}
