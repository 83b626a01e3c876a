/*
 * Binds the five views of PopChapterListFragment's layout to its fields by id and clears them all
 * on reset. findRequiredView fails with the quoted field name if an id is missing; castView
 * converts to the declared types, including the header-and-footer grid, CircularProgressView and
 * RelativeLayout, while lineView stays a plain View.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alnetia.comic.R;

public class PopChapterListFragment$$ViewInjector<T extends com.alnetia.comic.ui.fragment.PopChapterListFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The gridView id fills mGridView and the line id fills lineView; the quoted names are the
        // field names used in error messages.
        view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.line, "field 'lineView'");
        target.lineView = view;
    }

    @Override public void reset(T target) {
        target.mGridView = null;
        target.emptyView = null;
        target.progressBar = null;
        target.emptyLayout = null;
        target.lineView = null;
    }
}
