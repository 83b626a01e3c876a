/*
 * Binds AboutFragment's views after its layout is inflated: inject looks up the version text view
 * and the update button in source, stores the text view on the target, and routes debounced button
 * clicks to checkUpdate; reset clears the stored text view so the fragment keeps no reference to
 * an old view.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnetia.comic.R;

public class AboutFragment$$ViewInjector<T extends AboutFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textViewVersion, "field 'mTextViewVersion'");
        target.mTextViewVersion = finder.castView(view, R.id.textViewVersion, "field 'mTextViewVersion'");
        view = finder.findRequiredView(source, R.id.buttonUpdate, "method 'checkUpdate'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.checkUpdate();
                    }
                });
    }

    @Override public void reset(T target) {
        target.mTextViewVersion = null;
    }
}
