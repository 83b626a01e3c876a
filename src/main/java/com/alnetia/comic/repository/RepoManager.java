/*
 * Runs repository requests off the caller's thread and reports their progress on the default
 * EventBus. get posts an internal execute event; onEventAsync receives it on a background thread,
 * and execute picks the repository for Params.repo, queries its cache, asks whether that expired
 * and fetches if so. Listeners see EventStarted, then EventQuery and/or EventFetch, then
 * EventFinished; when a RepositoryException is thrown they see EventError and then EventFinished
 * with FAILED. Each manager registers itself on construction and must be unregistered to stop
 * receiving events.
 */
package com.alnetia.comic.repository;

import android.content.Context;

import com.alnetia.comic.util.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * Manager负责Repository请求的管理
 * <p/>
 * 先从缓存获取数据，然后根据是否过期，判断是否发起fetch请求
 * <p>
 * * 如果缓存过期，则发起fetch请求，并返回结果
 * <p>
 * * 如果缓存未过期，则直接返回缓存中的结果
 *
 */
public class RepoManager {

    public static final String TAG = "RepoManager";
    private Context mContext;

    public RepoManager(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void get(Params params) {
        post(new EventRepoManagerExecute(params));
    }

    private void execute(Params params) {
        LogUtils.LOGD(TAG, "execute() " + params);
        start(params);
        try {
            BaseRepository repo = RepositoryFactory.create(params.repo);
            if (repo == null) {
                throw new RepositoryException(Constant.ERROR_CODE_NO_REPO, "Can't find repo for type " + params.repo, params);
            } else {
                Result currentQueryResult = repo.query(params);
                boolean isExpire = repo.expire(params, currentQueryResult);
                // allow_cache must be a Boolean in params.data; it decides whether stale cached
                // data is shown before fetching.
                boolean allowExpire = (Boolean) params.data.get("allow_cache");
                if (!isExpire) {
                    // 缓存未超时
                    postQuery(params, currentQueryResult);
                } else {
                    // 缓存超时
                    if (allowExpire) {
                        // 允许展示过期数据
                        postQuery(params, currentQueryResult);
                        // With allow_cache true and an expired cache, listeners get EventQuery
                        // with the cached result, then EventFetch with the fetched one, and
                        // EventFinished carries the fetched code.
                        currentQueryResult = repo.fetch(params, currentQueryResult);
                        postFetch(params, currentQueryResult);
                    } else {
                        // 不允许展示过期数据, 等fetch完成之后，再展示结果
                        currentQueryResult = repo.fetch(params, currentQueryResult);
                        // With allow_cache false only one EventQuery is posted, and it holds the
                        // fetched result instead of the cache.
                        postQuery(params, currentQueryResult);
                    }
                }
                finish(currentQueryResult.code, params, currentQueryResult);
            }
        } catch (RepositoryException e) {
            LogUtils.LOGE(TAG, "execute() exception ! " + e.message);
            error(e.error, e.message, params, e.data);
            // The failure finishes with FAILED and a null result, after the EventError that holds
            // the real code.
            finish(Constant.FAILED, params, null);
        }
    }

    private void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private void error(int code, String message, Params params, Object data) {
        LogUtils.LOGD(TAG, "on error => " + code + " " + message);
        post(new Event.EventError(code, message, params, data));
    }

    private void finish(int code, Params params, Result result) {
        LogUtils.LOGD(TAG, "on finish => " + code + " params=>" + params + " result=>" + result);
        post(new Event.EventFinished(code, params, result));
    }

    private void start(Params params) {
        LogUtils.LOGD(TAG, "on start => params=>" + params);
        post(new Event.EventStarted(params));
    }

    private void postQuery(Params params, Result result) {
        LogUtils.LOGD(TAG, "on query => params=>" + params + " result=>" + result);
        post(new Event.EventQuery(result.code, params, result));
    }

    private void postFetch(Params params, Result result) {
        LogUtils.LOGD(TAG, "on fetch => params=>" + params + " result=>" + result);
        post(new Event.EventFetch(result.code, params, result));
    }

    public void onEventAsync(EventRepoManagerExecute event) {
        // The default EventBus delivers this event to every registered RepoManager, so each
        // manager runs only the requests it posted itself.
        if (event.manager == this) execute(event.params);
    }

    /**
     * 执行请求内部event转换
     */
    public class EventRepoManagerExecute {
        public Params params;
        /**
         * Captures the posting manager for the check in onEventAsync.
         */
        public RepoManager manager = RepoManager.this;

        public EventRepoManagerExecute(Params params) {
            this.params = params;
        }
    }
}
