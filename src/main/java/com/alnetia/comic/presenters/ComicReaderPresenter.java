/*
 * init registers on EventBus and asks RepoManager for the chapter's images, cache allowed, keyed
 * by the view's chapter id. The matching finished event is only logged. sendComment posts on a
 * worker thread and reports back through a main-looper Handler. destroy unregisters from the bus.
 */
package com.alnetia.comic.presenters;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alnetia.comic.App;
import com.alnetia.comic.network.APIManager;
import com.alnetia.comic.repository.Constant;
import com.alnetia.comic.repository.Event;
import com.alnetia.comic.repository.Params;
import com.alnetia.comic.ui.IComicReaderView;
import com.alnetia.comic.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Caches the open chapter's images through RepoManager and posts comments for the reader.
 */
public class ComicReaderPresenter {

    public static final String TAG = ComicReaderPresenter.class.getSimpleName();

    private IComicReaderView mView;
    private Params mParams;

    public ComicReaderPresenter(IComicReaderView view) {
        mView = view;
    }

    public void init(Bundle args) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("chapter_id", mView.getChapterId());
        data.put("allow_cache", true);
        mParams = new Params(Constant.REPO_CHAPTER_IMAGES, data);
        App.getRepoManager().get(mParams);
    }

    /**
     * Without the MainThread suffix, EventBus delivers this on the posting thread, which is fine
     * because the handler only logs.
     */
    public void onEvent(Event.EventFinished event) {
        if (event.params == mParams) {
            LogUtils.LOGD(TAG, "chapter images done, code " + event.code);
        }
    }

    /**
     * Sends the comment with the login token off the main thread; the view hears whether the
     * server accepted it.
     */
    public void sendComment(final long chapterId, final String text) {
        // The token is read on the calling thread before the worker starts.
        final String token = App.getAccountManager().getToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    Response response = App.getAPIManager().getServiceInterface().addComment(token, chapterId, text);
                    JSONObject json = new JSONObject(APIManager.responseToString(response));
                    // Only a reply holding IsError set to false counts as success. A missing key,
                    // an unparsable body or any exception leaves success false.
                    success = json.has("IsError") && !json.getBoolean("IsError");
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "sendComment() " + e.getMessage());
                }
                final boolean result = success;
                // The Handler on the main looper makes the view callback run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mView.postCommentResult(result);
                    }
                });
            }
        }).start();
    }

    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
