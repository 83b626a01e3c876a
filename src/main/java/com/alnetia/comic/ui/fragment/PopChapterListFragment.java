/*
 * Shows a book's chapters as a two-column grid of buttons, driven by a ComicBookPresenter that
 * calls back through the IComicBookView methods to toggle the progress, empty and loading-more
 * views and to clear or append chapters. onCreateView initialises the presenter from the fragment
 * arguments before inflating and injecting views; onResume resumes it and onDestroy destroys it.
 * Scrolling to the end asks the presenter for more chapters. A chosen chapter goes to
 * OnShowComicListener with a title built from the book title and chapter description, and the
 * chapter matching the highlight id is drawn in orange.
 */
package com.alnetia.comic.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.alnetia.comic.R;
import com.alnetia.comic.model.db.Book;
import com.alnetia.comic.model.db.Chapter;
import com.alnetia.comic.model.db.LastReadChapter;
import com.alnetia.comic.presenters.ComicBookPresenter;
import com.alnetia.comic.ui.IComicBookView;
import com.alnetia.comic.ui.adapter.BaseListAdapter;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.List;

public class PopChapterListFragment extends Fragment implements AdapterView.OnItemClickListener, IComicBookView {

    public static final String TAG = PopChapterListFragment.class.getSimpleName();

    /**
     * Callbacks to the host: one receives the chosen chapter and its display title, the other is
     * forwarded from the presenter through updateSubscribeState.
     */
    public interface OnShowComicListener {
        void onShowComicListener(Chapter item, String title);

        void onUpdateSubscribeState();
    }

    @InjectView(R.id.gridView)
    GridViewWithHeaderAndFooter mGridView;
    @InjectView(R.id.emptyView)
    TextView emptyView;
    @InjectView(R.id.progressBar)
    CircularProgressView progressBar;
    @InjectView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    @InjectView(R.id.line)
    View lineView;

    private ChapterAdpater mAdapter;

    /**
     * Created with the field initialisers, so it exists before onCreateView calls init on it.
     */
    private ComicBookPresenter mPresenter = new ComicBookPresenter(this);

    private View mFooterView;

    private FlowContentObserver mLastChapterObserver = new FlowContentObserver();

    private int mScreenWidth = 0;

    private OnShowComicListener mListener;

    /**
     * Chapter id drawn in orange by updateView; changed through setHighlightItem.
     */
    private long mHighlightChapterId = 0;

    public PopChapterListFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter.init(getArguments());

        DisplayMetrics metric = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;   // 屏幕宽度（像素）

        View root = inflater.inflate(R.layout.fragment_pop_chapter_list, container, false);

        ButterKnife.inject(this, root);

        initView(root, inflater, savedInstanceState);

        // Registered on each onCreateView and unregistered in onDestroy.
        mLastChapterObserver.registerForContentChanges(getActivity(), LastReadChapter.class);

        return root;
    }

    @Override
    public void onDestroy() {
        mLastChapterObserver.unregisterForContentChanges(getActivity());
        mPresenter.destroy();
        super.onDestroy();
    }

    public ComicBookPresenter getPresenter() {
        return mPresenter;
    }

    protected void initView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {

        mGridView.setNumColumns(2);
        // The footer is added once and kept hidden; showLoadingMore toggles it while more chapters
        // load.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.pullview_footer, null);
        mGridView.addFooterView(mFooterView);
        mFooterView.setVisibility(View.GONE);

        mAdapter = new ChapterAdpater(getActivity());
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        mGridView.setVisibility(View.VISIBLE);

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible position reaches the total, e.g. first 10 plus
                // visible 6 is at least total 16; it fires on every such scroll callback, so
                // loadMore can be called repeatedly while the end stays in view.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    mPresenter.loadMore();
                }
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty text repeats the query through the presenter.
                mPresenter.query(true);
            }
        });
    }

    class ChapterAdpater extends BaseListAdapter<Chapter, ViewHolder> {

        public ChapterAdpater(Context context) {
            super(context);
        }

        @Override
        public ViewHolder createHolder(int position, View view, ViewGroup parent) {
            return null;
        }

        @Override
        public View createView(int type, LayoutInflater inflater) {
            return inflater.inflate(R.layout.list_comic_book_pop_chapter_item, null);
        }

        @Override
        public void updateView(ViewHolder holder, final Chapter item, final int position, View itemView) {
            // No holder is used; the button is looked up in the cell view on every bind.
            Button btn = (Button) itemView.findViewById(R.id.item);
            // The colour is set on every bind, so a reused cell does not keep the orange of an
            // earlier highlighted chapter.
            if (item.id == mHighlightChapterId) {
                btn.setTextColor(getResources().getColor(R.color.orange));
            } else {
                btn.setTextColor(getResources().getColor(R.color.text));
            }

            String text = UIUtils.getChapterDesc(item.chapter_no, item.chapter_type, false);
            btn.setText(text);
            // The button's own listener opens the chapter, using the book title from the
            // presenter.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showComicReader(getActivity(), item, mPresenter.getBook().title);
                }
            });
        }
    }

    static class ViewHolder {

        public ViewHolder(View view) {
        }

        public ViewHolder() {
        }
    }

    public void setListener(OnShowComicListener listener) {
        mListener = listener;
    }

    /**
     * May be called before the adapter exists; the stored id is then applied at the first bind.
     */
    public void setHighlightItem(long chapterId) {
        mHighlightChapterId = chapterId;

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showProgressView(boolean bShow) {
        // emptyLayout holds both the progress bar and the empty text: showing progress hides the
        // text, and hiding progress leaves emptyLayout's visibility to showContentView or
        // showEmptyView.
        if (bShow) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContentView(boolean bShow) {
        emptyLayout.setVisibility(bShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showEmptyView(boolean bShow) {
        if (bShow) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingMore(boolean bShow) {
        // Needs initView to have run, since mFooterView is created there.
        mFooterView.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    @Override
    public void setHeaderContent(Book book) {
    }

    @Override
    public void updateSubscribeState() {
        // No null check: setListener must have been called before the presenter reports a
        // subscribe change.
        mListener.onUpdateSubscribeState();
    }


    @Override
    public BaseListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void clearChapters() {
        // Each change to the adapter is followed by notifyDataSetChanged so the grid redraws.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendChapters(List<Chapter> chapters) {
        mAdapter.append(chapters);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getChapterCount() {
        return mAdapter.getCount();
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.LOGD(TAG, "onItemClick() " + position);
        Chapter item = (Chapter) mAdapter.getItem(position);
        // Positions whose item is null are ignored.
        if (item != null) {
            showComicReader(getActivity(), item, mPresenter.getBook().title);
        }
    }


    /**
     * Builds the title as book title, a space and the chapter description, so "Book" and "D" give
     * "Book D"; without a listener nothing happens.
     */
    public void showComicReader(final Activity context,
                                final Chapter item,
                                final String title) {

        String chapterTitle = UIUtils.getChapterDesc(item.chapter_no, item.chapter_type, false);
        String titleName = title + " " + chapterTitle;

        if (mListener != null) {
            mListener.onShowComicListener(item, titleName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards every resume to the presenter.
        mPresenter.resume();
    }

}
