/*
 * Runs queries for a screen through a private EventBus. query() records the request's timestamp,
 * calls onQueryStarted and posts a QueryEvent. The async handler fetches through the QueryAdapter
 * off the main thread and posts the result. The main-thread handler drops stale results, stores
 * data with reset or append, switches the empty, progress and content views, and may post a save
 * event that is handled asynchronously. FROM_LOCAL_THEN_NETWORK runs as two legs sharing one param
 * and timestamp. mQueryTs and mIsLoading carry state across these steps, and cancel() clears both.
 */
package com.alnetia.comic.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alnetia.comic.R;
import com.alnetia.comic.ui.fragment.BaseFragment;
import com.alnetia.comic.util.LogUtils;

import de.greenrobot.event.EventBus;

public class QueryFragment extends BaseFragment implements IQueryCallback {

    public static String TAG = QueryFragment.class.getSimpleName();

    public static final int QUERY_VIEW_EMPTY = 0;
    public static final int QUERY_VIEW_PROGRESS = 1;
    public static final int QUERY_VIEW_CONTENT = 2;

    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_SHOULD_LOGIN = -1;
    public static final int RETURN_CODE_SHOULD_RELOGIN = -2; //强制重新登陆
    public static final int RETURN_CODE_NETWORK = -9999;
    /**
     * Must hold exactly three views indexed by the QUERY_VIEW constants, or checkQueryView skips
     * all view switching.
     */
    protected View[] mQueryView; //0:QUERY_VIEW_EMPTY 1:QUERY_VIEW_PROGRESS ,2:QUERY_VIEW_CONTENT
    protected QueryAdapter mQueryAdapter;
    protected View mRootView;
    /**
     * Each fragment has its own bus, so QueryEvent and result events reach only this instance's
     * handlers.
     */
    protected EventBus mEventBus = new EventBus();
    /**
     * Timestamp of the query whose result is still wanted; it is zero after cancel(), so a pending
     * result carrying a real timestamp is discarded.
     */
    private long mQueryTs = 0;
    protected boolean mIsLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        LogUtils.LOGD(TAG, "register event bus.");
        mEventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view destruction. A later call detaches it from its old
        // parent, since a view can have only one parent, and re-binds ButterKnife because
        // onDestroyView resets the bindings.
        if (mRootView == null) {
            mRootView = inflater.inflate(onLayoutResource(), container, false);
            ButterKnife.inject(this, mRootView);
            onInitUI(inflater, container, savedInstanceState);
            mQueryView = onCreateQueryView();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            ButterKnife.inject(this, mRootView);
        }
        return mRootView;
    }

    protected View[] onCreateQueryView() {
        return null;
    }

    protected int onLayoutResource() {
        return R.layout.fragment_layout;
    }

    protected void onInitUI(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }


    @Override
    public void onDestroy() {
        LogUtils.LOGD(TAG, "unregister event bus.");
        mEventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void setQueryAdapter(QueryAdapter adapter, IQueryCallback callback) {
        mQueryAdapter = adapter;
    }

    public QueryAdapter getQueryAdapter() {
        return mQueryAdapter;
    }

    public void query(QueryParam param) {
        LogUtils.LOGD(TAG, "query() " + param);
        if (mQueryAdapter == null) {
            LogUtils.LOGE(TAG, "please set QueryAdapter");
            return;
        }
        mIsLoading = true;
        mQueryTs = param.ts;

        // The second leg of a local-then-network query arrives here as P2. It is turned into a
        // plain network query and skips onQueryStarted, so the views set by the first leg stay as
        // they are.
        if (param.from == QueryParam.FROM_LOCAL_THEN_NETWORK_P2) {
            param.from = QueryParam.FROM_NETWORK;
        } else {
            LogUtils.LOGD(TAG, "onQueryStarted() " + param + " empty ? " + mQueryAdapter.isEmpty());
            onQueryStarted(param, mQueryAdapter.isEmpty());
        }
        mEventBus.post(new QueryEvent(param));
    }

    public void cancel() {
        LogUtils.LOGD(TAG, "Query cancel !");
        mIsLoading = false;
        // Zeroing the timestamp makes onEventMainThread discard the result of the query already in
        // flight; the fetch itself still runs.
        mQueryTs = 0;
    }

    private boolean checkQueryView() {
        boolean ok = true;
        if (mQueryView == null || mQueryView.length != 3) {
            LogUtils.LOGD(TAG, "no set query view.");
            ok = false;
        }
        return ok;
    }
    @Override
    public void onQueryStarted(QueryParam param, boolean isEmpty) {
        if (checkQueryView()) {
            // When there is nothing to show yet, or the list is about to be replaced, only the
            // progress view is shown. Otherwise existing content stays visible and the subclass
            // hook can show its own loading indicator.
            if (isEmpty||param.mode== QueryParam.MODE_RESET) {
                mQueryView[QUERY_VIEW_PROGRESS].setVisibility(View.VISIBLE);
                mQueryView[QUERY_VIEW_CONTENT].setVisibility(View.GONE);
                mQueryView[QUERY_VIEW_EMPTY].setVisibility(View.GONE);
            } else {
                mQueryView[QUERY_VIEW_PROGRESS].setVisibility(View.GONE);
                mQueryView[QUERY_VIEW_EMPTY].setVisibility(View.GONE);
                LogUtils.LOGD(TAG, "onQueryStartedDataLoading()");
                this.onQueryStartedDataLoading();
            }
        }
    }

    protected void onQueryStartedDataLoading() {

    }

    @Override
    public void onQuerySuccessed(QueryParam param, QueryResult result, boolean isReset) {
        if (checkQueryView()) {
            mQueryView[QUERY_VIEW_PROGRESS].setVisibility(View.GONE);
            mQueryView[QUERY_VIEW_CONTENT].setVisibility(View.VISIBLE);
            mQueryView[QUERY_VIEW_EMPTY].setVisibility(View.GONE);
            getQueryAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void onQueryFailed(QueryParam param, QueryResult result, boolean isEmpty) {
        // The empty view appears only when the adapter holds no items, so a failed append keeps
        // existing content on screen.
        if (checkQueryView() && getQueryAdapter().isEmpty()) {
            mQueryView[QUERY_VIEW_PROGRESS].setVisibility(View.GONE);
            mQueryView[QUERY_VIEW_CONTENT].setVisibility(View.GONE);
            mQueryView[QUERY_VIEW_EMPTY].setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onQueryFinished(QueryParam param, QueryResult result) {

    }

    public class QueryEvent {
        public QueryParam param;

        public QueryEvent(QueryParam param) {
            this.param = param;
        }
    }

    public class PostQueryResultEvent {
        public QueryParam param;
        public QueryResult result;

        public PostQueryResultEvent(QueryParam param, QueryResult result) {
            this.param = param;
            this.result = result;
        }
    }

    public class QueryResultSaveEvent {
        public QueryParam param;
        public QueryResult result;

        public QueryResultSaveEvent(QueryParam param, QueryResult result) {
            this.param = param;
            this.result = result;
        }
    }

    /**
     * Runs on an EventBus background thread. FROM_LOCAL_THEN_NETWORK starts with the local fetch,
     * and the second leg reaches here already marked FROM_NETWORK by query().
     */
    public void onEventAsync(QueryEvent event) {
        QueryResult result = null;
        if (event.param.from == QueryParam.FROM_LOCAL || event.param.from == QueryParam.FROM_LOCAL_THEN_NETWORK) {
            result = mQueryAdapter.fetchFromLocal(event.param);
        } else if (event.param.from == QueryParam.FROM_NETWORK || event.param.from == QueryParam.FROM_LOCAL_THEN_NETWORK_P2) {
            result = mQueryAdapter.fetchFromNetWork(event.param);
        }
        mEventBus.post(new PostQueryResultEvent(event.param, result));
    }


    public void onEventMainThread(PostQueryResultEvent event) {
        LogUtils.LOGD(TAG, "onEventMainThread() post result event param: " + event.param + " result: " + event.result);
        // Results of a cancelled or superseded query carry another timestamp and are dropped
        // before they touch the adapter or views.
        if (event.param.ts != mQueryTs) {
            LogUtils.LOGD(TAG, "event.param.ts !=  mQueryTs so discard the event.");
            return;
        }
        if (event.result.successed) {
            if (event.param.mode == QueryParam.MODE_RESET) {
                LogUtils.LOGD(TAG, "reset data for param: " + event.param);
                mQueryAdapter.reset(event.param, event.result);
            } else {
                LogUtils.LOGD(TAG, "append data for param: " + event.param);
                mQueryAdapter.append(event.param, event.result);
            }
            // An empty list after storing counts as failure. The first leg of local-then-network
            // stays silent, so the network leg can still fill the screen.
            if (!getQueryAdapter().isEmpty()) {
                LogUtils.LOGD(TAG, "onQuerySuccessed() param: " + event.param + " result: " + event.result);
                onQuerySuccessed(event.param, event.result, event.param.mode == QueryParam.MODE_RESET);
            } else {
                LogUtils.LOGD(TAG, "onQueryFailed() param: " + event.param + " result: " + event.result + " empty? " + mQueryAdapter.isEmpty());
                if (event.param.from != QueryParam.FROM_LOCAL_THEN_NETWORK) {
                    onQueryFailed(event.param, event.result, mQueryAdapter.isEmpty());
                }
            }
            // Only network results are offered for saving, and the save runs asynchronously via
            // QueryResultSaveEvent. The network leg of a local-then-network query also qualifies,
            // since query() marked it FROM_NETWORK.
            if (event.param.from == QueryParam.FROM_NETWORK) {
                if (mQueryAdapter.isQueryResultShouldSave(event.param, event.result)) {
                    mEventBus.post(new QueryResultSaveEvent(event.param, event.result));
                }
            }

        } else {
            LogUtils.LOGD(TAG, "onQueryFailed() param: " + event.param + " result: " + event.result + " empty? " + mQueryAdapter.isEmpty());
            //如果查询失败,且整个页面只存在进度界面，则直接隐藏进度条，并且显示查询失败view
            if (event.param.from != QueryParam.FROM_LOCAL_THEN_NETWORK && !((event.param.from == QueryParam.FROM_LOCAL_THEN_NETWORK_P2) && !mQueryAdapter.isEmpty())) {
                onQueryFailed(event.param, event.result, mQueryAdapter.isEmpty());
            }
        }
        // Example: with from 2, the local result is handled, then from becomes 3 and query()
        // re-posts the same param. Its unchanged ts still matches mQueryTs, and onQueryFinished
        // runs once, after the network leg.
        if (event.param.from == QueryParam.FROM_LOCAL_THEN_NETWORK) {
            mIsLoading = false;
            event.param.from = QueryParam.FROM_LOCAL_THEN_NETWORK_P2;
            query(event.param);
        } else {
            LogUtils.LOGD(TAG, "onQueryFinished() param: " + event.param);
            onQueryFinished(event.param, event.result);
            mIsLoading = false;
        }
    }

    /**
     * Runs on an EventBus background thread, which keeps saveData off the main thread.
     */
    public void onEventAsync(QueryResultSaveEvent event) {
        LogUtils.LOGD(TAG, "start to save the query result to local... param : " + event.param);
        mQueryAdapter.saveData(event.param, event.result);
        LogUtils.LOGD(TAG, "save the query result to local finished. param : " + event.param);
    }

    public void post(Object event) {
        mEventBus.post(event);
    }

    /**
     * True from query() until the final leg's result has been handled or cancel() is called.
     */
    public boolean isLoading() {
        return mIsLoading;
    }
}
