/*
 * Shows a pull-to-refresh list of recent items, loaded through the ListQueryFragment query calls
 * and shown by a RecentAdapter. The fragment type, set before the UI is built, picks both the
 * title bar and the query type. The first onResume runs a local or network load, and every later
 * resume reloads from the network. A finished local load chains a network refresh query. A
 * slide-down menu clears the history or opens the weekly and recommend screens, and deletions and
 * subscriptions are posted as events that the onEvent handlers below carry out.
 */
package com.alnetia.comic.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.result.book.List;
import com.alnetia.comic.network.AccountManager;
import com.alnetia.comic.query.QueryParam;
import com.alnetia.comic.query.QueryResult;
import com.alnetia.comic.trd.pullview.PullToRefreshListView;
import com.alnetia.comic.ui.MainActivity;
import com.alnetia.comic.ui.RecommendActivity;
import com.alnetia.comic.ui.WeeklyActivity;
import com.alnetia.comic.ui.adapter.RecentAdapter;
import com.alnetia.comic.ui.adapter.SubscribeHelper;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentFragment extends ListQueryFragment implements
        PullToRefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener, View.OnClickListener,
        RecentAdapter.OnActionListener, SubscribeHelper.SubscribeListener, AccountManager.AccountChangedListener {

    /**
     * True only until the first onResume. It separates the first load, which may read local data
     * or ask for login, from later resumes, which always reload from the network.
     */
    private boolean             mDoInitLoading = true;
    @InjectView(R.id.listView)
    PullToRefreshListView       mListView;
    @InjectView(R.id.emptyView)
    TextView                    mEmptyText;
    @InjectView(R.id.progressBar)
    View                        mProgressBar;

    private int                 mLastFirstVisibleItem;
    private SubscribeHelper     mSubscribeHelper;
    private View                mRecentMenu;

    /**
     * Id of the signed-in user when the UI is built, or -1 when no user is signed in.
     */
    private long mId = -1;

    /**
     * Chooses both the title bar and the query type. It must be set before onInitUI runs, because
     * initActionBar reads it there; TYPE_DEFAULT leaves the title bar untouched.
     */
    private int mFragmentType = RecentAdapter.TYPE_DEFAULT;

    public void setFragmentType(int type) {
        mFragmentType = type;
    }

    @Override
    protected int onLayoutResource() {
        return R.layout.fragment_recent;
    }

    @Override
    protected void onInitUI(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        if (App.getAccountManager().getUser() != null) {
            mId = App.getAccountManager().getUser().id;
        }

        initActionBar();
        initMenu();

        // The adapter must be set before initListView, which hands its base adapter to the list
        // view.
        setQueryAdapter(new RecentAdapter(getActivity(), R.layout.list_recent_item), null);
        initListView();

        mEmptyText.setText(R.string.loading_data_empty);
        // Tapping the empty text retries with a network query of the current type.
        mEmptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query(mFragmentType, QueryParam.FROM_NETWORK);
            }
        });
        getQueryAdapter().setOnActionListener(this);

        mSubscribeHelper = new SubscribeHelper();
        mSubscribeHelper.setSubscribeListener(this);
        getQueryAdapter().setOnActionListener(this);
    }

    private void initMenu() {
        mRecentMenu = mRootView.findViewById(R.id.recent_menu);
        mRecentMenu.findViewById(R.id.delButton).setOnClickListener(this);
        mRecentMenu.findViewById(R.id.weekButton).setOnClickListener(this);
        mRecentMenu.findViewById(R.id.recommendButton).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getAccountManager().unRegisterAccountChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAccountManager().registerAccountChangedListener(this);
    }

    private void initActionBar() {
        // Only non-default types show their own title bar, and its back button finishes the
        // hosting activity. Any non-default type other than TYPE_WEEK gets the recommend title.
        if(mFragmentType != RecentAdapter.TYPE_DEFAULT) {
            View ab = mRootView.findViewById(R.id.action_bar);
            TextView title = (TextView) ab.findViewById(R.id.action_bar_title);
            title.setText(mFragmentType == RecentAdapter.TYPE_WEEK ?
                    R.string.recent_menu_week : R.string.recent_menu_recommend);
            ab.findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                    UIUtils.transitionFinish(getActivity());
                }
            });
            ab.setVisibility(View.VISIBLE);
        }
    }

    private void initListView() {
        // Only pull-to-refresh is turned on; load-more is off, in line with hasMoreData returning
        // false.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadingEnable(false);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(getQueryAdapter().getBaseAdapter());
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i2, int i3) {
                // Closes an open menu once the list scrolls down. For example, the first visible
                // item going from 3 to 4 closes it, while going back to 2 leaves it open. The last
                // position is updated on every callback, so each check compares against the
                // previous callback.
                int currentFirstVisibleItem = mListView.getFirstVisiblePosition();

                if (currentFirstVisibleItem > mLastFirstVisibleItem && isMenuOpen()) {
                    closeMenu();
                }

                mLastFirstVisibleItem = currentFirstVisibleItem;
            }
        });
    }

    /**
     * The menu counts as open while it is visible. showMenu sets it visible before opening and
     * hides it only when the close animation ends, so a menu still closing counts as open.
     */
    public boolean isMenuOpen() {
        return mRecentMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * Animates the menu height between 0 and the recent_menu_height dimension over 300 ms,
     * rewriting its layout params on every frame. When showing, the menu is made visible first so
     * the growth can be seen. When hiding, it is set GONE only in onAnimationEnd.
     */
    public void showMenu(final boolean show) {
        int height = getResources().getDimensionPixelSize(R.dimen.recent_menu_height);
        ValueAnimator anim;
        if (show) {
            mRecentMenu.setVisibility(View.VISIBLE);
            anim = ValueAnimator.ofInt(0, height);
        } else {
            anim = ValueAnimator.ofInt(height, 0);
        }

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mRecentMenu.getLayoutParams();
                layoutParams.height = val;
                mRecentMenu.setLayoutParams(layoutParams);
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show)
                    mRecentMenu.setVisibility(View.GONE);
            }
        });

        anim.setDuration(300);
        anim.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume, the default list reads local data unless the fetchFirstTime setting
        // is still true; that setting is cleared on this first run. Week and recommend lists
        // always use the network but need a login, and without one the login screen opens instead
        // of a query.
        if(mDoInitLoading) {
            mDoInitLoading = false;
            boolean firstTime = App.getConfigManager().getBooleanSetting("fetchFirstTime", true);
            if (firstTime) {
                App.getConfigManager().setBooleanSetting("fetchFirstTime", false);
            }

            int from = QueryParam.FROM_NETWORK;
            if (mFragmentType == RecentAdapter.TYPE_DEFAULT && !firstTime) {
                from = QueryParam.FROM_LOCAL;
            }

            if (mFragmentType != RecentAdapter.TYPE_DEFAULT && !App.getAccountManager().isLogin()) {
                AccountManager.login(getActivity());
            } else {
                query(mFragmentType, from);
            }
        } else {
            // Every resume after the first refetches the current type from the network.
            reloadIfNeed();
        }
    }

    private void reloadIfNeed() {
        query(mFragmentType, QueryParam.FROM_NETWORK);
    }

    @Override
    protected View[] onCreateQueryView() {
        return new View[] {mEmptyText, mProgressBar, mListView};
    }

    @Override
    public void onQueryStarted(QueryParam param, boolean refreshMode) {
        // With no items yet, only the progress bar is shown. With existing items, the list stays
        // visible and shows its own refresh indicator instead.
        if (mQueryAdapter.isEmpty()) {
            mQueryView[QUERY_VIEW_EMPTY].setVisibility(View.GONE);
            mQueryView[QUERY_VIEW_PROGRESS].setVisibility(View.VISIBLE);
            mQueryView[QUERY_VIEW_CONTENT].setVisibility(View.GONE);
        } else {
            mQueryView[QUERY_VIEW_EMPTY].setVisibility(View.GONE);
            mQueryView[QUERY_VIEW_PROGRESS].setVisibility(View.GONE);
            LogUtils.LOGD(TAG, "onQueryStartedDataLoading()");
            onQueryStartedDataLoading();
        }
    }

    @Override
    public void onQueryFailed(QueryParam param, QueryResult result, boolean refreshMode) {
        super.onQueryFailed(param, result, refreshMode);

        // Refresh-mode failures show no message. Other failures show the code and message, with
        // "unknown" standing in for a null message.
        if (!refreshMode) {
            String s = (result.message == null ? "unknown" : result.message);
            UIUtils.showMessage(getActivity(),"Failed for code : " + result.code + ", message:" + s);
        }

        if (result.code != -1 && result.code == RecentAdapter.FAILED_SHOULD_LOGIN) {
        }
    }

    @Override
    protected void onQueryStartedDataLoading() {
        mListView.setRefreshing();
    }

    @Override
    public void onQuerySuccessed(QueryParam param, QueryResult result, boolean refreshMode) {
        super.onQuerySuccessed(param, result, refreshMode);
    }

    @Override
    public void onQueryFinished(QueryParam param, QueryResult result) {
        // Ends the pull indicator first. A local load then triggers a TYPE_REFRESH network query,
        // which query() sends in append mode. Because that query comes from the network, it does
        // not chain again.
        mListView.onRefreshComplete();

        if (param.from == QueryParam.FROM_LOCAL) {
            LogUtils.LOGD(TAG, "onQueryFinished() refresh !!!");
            query(RecentAdapter.TYPE_REFRESH, QueryParam.FROM_NETWORK);
        }
    }

    private void showLoginDialog(boolean relogin) {
        AccountManager.showLoginDialog(getActivity(), relogin ? R.string.error_message_token : R.string.recent_login_week);
    }

    /**
     * Puts the type into the query args. Every type except TYPE_REFRESH resets the list, and
     * TYPE_REFRESH appends. For example, a pull on the default list sends TYPE_REFRESH from the
     * network in append mode.
     */
    public void query(int type, int from) {
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("type", type);
        QueryParam param = new QueryParam("Recent List Query.", (type != RecentAdapter.TYPE_REFRESH) ? QueryParam.MODE_RESET : QueryParam.MODE_APPEND, from, args);
        query(param);
    }

    @Override
    public RecentAdapter getQueryAdapter() {
        return (RecentAdapter) super.getQueryAdapter();
    }

    @Override
    public void onRefresh() {
        // A pull on the default list becomes a TYPE_REFRESH query. Week and recommend lists
        // re-query their own type, which resets them.
        int type = mFragmentType;
        if(type == RecentAdapter.TYPE_DEFAULT)
            type = RecentAdapter.TYPE_REFRESH;

        query(type, QueryParam.FROM_NETWORK);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean hasMoreData() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        // Every menu button closes the menu first. The week and recommend buttons then open their
        // own activities with the shared enter transition.
        switch (view.getId()) {
            case R.id.delButton:
                closeMenu();
                clearData();
                break;
            case R.id.weekButton:
                LogUtils.LOGD(TAG, "request weekly update.");
                closeMenu();
                Intent intent = new Intent(getActivity(), WeeklyActivity.class);
                UIUtils.transitionEnter(getActivity(), intent);
                break;
            case R.id.recommendButton:
                LogUtils.LOGD(TAG, "request recommend update.");
                closeMenu();
                Intent intent1 = new Intent(getActivity(), RecommendActivity.class);
                UIUtils.transitionEnter(getActivity(), intent1);
                break;
        }
    }

    /**
     * Casts the host to MainActivity, which is told the menu closed right after the close
     * animation starts.
     */
    private void closeMenu() {
        showMenu(false);
        ((MainActivity)getActivity()).onRecentMenuClosed();
    }

    /**
     * Acts only after the user confirms. It cancels any running query, empties the adapter, swaps
     * the list for the empty text, and posts a ClearDataEvent with null items, which clears the
     * whole history.
     */
    private void clearData() {
        LogUtils.LOGD(TAG, "clearData().");
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hint)
                .setMessage(R.string.recent_delete_hint)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        cancel();
                        getQueryAdapter().clear();
                        mListView.setVisibility(View.GONE);
                        mEmptyText.setText(R.string.loading_data_empty);
                        mEmptyText.setVisibility(View.VISIBLE);
                        post(new ClearDataEvent(null));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onAccountChanged() {

    }

    @Override
    public void onTokenRefresh() {
    }

    /**
     * Carries the items to delete from storage; null means the whole recent history.
     */
    public class ClearDataEvent {
        public ArrayList<List> delItems;

        public ClearDataEvent(ArrayList<List> delItems) {
            this.delItems = delItems;
        }
    }

    /**
     * Event-bus handler for posted ClearDataEvents, so the data manager is called from the handler
     * and not from the click code.
     */
    public void onEventAsync(ClearDataEvent e) {
        LogUtils.LOGD(TAG, "ClearDataEvent()! count:" + (e.delItems==null?"All":e.delItems.size()));
        if (e.delItems == null) {
            App.getDataManager().clearRecent();
        } else {
            // Only the first entry is used; onDeleteItem always posts a list of exactly one item.
            App.getDataManager().deleteRecent(e.delItems.get(0).getId().intValue());
        }
    }

    @Override
    public void onDeleteItem(List item) {
        LogUtils.LOGD(TAG, "onDeleteItem() id:" + item.getId());
        getQueryAdapter().removeItem(item);
        getQueryAdapter().notifyDataSetChanged();

        if (getQueryAdapter().isEmpty() && !isLoading()) {
            mEmptyText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

        ArrayList<List> list = new ArrayList<List>();
        list.add(item);
        post(new ClearDataEvent(list));
    }

    @Override
    public void onSubscribeFinished(long id, boolean attention, boolean result) {
        getQueryAdapter().updateSubscribeById(id, attention, result);
    }

    /**
     * Second of three subscription steps: subscribe posts the request through the helper, this
     * handler runs it, and the resulting post event is handled on the main thread below.
     */
    public void onEventAsync(SubscribeHelper.SubscribeEvent e) {
        mSubscribeHelper.async(mEventBus, e);
    }

    public void onEventMainThread(SubscribeHelper.SubscribePostEvent e) {
        mSubscribeHelper.mainThread(getActivity(), e);
    }

    @Override
    public void subscribe(long id, boolean attention) {
        mSubscribeHelper.subscribe(mEventBus, id, attention);
    }
}
