/*
 * Hosts a single fragment in a swipe-back activity: onCreate builds the fragment through the
 * overridable createFragment, puts it into the content view, then enables swiping from the left
 * edge to go back. Back presses also run UIUtils.transitionFinish, and resume and pause are
 * reported to UmengManager.
 */
package com.alnetia.comic.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alnetia.comic.network.UmengManager;
import com.alnetia.comic.util.UIUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseSwipeBackActivity extends SwipeBackActivity {

// ------------------------------ FIELDS ------------------------------

    public static final String TAG = BaseSwipeBackActivity.class.getSimpleName();

    private SwipeBackLayout mSwipeBackLayout;
    private Fragment mFragment;


// -------------------------- OVERRIDE METHODS --------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = createFragment(getIntent(), savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment).commit();
        mSwipeBackLayout = getSwipeBackLayout();
        // Only a swipe starting at the left edge triggers the swipe-back gesture.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    /**
     * Subclasses override this to build the hosted fragment from the launching intent; the default
     * returns an empty Fragment.
     */
    public Fragment createFragment(Intent intent, Bundle savedInstanceState) {
        return new Fragment();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UIUtils.transitionFinish(this);
    }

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
