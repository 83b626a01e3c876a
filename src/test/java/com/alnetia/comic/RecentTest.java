/*
 * Tests the recent-updates list on tab 0 of MainActivity. Logged out, it lists the four category-3
 * books, newest chapter first. Logged in, it lists the user's subscriptions instead. The shown
 * rows are saved through the data manager, so a later start with no network still shows them
 * sorted until a pull-down refresh updates them. The tests also cover delete, subscribe and open
 * on each row, the expand menu with its delete-all, and the weekly and recommend screens, which
 * both send a logged-out user to login first.
 */
package com.alnetia.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetia.comic.model.result.book.List;
import com.alnetia.comic.network.APIManager;
import com.alnetia.comic.ui.ComicReaderActivity;
import com.alnetia.comic.ui.LoginActivity;
import com.alnetia.comic.ui.MainActivity;
import com.alnetia.comic.ui.RecommendActivity;
import com.alnetia.comic.ui.WeeklyActivity;
import com.alnetia.comic.ui.fragment.RecentFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecentTest extends BrowseTestCase {

    private static MainActivity recent(String shows) throws Exception {
        return main(shows, R.id.layout1);
    }

    private static ListView list(MainActivity main) {
        return tab(main, 0).findViewById(R.id.listView);
    }

    /**
     * Returns the ids of the saved rows in their stored order. The rows are saved after they are
     * shown, so tests poll this with waitFor.
     */
    private static ArrayList<Integer> savedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (List item : App.getDataManager().getRecent()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** A vertical drag on the list, from one height to another. */
    private static void drag(ListView list, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The first move goes 50 px toward the target, then the finger jumps to it and lifts; for
        // example, drag(list, 300, 600) gives 300, 350, 600, 600. x stays at 100 and the events
        // are 50 ms apart.
        float[] ys = {fromY, fromY + Math.signum(toY - fromY) * 50, toY, toY};
        for (int i = 0; i < actions.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
        idle(0);
    }

    /** The four category-3 books show newest chapter first, with these chapters. */
    private static void assertNewestFirst(String shown, String... chapters) {
        String[] titles = {"龙脉守望者", "深海邮差", "午夜便利店", "天空城的钟"};
        for (int i = 0; i < titles.length; i++) {
            assertTrue(shown, shown.contains(titles[i] + " " + chapters[i]));
            // Each title must appear with its chapter after one space, and after the title before
            // it; i == 0 skips the order check.
            assertTrue(shown, i == 0 || shown.indexOf(titles[i - 1]) < shown.indexOf(titles[i]));
        }
    }

    @Test
    public void loggedOutListsCategoryThreeNewestFirstAndSavesIt() throws Exception {
        MainActivity main = recent("天空城的钟");
        String shown = texts(list(main));
        assertNewestFirst(shown, "第44话", "第6话", "第3话", "第4话");
        assertFalse(shown.contains("星火少年"));
        // Unsubscribed rows carry a 订阅 button.
        assertTrue("not subscribed: subscribe buttons", shown.contains("订阅"));
        waitFor(() -> savedIds().size() == 4);
        // containsAll leaves the saved order free; only the set 7 to 10 is checked.
        assertTrue(savedIds().containsAll(java.util.List.of(7, 8, 9, 10)));
    }

    @Test
    public void loggedInListsTheSubscriptionsMarkedSubscribed() throws Exception {
        signIn("reader@example.com", "secret1");
        App.getAPIManager().subscribe(11, true);
        App.getAPIManager().subscribe(3, true);
        MainActivity main = recent("放学后的天文部");
        String shown = texts(list(main));
        // Logged in, the rows are the two subscribed books, with 笑个不停的猫 first, and no category-3
        // book appears.
        assertTrue(shown, shown.indexOf("笑个不停的猫") < shown.indexOf("放学后的天文部"));
        assertFalse(shown.contains("龙脉守望者"));
        assertFalse("subscribed rows show date and author, no button", shown.contains("订阅"));
        assertTrue(shown.contains("糖豆"));
    }

    @Test
    public void laterStartShowsTheSavedRowsSortedThenPullDownRefreshesTheirLastChapters() throws Exception {
        recent("龙脉守望者 第44话");
        waitFor(() -> savedIds().size() == 4);
        ArrayList<List> saved = App.getDataManager().getRecent();
        for (List item : saved) {
            // Every saved row is set to chapter 1, so a start that shows saved data can be told
            // apart from fresh data.
            item.getLastChapter().setChapterNo(1);
        }
        App.getDataManager().saveRecent(saved);

        cutNetwork(true);
        MainActivity main = recent("龙脉守望者 第1话");
        ListView list = list(main);
        RecentFragment fragment = (RecentFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        // String.valueOf keeps the check safe while no toast has been shown yet; the failed fetch
        // reports code -1, yet the saved rows stay listed and sorted.
        waitFor(() -> String.valueOf(toast()).startsWith("Failed for code : -1"));
        assertNewestFirst(texts(list), "第1话", "第1话", "第1话", "第1话");

        cutNetwork(false);
        drag(list, 500, 300);
        // An upward drag does not count as a pull, so no load starts.
        assertFalse("a drag up is no pull", fragment.isLoading());
        // A downward drag does start a refresh, which replaces the chapter-1 values with the
        // server's current chapters.
        drag(list, 300, 600);
        waitFor(() -> texts(list).contains("天空城的钟 第4话"));
        assertNewestFirst(texts(list), "第44话", "第6话", "第3话", "第4话");
    }

    @Test
    public void aSavedRowWithoutItsLastChapterGoesLastOpensNothingAndARefreshFillsIt() throws Exception {
        recent("龙脉守望者 第44话");
        waitFor(() -> savedIds().size() == 4);
        ArrayList<List> saved = App.getDataManager().getRecent();
        for (List item : saved) {
            // Book 8, 深海邮差, loses its last chapter in the saved data.
            if (item.getId() == 8) item.setLastChapter(null);
        }
        App.getDataManager().saveRecent(saved);

        cutNetwork(true);
        MainActivity main = recent("深海邮差 第6话");
        ListView list = list(main);
        waitFor(() -> String.valueOf(toast()).startsWith("Failed for code : -1"));
        String shown = texts(list);
        // The row without a last chapter sorts after 天空城的钟, the last of the rows that have one, so
        // it goes to the end.
        assertTrue(shown, shown.indexOf("天空城的钟") < shown.indexOf("深海邮差"));
        row(list, "深海邮差").findViewById(R.id.linearLayout).performClick();
        // Its row has no chapter to open, so a tap starts no activity.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        cutNetwork(false);
        drag(list, 300, 600);
        waitFor(() -> ((TextView) row(list, "深海邮差").findViewById(R.id.textContent)).getText().toString().equals("第6话"));
    }

    @Test
    public void aSubscribeTheServerRefusesOrThatCannotGetThroughChangesNothing() throws Exception {
        MainActivity main = recent("深海邮差");
        ListView list = list(main);
        signIn("reader@example.com", "secret1");
        // Book 99 does not exist, so the server refuses and nothing is recorded locally.
        assertEquals("no such book", APIManager.OP_FAILED, App.getAPIManager().subscribe(99, true));
        assertFalse(App.getDataManager().isSubscribe(99));

        cutNetwork(true);
        row(list, "深海邮差").findViewById(R.id.buttonSub).performClick();
        // sub_result is indexed by the result code, so the toast tells which failure occurred.
        waitFor(() -> main.getResources().getStringArray(R.array.sub_result)[APIManager.OP_FAILED_NETWORK].equals(toast()));
        // The trailing newline matches the plain 订阅 label and not 订阅中, so the button is back to
        // its idle state.
        assertTrue("button usable again", texts(row(list, "深海邮差")).contains("订阅\n"));
        assertFalse(App.getDataManager().isSubscribe(8));
        assertEquals("an unreachable server is given up in 12 s", 12000, App.getAPIManager().getOkClient().getConnectTimeout());
    }

    @Test
    public void expandIconTogglesTheMenuWhoseDeleteAllEmptiesListAndSavedList() throws Exception {
        MainActivity main = recent("龙脉守望者");
        View menu = tab(main, 0).findViewById(R.id.recent_menu);
        main.findViewById(R.id.action_bar_expand).performClick();
        // idle(400) lets the menu's show or hide animation finish before visibility is checked.
        idle(400);
        assertEquals(View.VISIBLE, menu.getVisibility());
        main.findViewById(R.id.action_bar_expand).performClick();
        idle(400);
        assertEquals(View.GONE, menu.getVisibility());

        waitFor(() -> savedIds().size() == 4);
        main.findViewById(R.id.action_bar_expand).performClick();
        menu.findViewById(R.id.delButton).performClick();
        // Delete-all hides the menu first and then asks for confirmation.
        idle(400);
        assertEquals(View.GONE, menu.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.recent_delete_hint), Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(texts(tab(main, 0)).contains("龙脉守望者"));
        // Once confirmed, the list shows the empty-data text, and the saved list is cleared as
        // well.
        assertTrue(texts(tab(main, 0)).contains(main.getString(R.string.loading_data_empty)));
        waitFor(() -> savedIds().isEmpty());
    }

    @Test
    public void rowDeleteSubscribeAndTapOpenTheReaderAtTheLastChapter() throws Exception {
        MainActivity main = recent("天空城的钟");
        ListView list = list(main);
        waitFor(() -> savedIds().size() == 4);
        row(list, "天空城的钟").findViewById(R.id.buttonDel).performClick();
        idle(0);
        assertFalse(texts(list).contains("天空城的钟"));
        // A row deleted on screen is also removed from the saved list; 9 is the id of 天空城的钟.
        waitFor(() -> !savedIds().contains(9));

        signIn("reader@example.com", "secret1");
        row(list, "深海邮差").findViewById(R.id.buttonSub).performClick();
        // While the request is in flight the button reads 订阅中.
        assertTrue(texts(row(list, "深海邮差")).contains("订阅中"));
        waitFor(() -> main.getResources().getStringArray(R.array.sub_result)[APIManager.OP_SUCCESS].equals(toast()));
        assertFalse("subscribed: no button", texts(row(list, "深海邮差")).contains("订阅"));
        // The server's subscription list now starts with book 8.
        assertEquals(8, (int) App.getAPIManager().subscribeList().getReturn().getList().get(0).getId());

        row(list, "龙脉守望者").findViewById(R.id.linearLayout).performClick();
        Intent reader = started(main, ComicReaderActivity.class);
        assertEquals(7045, reader.getLongExtra("id", 0));
        assertEquals(7, reader.getLongExtra("book_id", 0));
        // A row tap opens the reader at its last chapter: chapter id 7045 of book 7, with text
        // "44话".
        assertEquals("44话", reader.getStringExtra("chapterText"));
    }

    @Test
    public void subscribeAsksToLogInWhenLoggedOutOrTheSessionExpired() throws Exception {
        MainActivity main = recent("深海邮差");
        ListView list = list(main);
        // The first pass runs logged out and expects the should-login message; the second runs
        // with a signed-in but expired session and expects recent_login. Each pass signs in and
        // expires the session for the next.
        String[] messages = {main.getString(R.string.error_message_should_login), main.getString(R.string.recent_login)};
        for (String message : messages) {
            row(list, "深海邮差").findViewById(R.id.buttonSub).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && message.equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
            assertTrue("still unsubscribed, button usable again", texts(row(list, "深海邮差")).contains("订阅\n"));
            assertFalse(App.getDataManager().isSubscribe(8));
            signIn("reader@example.com", "secret1");
            server.expireSessions();
        }
        // Accepting the last dialog opens the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        started(main, LoginActivity.class);
    }

    private static void openFromMenu(MainActivity main, int button) {
        // The buttons sit in the expand menu, so the menu is opened before one of them is clicked.
        main.findViewById(R.id.action_bar_expand).performClick();
        tab(main, 0).findViewById(button).performClick();
    }

    @Test
    public void weeklyNeedsLoginThenListsSubscribedBooksUpdatedThisWeek() throws Exception {
        MainActivity main = recent("龙脉守望者");
        openFromMenu(main, R.id.weekButton);
        // Logged out, WeeklyActivity sends the user on to LoginActivity.
        started(follow(main, WeeklyActivity.class), LoginActivity.class);

        signIn("reader@example.com", "secret1");
        for (int id : new int[] {1, 2, 7}) {
            App.getAPIManager().subscribe(id, true);
        }
        openFromMenu(main, R.id.weekButton);
        WeeklyActivity weekly = follow(main, WeeklyActivity.class);
        View root = weekly.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("星火少年"));
        assertTrue(texts(root).contains("龙脉守望者"));
        // Books 1, 2 and 7 are subscribed, but only those updated this week are listed, so the
        // book updated 40 days ago is left out.
        assertFalse("updated 40 days ago", texts(root).contains("铁拳归来"));
    }

    @Test
    public void recommendNeedsLoginThenListsTheRecommendedBooks() throws Exception {
        MainActivity main = recent("龙脉守望者");
        openFromMenu(main, R.id.recommendButton);
        started(follow(main, RecommendActivity.class), LoginActivity.class);

        signIn("reader@example.com", "secret1");
        openFromMenu(main, R.id.recommendButton);
        RecommendActivity recommend = follow(main, RecommendActivity.class);
        View root = recommend.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("深海邮差"));
        for (String title : new String[] {"星火少年", "雨巷来信", "龙脉守望者"}) {
            assertTrue(title, texts(root).contains(title));
        }
        // Only the recommended books are listed, so 天空城的钟 must not appear.
        assertFalse(texts(root).contains("天空城的钟"));
    }
}
