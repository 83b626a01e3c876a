package com.alnetia.comic.ui.fragment;

import android.support.v4.app.Fragment;

import com.alnetia.comic.network.UmengManager;

/**
 * Reports each fragment's visible period to the analytics wrapper.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        UmengManager.resumeEvent(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.pauseEvent(this);
    }
}
