/*
 * Drives the login and registration screens and checks toasts, dialogs, field visibility and the
 * user and token the account manager keeps. Each test first creates an account through
 * App.getAPIManager().register. It then types into the form or clicks tabs and buttons, and waits
 * with waitFor wherever the result arrives after a server round trip. In login mode the password
 * goes in login_edit_password2. The extra login_edit_password field shows only once the form
 * switches to register mode, and the register tests use it for the first of the two passwords.
 */
package com.alnetia.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.alnetia.comic.ui.LoginActivity;
import com.alnetia.comic.ui.MainActivity;
import com.alnetia.comic.ui.fragment.LoginFragment;
import com.alnetia.comic.ui.fragment.MySubscribeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AccountTestCase {

    @Test
    public void loginOnTab3SavesUserAndTokenThenShowsMySubscriptions() throws Exception {
        // The account has to exist before the form is used, or the login below would fail.
        App.getAPIManager().register("reader@comic.example", "secret");
        MainActivity main = openTab3();
        loginOnTab3(main, "reader@comic.example", "secret");
        assertEquals(App.getStringRes(R.string.login_success), toast());
        assertEquals("reader@comic.example", App.getAccountManager().getUser().email);
        // The stored token is kept as a cookie pair, name then "=", so only its prefix is checked.
        assertTrue(App.getAccountManager().getToken().startsWith("PHPSESSID="));

        // Leaving tab 3 for layout1 and coming back through layout4 rebuilds the tab; now that
        // someone is logged in, it must be the subscriptions fragment rather than the login form.
        click(main.getWindow().getDecorView(), R.id.layout1);
        click(main.getWindow().getDecorView(), R.id.layout4);
        assertTrue("tab 3 shown again", tab3(main) instanceof MySubscribeFragment);

        App.getAccountManager().logout();
        LoginFragment detached = new LoginFragment(); // a form whose screen went while it logged in
        // onEventAsync is called directly on this thread, so the login has finished by the next
        // line; the form was never attached, which checks that it still stores the login with no
        // screen to update.
        detached.onEventAsync(detached.new LoginEvent("reader@comic.example", "secret"));
        assertTrue(App.getAccountManager().isLogin());
    }

    @Test
    public void loginActivityRefusesBadInputAndReportsServerErrors() throws Exception {
        App.getAPIManager().register("reader@comic.example", "secret");
        LoginActivity login = launch(LoginActivity.class, null);
        View form = login.getWindow().getDecorView();

        // "reader@" has no domain; the toast is asserted without waiting, so the check runs during
        // the click, before any request.
        type(form, R.id.login_edit_email, "reader@");
        type(form, R.id.login_edit_password2, "secret");
        click(form, R.id.login_button_login);
        assertEquals(App.getStringRes(R.string.login_msg_email_error), toast());

        type(form, R.id.login_edit_email, "reader@comic.example");
        type(form, R.id.login_edit_password2, "");
        click(form, R.id.login_button_login);
        assertEquals(App.getStringRes(R.string.login_msg_pwd_empty), toast());

        // A wrong password is only found out by the server, so the failure toast is awaited, and
        // no login state may be left behind.
        type(form, R.id.login_edit_password2, "wrong");
        click(form, R.id.login_button_login);
        waitFor(() -> App.getStringRes(R.string.login_failed_for_pwd).equals(toast()));
        assertFalse(App.getAccountManager().isLogin());

        type(form, R.id.login_edit_email, "new@comic.example");
        click(form, R.id.login_button_login);
        // A progress dialog is shown while the request runs; once the latest dialog is something
        // else, it is the offer to register the unknown address.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(App.getStringRes(R.string.register_new_user), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the offer switches the form to register mode: the second password field
        // appears, the login button is hidden, and no user is stored.
        idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.login_edit_password).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.login_button_login).getVisibility());
        assertNull(App.getAccountManager().getUser());
    }

    @Test
    public void registerChecksPasswordsThenRegistersAndLogsIn() throws Exception {
        // This address is registered in advance so that registering it again hits the server's
        // duplicate-mail error.
        App.getAPIManager().register("taken@comic.example", "secret");
        LoginActivity login = launch(LoginActivity.class, null);
        View form = login.getWindow().getDecorView();
        // The first click on the register button only switches the form to register mode; nothing
        // is sent.
        click(form, R.id.login_button_register);
        assertEquals(View.VISIBLE, form.findViewById(R.id.login_edit_password).getVisibility());

        type(form, R.id.login_edit_email, "new@comic.example");
        type(form, R.id.login_edit_password, "secret");
        // The two passwords differ only in the case of the last letter, so the match check is
        // case-sensitive.
        type(form, R.id.login_edit_password2, "secreT");
        click(form, R.id.login_button_register);
        assertEquals(App.getStringRes(R.string.register_pwd_error), toast());

        type(form, R.id.login_edit_email, "taken@comic.example");
        type(form, R.id.login_edit_password2, "secret");
        click(form, R.id.login_button_register);
        waitFor(() -> App.getStringRes(R.string.register_error_for_mail).equals(toast()));

        type(form, R.id.login_edit_email, "new@comic.example");
        click(form, R.id.login_button_register);
        // A successful registration finishes the activity and leaves the new user logged in, with
        // no separate login.
        waitFor(login::isFinishing);
        assertEquals("new@comic.example", App.getAccountManager().getUser().email);
        assertTrue(App.getAccountManager().isLogin());
    }
}
