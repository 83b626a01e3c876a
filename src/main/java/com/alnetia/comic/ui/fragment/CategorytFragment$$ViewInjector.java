/*
 * Binds CategorytFragment's views: inject finds four required views in source, casting the
 * empty-state text and the category list to their field types while the progress bar and empty
 * layout stay plain Views; reset nulls all four fields so the fragment drops them when its views
 * go away.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnetia.comic.R;
import com.alnetia.comic.ui.view.CategoryListView;

public class CategorytFragment$$ViewInjector<T extends CategorytFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyText'");
        target.mEmptyText = finder.castView(view, R.id.emptyView, "field 'mEmptyText'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        // No cast is needed here because the field is declared as View.
        target.mProgressBar = view;
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.emptyLayout, "field 'mEmptyLayout'");
        target.mEmptyLayout = view;
    }

    @Override public void reset(T target) {
        target.mEmptyText = null;
        target.mProgressBar = null;
        target.mListView = null;
        target.mEmptyLayout = null;
    }
}
