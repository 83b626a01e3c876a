/*
 * Binds the views of the chapter screen's root layout to the matching fields of a
 * ChapterListFragment, and clears them again. inject looks up each id in the source through the
 * ButterKnife Finder and casts the view to the field's declared type. reset nulls the same eight
 * fields, so a discarded view tree is no longer held by the fragment.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.alnetia.comic.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class ChapterListFragment$$ViewInjector<T extends com.alnetia.comic.ui.fragment.ChapterListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: if the layout lacks the id, the Finder raises an error whose
    // message carries the quoted field description. Renaming an id in the layout therefore has to
    // be matched here.
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'actionBarBack'");
    target.actionBarBack = finder.castView(view, R.id.action_bar_back, "field 'actionBarBack'");
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'actionBarTitle'");
    target.actionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'actionBarTitle'");
    view = finder.findRequiredView(source, R.id.buttonMode, "field 'buttonMode'");
    target.buttonMode = finder.castView(view, R.id.buttonMode, "field 'buttonMode'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.action_bar, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
  }

  /**
   * Clears exactly the fields set in inject. A field added to one method must also be added to the
   * other.
   */
  @Override public void reset(T target) {
    target.actionBarBack = null;
    target.actionBarTitle = null;
    target.buttonMode = null;
    target.actionBar = null;
    target.mGridView = null;
    target.emptyView = null;
    target.progressBar = null;
    target.emptyLayout = null;
  }
}
