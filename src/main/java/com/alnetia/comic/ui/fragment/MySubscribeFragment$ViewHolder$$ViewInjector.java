/*
 * Binds the cover image and title text of one subscribed-book grid cell to a ViewHolder, and
 * clears both fields on reset. Each ViewHolder constructor runs inject against its cell view, so a
 * missing id fails when the holder is created.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alnetia.comic.R;

public class MySubscribeFragment$ViewHolder$$ViewInjector<T extends com.alnetia.comic.ui.fragment.MySubscribeFragment.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageCover, "field 'imageCover'");
        target.imageCover = finder.castView(view, R.id.imageCover, "field 'imageCover'");
        view = finder.findRequiredView(source, R.id.textContent, "field 'textContent'");
        target.textContent = finder.castView(view, R.id.textContent, "field 'textContent'");
    }

    @Override public void reset(T target) {
        target.imageCover = null;
        target.textContent = null;
    }
}
