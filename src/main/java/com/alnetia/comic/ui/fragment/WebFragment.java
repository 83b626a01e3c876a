/*
 * Displays a web page in a WebView under a title bar. The page address and title come from the
 * hosting activity's launch intent extras under the keys "url" and "title".
 */
package com.alnetia.comic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnetia.comic.R;

public class WebFragment extends BaseFragment{
    private WebView mWebview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_webview,container,false);

        String title = getActivity().getIntent().getStringExtra("title");
        // getStringExtra returns null for an extra the intent does not carry.
        String uri = getActivity().getIntent().getStringExtra("url");

        initActionBar(root,title);
        initWebView(root,uri);

        return root;
    }

    private void initActionBar(View root,String title) {
        View actionBarView = root.findViewById(R.id.action_bar);
        actionBarView.findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back on the title bar behaves like the system back key.
                getActivity().onBackPressed();
            }
        });
        TextView titleView = (TextView) actionBarView.findViewById(R.id.action_bar_title);
        titleView.setText(title);
    }

    private void initWebView(View root,String uri) {
        mWebview = (WebView)root.findViewById(R.id.webview);
        mWebview.loadUrl(uri);
    }
}
