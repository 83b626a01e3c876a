/*
 * Fills a chapter row holder with the five views of the detailed row layout, and clears them
 * again. ChapterListFragment.ViewHolder runs this from its View constructor, which the adapter
 * calls only for view type 0. The ids looked up here therefore have to exist in that row layout,
 * and the button-cell layout is never bound this way.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnetia.comic.R;

public class ChapterListFragment$ViewHolder$$ViewInjector<T extends com.alnetia.comic.ui.fragment.ChapterListFragment.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.textDate, "field 'textDate'");
    target.textDate = finder.castView(view, R.id.textDate, "field 'textDate'");
    view = finder.findRequiredView(source, R.id.textContent, "field 'textContent'");
    target.textContent = finder.castView(view, R.id.textContent, "field 'textContent'");
    view = finder.findRequiredView(source, R.id.textAuthor, "field 'textAuthor'");
    target.textAuthor = finder.castView(view, R.id.textAuthor, "field 'textAuthor'");
  }

  /**
   * Nulls the same five fields that inject sets.
   */
  @Override public void reset(T target) {
    target.imageView = null;
    target.textTitle = null;
    target.textDate = null;
    target.textContent = null;
    target.textAuthor = null;
  }
}
