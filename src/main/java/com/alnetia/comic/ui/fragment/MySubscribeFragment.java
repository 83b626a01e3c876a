/*
 * Shows the user's subscribed books as a grid, fetched through QueryFragment's query machinery.
 * onResume fetches from the network the first time, and later only when the "subscribe" long
 * setting is greater than the time of the last item click. MySubscribeAdapter.fetchFromNetWork
 * calls the subscribe-list API, marks each returned book as subscribed in the data manager and
 * wraps the list in a QueryResult. On failure, onQueryFailed sets the empty text and, for a login
 * error, clears the token and offers a switch in the parent fragment. Tapping a book opens
 * ComicBookActivity, and tapping the empty layout fetches again.
 */
package com.alnetia.comic.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.result.book.BookList;
import com.alnetia.comic.model.result.book.List;
import com.alnetia.comic.network.AccountManager;
import com.alnetia.comic.query.ListQueryAdapter;
import com.alnetia.comic.query.QueryFragment;
import com.alnetia.comic.query.QueryParam;
import com.alnetia.comic.query.QueryResult;
import com.alnetia.comic.ui.ComicBookActivity;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;

import java.util.ArrayList;

public class MySubscribeFragment extends QueryFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AccountManager.AccountChangedListener {

    @InjectView(R.id.emptyLayout)
    View emptyLayout;
    @InjectView(R.id.textEmpty)
    TextView textEmpty;
    @InjectView(R.id.gridView)
    GridView gridView;
    @InjectView(R.id.progressBar)
    View progressView;


    /**
     * True until the first onResume, which uses it to fetch once unconditionally.
     */
    private boolean mInitLoading = true;
    /**
     * Time in milliseconds of the last grid item click; onResume compares the "subscribe" setting
     * against it to decide whether to fetch again.
     */
    private long mUpdateTimeStamp = 0;

    public MySubscribeFragment() {
        super();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate so the account manager stops calling this
        // fragment once it is destroyed.
        App.getAccountManager().unRegisterAccountChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAccountManager().registerAccountChangedListener(this);
    }

    @Override
    protected void onInitUI(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onInitUI(inflater, container, savedInstanceState);
        setQueryAdapter(new MySubscribeAdapter(getActivity(), R.layout.list_my_subscribe), null);
        gridView.setAdapter(getQueryAdapter().getBaseAdapter());
        emptyLayout.setOnClickListener(this);

        // Usable width is the screen width minus 24 dp on each side; dividing by a 70 dp cell and
        // truncating gives the column count. For example, on a 1080-pixel screen where dp2px gives
        // 72 for 24 and 210 for 70, w is 1080 - 144 = 936 and 936 / 210 = 4.45, so the grid gets 4
        // columns.
        float w = getResources().getDisplayMetrics().widthPixels - 2.0F * UIUtils.dp2px(getActivity(), 24.0F);
        int colnum = (int) (w / UIUtils.dp2px(getActivity(), 70.0F));
        gridView.setNumColumns(colnum);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected int onLayoutResource() {
        return R.layout.fragment_my_subscribe;
    }

    @Override
    public MySubscribeAdapter getQueryAdapter() {
        return (MySubscribeAdapter) super.getQueryAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInitLoading) {
            mInitLoading = false;
            query();
        } else {

            App.getConfigManager().getLongSetting("subscribe", 0);
            // A fetch happens only when the stored value is greater than the last click time: a
            // click at 1000 followed by a setting of 1500 triggers query(), while a setting of 900
            // does not.
            long currTS = App.getConfigManager().getLongSetting("subscribe", 0);
            if (currTS > mUpdateTimeStamp) {
                LogUtils.LOGD(TAG, "reload() for subscribe changed!");
                query();
            }
        }
    }

    private void query() {
        // Called from onResume and from taps on the empty layout; every request uses
        // QueryParam.MODE_RESET with QueryParam.FROM_NETWORK.
        QueryParam param = new QueryParam("My subscirbe.", QueryParam.MODE_RESET, QueryParam.FROM_NETWORK, null);
        query(param);
    }

    @Override
    public void onQueryStarted(QueryParam param, boolean empty) {
        super.onQueryStarted(param, empty);

    }

    @Override
    public void onQuerySuccessed(QueryParam param, QueryResult result, boolean empty) {
        super.onQuerySuccessed(param, result, empty);

    }

    @Override
    public void onQueryFailed(QueryParam param, QueryResult result, boolean empty) {
        super.onQueryFailed(param, result, empty);

        // The text is chosen only when no items are shown: a successful result with nothing to
        // show gets the no-content message, anything else the network-error message.
        if (empty) {
            int emptyStringId = result.successed ? R.string.error_message_subscribe_no_content : R.string.error_message_subscribe_network_error;
            textEmpty.setText(emptyStringId);
        }


        if (result.code == RETURN_CODE_SHOULD_LOGIN) {
            // isLogin() is read before the token is cleared on the next line, so the message
            // depends on the state before this failure.
            int errMesgRes = App.getAccountManager().isLogin() ? R.string.error_message_token : R.string.error_message_should_login;
            App.getAccountManager().setToken("");
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.hint)
                    .setMessage(errMesgRes)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Assumes the parent fragment is a SubscriptionFragment; any other
                            // parent fails with ClassCastException at this cast.
                            SubscriptionFragment fragment = (SubscriptionFragment) getParentFragment();
                            fragment.changeMode(true);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onQueryFinished(QueryParam param, QueryResult result) {
        super.onQueryFinished(param, result);

    }

    @Override
    protected View[] onCreateQueryView() {
        return new View[]{
                emptyLayout, progressView, gridView
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four injected view fields so they are not held after the view hierarchy is
        // gone.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        // Only the empty layout registers this listener, so a tap there fetches the list again.
        query();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Recorded before opening the book so that, on return, onResume fetches again only if the
        // subscribe setting was written with a later value.
        mUpdateTimeStamp = System.currentTimeMillis();

        // Items are the book-package model class named List, not java.util.List, so the cast
        // relies on the adapter holding that type.
        List data = (List) getQueryAdapter().getItem(position);
        ComicBookActivity.show(getActivity(),
                data.getId(),
                data.getTitle(),
                data.getAuthor(),
                data.getSerializedState(),
                data.getClassifyId(),
                data.getFrontCover());
    }

    @Override
    public void onAccountChanged() {

    }

    @Override
    public void onTokenRefresh() {

    }

    /**
     * Grid adapter over the book-package List model, supplying the ListQueryAdapter hooks for
     * fetching data, turning a result into rows, and creating and filling each cell.
     */
    class MySubscribeAdapter extends ListQueryAdapter<List, ViewHolder> {


        public MySubscribeAdapter(Context context, int itemResourceId) {
            super(context, itemResourceId);
        }

        @Override
        public ViewHolder onCreateViewHolder(int position, View view, ViewGroup parent) {
            return new ViewHolder(view);
        }

        @Override
        public void onUpdateItemView(ViewHolder holder, List item, int pos, View itemView) {
            holder.update(getActivity(), item);
        }

        @Override
        public QueryResult fetchFromNetWork(QueryParam param) {
            LogUtils.LOGD(TAG, "fetchFromNetWork() get  subscribe list.");
            QueryResult result;
            try {
                BookList response = App.getAPIManager().subscribeList();
                if (response.getIsError()) {
                    String errCode = (String) response.getErrCode();
                    String errMsg = (String) response.getErrMsg();
                    int code = UIUtils.getErrorCode(errCode);
                    result = new QueryResult(false, code, errMsg, null);
                } else {
                    // Subscription flags are written before the result is returned, so the data
                    // manager holds the fetched list even if the grid never shows it.
                    saveSubscribeStatus(param, response.getReturn().getList());
                    result = new QueryResult(true, 0, "", response.getReturn().getList());

                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "fetchFromNetWork() network error");
                result = new QueryResult(false, RETURN_CODE_NETWORK, e.getMessage(), null);
            }
            return result;
        }

        @Override
        public java.util.List resultToArrayList(QueryParam param, QueryResult result) {
            // A result without data, such as each failed result built above, becomes an empty list
            // instead of null.
            return result.data == null ? new ArrayList<List>() : (java.util.List) result.data;
        }

        @SuppressWarnings("unused")
        private void saveSubscribeStatus(QueryParam param, java.util.List<List> data) {
            if (data != null) {
                for (List book : data) {
                    App.getDataManager().subscribe(book.getId(), true);
                }
            }
        }
    }


    static class ViewHolder {
        @InjectView(R.id.imageCover)
        ImageView imageCover;
        @InjectView(R.id.textContent)
        TextView textContent;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * Runs on every bind, so text and image are both set each time and overwrite what a reused
         * cell showed.
         */
        public void update(Context context, List data) {
            textContent.setText(data.getTitle());

            // Glide runs only when the book has a cover. Otherwise the default image is set
            // directly, which also replaces a cover left in a reused view.
            if (data.getFrontCover() != null) {

                Glide.with(context)
                        .load(data.getFrontCover())
                        .error(R.drawable.ic_default_recent_image)
                        .placeholder(R.drawable.ic_default_recent_image)
                            .into(imageCover);
            } else {
                imageCover.setImageResource(R.drawable.ic_default_recent_image);
            }

        }
    }


}
