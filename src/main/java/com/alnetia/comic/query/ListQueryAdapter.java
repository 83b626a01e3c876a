/*
 * Exposes the items held by a QueryAdapter to a list view through an inner BaseAdapter, which
 * reads count and items from the outer adapter and builds rows with the view-holder pattern.
 * Subclasses create a holder once per inflated row and fill it for each position.
 * notifyDataSetChanged and clear forward to the inner adapter, so the list redraws after the data
 * changes.
 */
package com.alnetia.comic.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ListQueryAdapter<E, H> extends QueryAdapter {
    private int mResourceId;
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return ListQueryAdapter.this.getCount();
        }

        @Override
        public Object getItem(int position) {
            return ListQueryAdapter.this.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            H holder = null;
            // A recycled row already carries its holder in its tag, so only a fresh row is
            // inflated and given a new holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mResourceId, null);
                holder = onCreateViewHolder(position, convertView, parent);
                convertView.setTag(holder);
            } else {
                holder = (H) convertView.getTag();
            }
            onUpdateItemView(holder, (E) getItem(position), position, convertView);
            return convertView;
        }
    };


    public ListQueryAdapter(Context context, int resourceId) {
        super(context);
        mResourceId = resourceId;
    }

    public BaseAdapter getBaseAdapter() {
        return mAdapter;
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public abstract void onUpdateItemView(H holder, E item, int position, View convertView);

    public abstract H onCreateViewHolder(int position, View convertView, ViewGroup parent);

}
