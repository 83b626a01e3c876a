/*
 * Hosts either a login screen or the user's subscriptions in a nested container, chosen by whether
 * a user is signed in. The root view is inflated once and reused. The child fragment is swapped
 * through changeMode on every view creation, on any resume that finds a changed user id, and after
 * a successful login. While the login child is shown, its mode changes toggle the host activity's
 * back button, which then returns the child to login mode.
 */
package com.alnetia.comic.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.ui.MainActivity;

public class SubscriptionFragment extends BaseFragment{

    private View mRootView;

    /**
     * Signed-in user id, or -1 when no user is signed in. A negative value selects login mode, and
     * the value is compared on resume to detect an account change.
     */
    private long mId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(R.layout.fragment_subscribe,container,false);

        // The root view is kept across view recreation. On reuse it is first detached from its old
        // parent, if it still has one, because a view can have only one parent.
        if(mRootView==null){
            mRootView = inflater.inflate(R.layout.fragment_subscribe, container, false);

            if(App.getAccountManager().getUser()!=null) {
                mId = App.getAccountManager().getUser().id;
            }
            changeMode(mId<0);
        }else{
            if(mRootView.getParent()!=null) ((ViewGroup)mRootView.getParent()).removeView(mRootView);

            if(App.getAccountManager().getUser()!=null) {
                mId = App.getAccountManager().getUser().id;
            }
            changeMode(mId<0);
        }
        return mRootView;
    }

    /**
     * Each call replaces the child with a new instance. Listeners are attached after commit, which
     * is applied later and not at once.
     */
    public void changeMode(boolean loginMode){
        BaseFragment fragment =null;
        if(loginMode){
            fragment = new LoginFragment();
        }else{
            fragment = new MySubscribeFragment();
        }
        getChildFragmentManager().beginTransaction().replace(R.id.nested_fragment_container, fragment).commit();

        if(fragment instanceof LoginFragment){
            final LoginFragment frm = (LoginFragment)fragment;

            frm.setOnLoginSuccessedListener(new LoginFragment.onLoginSuccessListener() {
                @Override
                public void onLoginSuccess() {
                    // Hides the keyboard from whichever view has focus, then records the new user
                    // id and switches to the subscriptions child.
                    View focusView = getActivity().getCurrentFocus();
                    if(focusView!=null){
                        InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }
                    mId = App.getAccountManager().getUser().id;
                    changeMode(false);
                }
            });
            frm.setOnModeChangeListener(new LoginFragment.onModeChangeListener() {
                @Override
                public void onModeChange(String mode) {
                    View back = ((MainActivity)getActivity()).getActionBarBack();
                    // The back button is hidden in login mode. In the login screen's other modes
                    // it is shown and returns the child to login mode.
                    back.setVisibility(mode=="login"?View.GONE:View.VISIBLE);

                    if(mode!="login"){
                        back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frm.changeToLoginMode();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        long newId = -1;
        if(App.getAccountManager().getUser()!=null) {
            newId = App.getAccountManager().getUser().id;
        }

        // Only a changed id swaps the child. For example, a user that is now null gives -1 and
        // brings up the login screen.
        if(newId != mId){
            mId = newId;
            changeMode(mId<0);
        }
    }
}
