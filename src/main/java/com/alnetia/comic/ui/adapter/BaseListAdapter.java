/*
 * Generic BaseAdapter over the public list mData that recycles row views through a holder stored
 * in the view's tag. For a fresh view, getView calls the subclass's createView and then
 * createHolder once. On every call it passes the holder and item to updateView. append and reset
 * change the list without notifying, while clear notifies.
 */
package com.alnetia.comic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for building an adapter to display a list of data.
 *
 * @param <E> 数据类型
 * @param <H> view holder type
 */
public abstract class BaseListAdapter<E, H>
        extends BaseAdapter {

    /**
     * The list is public, so callers can change it directly; the null checks in getCount and
     * getItem cover the case where it is reassigned to null.
     */
    public ArrayList<E> mData =
            new ArrayList<E>();
    protected Context mContext;

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        if (mData == null || i >= mData.size() || i < 0) {
            return null;
        }
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        H holder;
        if (view == null) {
            // The view type comes from getItemViewType, which stays 0 unless a subclass overrides
            // it.
            view = createView(getItemViewType(i), LayoutInflater.from(mContext));
            holder = createHolder(i, view, viewGroup);
            view.setTag(holder);
        } else {
            // A recycled view must carry a holder set by this adapter's first branch, or this cast
            // fails.
            holder = (H) view.getTag();
        }
        // getItem returns null for an index outside the list, so updateView can receive a null
        // item.
        updateView(holder, (E) getItem(i), i, view);
        return view;
    }

    @Override
    public boolean isEmpty() {
        return mData == null ? false : mData.isEmpty();
    }

    public ArrayList<E> getItems() {
        return mData;
    }

    /**
     * No notifyDataSetChanged here or in reset; the caller must notify after changing the data.
     */
    public void append(List<E> items) {
        mData.addAll(items);
    }

    public void reset(List<E> items) {
        mData.clear();
        mData.addAll(items);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /***********************************
     ***********   如下几个方法需要子类去实现 *************
     ***********************************/

    /**
     * 创建一个ViewHolder，包含必须的Views。子类实现。
     *
     * @param pos
     * @param view
     * @param viewGroup
     * @return
     */
    public abstract H createHolder(int pos, View view, ViewGroup viewGroup);

    /**
     * 根据ViewType返回用来显示数据的视图。子类实现。
     *
     * @param viewType
     * @param inflater
     * @return
     */
    public abstract View createView(int viewType, LayoutInflater inflater);

    /**
     * 更新数据到视图。子类实现。
     *
     * @param holder
     * @param item
     * @param pos
     * @param view
     */
    public abstract void updateView(H holder, E item, int pos, View view);
}
