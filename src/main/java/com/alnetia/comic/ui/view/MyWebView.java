package com.alnetia.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that exposes its vertical scroll range and offset for the reader's scroll bar.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }
}
