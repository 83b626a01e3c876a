// Stand-in for SwipeBackLayout's SwipeBackActivity: a FragmentActivity that finishes on a swipe from the left edge.
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {

    private final SwipeBackLayout mSwipeBackLayout = new SwipeBackLayout(this);

    /**
     * The swipe-back helper sees every event first; the window then dispatches it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mSwipeBackLayout.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }
}
