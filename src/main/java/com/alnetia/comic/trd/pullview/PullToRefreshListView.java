/*
 * The constructor adds a hidden footer and installs the list as its own scroll listener. A
 * caller's scroll listener is stored and receives both callbacks forwarded. Touch dispatch
 * measures the drag between down and up to start a refresh. The mRefreshing and mLoading flags
 * block repeat callbacks until onRefreshComplete clears them.
 */
package com.alnetia.comic.trd.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alnetia.comic.R;

/**
 * A ListView that calls onRefresh when pulled down at its top and, with auto-loading, onLoadMore
 * once when its end is reached while more data exists, until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * hasMoreData is asked before every automatic load, so returning false stops further
     * onLoadMore calls.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();

        boolean hasMoreData();
    }

    private OnRefreshListener mRefreshListener;
    private OnScrollListener mScrollListener;
    private View mFooterView;
    private boolean mPullRefreshEnable = true;
    private boolean mAutoLoadingEnable = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private float mDownY;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = LayoutInflater.from(context).inflate(R.layout.pullview_footer, null);
        // The footer is added as not selectable, so it can't be clicked like a row.
        addFooterView(mFooterView, null, false);
        mFooterView.setVisibility(View.GONE);
        // super is called because the override below only stores the caller's listener and would
        // not attach this one.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /**
     * Pull-up loading is not offered; every caller turns it off. setAutoLoadingEnable decides
     * whether pages load automatically.
     */
    public void setPullLoadEnable(boolean enable) {
    }

    public void setAutoLoadingEnable(boolean enable) {
        mAutoLoadingEnable = enable;
    }

    /**
     * This only sets the flag. While it is set, a pull starts no new refresh.
     */
    public void setRefreshing() {
        mRefreshing = true;
    }

    /**
     * Both flags are cleared, so the next pull or scroll to the end can fire again.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mLoading = false;
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The caller's listener is only stored; the list stays the real listener and forwards each
        // callback.
        mScrollListener = listener;
    }

    /** Sees every touch, also the down a row takes, so a pull is measured from where it began. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                // Example: a 600 px tall list gives a 100 px threshold, so releasing 150 px below
                // the down point at the top starts a refresh.
                float threshold = getHeight() / 6f;
                if (dy > threshold && mPullRefreshEnable && !mRefreshing && isAtTop()) {
                    setRefreshing();
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                }
                break;
        }
        // Every event still reaches the list, so rows keep getting taps and scrolling.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        // The list counts as at the top when it is empty, or when its first item is at position 0
        // and not scrolled above the top edge.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void loadMore() {
        // mLoading makes the repeated onScroll calls at the end produce one onLoadMore.
        if (!mLoading && mRefreshListener != null && mRefreshListener.hasMoreData()) {
            mLoading = true;
            mFooterView.setVisibility(View.VISIBLE);
            mRefreshListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The end is reached when the last visible index meets the total, for example first 20,
        // visible 10, total 30. The counts include the footer view. visibleItemCount > 0 skips
        // passes with nothing laid out.
        if (mAutoLoadingEnable && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }
}
