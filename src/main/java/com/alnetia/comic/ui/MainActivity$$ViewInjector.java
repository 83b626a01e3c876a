/*
 * Binds MainActivity's views with Butter Knife. inject looks up each of twelve views by resource
 * id in the given source and writes it straight into the matching field, casting to ImageView or
 * TextView as declared. Because the fields are written directly, they cannot be private in
 * MainActivity. reset sets the same twelve fields back to null. findRequiredView fails when a
 * layout lacks one of the ids, and the quoted field name is used only in that error message.
 */
package com.alnetia.comic.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnetia.comic.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewInjector<T extends com.alnetia.comic.ui.MainActivity> implements ButterKnife.Injector<T> {

  /**
   * Each view takes two calls: findRequiredView locates it, then castView converts it. The id and
   * description passed to castView serve only to describe a failed cast.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_image_recent, "field 'mTabRecent'");
    target.mTabRecent = (ImageView) finder.castView(view, R.id.tab_image_recent, "field 'mTabRecent'");
    view = finder.findRequiredView(source, R.id.tab_image_category, "field 'mTabCategory'");
    target.mTabCategory = (ImageView) finder.castView(view, R.id.tab_image_category, "field 'mTabCategory'");
    view = finder.findRequiredView(source, R.id.tab_image_search, "field 'mTabSearch'");
    target.mTabSearch = (ImageView) finder.castView(view, R.id.tab_image_search, "field 'mTabSearch'");
    view = finder.findRequiredView(source, R.id.tab_image_sub, "field 'mTabSubscription'");
    target.mTabSubscription = (ImageView) finder.castView(view, R.id.tab_image_sub, "field 'mTabSubscription'");
    view = finder.findRequiredView(source, R.id.tab_text_recent, "field 'mTabTextRecent'");
    target.mTabTextRecent = (TextView) finder.castView(view, R.id.tab_text_recent, "field 'mTabTextRecent'");
    view = finder.findRequiredView(source, R.id.tab_text_category, "field 'mTabTextCategory'");
    target.mTabTextCategory = (TextView) finder.castView(view, R.id.tab_text_category, "field 'mTabTextCategory'");
    view = finder.findRequiredView(source, R.id.tab_text_search, "field 'mTabTextSearch'");
    target.mTabTextSearch = (TextView) finder.castView(view, R.id.tab_text_search, "field 'mTabTextSearch'");
    view = finder.findRequiredView(source, R.id.tab_text_sub, "field 'mTabTextSubscription'");
    target.mTabTextSubscription = (TextView) finder.castView(view, R.id.tab_text_sub, "field 'mTabTextSubscription'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBarView'");
    // mActionBarView is declared as a plain View, so it is assigned without a cast.
    target.mActionBarView = view;
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = (TextView) finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack'");
    target.mActionBarBack = (ImageView) finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    view = finder.findRequiredView(source, R.id.action_bar_expand, "field 'mActionBarExpand'");
    target.mActionBarExpand = (ImageView) finder.castView(view, R.id.action_bar_expand, "field 'mActionBarExpand'");
  }

  /**
   * reset only drops the references held by the target; the views themselves are not changed.
   */
  @Override public void reset(T target) {
    target.mTabRecent = null;
    target.mTabCategory = null;
    target.mTabSearch = null;
    target.mTabSubscription = null;
    target.mTabTextRecent = null;
    target.mTabTextCategory = null;
    target.mTabTextSearch = null;
    target.mTabTextSubscription = null;
    target.mActionBarView = null;
    target.mActionBarTitle = null;
    target.mActionBarBack = null;
    target.mActionBarExpand = null;
  }
}
