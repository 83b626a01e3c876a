/*
 * Shows the signed-in account's email with buttons to log out and change password. Views are bound
 * by ButterKnife injection, and the title bar's back button acts like the system back.
 */
package com.alnetia.comic.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.User;
import com.alnetia.comic.ui.SettingsChildActivity;
import com.alnetia.comic.util.LogUtils;

public class UserInfoFragment extends BaseFragment {
    @InjectView(R.id.textViewAccount)
    TextView mTextViewAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_userinfo,container,false);
        // Injection must run before mTextViewAccount is used below.
        ButterKnife.inject(this,root);
        initActionBar(root);

        String account = "";
        User user = App.getAccountManager().getUser();
        // With no user or an empty email, the field is left blank and only a debug line is logged.
        if(user != null && user.email!=null && !TextUtils.isEmpty(user.email)){
            account = user.email;
        }else{
            LogUtils.LOGD(UserInfoFragment.class.getSimpleName(),"You should login");
        }
        mTextViewAccount.setText(account);

        return root;
    }

    private void initActionBar(View root) {
        View actionBarView = root.findViewById(R.id.action_bar);
        actionBarView.findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView title = (TextView) actionBarView.findViewById(R.id.action_bar_title);
        title.setText(R.string.setting_user_info);
    }

    @OnClick(R.id.buttonLogOut)
    public void logout(){
        // Logs out first, then leaves the screen by way of back.
        App.getAccountManager().logout();
        getActivity().onBackPressed();
    }

    @OnClick(R.id.buttonChangePwd)
    public void changePwd(){
        // Opens the settings child screen in change-password mode with no extra arguments.
        SettingsChildActivity.show(getActivity(),SettingsChildActivity.VIEW_CHANGE_PWD,null,null);
    }
}
