/*
 * init copies the book from the Bundle, reads its local subscribe and last-read state, registers
 * on EventBus and requests page 1. RepoManager answers with started, query, fetch, error and
 * finished events. Each handler keeps only events whose Params is the same object as mParams.
 * loadMore asks for the next page while no request is running. subscribe runs its server call on a
 * worker thread and returns through onSubscribeFinished on the UI thread. destroy must be called
 * to unregister, or the bus keeps this presenter and its view alive.
 */
package com.alnetia.comic.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.db.Book;
import com.alnetia.comic.model.db.Chapter;
import com.alnetia.comic.model.db.LastReadChapter;
import com.alnetia.comic.network.APIManager;
import com.alnetia.comic.network.AccountManager;
import com.alnetia.comic.repository.Constant;
import com.alnetia.comic.repository.Event;
import com.alnetia.comic.repository.Params;
import com.alnetia.comic.repository.RepoModel;
import com.alnetia.comic.repository.Result;
import com.alnetia.comic.ui.IComicBookView;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads one book's chapters through RepoManager, 30 a page, and keeps its subscribe and last-read
 * state for a book screen. Views are touched only from the main-thread event handlers and the
 * user's actions, so init may run before the view has its widgets.
 */
public class ComicBookPresenter {

    public static final String TAG = ComicBookPresenter.class.getSimpleName();
    private static final int PAGE_SIZE = 30;

    private IComicBookView mView;
    private Book mBook = new Book();
    /**
     * The latest request; events carrying other Params belong to other screens or older requests.
     */
    private Params mParams;
    private boolean mLoading = false;
    private boolean mIsSubscribe = false;
    private boolean mSubscribeUpdating = false;
    /**
     * -1 means no chapter of this book has been recorded as read.
     */
    private long mLastReadChapter = -1;
    private String mLastReadChapterText;

    public ComicBookPresenter(IComicBookView view) {
        mView = view;
    }

    public void init(Bundle args) {
        mBook = new Book();
        mBook.id = args.getLong("id");
        mBook.title = args.getString("title");
        mBook.author = args.getString("author");
        mBook.serialized_state = args.getString("status");
        // -1 when the caller passed no classify value.
        mBook.classify_id = args.getInt("classify", -1);
        mBook.cover = args.getString("cover");
        readLocalState();
        // The guard lets init run again without a second registration on the bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        query(true);
    }

    private void readLocalState() {
        mIsSubscribe = App.getDataManager().isSubscribe(mBook.id);
        LastReadChapter last = RepoModel.get(LastReadChapter.class, mBook.id);
        // With no stored record, the id falls back to -1 and the text to null.
        mLastReadChapter = last == null ? -1 : last.chapter_id;
        mLastReadChapterText = last == null ? null : last.chapter_text;
    }

    /**
     * Page 1 when reset, else the page after the chapters shown.
     */
    public void query(boolean reset) {
        int page = 1;
        int lastSort = 0;
        if (!reset) {
            int count = mView.getChapterCount();
            // Page numbers count whole pages already shown: 60 rows gives page 3, and 45 rows
            // gives page 2. For a partial page, showBook uses the reply's offset to replace the
            // rows that overlap.
            page = count / PAGE_SIZE + 1;
            // lastSort is the sort value of the last row shown, or 0 when the list is empty.
            lastSort = count == 0 ? 0 : ((Chapter) mView.getAdapter().getItem(count - 1)).sort;
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("book_id", mBook.id);
        data.put("page", page);
        data.put("last_sort", lastSort);
        data.put("allow_cache", true);
        // Each query builds a new Params object, so the identity checks in the handlers drop
        // events from any earlier request.
        mParams = new Params(Constant.REPO_CHAPTERS, data);
        mLoading = true;
        LogUtils.LOGD(TAG, "query() " + mParams);
        App.getRepoManager().get(mParams);
    }

    public void loadMore() {
        // Only one page is requested at a time, and requests stop once the rows shown reach the
        // chapter_count of the last book received.
        if (!mLoading && mView.getChapterCount() < mBook.chapter_count) {
            query(false);
        }
    }

    public void onEventMainThread(Event.EventStarted event) {
        if (event.params != mParams) {
            return;
        }
        // A later page shows the footer spinner. Page 1 shows the full progress view only when the
        // list is empty, so a refresh over existing rows shows neither.
        if ((Integer) event.params.data.get("page") > 1) {
            mView.showLoadingMore(true);
        } else if (mView.getChapterCount() == 0) {
            mView.showProgressView(true);
        }
    }

    public void onEventMainThread(Event.EventQuery event) {
        // Cached and fetched results take the same path, so a cached page can be shown first and
        // then replaced.
        showBook(event.params, event.result);
    }

    public void onEventMainThread(Event.EventFetch event) {
        showBook(event.params, event.result);
    }

    /**
     * The book's chapters take the place of everything shown from their offset on, so page 1
     * replaces the list and a later page is appended, and a fetched page replaces its cached copy.
     */
    private void showBook(Params params, Result result) {
        if (params != mParams || result == null || !(result.data instanceof Book)) {
            return;
        }
        Book book = (Book) result.data;
        List<Chapter> shown = mView.getAdapter().getItems();
        // Example: with 60 rows shown and an offset of 30, the first 30 rows are kept and the new
        // chapters follow them. An offset larger than the list is clamped, and an offset of 0
        // keeps nothing.
        List<Chapter> chapters = new ArrayList<Chapter>(shown.subList(0, Math.min(book.offset, shown.size())));
        chapters.addAll(book.chapters);
        mView.clearChapters();
        mView.appendChapters(chapters);
        // The reply's book replaces the local one, so chapter_count and the header fields now come
        // from the server.
        mBook = book;
        mView.setHeaderContent(mBook);
        // An empty page leaves the views as they are; EventFinished hides the progress view later.
        if (!chapters.isEmpty()) {
            mView.showProgressView(false);
            mView.showContentView(true);
        }
    }

    public void onEventMainThread(Event.EventError event) {
        // Once rows are shown, a failed request is ignored, so a failed load-more keeps the list.
        // Only an empty list switches to the failure text.
        if (event.params != mParams || mView.getChapterCount() > 0) {
            return;
        }
        mView.setEmptyText(App.getStringRes(R.string.loading_data_failed));
        mView.showEmptyView(true);
    }

    public void onEventMainThread(Event.EventFinished event) {
        if (event.params != mParams) {
            return;
        }
        // Clearing the flag lets loadMore request the next page again.
        mLoading = false;
        mView.showProgressView(false);
        mView.showLoadingMore(false);
    }

    public void resume() {
        // While a subscribe call is running, the local state is not reread; onSubscribeFinished
        // sets the value when the call returns.
        if (!mSubscribeUpdating) {
            mIsSubscribe = App.getDataManager().isSubscribe(mBook.id);
        }
        mView.updateSubscribeState();
    }

    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public Book getBook() {
        return mBook;
    }

    public boolean isSubscribe() {
        return mIsSubscribe;
    }

    public boolean isSubscribeUpdating() {
        return mSubscribeUpdating;
    }

    /**
     * Flips the subscription on the server (which also stores it locally) off the main thread.
     */
    public void subscribe() {
        final Activity activity = mView.getContext();
        // A user who is not logged in is sent to login, and nothing else happens.
        if (!App.getAccountManager().isLogin()) {
            AccountManager.login(activity);
            return;
        }
        // A repeat tap during a running call is ignored.
        if (mSubscribeUpdating) {
            return;
        }
        mSubscribeUpdating = true;
        mView.updateSubscribeState();
        // The id and the target state are captured at tap time, so a reset during the call doesn't
        // change what is sent.
        final long id = mBook.id;
        final boolean subscribe = !mIsSubscribe;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                try {
                    status = App.getAPIManager().subscribe(id, subscribe);
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "subscribe() " + e.getMessage());
                    // Any exception is reported to the user as a network failure.
                    status = APIManager.OP_FAILED_NETWORK;
                }
                final int result = status;
                // The result is handed back on the UI thread, so the fields and the view are only
                // touched there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSubscribeFinished(activity, result, subscribe);
                    }
                });
            }
        }).start();
    }

    private void onSubscribeFinished(Activity activity, int status, boolean subscribe) {
        mSubscribeUpdating = false;
        if (status == APIManager.OP_SUCCESS) {
            // Only success flips the state; any failure keeps the old one.
            mIsSubscribe = subscribe;
        }
        if (status == APIManager.OP_FAILED_SHOULD_LOGIN || status == APIManager.OP_FAILED_SHOULD_RELOGIN) {
            AccountManager.showLoginDialog(activity, status == APIManager.OP_FAILED_SHOULD_LOGIN
                    ? R.string.error_message_should_login : R.string.error_message_token);
        } else {
            // The status is an index into R.array.sub_result, so that array needs an entry at
            // every status that reaches this line.
            UIUtils.showMessage(activity, activity.getResources().getStringArray(R.array.sub_result)[status]);
        }
        mView.updateSubscribeState();
    }

    public long getLastReadChapter() {
        return mLastReadChapter;
    }

    public void setLastReadChapter(long chapterId) {
        mLastReadChapter = chapterId;
    }

    public String getLastReadChapterText() {
        return mLastReadChapterText;
    }

    /**
     * Points the presenter at a book, possibly another one, and loads its first page again.
     */
    public void reset(long bookId) {
        // For the same id, the current book data stays shown until the new reply replaces it.
        if (bookId != mBook.id) {
            mBook = new Book();
            mBook.id = bookId;
        }
        readLocalState();
        query(true);
    }
}
