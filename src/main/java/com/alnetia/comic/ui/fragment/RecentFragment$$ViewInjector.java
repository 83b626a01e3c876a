/*
 * Binds RecentFragment's three view fields to views looked up by id in the given source, and reset
 * clears the same three fields. Each lookup is required, so a layout lacking any of these ids
 * fails injection, with the quoted field name in the message.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnetia.comic.R;
import com.alnetia.comic.trd.pullview.PullToRefreshListView;

public class RecentFragment$$ViewInjector<T extends RecentFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.emptyView, "field 'mEmptyText'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    // The progress bar is stored as a plain View, so no cast is needed.
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mEmptyText = null;
    target.mProgressBar = null;
    target.mListView = null;
  }
}
