/*
 * Builds on QueryFragment. onInitUI finds the views, installs SearchAdapter and hands over the
 * list, empty text and progress views. SearchAdapter's fetchFromNetWork calls the search API with
 * the keyword stored in the query params. Hot words are shown from storage first, then refreshed
 * by posting RefreshHotWordsEvent; onEventAsync fetches and saves them, and onEventMainThread
 * redraws them. Tapping a word or the search button goes through search, which also stores the
 * keyword first among recent searches. Tapping a result row opens ComicBookActivity.
 */
package com.alnetia.comic.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.DataManager;
import com.alnetia.comic.model.result.book.List;
import com.alnetia.comic.model.result.search.SearchResult;
import com.alnetia.comic.query.ListQueryAdapter;
import com.alnetia.comic.query.QueryFragment;
import com.alnetia.comic.query.QueryParam;
import com.alnetia.comic.query.QueryResult;
import com.alnetia.comic.ui.ComicBookActivity;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search tab: hot words from the server and the user's recent searches as tappable words, and the
 * books a keyword finds.
 */
public class SearchFragment extends QueryFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText mEditSearch;
    private LinearLayout mHotWords;
    private LinearLayout mRecentWords;
    private ListView mListView;
    private TextView mEmptyText;
    private View mProgressBar;

    @Override
    protected int onLayoutResource() {
        return R.layout.fragment_search;
    }

    @Override
    protected void onInitUI(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEditSearch = (EditText) mRootView.findViewById(R.id.editSearch);
        mHotWords = (LinearLayout) mRootView.findViewById(R.id.hotWords);
        mRecentWords = (LinearLayout) mRootView.findViewById(R.id.recentWords);
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        mEmptyText = (TextView) mRootView.findViewById(R.id.emptyView);
        mProgressBar = mRootView.findViewById(R.id.progressBar);
        mRootView.findViewById(R.id.buttonSearch).setOnClickListener(this);
        mEmptyText.setOnClickListener(this);

        // The adapter must be set before the list can take its base adapter.
        setQueryAdapter(new SearchAdapter(getActivity(), R.layout.list_search_item), null);
        mListView.setAdapter(getQueryAdapter().getBaseAdapter());
        mListView.setOnItemClickListener(this);
        // The empty text and the progress bar stay hidden until a search starts.
        mEmptyText.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        // Stored words are drawn right away, so the screen isn't empty while the hot words request
        // runs.
        showWords();
        // The fetch runs in onEventAsync below.
        post(new RefreshHotWordsEvent());
    }

    @Override
    protected View[] onCreateQueryView() {
        return new View[]{mEmptyText, mProgressBar, mListView};
    }

    @Override
    public SearchAdapter getQueryAdapter() {
        return (SearchAdapter) super.getQueryAdapter();
    }

    /** Says whether the search failed or found nothing, even over the rows of an earlier search. */
    @Override
    public void onQueryFailed(QueryParam param, QueryResult result, boolean isEmpty) {
        // successed true means the server answered but found nothing, so the empty text is used;
        // otherwise the failure text.
        mEmptyText.setText(result.successed ? R.string.loading_data_empty : R.string.loading_data_failed);
        mProgressBar.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.VISIBLE);
    }

    private void showWords() {
        showWords(mHotWords, App.getDataManager().getQuery(DataManager.PREFIX_HOT_QUERY));
        showWords(mRecentWords, App.getDataManager().getQuery(DataManager.PREFIX_RECENT_QUERY));
    }

    private void showWords(LinearLayout layout, ArrayList<String> words) {
        // Existing words are removed first, so a redraw replaces the row instead of adding to it.
        layout.removeAllViews();
        for (final String word : words) {
            TextView view = new TextView(getActivity());
            view.setText(word);
            // Each word gets 6 dp padding on all sides.
            int padding = (int) UIUtils.dp2px(getActivity(), 6);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tapped word is put in the box and searched at once.
                    mEditSearch.setText(word);
                    search(word);
                }
            });
            layout.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        search(mEditSearch.getText().toString());
    }

    /**
     * Refuses an empty keyword; otherwise records it first among the recent searches and queries
     * the server.
     */
    public void search(String keyword) {
        // Trimming makes a whitespace-only keyword count as empty.
        keyword = keyword.trim();
        if (keyword.isEmpty()) {
            UIUtils.showMessage(getActivity(), R.string.search_empty_keyword);
            return;
        }
        UIUtils.hideInputMethod(getActivity());
        ArrayList<String> recent = App.getDataManager().getQuery(DataManager.PREFIX_RECENT_QUERY);
        // Removing before inserting keeps each keyword once. Example: [b, a, c] searching "a"
        // becomes [a, b, c]. The list is not capped here.
        recent.remove(keyword);
        recent.add(0, keyword);
        App.getDataManager().saveQuery(DataManager.PREFIX_RECENT_QUERY, recent);
        showWords();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        // The keyword travels in params; fetchFromNetWork reads it back by the same key.
        query(new QueryParam("Search Query.", QueryParam.MODE_RESET, QueryParam.FROM_NETWORK, params));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the adapter index, since no header is added to this
        // list.
        List item = (List) getQueryAdapter().getItem(position);
        ComicBookActivity.show(getActivity(), item.getId(), item.getTitle(), item.getAuthor(),
                item.getSerializedState(), item.getClassifyId(), item.getFrontCover());
    }

    /**
     * Carries no data; posting it only triggers the hot words fetch.
     */
    public class RefreshHotWordsEvent {
    }

    public class HotWordsEvent {
        public ArrayList<String> words;

        public HotWordsEvent(ArrayList<String> words) {
            this.words = words;
        }
    }

    public void onEventAsync(RefreshHotWordsEvent event) {
        try {
            ArrayList<String> words = new ArrayList<String>(App.getAPIManager().getServiceInterface().hotwords());
            // An empty answer leaves the saved hot words and the shown row untouched.
            if (!words.isEmpty()) {
                App.getDataManager().saveQuery(DataManager.PREFIX_HOT_QUERY, words);
                post(new HotWordsEvent(words));
            }
        } catch (Exception e) {
            // A failure is only logged, and the stored words stay on screen.
            LogUtils.LOGE(TAG, "hot words: " + e.getMessage());
        }
    }

    public void onEventMainThread(HotWordsEvent event) {
        // The check skips drawing when the event arrives before the views have been found.
        if (mHotWords != null) {
            showWords(mHotWords, event.words);
        }
    }

    static class ViewHolder {
        TextView title;
        TextView author;
    }

    class SearchAdapter extends ListQueryAdapter<List, ViewHolder> {

        public SearchAdapter(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public ViewHolder onCreateViewHolder(int position, View view, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.textTitle);
            holder.author = (TextView) view.findViewById(R.id.textAuthor);
            return holder;
        }

        @Override
        public void onUpdateItemView(ViewHolder holder, List item, int position, View view) {
            holder.title.setText(item.getTitle());
            holder.author.setText(item.getAuthor());
        }

        @Override
        public QueryResult fetchFromNetWork(QueryParam param) {
            try {
                // The keyword is read back from the params that search put there.
                SearchResult rr = App.getAPIManager().getServiceInterface().search((String) param.params.get("keyword"));
                // getIsError returns a Boolean. A reply without IsError unboxes null here and
                // throws, which the catch reports as RETURN_CODE_NETWORK.
                if (rr.getIsError()) {
                    // The server's string error code is converted by UIUtils.getErrorCode.
                    return new QueryResult(false, UIUtils.getErrorCode((String) rr.getErrCode()), (String) rr.getErrMsg(), null);
                }
                // Success carries code 0 and the book list from the reply's Return.
                return new QueryResult(true, 0, "", rr.getReturn().getList());
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "search: " + e.getMessage());
                return new QueryResult(false, RETURN_CODE_NETWORK, e.getMessage(), null);
            }
        }

        @Override
        public java.util.List<List> resultToArrayList(QueryParam param, QueryResult result) {
            // A null data field gives an empty list instead of null.
            return result.data == null ? new ArrayList<List>() : (java.util.List<List>) result.data;
        }
    }
}
