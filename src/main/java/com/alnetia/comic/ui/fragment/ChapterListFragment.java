/*
 * Shows a comic book's chapters in a grid that switches between a one-column detailed list and an
 * auto-fitting grid of chapter buttons, optionally under a header with the book's details. A
 * ComicBookPresenter created with the fragment loads the data and drives the screen through the
 * IComicBookView callbacks: progress, empty and content states, and clearing and appending
 * chapters. Scrolling to the end asks the presenter for more. With the list_only argument the
 * fragment hides the action bar and header and hands chapter picks to an OnShowComicListener
 * instead of opening ComicReaderActivity. A database observer on LastReadChapter keeps the
 * header's read button and the presenter's last-read chapter in step.
 */
package com.alnetia.comic.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.db.Book;
import com.alnetia.comic.model.db.Chapter;
import com.alnetia.comic.model.db.LastReadChapter;
import com.alnetia.comic.presenters.ComicBookPresenter;
import com.alnetia.comic.repository.RepoModel;
import com.alnetia.comic.ui.ComicReaderActivity;
import com.alnetia.comic.ui.IComicBookView;
import com.alnetia.comic.ui.adapter.BaseListAdapter;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.List;

public class ChapterListFragment extends Fragment implements AdapterView.OnItemClickListener, IComicBookView {
    public final static String TAG = ChapterListFragment.class.getSimpleName();

    @InjectView(R.id.action_bar_back)
    ImageView actionBarBack;
    @InjectView(R.id.action_bar_title)
    TextView actionBarTitle;
    @InjectView(R.id.buttonMode)
    ImageView buttonMode;
    @InjectView(R.id.action_bar)
    RelativeLayout actionBar;
    @InjectView(R.id.gridView)
    GridViewWithHeaderAndFooter mGridView;
    @InjectView(R.id.emptyView)
    TextView emptyView;
    @InjectView(R.id.progressBar)
    CircularProgressView progressBar;

    /**
     * Created in initView, so callbacks that use it without a null check (clearChapters,
     * appendChapters, getChapterCount) assume the view has already been built.
     */
    private ChapterAdpater mAdapter;
    /**
     * True shows one detailed row per chapter (view type 0); false shows chapter buttons (view
     * type 1). The adapter reads it for every row.
     */
    private boolean mListMode = false;
    /**
     * Built at field initialisation with this fragment as its view, before any view exists. init
     * runs at the start of onCreateView, ahead of anything that reads the book.
     */
    private ComicBookPresenter mPresenter = new ComicBookPresenter(this);
    /**
     * mHeaderView and mHeader stay null in list-only mode. That is why setHeaderContent,
     * updateSubscribeState and the last-read listener all check mHeader.
     */
    private View mHeaderView;
    private HeaderView mHeader;
    /**
     * Loading-more footer, kept hidden until showLoadingMore(true).
     */
    private View mFooterView;
    private FlowContentObserver mLastChapterObserver = new FlowContentObserver();

    @InjectView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    /**
     * Taken from the list_only argument. It selects the compact picker layout and sends taps to
     * mListener.
     */
    private boolean mShowChapterListOnly = false;
    /**
     * Display width in pixels, used as the column width in list mode so that a single column fills
     * the row.
     */
    private int mScreenWidth = 0;

    private OnShowComicListener mListener;
    /**
     * Chapter whose button is tinted orange in list-only mode. It stays 0 until setHighlightItem
     * is called.
     */
    private long mHighlightChapterId = 0;

    /**
     * Receives the chapter tapped in list-only mode, together with a title made of the book title
     * and the chapter description.
     */
    public interface OnShowComicListener {
        void onShowComicListener(Chapter chapter, String title);
    }

    /**
     * The order of steps matters. The presenter reads the arguments before initView asks it for
     * the book title, and the screen width is measured before initView uses it for list-mode
     * columns. ButterKnife binds the fields before initView touches them. A bundle without
     * list_only reads as false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter.init(getArguments());

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        mShowChapterListOnly = getArguments().getBoolean("list_only");

        View rootView = inflater.inflate(R.layout.activity_comic_book, container, false);
        ButterKnife.inject(this, rootView);

        initView(rootView, inflater, savedInstanceState);
        // Registered only after the views exist, so the listener can reach mHeader. onDestroy
        // unregisters it.
        mLastChapterObserver.registerForContentChanges(getActivity(), LastReadChapter.class);
        mLastChapterObserver.addModelChangeListener(mLastReadChangeListener);
        return rootView;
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

    /**
     * Configures the grid for one of two layouts: the full book screen, with a saved list/grid
     * mode, a header and an action bar, or the compact list-only picker on a white background.
     */
    protected void initView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        if (!mShowChapterListOnly) {
            // The saved list mode applies only to the full book screen. List-only mode always uses
            // the button grid.
            mListMode = App.getConfigManager().getBooleanSetting("book_list_mode", false);
            mGridView.setNumColumns(mListMode ? 1 : GridView.AUTO_FIT);
            mGridView.setStretchMode(mListMode ? GridView.NO_STRETCH : GridView.STRETCH_SPACING_UNIFORM);
            // List mode gives one column as wide as the screen. Otherwise as many fixed-width
            // columns fit as possible, with the spare width spread evenly between them.
            mGridView.setColumnWidth(mListMode ? mScreenWidth : (int) App.getDimensionRes(R.dimen.comic_book_chapter_width));
        } else {
            mListMode = false;
            // Rebuilds emptyLayout's params from the current width and height only, adds a 16dp
            // top margin, and wraps the result as RelativeLayout params for the parent.
            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(emptyLayout.getLayoutParams());
            mlp.setMargins(0, (int) UIUtils.dp2px(getActivity(), 16), 0, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mlp);
            emptyLayout.setLayoutParams(params);

            rootView.setBackgroundColor(getResources().getColor(R.color.white));

            mGridView.setNumColumns(GridView.AUTO_FIT);
            mGridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
            mGridView.setColumnWidth((int) UIUtils.dp2px(getActivity(), 60));

            // Gives the grid a 4dp margin on the left, top and right, rebuilt the same way as
            // emptyLayout's params.
            int padding = (int) UIUtils.dp2px(getActivity(), 4);
            mlp = new ViewGroup.MarginLayoutParams(mGridView.getLayoutParams());
            mlp.setMargins(padding, padding, padding, 0);
            params = new RelativeLayout.LayoutParams(mlp);
            mGridView.setLayoutParams(params);
        }

        initActionBar(rootView);

        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.pullview_footer, null);
        // The header exists only on the full book screen. The footer is added in both modes but
        // hidden until the presenter reports loading more.
        if (!mShowChapterListOnly) {
            initHeaderView();
            mGridView.addHeaderView(mHeaderView);
        }
        mGridView.addFooterView(mFooterView);
        mFooterView.setVisibility(View.GONE);

        mAdapter = new ChapterAdpater(getActivity());
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        mGridView.setVisibility(View.VISIBLE);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Fires on every scroll callback while the last item is in view. That includes the
            // first layout when all items fit: first 0 plus visible 10 is at least the total of
            // 10. loadMore can therefore be called many times in a row, and any guarding against
            // repeats lies with the presenter.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // reached the end of the list
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mPresenter.loadMore();
                }
            }
        });
        // Tapping the empty message asks the presenter to run the query again.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.query(true);
            }
        });
    }

    /**
     * In list-only mode the whole action bar is hidden. Otherwise the back button, the title from
     * the presenter's book and the mode toggle are wired up. mListMode must already be set so the
     * toggle shows the matching icon.
     */
    private void initActionBar(View rootView) {
        if (!mShowChapterListOnly) {
            rootView.findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            TextView title = (TextView) rootView.findViewById(R.id.action_bar_title);
            title.setText(mPresenter.getBook().title);

            buttonMode.setImageResource(mListMode ? R.drawable.ic_comic_book_mode : R.drawable.ic_comic_book_mode2);
            buttonMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeMode();
                }
            });
        } else {
            rootView.findViewById(R.id.action_bar).setVisibility(View.GONE);
        }
    }

    /**
     * Flips the mode, saves it under the same setting initView reads, and reapplies the grid
     * geometry. It then redraws, so getItemViewType returns the new type for every row. It is
     * reachable only from the toggle, which list-only mode hides.
     */
    private void changeMode() {
        mListMode = !mListMode;
        buttonMode.setImageResource(mListMode ? R.drawable.ic_comic_book_mode : R.drawable.ic_comic_book_mode2);
        App.getConfigManager().setBooleanSetting("book_list_mode", mListMode);
        mGridView.setNumColumns(mListMode ? 1 : GridView.AUTO_FIT);
        mGridView.setStretchMode(mListMode ? GridView.NO_STRETCH : GridView.STRETCH_SPACING_UNIFORM);
        mGridView.setColumnWidth(mListMode ? mScreenWidth : (int) App.getDimensionRes(R.dimen.comic_book_chapter_width));
        mAdapter.notifyDataSetChanged();
    }

    private void initHeaderView() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_comic_book, null);
        mHeader = new HeaderView(mHeaderView);
        mHeader.update(mPresenter.getBook());
    }

    public void setListener(OnShowComicListener listener) {
        mListener = listener;
    }

    /**
     * May be called before the view exists. In that case the id is kept and used once the adapter
     * is built; otherwise the grid is redrawn at once.
     */
    public void setHighlightItem(long chapterId) {
        mHighlightChapterId = chapterId;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Showing progress reveals the overlay with only the spinner. Hiding it hides just the spinner
     * and leaves the overlay to showContentView or showEmptyView.
     */
    @Override
    public void showProgressView(boolean show) {
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Content and the empty overlay exclude each other: showing content hides the overlay, and
     * hiding content shows it.
     */
    @Override
    public void showContentView(boolean show) {
        emptyLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showEmptyView(boolean show) {
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingMore(boolean show) {
        mFooterView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    @Override
    public void setHeaderContent(Book book) {
        if (mHeader != null) {
            mHeader.update(book);
        }
    }

    @Override
    public void updateSubscribeState() {
        if (mHeader != null) {
            mHeader.updateSubscribeButton();
        }
    }

    @Override
    public BaseListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void clearChapters() {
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
    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
        LogUtils.LOGD(TAG, "onItemClick() " + pos);
        // the grid already leaves the header view out of the position
        final Chapter item = (Chapter) mAdapter.getItem(pos);
        // A null item from the adapter ends the tap without opening anything.
        if (item != null) {
            showComicReader(getActivity(), item, mPresenter.getBook().title);
        }
    }

    /**
     * The title is the book title, a space, and UIUtils' chapter description. In list-only mode
     * the chapter goes to mListener and is dropped if no listener is set; otherwise
     * ComicReaderActivity opens directly.
     */
    public void showComicReader(Activity activity, Chapter item, String bookTitle) {
        final String title = bookTitle + " " + UIUtils.getChapterDesc(item.chapter_no, item.chapter_type, false);
        if (mShowChapterListOnly) {
            if (mListener != null) {
                mListener.onShowComicListener(item, title);
            }
        } else {
            ComicReaderActivity.show(activity, title, item.id, item.book_id, item.chapter_no, item.chapter_type);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    /**
     * Holds the detailed row's views. The no-argument constructor leaves every field null.
     */
    static class ViewHolder {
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

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public ViewHolder() {
        }
    }

    /**
     * Every row shares one view type chosen by mListMode, so a mode change needs
     * notifyDataSetChanged to rebuild the rows with the other layout.
     */
    class ChapterAdpater extends BaseListAdapter<Chapter, ViewHolder> {

        public ChapterAdpater(Context context) {
            super(context);
        }

        /**
         * Returns null for type 1. updateView's button branch finds its view with findViewById and
         * never touches the holder.
         */
        @Override
        public ViewHolder createHolder(int pos, View view, ViewGroup parent) {
            int type = getItemViewType(pos);
            ViewHolder viewHolder = null;
            if (type == 0)
                viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public View createView(int type, LayoutInflater inflater) {
            // Type 0 inflates the detailed row layout that ViewHolder binds; type 1 inflates the
            // button cell.
            return inflater.inflate(type == 0 ? R.layout.list_comic_book_chapter_item2 : R.layout.list_comic_book_chapter_item, null);
        }

        @Override
        public void updateView(ViewHolder holder, final Chapter item, int pos, View view) {
            final int type = getItemViewType(pos);
            if (type == 1) {
                Button chapterButton = (Button) view.findViewById(R.id.item);
                String text = "";
                // Builds a short label. Type 0 with a non-negative number shows the number (12
                // gives "12"), and type 1 puts a fixed character before the number. Anything else
                // shows SP plus the absolute number, so type 0 with -2 gives "SP2". Both colours
                // are set explicitly because cells are reused.
                if (mShowChapterListOnly) {
                    if (item.chapter_type == 0 && item.chapter_no >= 0) {
                        text = String.valueOf(item.chapter_no);
                    } else if (item.chapter_type == 1) {
                        text = "卷" + item.chapter_no;
                    } else {
                        text = "SP" + Math.abs(item.chapter_no);
                    }
                    if (item.id == mHighlightChapterId) {
                        chapterButton.setTextColor(getResources().getColor(R.color.orange));
                    } else {
                        chapterButton.setTextColor(getResources().getColor(R.color.text));
                    }
                } else {
                    text = UIUtils.getChapterDesc(item.chapter_no, item.chapter_type, false);
                }
                chapterButton.setText(text);
                // The listener is set again on every bind so that a reused button opens the
                // chapter it now shows.
                chapterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showComicReader(getActivity(), item, mPresenter.getBook().title);
                    }
                });
            } else {
                // The text goes through Html.fromHtml, so any markup in the book title or the
                // description is interpreted rather than shown literally.
                holder.textTitle.setText(Html.fromHtml(mPresenter.getBook().title + " " + UIUtils.getChapterDesc(item.chapter_no, item.chapter_type, true)));
                holder.textContent.setText(item.title);
                holder.textDate.setText(UIUtils.date2string(item.refresh_time));
                holder.textAuthor.setText(item.post_user);
                // The default image is shown while loading and again if the load fails.
                Glide.with(getActivity()).load(item.cover).
                        error(R.drawable.ic_default_recent_image).
                        placeholder(R.drawable.ic_default_recent_image).
                        into(holder.imageView);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return mListMode ? 0 : 1;
        }

        /**
         * Two types let the grid recycle detailed rows and button cells separately.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    /**
     * Book header above the chapter grid, built only outside list-only mode. Its fields are bound
     * before the click listeners are attached.
     */
    class HeaderView implements View.OnClickListener {
        @InjectView(R.id.imageCover)
        ImageView cover;
        @InjectView(R.id.textName)
        TextView name;
        @InjectView(R.id.textAuthor)
        TextView author;
        @InjectView(R.id.textTag)
        TextView tag;
        @InjectView(R.id.textStatus)
        TextView status;
        @InjectView(R.id.buttonRead)
        Button read;
        @InjectView(R.id.buttonSub)
        Button subscribe;

        /**
         * Text shown for any missing or empty book field, taken from a loading string resource.
         */
        String default_text;

        public HeaderView(View view) {
            ButterKnife.inject(this, view);
            read.setOnClickListener(this);
            subscribe.setOnClickListener(this);
            default_text = App.getContext().getResources().getString(R.string.comic_book_loading);
        }

        /**
         * A classify_id outside the tag array falls back to the last entry: with 5 tags, an id of
         * 7 or -1 shows tags[4]. The read button shows the presenter's last-read chapter text, or
         * N/A when there is none.
         */
        public void update(Book book) {
            name.setText(getText(book.title));
            author.setText("作者：" + getText(book.author));
            status.setText("状态：" + getText(book.serialized_state));
            String[] tags = App.getContext().getResources().getStringArray(R.array.classify_desc);
            int index = book.classify_id;
            if (index < 0 || index >= tags.length) {
                index = tags.length - 1;
            }
            tag.setText("标签：" + tags[index]);
            read.setText("继续去看" + (!TextUtils.isEmpty(mPresenter.getLastReadChapterText()) ? mPresenter.getLastReadChapterText() : "N/A"));
            updateSubscribeButton();
            UIUtils.loadImage(App.getContext(), book.cover, cover, R.drawable.ic_default_comic_book);
        }

        /**
         * Chooses one of four labels. Two cover a pending request and two the settled state, each
         * picked by whether the book is currently subscribed.
         */
        public void updateSubscribeButton() {
            String text = "";
            if (mPresenter.isSubscribeUpdating()) {
                if (mPresenter.isSubscribe()) {
                    text = "取消订阅中";
                } else {
                    text = "订阅中";
                }
            } else if (mPresenter.isSubscribe()) {
                text = "取消订阅";
            } else {
                text = "订阅";
            }
            subscribe.setText(text);
        }

        public String getText(String text) {
            return text == null || text.isEmpty() ? default_text : text;
        }

        @Override
        public void onClick(View v) {
            // Recovers the chapter description by stripping the fixed prefix from the button's own
            // label. The label set in update and by the last-read listener must keep that prefix.
            // With no last-read chapter, the description passed on is N/A.
            if (v.getId() == R.id.buttonRead) {
                long chapterId = mPresenter.getLastReadChapter();
                String desc = read.getText().toString().replace("继续去看", "");
                String title = mPresenter.getBook().title + " " + desc;
                ComicReaderActivity.show(getActivity(), title, chapterId, mPresenter.getBook().id, desc);
            } else if (v.getId() == R.id.buttonSub) {
                mPresenter.subscribe();
            }
        }
    }

    /**
     * May run off the main thread. It reads LastReadChapter there and posts only the button text
     * and presenter update to the UI thread.
     */
    FlowContentObserver.OnModelStateChangedListener mLastReadChangeListener = new FlowContentObserver.OnModelStateChangedListener() {
        @Override
        public void onModelStateChanged(Class<? extends Model> table, final BaseModel.Action action) {
            LogUtils.LOGD(TAG, "onModelStateChanged() => " + action.name());
            // Skips notifications that arrive before the presenter has a book.
            if (mPresenter == null || mPresenter.getBook() == null) {
                return;
            }
            long id = mPresenter.getBook().id;
            // Any LastReadChapter change triggers this, so the row is re-read using this book's
            // id. When no row exists, or there is no header because the fragment is in list-only
            // mode, nothing changes.
            final LastReadChapter last = RepoModel.get(LastReadChapter.class, id);
            if (last != null && mHeader != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHeader.read.setText("继续去看" + (TextUtils.isEmpty(last.chapter_text) ? "N/A" : last.chapter_text));
                        mPresenter.setLastReadChapter(last.chapter_id);
                    }
                });
            }
        }
    };
}
