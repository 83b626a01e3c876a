/*
 * Supplies and displays a swipeable list of comic books with their latest chapters, built on
 * ListQuerySwipeAdapter's query cycle. fetchFromNetWork or fetchFromLocal loads a list for the
 * requested type and marks each book's subscription state. append and reset merge results into
 * mData and keep it sorted by ListCompare, and saveData caches network results through the data
 * manager. onUpdateItemView draws a row and passes subscribe and delete taps to the
 * OnActionListener. updateSubscribeById later clears the pending state that a subscribe tap set.
 * The refresh type instead updates the last chapters of books already shown.
 */
package com.alnetia.comic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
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
import com.alnetia.comic.model.result.book.LastChapter;
import com.alnetia.comic.model.result.book.List;
import com.alnetia.comic.model.result.refresh.ChapterList;
import com.alnetia.comic.query.ListQuerySwipeAdapter;
import com.alnetia.comic.query.QueryParam;
import com.alnetia.comic.query.QueryResult;
import com.alnetia.comic.ui.ComicReaderActivity;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 连载适配器
 *
 */
public class RecentAdapter extends ListQuerySwipeAdapter<List, RecentAdapter.ViewHolder> {

    public final static String TAG = RecentAdapter.class.getSimpleName();

    /**
     * Values of the "type" query parameter that fetchFromNetWork and fetchFromLocal branch on.
     */
    public final static int TYPE_DEFAULT = 0;
    public final static int TYPE_WEEK = 1;
    public final static int TYPE_RECOMMEND = 2;
    public final static int TYPE_REFRESH = 3;

    /**
     * Modes for fillStatus: read each book's state from the data manager, or force it to
     * subscribed or unsubscribed.
     */
    private final static int FETCH_FROM_DB = 0;

    private final static int SET_SUBSCRIBED = 1;
    private final static int SET_UNSBSCRIBED = 2;

    /**
     * Error code returned when the week list is requested without a login.
     */
    public final static int FAILED_SHOULD_LOGIN = 9999;

    /**
     * Labels indexed by getSubscribeText; the array must hold at least four entries.
     */
    private String status[];

    private Context mContext;

    private OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * Callbacks for the row buttons. The adapter only reports the tap and leaves the work to the
     * listener.
     */
    public interface OnActionListener {

        /**
         * 删除
         *
         * @param item
         */
        void onDeleteItem(List item);

        /**
         * 订阅
         */
        void subscribe(long id, boolean isSubscribe);
    }

    /**
     * Holds a row's views. The constructor fills them through ButterKnife, so every annotated id
     * must exist in the row layout.
     */
    static class ViewHolder {
        @InjectView(R.id.buttonSub)
        Button buttonSub;
        @InjectView(R.id.buttonDel)
        Button buttonDel;
        @InjectView(R.id.imageView)
        ImageView imageView;
        @InjectView(R.id.textTitle)
        TextView textTitle;
        @InjectView(R.id.textDate)
        TextView textDate;
        @InjectView(R.id.textContent)
        TextView textContent;
        @InjectView(R.id.textAuthor)
        TextView textAuthor;
        @InjectView(R.id.swipe)
        SwipeLayout swipe;
        @InjectView(R.id.linearLayout)
        View linearLayout;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public RecentAdapter(Context context, int resourceId) {
        super(context, resourceId);
        mContext = context;
        // The subscribe button labels are loaded once here rather than on every bind.
        status = mContext.getResources().getStringArray(R.array.sub_status);
    }

    /**
     * Reads "type" from the params and picks a source. Default reads the user's subscription list
     * when logged in and a public category list otherwise. Week needs a login. Recommend reads
     * subscription state from the local store. Any exception, including a failed request, becomes
     * failure code -1 with the exception's message.
     */
    @Override
    public QueryResult fetchFromNetWork(QueryParam param) {

        // This line is outside the try, so a missing or non-Integer type throws to the caller.
        int type = (int) param.params.get("type");
        QueryResult result;

        try {
            BookList bookList = null;

            boolean isLogin = App.getAccountManager().isLogin();

            if (type == TYPE_DEFAULT) {
                if (!isLogin) {
                    // 默认的列表， 如果没有登录， 去官网获取
                    LogUtils.LOGD(TAG, "fetchFromNetWork() get default from shuihui.");
                    bookList = App.getAPIManager().getServiceInterface().getBookByCategory("3", 30, 0);
                    // Books from the public list are marked unsubscribed, and nothing is written
                    // locally for them.
                    if (!bookList.getIsError()) fillStatus(bookList.getReturn().getList(), SET_UNSBSCRIBED);
                } else {
                    LogUtils.LOGD(TAG, "fetchFromNetWork() get default from user subscribe list.");
                    // 已经登录， 去用户个人的订阅列表获取
                    bookList = App.getAPIManager().subscribeList();
                    // fillStatus also records these books as subscribed in the local store.
                    if (!bookList.getIsError()) fillStatus(bookList.getReturn().getList(), SET_SUBSCRIBED);
                }
            } else if (type == TYPE_WEEK) {
                LogUtils.LOGD(TAG, "fetchFromNetWork() get list from week list.");

                if (!isLogin) {
                    // Returns before any request is made, so callers can recognise this case by
                    // FAILED_SHOULD_LOGIN.
                    return new QueryResult(false, FAILED_SHOULD_LOGIN, "You should login", null);
                }

                bookList = App.getAPIManager().recent();
                if (!bookList.getIsError()) fillStatus(bookList.getReturn().getList(), SET_SUBSCRIBED);
            } else if (type == TYPE_RECOMMEND) {
                LogUtils.LOGD(TAG, "fetchFromNetWork() get list from recommend list.");
                bookList = App.getAPIManager().recommend();
                if (!bookList.getIsError()) fillStatus(bookList.getReturn().getList(), FETCH_FROM_DB);
            } else if (type == TYPE_REFRESH) {
                // Sends the ids of the books currently in mData, so the refresh covers only what
                // is shown.
                String ids = getJSONIds();
                LogUtils.LOGD(TAG, "fetchFromNetWork() refresh ids : " + ids);

                ChapterList list = App.getAPIManager().getServiceInterface().refreshList(ids);
                if (list != null && !list.getIsError() && list.getReturn() != null) {
                    updateLastChapters(list);
                }
                // Refresh returns no data: the changes were made in place on the mData items, and
                // success depends only on the server's error flag.
                return new QueryResult(list != null && !list.getIsError(), 0, "", null);
            }

            // Reached by the three list types. A type matching no branch leaves bookList null, and
            // the resulting exception lands in the catch.
            if (bookList.getIsError()) {
                // The server's error code arrives as an object and is converted to an int by
                // UIUtils.
                int code = UIUtils.getErrorCode((String) bookList.getErrCode());
                result = new QueryResult(false, code, (String) bookList.getErrMsg(), null);
            } else {
                result = new QueryResult(true, 0, "", bookList.getReturn().getList());
            }

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "fetchFromNetWork() network error");
            result = new QueryResult(false, -1, e.getMessage(), null);
        }

        return result;
    }

    /**
     * Serializes the shown book ids as a JSON array; for example, books 12 and 40 give [12,40],
     * and an empty adapter gives [].
     */
    private String getJSONIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Object ch : mData) {
            List item = (List) ch;
            ids.add((int) item.getId());
        }

        return new Gson().toJson(ids);
    }

    /**
     * Copies each refreshed chapter onto the matching shown book. Chapters for books not in the
     * list are ignored. A matched book without a last chapter object gets one.
     */
    private void updateLastChapters(ChapterList list) {
        for (com.alnetia.comic.model.result.refresh.List object : list.getReturn().getList()) {
            // Linear search for each chapter. If two chapters name the same book, the later one
            // wins because both write the same fields.
            List item = findBookById(object.getBookId());
            if (item != null) {
                LastChapter ch = item.getLastChapter();
                if (ch == null) item.setLastChapter(ch = new LastChapter());
                ch.setId(object.getId());
                ch.setTitle(object.getTitle());
                ch.setSort(object.getSort());
                ch.setFrontCover(object.getFrontCover());
                ch.setRefreshTimeStr(object.getRefreshTimeStr());
                ch.setPostUser(object.getPostUser());
                ch.setChapterNo(object.getChapterNo());
                ch.setReel(object.getReel());
                ch.setBookId(object.getBookId());
                ch.setChapterType(object.getChapterType());
            }
        }
    }

    /**
     * Returns the first book in mData with the given id, or null.
     */
    private List findBookById(long book_id) {
        for (Object object : mData) {
            List list = (List) object;
            if (list.getId() == book_id) {
                return list;
            }
        }
        return null;
    }

    /**
     * Merges a page into mData. Items equal to incoming ones by the model's equals are removed
     * first, so a re-fetched book replaces its old copy instead of appearing twice. For example,
     * mData [A, B] and incoming [B2, C], with B2 equal to B, give [A, B2, C] before sorting. An
     * empty result leaves mData untouched.
     */
    @Override
    public void append(QueryParam param, QueryResult result) {
        java.util.List<List> items = resultToArrayList(param, result);
        if (items.size() == 0) {
            return;
        }

        mData.removeAll(items);
        mData.addAll(items);

        // 排序
        LogUtils.LOGD(TAG, "Execute sort.");
        // Sorting after every merge puts the newest updates first, whatever order the server
        // returned.
        Collections.sort(mData, new ListCompare());
    }

    @Override
    public void reset(QueryParam param, QueryResult result) {
        // super.reset replaces the contents, and sorting afterwards applies the same order that
        // append uses.
        super.reset(param, result);
        LogUtils.LOGD(TAG, "execute sort.");
        Collections.sort(mData, new ListCompare());
    }

    @Override
    public QueryResult fetchFromLocal(QueryParam param) {
        // Only the default type has a local cache. Other types report success with an empty list,
        // so the network fetch supplies them.
        int type = (int) param.params.get("type");
        ArrayList<List> recent;
        if (type == TYPE_DEFAULT) {
            recent = App.getDataManager().getRecent();
        } else {
            recent = new ArrayList<>();
        }

        QueryResult result = new QueryResult(true, 0, "Query From Local.", recent);
        // Subscription flags are not kept with the cached books, so they are read back from the
        // local store.
        fillStatus(recent, FETCH_FROM_DB);

        return result;
    }

    @Override
    public java.util.List resultToArrayList(QueryParam param, QueryResult result) {
        // Null data counts as an empty list, so callers can test its size without a null check.
        return result.data == null ? new ArrayList<>() : (java.util.List) result.data;
    }

    @Override
    public void saveData(QueryParam param, QueryResult result) {
        // Caches the whole adapter contents as the recent list, not just the new items. Nothing is
        // written when the result or the adapter is empty.
        java.util.List<List> items = resultToArrayList(param, result);
        if (items.size() == 0) {
            return;
        }

        if (mData.size() == 0) {
            return;
        }

        App.getDataManager().saveRecent(mData);
    }

    @Override
    public boolean isQueryResultShouldSave(QueryParam param, QueryResult result) {
        // Only network results are saved, so data read from the cache is never written back.
        return param.from == QueryParam.FROM_NETWORK;
    }

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onUpdateItemView(final ViewHolder holder, final List item, final int pos, final View view) {

        String image;
        // Prefers the latest chapter's cover and falls back to the book's own cover.
        if (item.getLastChapter() != null) {
            image = item.getLastChapter().getFrontCover();
        } else {
            image = item.getFrontCover();
        }

        UIUtils.loadImage(mContext, image, holder.imageView, R.drawable.ic_default_recent_image);

        // Without a last chapter object, the number comes from the book's lastChapterNo and the
        // type stays 0.
        int chapterType = 0;
        int chapterNo = (int) item.getLastChapterNo();
        if (item.getLastChapter() != null) {
            chapterType = item.getLastChapter().getChapterType();
            chapterNo = item.getLastChapter().getChapterNo();
        }

        holder.textTitle.setText(Html.fromHtml(item.getTitle() + " " + UIUtils.getChapterDesc(chapterNo, chapterType, true)));
        holder.textContent.setText(item.getLastChapter() == null ? "" : item.getLastChapter().getTitle());

        // Books without a last chapter pass an empty string to date2string.
        String tm = (item.getLastChapter() == null ? "" : item.getLastChapter().getRefreshTimeStr());
        holder.textContent.setText(holder.textContent.getText().toString());
        holder.textDate.setText(UIUtils.date2string(tm));

        holder.textAuthor.setText(item.getAuthor() == null ? mContext.getResources().getString(R.string.default_author_name) : item.getAuthor());

        // The row's root view must be the SwipeLayout for this cast to succeed.
        final SwipeLayout swipeLayout = (SwipeLayout) view;
        final int id = item.getId();

        // Only unsubscribed books show the subscribe button. Subscribed ones show the date and
        // author in its place.
        if (!item.isSubscribed) {
            holder.buttonSub.setText(getSubscribeText(item));

            holder.buttonSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isUpdating blocks repeat taps until updateSubscribeById clears it, so one
                    // tap sends one request.
                    if (item.isUpdating) {
                        LogUtils.LOGD(TAG, "subscribe " + id + " skip.");
                    } else {
                        item.isUpdating = true;
                        holder.buttonSub.setText(getSubscribeText(item));

                        if (mOnActionListener != null) {
                            // Requests the opposite of the book's current subscription state.
                            mOnActionListener.subscribe(id, !item.isSubscribed);
                        }
                    }
                }
            });

            holder.buttonSub.setVisibility(View.VISIBLE);
            holder.textDate.setVisibility(View.INVISIBLE);
            holder.textAuthor.setVisibility(View.INVISIBLE);
        } else {
            holder.buttonSub.setVisibility(View.GONE);
            holder.textDate.setVisibility(View.VISIBLE);
            holder.textAuthor.setVisibility(View.VISIBLE);
        }

        holder.buttonDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the row's swipe before the listener is told to delete the item.
                swipeLayout.close();
                if (mOnActionListener != null) {
                    mOnActionListener.onDeleteItem(item);
                }
            }
        });

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reader at the book's latest chapter. Without one there is nothing to
                // open.
                if (item.getLastChapter() == null) return;
                int chapterType = item.getLastChapter().getChapterType();
                int chapterNo = item.getLastChapter().getChapterNo();

                String title = item.getTitle() + " " + UIUtils.getChapterDesc(chapterNo, chapterType, false);
                ComicReaderActivity.show((Activity) mContext, title, item.getLastChapter().getId(), item.getLastChapter().getBookId(), chapterNo, chapterType);
            }
        });

        // A tap on the open row's surface closes the swipe.
        swipeLayout.setClickToClose(true);
    }

    /**
     * Sets isSubscribed on each book. FETCH_FROM_DB reads it from the local store. SET_SUBSCRIBED
     * sets the flag and records the subscription locally. SET_UNSBSCRIBED only clears the flag and
     * leaves the local store as it is. A null list is ignored.
     */
    private void fillStatus(java.util.List<List> items, int value) {

        if (items != null) {
            for (List item : items) {
                if (value == FETCH_FROM_DB) {
                    item.isSubscribed = App.getDataManager().isSubscribe((int) item.getId());
                } else {
                    item.isSubscribed = value == SET_SUBSCRIBED;

                    if (item.isSubscribed) {
                        App.getDataManager().subscribe((int) item.getId(), true);
                    }
                }
            }
        }

    }

    /**
     * Same lookup as findBookById, plus an explicit empty check; returns null when the id is
     * absent.
     */
    public List getItemById(long id) {

        if (mData == null || mData.size() == 0) {
            return null;
        }

        for (Object item : mData) {
            if (((List) item).getId() == id) {
                return (List) item;
            }
        }
        return null;
    }

    /**
     * Called when a subscribe request finishes. On failure the old state is kept. Either way the
     * pending flag is cleared and the list is redrawn, so the button label updates.
     */
    public void updateSubscribeById(long id, boolean subscribe, boolean success) {
        List book = getItemById(id);
        LogUtils.LOGD(TAG, "update subscribe button for id:" + id + " subscribe:" + subscribe + " result:" + success);
        // The row may have been deleted or reloaded while the request ran.
        if (book == null) return;
        if (success) {
            book.isSubscribed = subscribe;
        }
        book.isUpdating = false;

        notifyDataSetChanged();
    }

    private String getSubscribeText(List item) {
        // The index is twice the subscribed flag plus the updating flag: unsubscribed and idle 0,
        // unsubscribed and updating 1, subscribed and idle 2, subscribed and updating 3.
        int index = 0;
        if (item.isSubscribed) {
            index += 2;
        }

        if (item.isUpdating) {
            index++;
        }

        return status[index];
    }

    /**
     * Does not notify the adapter, so the caller must refresh the view.
     */
    public void removeItem(List item) {
        mData.remove(item);
    }

    /**
     * Orders by last chapter date, newest first, to the day. Rows without a last chapter, or with
     * an unparseable date, go last.
     */
    class ListCompare implements Comparator<List> {
        @Override
        public int compare(List lhs, List rhs) {
            // SimpleDateFormat parses only the leading day and ignores trailing text such as a
            // time, so two updates on the same day compare equal.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String tm1 = lhs.getLastChapter() == null ? "" : lhs.getLastChapter().getRefreshTimeStr();
            String tm2 = rhs.getLastChapter() == null ? "" : rhs.getLastChapter().getRefreshTimeStr();
            // Long.MIN_VALUE is the earliest Date, so a row whose parse fails keeps it and sorts
            // after every parsed date.
            Date d1 = new Date(Long.MIN_VALUE);
            Date d2 = new Date(Long.MIN_VALUE);
            try {
                d1 = sdf.parse(tm1);
            } catch (Exception e) {
                LogUtils.LOGD(TAG, "compare() exception : " + e.getMessage());
            }
            try {
                d2 = sdf.parse(tm2);
            } catch (Exception e) {
                LogUtils.LOGD(TAG, "compare() exception : " + e.getMessage());
            }
            // The arguments are swapped to make the order descending.
            return d2.compareTo(d1);
        }
    }
}
