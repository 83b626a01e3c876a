/*
 * Adapter for one category's book list with swipeable rows, driven by the ListQuerySwipeAdapter
 * query cycle. fetchFromNetWork loads a page of 10 books by classifyId and PageIndex.
 * fetchFromLocal serves a cached JSON copy for reset queries, and saveData writes reset results
 * into that cache. resultToArrayList extracts the rows, and reset/append record the page index and
 * total count. Tapping the subscribe button sets the item's isUpdating flag and calls the
 * listener; updateSubscribeById later applies the outcome and clears the flag. Opening a row
 * records its id for updateSubscribeStatus.
 */
package com.alnetia.comic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.result.book.BookList;
import com.alnetia.comic.model.result.book.List;
import com.alnetia.comic.query.ListQuerySwipeAdapter;
import com.alnetia.comic.query.QueryParam;
import com.alnetia.comic.query.QueryResult;
import com.alnetia.comic.ui.ComicBookActivity;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;

import java.util.ArrayList;

/**
 * 分类列表适配器，支持网络与本地数据加载。
 */
public class CategoryAdapter
        extends ListQuerySwipeAdapter<List, CategoryAdapter.ViewHolder> {
    private String TAG = CategoryAdapter.class.getSimpleName();
    private Activity mParentActivity;
    /**
     * Button labels indexed 0 to 3 by getSubscribeText, so the sub_status array needs at least
     * four entries.
     */
    private String[] status;
    /**
     * The page index and total count come from the last reset or append response, and clear sets
     * both back to 0.
     */
    private int mCurrentPage = 0;
    private int mMaxItemCount = 0;
    private OnActionListener mOnActionListener;
    /**
     * Id of the last row opened, used by updateSubscribeStatus; -1 means no row has been opened.
     */
    private long mClickBookId = -1;

    public interface OnActionListener {
        void subscribe(long id, boolean subscribe);
    }

    public CategoryAdapter(Context context, int resourceId) {
        super(context, resourceId);
        // The context must be an Activity, since it is cast here and later used to open the book
        // screen.
        mParentActivity = (Activity) context;


        status = context.getResources().getStringArray(R.array.sub_status);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.mOnActionListener = listener;
    }

    /**
     * 创建一个ViewHolder，包含必须的Views。
     *
     * @param view
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(View view) {
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * 更新数据到视图。
     *
     * @param holder
     * @param item
     * @param pos
     * @param view
     */
    @Override
    public void onUpdateItemView(final ViewHolder holder, final List item, final int pos, View view) {
        UIUtils.loadImage(mContext, item.getFrontCover(), holder.image, R.drawable.ic_default_comic_book);
        holder.title.setText("《 " + item.getTitle() + " 》 " + item.getAuthor());
        holder.content.setText(item.getExplain());
        int chapterType = 0;
        // By default the chapter number is the item's last number with type 0; a lastChapter
        // object overrides both.
        int chapterNo = item.getLastChapterNo();
        if (item.getLastChapter() != null) {
            chapterNo = item.getLastChapter().getChapterNo();
            chapterType = item.getLastChapter().getChapterType();
        }

        holder.status.setText(Html.fromHtml(UIUtils.getChapterDesc(chapterNo, chapterType, true)));

        holder.flag.setVisibility(item.isSubscribed ? View.VISIBLE : View.GONE);

        if (pos == 0) {
            LogUtils.LOGD(TAG, "");
        }
        holder.button.setText(getSubscribeText(item));
        holder.button.setBackgroundResource(item.isSubscribed ? R.drawable.button_black_grey : R.drawable.button_red);

        // The int id is widened to long when it is passed to subscribe.
        final int id = item.getId();
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set on the first tap and cleared only by updateSubscribeById, so any
                // taps in between are ignored.
                if (item.isUpdating) {
                    // 忽略快速的事件
                    LogUtils.LOGD(TAG, "subscribe " + id + " skip.");
                } else {
                    item.isUpdating = true;
                    // Redraws the label with the pending state, which adds 1 to the index in
                    // getSubscribeText.
                    holder.button.setText(getSubscribeText(item));

                    if (mOnActionListener != null) {
                        // Asks for the opposite of the current state. isSubscribed itself changes
                        // only in updateSubscribeById, and only on success.
                        mOnActionListener.subscribe(id, !item.isSubscribed);
                    }
                }
            }
        });

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so updateSubscribeStatus can refresh this row after the book screen
                // returns.
                mClickBookId = item.getId();
                ComicBookActivity.show(mParentActivity,
                        item.getId(),
                        item.getTitle(),
                        item.getAuthor(),
                        item.getSerializedState(),
                        item.getClassifyId(),
                        item.getFrontCover());

            }
        });

        // 点击时关闭已滑开的条目。
        SwipeLayout swipeLayout = ((SwipeLayout) view);
        // The row's root view is cast to SwipeLayout, so the item layout must use one as its root.
        swipeLayout.setClickToClose(true);
    }

    /**
     * Subscribed adds 2 and updating adds 1. For example, subscribed and pending gives status[3],
     * and not subscribed and idle gives status[0].
     */
    private String getSubscribeText(List item) {
        int index = 0;
        if(item.isSubscribed) {
            index += 2;
        }
        if(item.isUpdating) {
            index += 1;
        }
        return status[index];
    }

    @Override
    public boolean isQueryResultShouldSave(QueryParam param, QueryResult result) {
        // Only reset (first-page) results are cached, so the cache holds a single page per
        // category.
        return param.mode == QueryParam.MODE_RESET;
    }

    @Override
    public QueryResult fetchFromNetWork(QueryParam param) {
        QueryResult result;
        // The params must hold an Integer "PageIndex" and a String "classifyId"; the page size is
        // fixed at 10.
        Integer pageIndex = (Integer) param.params.get("PageIndex");
        String classifyId = (String) param.params.get("classifyId");
        try {
            BookList bookList =
                    App.getAPIManager().getServiceInterface().getBookByCategory(classifyId, 10, pageIndex);

            // On a server-reported error, the string error code is mapped to an int through
            // UIUtils.getErrorCode.
            if (bookList.getIsError()) {
                int code = UIUtils.getErrorCode((String) bookList.getErrCode());
                result = new QueryResult(false, code, (String) bookList.getErrMsg(), null);
            } else {
                LogUtils.LOGD(TAG, "fetchFromNetWork() update.");
                // Subscription flags are set before wrapping the result, so the rows already show
                // the right button.
                fillStatus(bookList);
                result = new QueryResult(true, 0, "", bookList);
            }

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "fetchFromNetWork() network error");
            // Any exception, whether from the network or from parsing, becomes a failed result
            // with code -1 and the exception message.
            result = new QueryResult(false, -1, e.getMessage(), null);
        }
        return result;
    }

    @Override
    public QueryResult fetchFromLocal(QueryParam param) {
        QueryResult result;
        String classifyId = (String) param.params.get("classifyId");
        // Only reset queries read the cache; other modes always report failure.
        if (param.mode == QueryParam.MODE_RESET) {
            String object = App.getConfigManager().getStringSetting("category_" + classifyId, "object", "");
            // An empty string is the default when nothing is stored, so an empty value means there
            // is no cached copy.
            if (object != null && !TextUtils.isEmpty(object)) {
                BookList bookList = new Gson().fromJson(object, BookList.class);
                // A parsed list without its Return part is treated as a parse failure.
                if (bookList != null && bookList.getReturn() != null) {
                    fillStatus(bookList);
                    result = new QueryResult(true, 0, "", bookList);
                } else {
                    result =new QueryResult(false, 0, "Local item parse failed.", null);
                }

            } else {
                result = new QueryResult(false, 0, "No local content.", null);
            }
        } else {
            result =new QueryResult(false, 0, "Don't call me, pls.", null);
        }
        return result;
    }

    @Override
    public java.util.List<List> resultToArrayList(QueryParam param, QueryResult result) {
        // Falls back to an empty list when the data or its Return part is missing.
        if (result.data != null) {
            BookList bookList = (BookList) result.data;
            if (bookList.getReturn() != null) {
                return bookList.getReturn().getList();
            }
        }

        return new ArrayList<>();
    }

    @Override
    public void saveData(QueryParam param, QueryResult result) {
        String classifyId = (String) param.params.get("classifyId");
        String strObject = new Gson().toJson(result.data);
        // Each category has one key, so every save overwrites the previous cached page.
        App.getConfigManager().setStringSetting("category_" + classifyId, "object", strObject);
    }

    @Override
    public void reset(QueryParam param, QueryResult result) {
        // The base class applies the rows first; this step then expects result.data to be a
        // BookList whose Return part is set.
        super.reset(param, result);
        BookList bookList = (BookList) result.data;
        mCurrentPage = bookList.getReturn().getPageIndex();
        mMaxItemCount = bookList.getReturn().getListCount();
        LogUtils.LOGD(TAG, "page:" + mCurrentPage + " max:" + mMaxItemCount);
    }

    @Override
    public void append(QueryParam param, QueryResult result) {
        super.append(param, result);
        BookList bookList = (BookList) result.data;
        mCurrentPage = bookList.getReturn().getPageIndex();
        mMaxItemCount = bookList.getReturn().getListCount();
        LogUtils.LOGD(TAG, "page:" + mCurrentPage + " max:" + mMaxItemCount);
    }

    /**
     * 比较本地数据和目标数据是否不一致
     *
     * @param bookList
     * @return
     */
    private boolean compareSource(BookList bookList) {
        // Returns true when the new list is longer, or when any of its items differs by equals
        // from the local item at the same index. For example, three new items equal to the first
        // three of five local ones give false.
        java.util.List<List> newDatas =
                bookList.getReturn().getList();

        // 新数据比本地数据多直接返回true，
        // 否则逐项比较，出现不同就返回真。
        if (newDatas.size() <= mData.size()) {
            for (int i = 0; i < newDatas.size(); i++) {
                if (!newDatas.get(i)
                        .equals(mData.get(i))) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 这里获取收藏状态。
     *
     * @param bookList
     */
    private void fillStatus(BookList bookList) {
        if (bookList == null || bookList.getReturn() == null
                || bookList.getReturn().getList() == null) {
            return;
        }
        boolean isLogin = App.getAccountManager().isLogin();

        java.util.List<List> list = bookList.getReturn().getList();
        for (List item : list) {
            // When no one is logged in, every item is marked unsubscribed regardless of local
            // data.
            item.isSubscribed = isLogin ? App.getDataManager().isSubscribe(item.getId()) : false;
        }
    }

    @Override
    public void clear() {
        super.clear();
        mCurrentPage = 0;
        mMaxItemCount = 0;
    }

    /**
     * 响应订阅与取消订阅事件，更新UI.可能操作本身是失败的，那么就不要改订阅状态。
     *
     * @param id
     * @param subscribe true表示订阅，false取消订阅
     * @param success   操作是否成功
     */
    public void updateSubscribeById(long id, boolean subscribe, boolean success) {
        // Linear search by id. position tracks the index so the matching swipe row can be closed.
        // Only the first match is updated, and an unknown id changes nothing. On failure the
        // subscription state is kept, but isUpdating is still cleared so the button works again.
        ArrayList<List> items = getItems();
        int position = 0;
        for (List item : items) {
            if (item.getId() == id) {
                LogUtils.LOGD(TAG, "update subscribe button for id:" + id
                        + " subscribe:" + subscribe + " result:" + success);

                if (success) {
                    item.isSubscribed = subscribe;
                }
                item.isUpdating = false;
                notifyDataSetChanged();

                ((ListQuerySwipeAdapter.SwipeAdapter)getBaseAdapter()).closeItem(position);
                break;
            }
            position++;
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    /**
     * The constructor fills these fields through ButterKnife from the row view by the listed ids.
     */
    static class ViewHolder {
        @InjectView(R.id.imageView)
        ImageView image;
        @InjectView(R.id.textTitle)
        TextView title;
        @InjectView(R.id.textStatus)
        TextView status;
        @InjectView(R.id.textContent)
        TextView content;
        @InjectView(R.id.buttonSub)
        Button button;
        @InjectView(R.id.imageFlag)
        ImageView flag;
        @InjectView(R.id.linearLayout)
        View linearLayout;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * 订阅状态在给定时间之后有变化时，更新最近点击的条目的订阅状态
     */
    public void updateSubscribeStatus(long timestamp) {
        // Only acts after a row was opened and the stored "subscribe" time is later than the given
        // timestamp. For example, a timestamp of 1000 with a stored 1500 re-reads that book's
        // state and applies it as a success.
        if (mClickBookId != -1) {
            long lastTime = App.getConfigManager().getLongSetting("subscribe", 0);
            if (lastTime > timestamp) {
                LogUtils.LOGD(TAG, "reload() for subscribe changed!");
                updateSubscribeById(mClickBookId,
                        App.getDataManager().isSubscribe(mClickBookId),
                        true);
            }
        }
    }
}
