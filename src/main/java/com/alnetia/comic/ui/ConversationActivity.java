/*
 * onCreate shows the title last given to setTitle, wires the back button to finish, and adds the
 * conversation fragment on the first creation only. On recreation, the fragment manager restores
 * the fragment itself.
 */
package com.alnetia.comic.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alnetia.comic.R;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * The chat screen RongIM opens for a chapter's room; its content is RongIM's conversation
 * fragment.
 */
public class ConversationActivity extends FragmentActivity {

    /**
     * Static, so setTitle must be called before the activity starts. The value stays until it is
     * set again.
     */
    private static String sTitle = "";

    /**
     * The title the next conversation screen shows.
     */
    public static void setTitle(String title) {
        sTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ((TextView) findViewById(R.id.action_bar_title)).setText(sTitle);
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager already holds the restored fragment; adding
        // another would show it twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conversation, new ConversationFragment()).commit();
        }
    }
}
