package com.alnetia.comic;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alnetia.comic.ui.MainActivity;
import com.alnetia.comic.ui.fragment.MySubscribeFragment;
import com.alnetia.comic.ui.fragment.SubscriptionFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the account and settings tests. */
public abstract class AccountTestCase extends AppTestCase {

    protected ActivityController<MainActivity> mainController;

    /** MainActivity with tab 3 shown. */
    MainActivity openTab3() throws Exception {
        MainActivity main = openMain();
        click(main.getWindow().getDecorView(), R.id.layout4);
        return main;
    }

    /** Logs in with the form tab 3 shows and waits for My subscriptions. */
    static void loginOnTab3(MainActivity main, String email, String password) throws Exception {
        View form = tab3(main).getView();
        type(form, R.id.login_edit_email, email);
        type(form, R.id.login_edit_password2, password);
        click(form, R.id.login_button_login);
        waitFor(() -> tab3(main) instanceof MySubscribeFragment);
    }

    /** MainActivity once its recent tab has loaded. */
    MainActivity openMain() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("龙脉守望者"));
        return main;
    }

    /** Back to MainActivity from a screen it started. */
    void returnToMain() {
        mainController.pause().stop().restart().start().resume();
        idle();
    }

    /** The fragment tab 3 shows: LoginFragment or MySubscribeFragment. */
    static Fragment tab3(MainActivity main) {
        SubscriptionFragment sub = (SubscriptionFragment) main.getSupportFragmentManager().findFragmentByTag("3");
        return sub.getChildFragmentManager().findFragmentById(R.id.nested_fragment_container);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }
}
