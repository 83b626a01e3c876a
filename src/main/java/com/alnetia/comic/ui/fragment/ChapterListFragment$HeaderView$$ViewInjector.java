/*
 * Wires the seven views of the book header layout into a HeaderView and releases them again: the
 * cover, name, author, tag and status views and the read and subscribe buttons. HeaderView's
 * constructor runs this binding before it attaches its click listeners, so every field here is set
 * first. Each id has to exist in the inflated header view, or the required lookup fails.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnetia.comic.R;

public class ChapterListFragment$HeaderView$$ViewInjector<T extends com.alnetia.comic.ui.fragment.ChapterListFragment.HeaderView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageCover, "field 'cover'");
    target.cover = finder.castView(view, R.id.imageCover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.textName, "field 'name'");
    target.name = finder.castView(view, R.id.textName, "field 'name'");
    view = finder.findRequiredView(source, R.id.textAuthor, "field 'author'");
    target.author = finder.castView(view, R.id.textAuthor, "field 'author'");
    view = finder.findRequiredView(source, R.id.textTag, "field 'tag'");
    target.tag = finder.castView(view, R.id.textTag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.textStatus, "field 'status'");
    target.status = finder.castView(view, R.id.textStatus, "field 'status'");
    // The two button ids are cast to Button, matching the read and subscribe fields that
    // HeaderView then gives click listeners.
    view = finder.findRequiredView(source, R.id.buttonRead, "field 'read'");
    target.read = finder.castView(view, R.id.buttonRead, "field 'read'");
    view = finder.findRequiredView(source, R.id.buttonSub, "field 'subscribe'");
    target.subscribe = finder.castView(view, R.id.buttonSub, "field 'subscribe'");
  }

  /**
   * Mirrors inject field for field, so both lists have to change together.
   */
  @Override public void reset(T target) {
    target.cover = null;
    target.name = null;
    target.author = null;
    target.tag = null;
    target.status = null;
    target.read = null;
    target.subscribe = null;
  }
}
