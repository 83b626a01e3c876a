/*
 * Binds the reader activity's eight view fields to the views found in its layout, and clears them
 * again. Each inject step looks up a required view by id and assigns it. Steps that need a
 * TextView or MyWebView cast the view first, with the field name in the error text. reset undoes
 * every assignment.
 */
package com.alnetia.comic.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnetia.comic.R;
import com.alnetia.comic.ui.view.MyWebView;

public class ComicReaderActivity$$ViewInjector<T extends com.alnetia.comic.ui.ComicReaderActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given field description if an id is absent, so a layout
   * missing any of these ids stops injection. Fields typed TextView or MyWebView go through
   * castView; plain View fields take the result directly.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewTitle, "field 'mTitleView'");
    target.mTitleView = view;
    view = finder.findRequiredView(source, R.id.viewMenu, "field 'mMenuView'");
    target.mMenuView = view;
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = (TextView) finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.layoutChapters, "field 'chapterView'");
    target.chapterView = view;
    view = finder.findRequiredView(source, R.id.chapterList, "field 'popChapterList'");
    target.popChapterList = view;
    view = finder.findRequiredView(source, R.id.overlay, "field 'overLay'");
    target.overLay = view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (MyWebView) finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = view;
  }

  /**
   * Nulls every field that inject set, so the target no longer refers to the views.
   */
  @Override public void reset(T target) {
    target.mTitleView = null;
    target.mMenuView = null;
    target.textTitle = null;
    target.chapterView = null;
    target.popChapterList = null;
    target.overLay = null;
    target.webView = null;
    target.loadingView = null;
  }
}
