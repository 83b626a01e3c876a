/*
 * Binds each CategoryAdapter.ViewHolder field to its view by resource id and clears those fields
 * again. For each field, inject looks up the required view through the Finder and casts it to the
 * field's type. The quoted field name is passed along for error messages. reset nulls every field
 * that inject set.
 */
package com.alnetia.comic.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnetia.comic.R;

public class CategoryAdapter$ViewHolder$$ViewInjector<T extends com.alnetia.comic.ui.adapter.CategoryAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView requires the id to exist under source; the string names the field when it
    // does not.
    view = (View) finder.findRequiredView(source, R.id.imageView, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.imageView, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.textTitle, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.textTitle, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.textStatus, "field 'status'");
    target.status = (TextView) finder.castView(view, R.id.textStatus, "field 'status'");
    view = (View) finder.findRequiredView(source, R.id.textContent, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.textContent, "field 'content'");
    view = (View) finder.findRequiredView(source, R.id.buttonSub, "field 'button'");
    target.button = (Button) finder.castView(view, R.id.buttonSub, "field 'button'");
    view = (View) finder.findRequiredView(source, R.id.imageFlag, "field 'flag'");
    target.flag = (ImageView) finder.castView(view, R.id.imageFlag, "field 'flag'");
    view = (View) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    // linearLayout is declared as a plain View, so it is assigned without a cast.
    target.linearLayout = view;
  }

  /**
   * Clearing all seven fields drops the holder's references to the row views.
   */
  @Override public void reset(T target) {
    target.image = null;
    target.title = null;
    target.status = null;
    target.content = null;
    target.button = null;
    target.flag = null;
    target.linearLayout = null;
  }
}
