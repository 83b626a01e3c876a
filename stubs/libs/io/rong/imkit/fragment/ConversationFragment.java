// Stand-in for RongIM's chat fragment ConversationFragment: shows the chat room id, with no chat.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnetia.comic.R;

public class ConversationFragment extends Fragment {

    /**
     * The room id is the targetId query parameter of the activity intent's data Uri.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_conversation, container, false);
        FragmentActivity activity = getActivity();
        Uri data = activity == null || activity.getIntent() == null ? null : activity.getIntent().getData();
        String room = data == null || !data.isHierarchical() ? null : data.getQueryParameter("targetId");
        Log.d("ConversationFragment", "onCreateView() room => " + room);
        ((TextView) view.findViewById(R.id.textRoom)).setText(room == null ? "" : room);
        return view;
    }
}
