// Stand-in for SwipeBackLayout's SwipeBackLayout: a small helper that finishes an activity on a swipe from its edge.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Watches the touch events of an activity's window. A drag that starts within 20dp of the left
 * edge and is released past a third of the window's width finishes the activity.
 */
public class SwipeBackLayout {

    public static final int EDGE_LEFT = 1;

    private static final int EDGE_SIZE_DP = 20;

    private final Activity mActivity;
    private int mEdgeFlags = EDGE_LEFT;
    private boolean mEnabled = true;
    private boolean mTracking;

    public SwipeBackLayout(Activity activity) {
        mActivity = activity;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    /**
     * Turning the gesture off also drops a drag in progress.
     */
    public void setEnableGesture(boolean enable) {
        mEnabled = enable;
        if (!enable) {
            mTracking = false;
        }
    }

    /**
     * Looks at one event of the window; never consumes it.
     */
    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = EDGE_SIZE_DP * mActivity.getResources().getDisplayMetrics().density;
                mTracking = mEnabled && (mEdgeFlags & EDGE_LEFT) != 0 && event.getX() <= edge;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
            case MotionEvent.ACTION_UP:
                if (mTracking && mEnabled && event.getX() > windowWidth() / 3f) {
                    mActivity.finish();
                }
                mTracking = false;
                break;
            default:
                break;
        }
    }

    private int windowWidth() {
        int width = mActivity.getWindow().getDecorView().getWidth();
        return width > 0 ? width : mActivity.getResources().getDisplayMetrics().widthPixels;
    }
}
