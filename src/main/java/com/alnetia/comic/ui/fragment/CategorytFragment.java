/*
 * Shows a category list whose header is a three-page image slider. List pages load through the
 * QueryFragment query flow: page 0 resets the adapter, onLoadMore appends the next page while
 * hasMoreData allows, and the query callbacks switch between spinner, retry text and list. Slider
 * data is downloaded on an event-bus background thread and handed to PicturePagerAdapter on the
 * main thread, with a default list from resources as fallback. Subscribe actions go from the
 * adapter through SubscribeHelper and the event bus back to the adapter.
 */
package com.alnetia.comic.ui.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.result.slider.List;
import com.alnetia.comic.model.result.slider.SliderList;
import com.alnetia.comic.network.AccountManager;
import com.alnetia.comic.query.QueryFragment;
import com.alnetia.comic.query.QueryParam;
import com.alnetia.comic.query.QueryResult;
import com.alnetia.comic.trd.pullview.PullToRefreshListView;
import com.alnetia.comic.ui.SettingsChildActivity;
import com.alnetia.comic.ui.adapter.CategoryAdapter;
import com.alnetia.comic.ui.adapter.SubscribeHelper;
import com.alnetia.comic.ui.view.CategoryListView;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.HashMap;

public class CategorytFragment extends QueryFragment implements
        ViewPager.OnPageChangeListener,
        PullToRefreshListView.OnRefreshListener,
        CategoryListView.onCategoryClickListener,
        AdapterView.OnItemClickListener,
        SubscribeHelper.SubscribeListener,
        CategoryAdapter.OnActionListener,
        AccountManager.AccountChangedListener {

// ------------------------------ FIELDS ------------------------------

    @InjectView(R.id.listView)
    CategoryListView mListView;

    @InjectView(R.id.emptyView)
    TextView mEmptyText;

    @InjectView(R.id.emptyLayout)
    View mEmptyLayout;

    @InjectView(R.id.progressBar)
    View mProgressBar;

    /**
     * True until the first onResume, which then does the full initial load; later resumes go
     * through reloadIfNeed instead.
     */
    private boolean mDoInitLoading = true;

    private String mClassifyId = "3";

    private boolean mSwipeItemShow = false;

    private SubscribeHelper mSubscribeHelper;

    /**
     * Id of the signed-in user when data was last loaded, or -1 when no user was signed in;
     * reloadIfNeed compares it with the current user.
     */
    private long mId = -1;
    /**
     * Time of the last finished query in milliseconds, passed to updateSubscribeStatus when a
     * resume needs no full reload.
     */
    private long mUpdateTimestamp = 0;

    private ViewPager mPager;
    private CirclePageIndicator mIndicator;
    private PicturePagerAdapter mPicturePagerAdapter;
    Handler mHandler = new Handler();

// -------------------------- OVERRIDE METHODS --------------------------

    @Override
    protected int onLayoutResource() {
        return R.layout.fragment_category;
    }

    @Override
    protected void onInitUI(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recorded so that later resumes can tell whether the signed-in user changed since the
        // view was set up.
        if (App.getAccountManager().getUser() != null)
            mId = App.getAccountManager().getUser().id;
        // initSliderView also creates mPager and mPicturePagerAdapter, which the auto-play
        // runnable and slider events use.
        mListView.addHeaderView(initSliderView());
        mListView.initListView(getActivity());
        // Must run before any getQueryAdapter call, since getQueryAdapter casts the adapter stored
        // by setQueryAdapter.
        setQueryAdapter(new CategoryAdapter(getActivity(), R.layout.list_category_swipe_layout), null);
        mListView.setAdapter(getQueryAdapter().getBaseAdapter());
        // Both pull gestures are off and auto loading is on; the listener set below supplies
        // onLoadMore and hasMoreData.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setAutoLoadingEnable(true);
        mListView.setOnRefreshListener(this);
        mListView.setCategoryClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mEmptyText.setText(R.string.loading_data_failed);
        // The empty text doubles as a retry button: a tap reloads page 0 from the network only,
        // not from local data first.
        mEmptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query(0, false);
            }
        });
        // Subscribe results come back through onSubscribeFinished; the adapter's subscribe actions
        // reach subscribe below.
        mSubscribeHelper = new SubscribeHelper();
        mSubscribeHelper.setSubscribeListener(this);
        getQueryAdapter().setOnActionListener(this);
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

    @Override
    public void onResume() {
        super.onResume();
        // First resume: fetch the slider and load page 0, trying local data before the network.
        if (mDoInitLoading) {
            mDoInitLoading = false;
            reloadSlider();
            query(0, true);
        } else {
            reloadIfNeed();
        }
        // Auto-play starts on every resume and is removed in onPause, so the runnable only cycles
        // pages while the fragment is resumed.
        startAutoPlaySlider();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoPlaySlider();
    }

    /**
     * Compares the current user id, -1 when signed out, with mId. A different id, such as signing
     * in as user 42 after browsing signed out, reloads the slider and page 0 from scratch; the
     * same id only passes mUpdateTimestamp to the adapter's updateSubscribeStatus.
     */
    private void reloadIfNeed() {
        long id = -1;
        if (App.getAccountManager().getUser() != null)
            id = App.getAccountManager().getUser().id;
        if (id != mId) {
            mId = id;
            reloadSlider();
            query(0, true);
        } else {
            getQueryAdapter().updateSubscribeStatus(mUpdateTimestamp);
        }
    }

    /**
     * Page 0 clears the adapter and uses MODE_RESET; higher pages append. initLoading chooses
     * FROM_LOCAL_THEN_NETWORK, otherwise FROM_NETWORK.
     */
    public void query(int pageIndex, boolean initLoading) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", pageIndex);
        params.put("classifyId", mClassifyId);
        if (pageIndex == 0) getQueryAdapter().clear();
        QueryParam param = new QueryParam("Category List Query.",
                (pageIndex == 0) ? QueryParam.MODE_RESET : QueryParam.MODE_APPEND,
                (initLoading ? QueryParam.FROM_LOCAL_THEN_NETWORK : QueryParam.FROM_NETWORK),
                params);
        query(param);
    }

    @Override
    public void onQueryFailed(QueryParam param, QueryResult result, boolean reset) {
        super.onQueryFailed(param, result, reset);
        // A failure while appending a page keeps the current list and only shows a message with
        // the code and text.
        if (!reset) {
            String message = result.message == null ? "unknown" : result.message;
            UIUtils.showMessage(getActivity(),
                    "Failed for code : " + result.code + ", message:" + message);
            return;
        }

        // A failed reset leaves no list, so the empty layout shows the retry text instead of the
        // spinner.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyText.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onQueryStarted(QueryParam param, boolean reset) {
        super.onQueryStarted(param, reset);
        if (reset) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onQuerySuccessed(QueryParam param, QueryResult result, boolean reset) {
        super.onQuerySuccessed(param, result, reset);
        // No query views are set here, so the base class does not notify the list.
        getQueryAdapter().notifyDataSetChanged();
        if (mEmptyLayout != null) mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onQueryFinished(QueryParam param, QueryResult result) {
        mListView.onRefreshComplete();
        mUpdateTimestamp = System.currentTimeMillis();
    }

    @Override
    public CategoryAdapter getQueryAdapter() {
        return (CategoryAdapter) mQueryAdapter;
    }

// --------------------- Interface OnRefreshListener ---------------------

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        LogUtils.LOGD(TAG, "onLoadMore() page:" + (getQueryAdapter().getCurrentPage() + 1));
        // Requests the page after the adapter's current one, e.g. current page 2 loads page 3 with
        // FROM_NETWORK and MODE_APPEND.
        query(getQueryAdapter().getCurrentPage() + 1, false);
    }

    @Override
    public boolean hasMoreData() {
        // Paging stops when offline or once the adapter holds its maximum item count; e.g. 40 of
        // 40 items returns false.
        return (App.getConfigManager().getNetworkConnected()) &&
                (mQueryAdapter.getCount() < getQueryAdapter().getMaxItemCount());
    }

// --------------------- Interface onCategoryClickListener ---------------------

    @Override
    public void onCategoryClick(String category_id) {
        LogUtils.LOGD(TAG, "onCategoryClick() !");
        if (mClassifyId.equals(category_id)) {
            LogUtils.LOGD(TAG, "No change for category_id.");
            return;
        }
        // Cancels the running query before switching, then reloads page 0 of the new category,
        // local data first.
        cancel();
        mClassifyId = category_id;
        query(0, true);
    }

// --------------------- AdapterView.OnItemClickListener ---------------------
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

// --------------------- SubscribeHelper.SubscribeListener ---------------------
    @Override
    public void onSubscribeFinished(long id, boolean isSub, boolean success) {
        // Last step of the subscribe round trip: the adapter updates the item with this id using
        // the outcome.
        getQueryAdapter().updateSubscribeById(id, isSub, success);
    }

// BUS Events
    public void onEventAsync(SubscribeHelper.SubscribeEvent event) {
        // Runs on an event-bus background thread; the helper does the subscribe work there with
        // the bus.
        mSubscribeHelper.async(mEventBus, event);
    }

    public void onEventMainThread(SubscribeHelper.SubscribePostEvent event) {
        mSubscribeHelper.mainThread(getActivity(), event);
    }

// --------------------- Interface CategoryAdapter.OnActionListener ---------------------

    @Override
    public void subscribe(long id, boolean isSub) {
        // Hands the request to the helper together with the event bus, whose events return through
        // the two handlers above.
        mSubscribeHelper.subscribe(mEventBus, id, isSub);
    }

// --------------------- AccountManager.AccountChangedListener ---------------------

    @Override
    public void onAccountChanged() {
    }

    @Override
    public void onTokenRefresh() {

    }

// -------------------------- OTHER METHODS --------------------------

    public void reloadSlider() {
        // The download runs in onEventAsync(ReloadSliderEvent) on a background thread, so this can
        // be called from the main thread.
        mEventBus.post(new ReloadSliderEvent());
    }

    public class ReloadSliderEvent {

    }

    public class ReloadSliderPostEvent {
        public SliderList list;

        public ReloadSliderPostEvent(SliderList list) {
            this.list = list;
        }
    }

    /**
     * Downloads the slider JSON synchronously, decodes the bytes as GBK, parses a SliderList and
     * posts it for the main thread. Any failure, including a non-success status or an empty body,
     * is logged and swallowed, as is a list with no items; in those cases nothing is posted and
     * the slider keeps what it shows.
     */
    public void onEventAsync(ReloadSliderEvent event) {
        LogUtils.LOGD(TAG, "ReloadSliderEvent: execute !");
        try {
            Request request = new Request.Builder().url("http://comic.example/imgs2.html").build();
            Response response = App.getAPIManager().getOkClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response.body().string());
            }
            String result = new String(response.body().bytes(), "GBK");
            LogUtils.LOGD(TAG, "ReloadSlider result : " + result);
            if (result == null || TextUtils.isEmpty(result)) {
                throw new IOException("Empty content");
            }
            SliderList list = new Gson().fromJson(result, SliderList.class);
            if (list == null || list.getList() == null || list.getList().size() == 0) {
                LogUtils.LOGD(TAG, "ReloadSliderEvent: No items.");
                return;
            }
            mEventBus.post(new ReloadSliderPostEvent(list));
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "ReloadSliderEvent: exception ! " + e.getMessage());
        }
    }

    public void onEventMainThread(ReloadSliderPostEvent event) {
        LogUtils.LOGD(TAG, "ReloadSliderPostEvent: execute !");
        if (mPicturePagerAdapter != null) mPicturePagerAdapter.reload(event.list);
    }

    /**
     * Serves exactly three PictureFragment pages. A page takes its entry from the downloaded list
     * when that list has one at its position, else from the default JSON string resource, which
     * therefore needs at least three entries.
     */
    class PicturePagerAdapter extends FragmentPagerAdapter {

        private SliderList mSliderList;

        public PicturePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PictureFragment fragment = new PictureFragment();
            SliderList sliderList = null;
            // E.g. a downloaded list of two items makes page 2 use the third entry of the default
            // list.
            if (mSliderList == null || mSliderList.getList() == null
                    || mSliderList.getList().size() <= position) {
                String defaultJson = getResources().getString(R.string.default_category_slider);
                Gson gson = new Gson();
                sliderList = gson.fromJson(defaultJson, SliderList.class);
            } else {
                sliderList = mSliderList;
            }
            com.alnetia.comic.model.result.slider.List item = sliderList.getList().get(position);
            fragment.setSlider(item.getLink(), item.getTitle(), item.getImg());
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Updates pages already created instead of recreating them: PictureFragments found in the
         * child fragment manager receive list entries in order until the list runs out. An empty
         * or missing list is stored but changes nothing visible; later getItem calls fall back to
         * defaults for it.
         */
        public void reload(SliderList sliderList) {
            mSliderList = sliderList;
            if (mSliderList == null || mSliderList.getList() == null
                    || mSliderList.getList().size() == 0) return;
            java.util.List<Fragment> fragments = getChildFragmentManager().getFragments();
            int index = 0;
            for (Fragment item : fragments) {
                if (item instanceof PictureFragment) {
                    // With a two-item list and three pages, the third page keeps its old content
                    // and the loop stops.
                    if (index < mSliderList.getList().size()) {
                        com.alnetia.comic.model.result.slider.List sliderItem = sliderList.getList().get(index);
                        ((PictureFragment) item).setSlider(sliderItem.getLink(), sliderItem.getTitle(), sliderItem.getImg());
                        ((PictureFragment) item).reload();
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * One slider page: setSlider stores link, title and image, reload shows them, and a tap opens
     * the link in a web view under the title.
     */
    public static class PictureFragment extends Fragment implements View.OnClickListener {

        private String mUrl = "";
        private String mTitle;
        private String mImage;
        private ImageView imageView;
        private TextView textView;

        public void setSlider(String url, String title, String image) {
            mUrl = url;
            mTitle = title;
            mImage = image;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.view_category_silder_image, container, false);
            imageView = (ImageView) view.findViewById(R.id.imageView1);
            textView = (TextView) view.findViewById(R.id.textView1);
            view.setOnClickListener(this);
            reload();
            return view;
        }

        /**
         * Needs onCreateView to have run, since textView and imageView are assigned there; a null
         * title shows as empty text.
         */
        public void reload() {
            textView.setText(mTitle == null ? "" : mTitle);
            UIUtils.loadImage(getActivity(), mImage, imageView, R.drawable.ic_default_category_slider);
        }

        @Override
        public void onClick(View view) {
            LogUtils.LOGD(TAG, "onPageClick() title => " + mTitle + " id => " + mUrl);
            SettingsChildActivity.show(getActivity(), SettingsChildActivity.VIEW_WEBVIEW, mTitle, mUrl);
        }
    }

    private boolean mIsAutoPlaySlider = true;

    /**
     * Advances one page with animation and reposts itself every 4000 ms, wrapping at three pages:
     * from page 2, (2 + 1) % 3 goes back to page 0.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % 3, true);
            mHandler.postDelayed(this, 4000);
        }
    };

    /**
     * Builds the list header with the slider pager and its circle indicator, and stores the pager
     * and adapter used by auto-play and slider reloads.
     */
    private View initSliderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_category_header, null);
        mPicturePagerAdapter = new PicturePagerAdapter(getChildFragmentManager());
        mPager = (ViewPager) view.findViewById(R.id.view_page_main);
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator_main);
        mPager.setAdapter(mPicturePagerAdapter);
        indicator.setViewPager(mPager);
        // Page changes reach this fragment through the indicator, which takes over the pager's
        // listener.
        indicator.setOnPageChangeListener(this);
        indicator.setCurrentItem(0);
        // With only three pages, a limit of 3 keeps every page attached, so reload can reach all
        // three fragments.
        mPager.setOffscreenPageLimit(3);
        mPager.setOnTouchListener(new View.OnTouchListener() {
            private PointF downP = new PointF();
            private PointF curr = new PointF();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        // keep the parent list from stealing the horizontal swipe
                        ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                        if (downP.x == curr.x && downP.y == curr.y) {
                        }
                        break;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void startAutoPlaySlider() {
        mIsAutoPlaySlider = true;
        mHandler.postDelayed(mRunnable, 4000);
    }

    public void stopAutoPlaySlider() {
        mIsAutoPlaySlider = false;
        mHandler.removeCallbacks(mRunnable);
    }
}
