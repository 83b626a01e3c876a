/*
 * Checks the settings screens reached from tab 3 of MainActivity. Each settings row opens its
 * screen, web page, dialog or toast, and the mobile-data switch is stored in ConfigManager. The
 * user info, change-password and about screens are checked against the test server. pick clicks a
 * preference row by key, child launches SettingsChildActivity for one view constant, and
 * openSettings taps the action-bar gear. Account state from signIn or loginOnTab3 has to exist
 * before the screen that needs it is opened.
 */
package com.alnetia.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alnetia.comic.ui.LoginActivity;
import com.alnetia.comic.ui.MainActivity;
import com.alnetia.comic.ui.SettingsActivity;
import com.alnetia.comic.ui.SettingsChildActivity;
import com.alnetia.comic.ui.fragment.ChangePwdFragment;
import com.alnetia.comic.ui.fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AccountTestCase {

    /** Taps the settings row with this key. */
    static void pick(SettingsActivity settings, String key) {
        // Rows are found by preference key, not position, so the order of the settings list does
        // not matter to the tests.
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // If no row has the key nothing is clicked, and the caller's later assertions
                // fail.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        // Lets the looper run what the click posted, such as starting an activity or showing a
        // dialog.
        idle();
    }

    static SettingsChildActivity child(int which) {
        // The which extra chooses the screen SettingsChildActivity shows, for example
        // VIEW_CHANGE_PWD.
        Intent intent = new Intent(App.getContext(), SettingsChildActivity.class).putExtra("which", which);
        return launch(SettingsChildActivity.class, intent);
    }

    /** Settings, opened with tab 3's gear. */
    static SettingsActivity openSettings(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.action_bar_expand);
        return follow(main, SettingsActivity.class);
    }

    @Test
    public void settingsRowsOpenTheirScreensAndStoreTheMobileDataSwitch() throws Exception {
        SettingsActivity settings = openSettings(openTab3());
        pick(settings, "setting_user_info");
        // With no one logged in, the user info row leads to LoginActivity instead of the info
        // screen.
        follow(settings, LoginActivity.class);

        pick(settings, "setting_clear_all");
        // Clear all only asks first; its confirmation dialog's title is the hint text.
        assertEquals(App.getStringRes(R.string.setting_clear_hint),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Each entry is a preference key, the URL its web view must load, and a title that must
        // appear on the child screen.
        String[][] pages = {{"setting_join_us", "http://www.comicsite.example/Joinus", "加入我们"},
                {"setting_about", "http://www.comicsite.example/About", "关于我们"}};
        for (String[] page : pages) {
            pick(settings, page[0]);
            SettingsChildActivity child = follow(settings, SettingsChildActivity.class);
            WebView web = child.findViewById(R.id.webview);
            assertEquals(page[1], shadowOf(web).getLastLoadedUrl());
            assertTrue(texts(child.getWindow().getDecorView()).contains(page[2]));
        }

        pick(settings, "setting_review");
        Intent market = shadowOf(settings).getNextStartedActivity();
        // The review row starts a market link for the app's own package.
        assertEquals("market://details?id=com.alnetia.comic", market.getDataString());

        pick(settings, "setting_feedback");
        assertEquals(App.getStringRes(R.string.feedback_message), toast());

        // The switch defaults to on, so one tap stores false.
        assertTrue(App.getConfigManager().getBooleanSetting("setting_3g_online", true));
        pick(settings, "setting_3g_online");
        assertFalse(App.getConfigManager().getBooleanSetting("setting_3g_online", true));
    }

    @Test
    public void userInfoShowsTheEmailOpensChangePasswordAndLogsOut() throws Exception {
        // The account is created on the server first, so the login on tab 3 can succeed.
        App.getAPIManager().register("reader@comic.example", "secret");
        MainActivity main = openTab3();
        loginOnTab3(main, "reader@comic.example", "secret");
        SettingsActivity settings = openSettings(main);
        pick(settings, "setting_user_info");
        SettingsChildActivity info = follow(settings, SettingsChildActivity.class);
        View screen = info.getWindow().getDecorView();
        assertTrue(texts(screen).contains("reader@comic.example"));

        // The button opens a further SettingsChildActivity whose content is ChangePwdFragment.
        click(screen, R.id.buttonChangePwd);
        SettingsChildActivity change = follow(info, SettingsChildActivity.class);
        idle();
        assertTrue(change.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ChangePwdFragment);

        // Logging out finishes the info screen and clears the local account and user.
        click(screen, R.id.buttonLogOut);
        assertTrue(info.isFinishing());
        assertFalse(App.getAccountManager().isLogin());
        assertNull(App.getAccountManager().getUser());
        assertTrue("the server still sees the old session",
                App.getAPIManager().getServiceInterface().subscribeList("", 3).getIsError());
        returnToMain();
        // Back on MainActivity, tab 3 shows the login form again.
        assertTrue(tab3(mainController.get()) instanceof LoginFragment);
    }

    @Test
    public void changePasswordChangesItOnTheServer() throws Exception {
        // Signed in directly, so the change-password screen opens without going through settings.
        signIn("reader@comic.example", "secret");
        SettingsChildActivity change = child(SettingsChildActivity.VIEW_CHANGE_PWD);
        View screen = change.getWindow().getDecorView();
        type(screen, R.id.login_input_change_pwd1, "secret");
        type(screen, R.id.login_input_change_pwd2, "better");
        type(screen, R.id.login_input_change_pwd3, "better");
        click(screen, R.id.button_change_pwd);
        // The screen closes once the change is accepted; the new password then logs in with error
        // code 0.
        waitFor(change::isFinishing);
        assertEquals(App.getStringRes(R.string.message_changepwd_success), toast());
        assertEquals("0", App.getAPIManager().login("reader@comic.example", "better").getErrCode());
    }

    @Test
    public void changePasswordRefusesBadInputAndAWrongOldPassword() throws Exception {
        signIn("reader@comic.example", "secret");
        View screen = child(SettingsChildActivity.VIEW_CHANGE_PWD).getWindow().getDecorView();
        // Each case is the old, new and repeated new password plus the expected toast: empty
        // fields, a mismatch, an unchanged password, and a wrong old password rejected by the
        // server with its own message.
        String[][] cases = {
                {"secret", "", "", App.getStringRes(R.string.error_message_changepwd_empty)},
                {"secret", "better", "bettor", App.getStringRes(R.string.error_message_changepwd_differ)},
                {"secret", "secret", "secret", App.getStringRes(R.string.error_message_changepwd_samepwd)},
                {"wrong", "better", "better", "您输入的原密码有误"}};
        for (String[] c : cases) {
            type(screen, R.id.login_input_change_pwd1, c[0]);
            type(screen, R.id.login_input_change_pwd2, c[1]);
            type(screen, R.id.login_input_change_pwd3, c[2]);
            click(screen, R.id.button_change_pwd);
            // The toast is polled because the last case waits for the server's reply.
            waitFor(() -> c[3].equals(toast()));
        }
        // No case changed anything, so the original password still logs in.
        assertEquals("0", App.getAPIManager().login("reader@comic.example", "secret").getErrCode());
    }

    @Test
    public void aboutShowsTheVersionAndChecksForAnUpdate() throws Exception {
        SettingsActivity settings = openSettings(openTab3());
        pick(settings, "setting_check_version");
        SettingsChildActivity about = follow(settings, SettingsChildActivity.class);
        View screen = about.getWindow().getDecorView();
        assertTrue(texts(screen).contains("当前版本：1.1"));

        screen.findViewById(R.id.buttonUpdate).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The update check shows a progress dialog; once idle lets the check finish, the dialog
        // closes and the no-update message follows.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        idle();
        assertFalse(progress.isShowing());
        assertEquals(App.getStringRes(R.string.no_update),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
