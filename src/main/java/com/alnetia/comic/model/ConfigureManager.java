/*
 * Wraps SharedPreferences and ConnectivityManager in typed helpers for settings and network state.
 * Scalar settings given without a file name go to the default shared preferences. The overloads
 * that take a file name use a private named preferences file, where string lists are stored as a
 * JSON array string and objects as Gson JSON under caller-chosen keys. Every write uses commit, so
 * it is written synchronously before the call returns. The network checks query the active network
 * on each call, so each result reflects the moment of that call.
 */
package com.alnetia.comic.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigureManager {

    public static final String PUSH_ENABLE = "push_enable";

    private static ConfigureManager sInstance;
    private Context mContext;
    private ConnectivityManager mConnectivityManager;
    /**
     * Keeps the given context for every preferences lookup; App passes the application context.
     */
    public ConfigureManager(Context context) {
        mContext = context;
        mConnectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    /**
     * Serializes the list into a JSON array, so ["a","b"] becomes the string ["a","b"]. An empty
     * list stores null instead of "[]", which removes the key, and getStringArray then reads it
     * back as an empty list. strings must not be null.
     */
    public void setStringArray(String file,String key,List<String> strings)
    {
        SharedPreferences prefs = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray array = new JSONArray();
        for (String value:strings){
            array.put(value);
        }
        if (!strings.isEmpty()){
            editor.putString(key,array.toString());
        }else {
            editor.putString(key,null);
        }

        editor.commit();
    }

    /**
     * Returns an empty list when the key is absent. A stored value that fails to parse as a JSON
     * array is logged and also gives an empty list, and optString converts elements that are not
     * strings.
     */
    public ArrayList<String> getStringArray(String file, String key)
    {
        SharedPreferences prefs = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        String jsonArrayString = prefs.getString(key,null);
        ArrayList<String> array = new ArrayList<String>();
        if (jsonArrayString!=null){
            try {
                JSONArray jsonArray = new JSONArray(jsonArrayString);
                for (int i=0;i<jsonArray.length();i++){
                    array.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return array;
    }
    /**
     * True only when an active network exists, is connected and is Wi-Fi, so a connected mobile
     * network returns false here.
     */
    public boolean getWifiConnected()
    {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        return ((info != null) && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI));
    }

    /**
     * Ignores the network type, so it is true whenever either of the two type-specific checks
     * would be, and for any other connected type as well.
     */
    public boolean getNetworkConnected()
    {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        return ((info != null) && info.isConnected());
    }

    public boolean getMobileConnected()
    {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        return ((info != null) && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_MOBILE));
    }

    /**
     * Reads from the default shared preferences, which the setters without a file name also write
     * to.
     */
    public boolean getBooleanSetting(String key, boolean defaultValue)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);

        return pref.getBoolean(key, defaultValue);
    }

    public void setBooleanSetting(String key, boolean value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext)
                .edit();
        editor.putBoolean(key, value);
        editor.commit();
    }



    public String getStringSetting(String key, String defaultValue)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(key, defaultValue);
    }

    public void setStringSetting(String key, String value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext)
                .edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The overloads that take a file name read and write a private named preferences file, so the
     * same key in different files never collides.
     */
    public String getStringSetting(String file, String key, String defaultValue)
    {
        SharedPreferences pref = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    public void setStringSetting(String file, String key, String value)
    {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public int getIntSetting(String key, int defaultValue)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getInt(key, defaultValue);

    }

    public void setIntSetting(String key, int value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext)
                .edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public long getLongSetting(String key, long defaultValue)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getLong(key, defaultValue);

    }

    public void setLongSetting(String key, long value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext)
                .edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Stores the object's Gson JSON as a string under key in file; getObject and getObjectList
     * read it back.
     */
    public  void saveObject(String file, String key, Object object){
        Gson gson = new Gson();
        String json=gson.toJson(object);
        setStringSetting(file,key,json);
    }

    /**
     * An absent key defaults to the empty string, which, like null, returns null without parsing;
     * otherwise Gson maps the JSON onto the given class.
     */
    public <T> T getObject(String file,String key, Class<T> clazz){
        String json=getStringSetting(file,key,"");
        if (json!=null&&!json.isEmpty()){
            Gson gson = new Gson();
            return gson.fromJson(json,clazz);
        }
        return null;
   }

    /**
     * Parses every value in the file as clazz, so the file must hold only Gson strings written by
     * saveObject. The order of the result follows the map returned by getAll, not insertion order.
     * An empty or missing file gives an empty list.
     */
    public <T> ArrayList<T> getObjectList(String file, Class<T> clazz){
        ArrayList<T> arrayList=new ArrayList<>();
        SharedPreferences sharedPreferences=mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        Map<String ,String > map= (Map<String, String>) sharedPreferences.getAll();
        for (Map.Entry<String,String> entry:map.entrySet()){
            Gson gson=new Gson();
            arrayList.add(gson.fromJson(entry.getValue(),clazz));
        }
        return arrayList;
    }
    public void removeObject(String file, String key){
        SharedPreferences.Editor editor=mContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Drops every key in the named file, for example all objects saved under that file name.
     */
    public void clearSetting(String file){
        SharedPreferences.Editor editor=mContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

}
