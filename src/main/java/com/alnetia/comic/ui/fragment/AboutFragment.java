/*
 * Shows the about screen: inflates its layout, binds views through ButterKnife, wires the back
 * button and title of the embedded action bar, and fills the version label. The update button
 * calls checkUpdate, which asks UmengManager for a manual upgrade check for the hosting activity.
 */
package com.alnetia.comic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alnetia.comic.R;
import com.alnetia.comic.network.UmengManager;

public class AboutFragment extends BaseFragment {

    @InjectView(R.id.textViewVersion)
    TextView mTextViewVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // Injection has to run before mTextViewVersion is used below; until then the field is
        // still null.
        ButterKnife.inject(this, view);
        initActionBar(view);
        // The version shown is the fixed string "1.1", inserted into the resource format string.
        mTextViewVersion.setText(String.format(getString(R.string.setting_about_us_version), "1.1"));
        return view;
    }

    private void initActionBar(View view) {
        View actionBar = view.findViewById(R.id.action_bar);
        View btnBack = actionBar.findViewById(R.id.action_bar_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        TextView textTitle = (TextView) actionBar.findViewById(R.id.action_bar_title);
        textTitle.setText(R.string.setting_about);
    }

    @OnClick(R.id.buttonUpdate)
    public void checkUpdate() {
        UmengManager.upgrade(getActivity(), UmengManager.UPDATE_TYPE_MANUAL);
    }
}
