/*
 * Plays the same role as ListQueryAdapter, but rows come from a BaseSwipeAdapter so each row can
 * be swiped open. The swipe adapter calls generateView to inflate a row and attach the holder made
 * by onCreateViewHolder. It then calls fillValues to bind the item at each position through
 * onUpdateItemView. Count and items come from the outer QueryAdapter data.
 */
package com.alnetia.comic.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.alnetia.comic.R;

public abstract class ListQuerySwipeAdapter<E, H> extends QueryAdapter {
    private int mResourceId;
    private SwipeAdapter mAdapter;

    public ListQuerySwipeAdapter(Context context, int resourceId) {
        super(context);
        mResourceId = resourceId;
        mAdapter = new SwipeAdapter(context);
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

    public abstract H onCreateViewHolder(View parent);

    public class SwipeAdapter extends BaseSwipeAdapter {
        private Context mContext;

        public SwipeAdapter(Context context) {
            mContext = context;
        }

        /**
         * Each inflated row layout must contain a swipe layout with id swipe, which the swipe
         * library looks up for every position.
         */
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(mResourceId, null);
            H holder = onCreateViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void fillValues(int position, View convertView) {
            // fillValues reads back the holder that generateView stored in the tag, so it relies
            // on the row having come from generateView.
            H holder = (H) convertView.getTag();
            onUpdateItemView(holder, (E) getItem(position), position, convertView);
        }

        @Override
        public int getCount() {
            return ListQuerySwipeAdapter.this.getCount();
        }

        @Override
        public Object getItem(int position) {
            return ListQuerySwipeAdapter.this.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
