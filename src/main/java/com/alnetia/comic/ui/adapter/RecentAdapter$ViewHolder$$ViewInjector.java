/*
 * Binds the nine view fields of a RecentAdapter.ViewHolder to the views with matching ids under a
 * row, and clears them again. inject looks up each id as required, so a layout missing any of them
 * fails at binding time rather than later when the field is used. reset nulls every field so the
 * holder no longer refers to the row's views.
 */
package com.alnetia.comic.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.alnetia.comic.R;

public class RecentAdapter$ViewHolder$$ViewInjector<T extends com.alnetia.comic.ui.adapter.RecentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each description string names the field in the error raised when a required view is absent
     * or has the wrong type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.buttonSub, "field 'buttonSub'");
        target.buttonSub = (Button) finder.castView(view, R.id.buttonSub, "field 'buttonSub'");
        view = (View) finder.findRequiredView(source, R.id.buttonDel, "field 'buttonDel'");
        target.buttonDel = (Button) finder.castView(view, R.id.buttonDel, "field 'buttonDel'");
        view = (View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.imageView, "field 'imageView'");
        view = (View) finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
        target.textTitle = (TextView) finder.castView(view, R.id.textTitle, "field 'textTitle'");
        view = (View) finder.findRequiredView(source, R.id.textDate, "field 'textDate'");
        target.textDate = (TextView) finder.castView(view, R.id.textDate, "field 'textDate'");
        view = (View) finder.findRequiredView(source, R.id.textContent, "field 'textContent'");
        target.textContent = (TextView) finder.castView(view, R.id.textContent, "field 'textContent'");
        view = (View) finder.findRequiredView(source, R.id.textAuthor, "field 'textAuthor'");
        target.textAuthor = (TextView) finder.castView(view, R.id.textAuthor, "field 'textAuthor'");
        view = (View) finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
        target.swipe = (SwipeLayout) finder.castView(view, R.id.swipe, "field 'swipe'");
        // linearLayout is declared as a plain View, so the found view is assigned without a cast.
        view = (View) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
        target.linearLayout = view;
    }

    /**
     * Clears the same set of fields that inject fills. After this the holder must be injected
     * again before it is used.
     */
    @Override public void reset(T target) {
        target.buttonSub = null;
        target.buttonDel = null;
        target.imageView = null;
        target.textTitle = null;
        target.textDate = null;
        target.textContent = null;
        target.textAuthor = null;
        target.swipe = null;
        target.linearLayout = null;
    }
}
