/*
 * Holds the item list behind a query screen and the hooks QueryFragment drives. fetchFromLocal or
 * fetchFromNetWork run off the main thread; append or reset then convert the result with
 * resultToArrayList and store it on the main thread. Network results are handed to saveData when
 * isQueryResultShouldSave returns true.
 */
package com.alnetia.comic.query;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

abstract public class QueryAdapter<E> {
    protected Context mContext;
    public ArrayList<E> mData = new ArrayList<E>();

    public QueryAdapter(Context context) {
        mContext = context;
    }

    public boolean isEmpty() {
        return mData == null ? false : mData.isEmpty();
    }

    public E getItem(int pos) {
        // An out-of-range position such as -1 or size() gives null instead of an exception.
        if (mData != null && pos < mData.size() && pos >= 0)
            return mData.get(pos);
        return null;
    }

    public int getCount() {
        if (mData == null)
            return 0;
        return mData.size();
    }

    public ArrayList<E> getItems() {
        return mData;
    }

    public void append(QueryParam param, QueryResult result) {
        mData.addAll(resultToArrayList(param, result));
    }

    public void reset(QueryParam param, QueryResult result) {
        mData.clear();

        // mData becomes a new list object, so a list obtained earlier from getItems no longer
        // tracks the adapter.
        mData = (ArrayList<E>) resultToArrayList(param, result);
    }

    public void notifyDataSetChanged() {

    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 从网络查询数据
     */
    public QueryResult fetchFromNetWork(QueryParam param) {
        return null;
    }

    /**
     * 从本地查询数据
     */
    public QueryResult fetchFromLocal(QueryParam param) {
        return null;
    }

    /**
     * 将查询到的结果集转换成类表
     */
    public List<E> resultToArrayList(QueryParam param, QueryResult result) {
        return null;
    }

    public void saveData(QueryParam param, QueryResult result) {

    }

    /**
     * 判断查询到的结果时候保存到本地
     */
    public boolean isQueryResultShouldSave(QueryParam param, QueryResult result) {
        return false;
    }
}
