/*
 * Binds the four views of MySubscribeFragment's layout to its fields by resource id and clears
 * them again on reset. findRequiredView fails with the quoted field name when an id is missing,
 * and castView converts to each field's declared type.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alnetia.comic.R;

public class MySubscribeFragment$$ViewInjector<T extends com.alnetia.comic.ui.fragment.MySubscribeFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
        target.emptyLayout = view;
        view = finder.findRequiredView(source, R.id.textEmpty, "field 'textEmpty'");
        target.textEmpty = finder.castView(view, R.id.textEmpty, "field 'textEmpty'");
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
        // The progressBar id fills the field named progressView, so id and field names differ
        // here.
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressView'");
        target.progressView = view;
    }

    /**
     * Nulling every field lets the fragment drop its view references; the fragment's onDestroyView
     * reaches this through ButterKnife.reset.
     */
    @Override public void reset(T target) {
        target.emptyLayout = null;
        target.textEmpty = null;
        target.gridView = null;
        target.progressView = null;
    }
}
