/*
 * Tests the subscriptions grid on tab 3 for a signed-in user. The grid lists the books subscribed
 * through the API manager, and a tap on a cell opens ComicBookActivity. With no subscriptions an
 * empty view is shown, and tapping it reloads the grid. If the session has expired, the stored
 * token is cleared and a dialog leads back to the login form.
 */
package com.alnetia.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alnetia.comic.ui.ComicBookActivity;
import com.alnetia.comic.ui.MainActivity;
import com.alnetia.comic.ui.fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MySubscriptionsTest extends AccountTestCase {

    @Test
    public void gridListsTheUsersSubscribedBooksAndOpensOne() throws Exception {
        signIn("reader@comic.example", "secret");
        App.getAPIManager().subscribe(7, true);
        App.getAPIManager().subscribe(12, true);
        MainActivity main = openTab3();
        GridView grid = tab3(main).getView().findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertTrue(texts(grid).contains("纸飞机研究所"));

        // The test does not rely on the grid order. If the joined cell texts begin with book 7's
        // title, that book is in cell 0; otherwise it is in cell 1.
        int row = texts(grid).startsWith("龙脉守望者") ? 0 : 1;
        grid.performItemClick(null, row, row);
        Intent book = shadowOf(main).getNextStartedActivity();
        assertEquals(ComicBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(7L, book.getLongExtra("id", 0));
    }

    @Test
    public void noSubscriptionsShowsItsMessageAndATapReloads() throws Exception {
        // The main screen is built before the sign-in, and tab 3 is opened only after it, so the
        // tab loads as the signed-in user.
        MainActivity main = openMain();
        signIn("reader@comic.example", "secret");
        click(main.getWindow().getDecorView(), R.id.layout4);
        View empty = tab3(main).getView().findViewById(R.id.emptyLayout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(texts(empty).contains(App.getStringRes(R.string.error_message_subscribe_no_content)));

        App.getAPIManager().subscribe(9, true);
        // Book 9 was subscribed after the empty result, so it shows up only if the tap really
        // fetches the list again.
        click(empty, R.id.emptyLayout);
        waitFor(() -> texts(tab3(main).getView()).contains("天空城的钟"));
    }

    @Test
    public void expiredSessionClearsTheTokenAndAsksToLogInAgain() throws Exception {
        signIn("reader@comic.example", "secret");
        App.getAPIManager().subscribe(7, true);
        MainActivity main = openMain();
        // The session ends on the server while the app still holds its token, so loading tab 3
        // sees an expired session.
        server.expireSessions();
        click(main.getWindow().getDecorView(), R.id.layout4);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("登录"));
        // The token is already empty while the dialog is still open, before the user answers.
        assertEquals("", App.getAccountManager().getToken());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(tab3(main) instanceof LoginFragment);
    }
}
