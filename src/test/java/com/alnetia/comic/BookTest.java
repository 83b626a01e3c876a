/*
 * Robolectric tests of the book screen against the stub server started by AppTestCase, all on book
 * 7. They cover its header and paged chapter grid, the grid or list mode kept across launches, and
 * the empty view with retry when no answer comes. They also cover the continue-reading button and
 * subscribing through login, including the lists that follow it and an expired session. The book
 * screen is reached either by a blank activity calling ComicBookActivity.show, whose recorded
 * intent follow then launches, or by tapping the book's row on MainActivity's category tab.
 */
package com.alnetia.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetia.comic.model.db.Book;
import com.alnetia.comic.model.result.book.List;
import com.alnetia.comic.repository.RepoModel;
import com.alnetia.comic.ui.ComicBookActivity;
import com.alnetia.comic.ui.ComicReaderActivity;
import com.alnetia.comic.ui.LoginActivity;
import com.alnetia.comic.ui.MainActivity;
import com.alnetia.comic.ui.fragment.ChapterListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class BookTest extends AppTestCase {

    static ComicBookActivity openBook() {
        // show only records an intent on the activity it is given, so a plain activity is set up
        // to call it from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ComicBookActivity.show(from, 7, "龙脉守望者", "石上月", "连载中", 3, "http://img.comic.example/cover/7.png");
        return follow(from, ComicBookActivity.class);
    }

    static ChapterListFragment chapters(ComicBookActivity book) {
        // The chapter list fragment sits in the activity's content view, so it is looked up by
        // that id.
        return (ChapterListFragment) book.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The category tab's row of the book, null while not shown. */
    static View categoryRow(MainActivity main) {
        // Tag "1" is the category tab, the one that button layout2 brings up in LaunchTest.
        ViewGroup list = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only book rows hold a linearLayout, which leaves out headers, such as the slider
            // that also shows the title.
            if (list.getChildAt(i).findViewById(R.id.linearLayout) != null && texts(list.getChildAt(i)).contains("龙脉守望者")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Switches to the category tab once the recent tab has loaded, and taps the book's row. */
    static ComicBookActivity openBookFromCategory(final MainActivity main) throws Exception {
        // Tag "0" is the recent tab; once its progress bar is hidden, its first load is over
        // before the tab switch.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("0").getView()
                .findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        main.findViewById(R.id.layout2).performClick();
        waitFor(() -> categoryRow(main) != null);
        categoryRow(main).findViewById(R.id.linearLayout).performClick();
        return follow(main, ComicBookActivity.class);
    }

    @Test
    public void bookScreenShowsItsHeaderAndPagedChaptersInTheRememberedMode() throws Exception {
        ComicBookActivity book = openBookFromCategory(launch(MainActivity.class, null));
        final ImageView cover = book.findViewById(R.id.imageCover);
        final ChapterListFragment list = chapters(book);
        // The first page brings 30 chapters.
        waitFor(() -> list.getChapterCount() == 30);
        assertTrue(texts(book.getWindow().getDecorView()).contains("龙脉守望者\n作者：石上月\n标签：热门\n状态：连载中\n"));
        // The cover counts as loaded once its drawable no longer comes from the placeholder
        // resource.
        waitFor(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.ic_default_comic_book); // loaded
        // The book row saved in the database records all 45 chapters, although only 30 are shown.
        assertEquals("saved", 45, RepoModel.get(Book.class, 7).chapter_count);

        GridView grid = book.findViewById(R.id.gridView);
        // Selecting the last item scrolls to the end, which makes the list fetch the remaining 15
        // chapters.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        waitFor(() -> list.getChapterCount() == 45);
        idle();
        // Chapter 1 appears only with the last page, since the grid lists the newest chapter
        // first.
        assertTrue(texts(grid).contains("第1话"));

        book.findViewById(R.id.buttonMode).performClick();
        idle();
        assertEquals(1, grid.getNumColumns());
        // Position 0 is the header, so position 1 is chapter 44, whose id is 7045.
        grid.performItemClick(null, 1, 0); // the first row under the header
        Intent read = shadowOf(book).getNextStartedActivity();
        assertEquals(ComicReaderActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(7045, read.getLongExtra("id", 0));
        assertEquals("龙脉守望者 第44话", read.getStringExtra("title"));

        cutNetwork(true);
        // With the network cut, a second screen for the same intent can only show the cached first
        // page.
        ComicBookActivity again = launch(ComicBookActivity.class, book.getIntent());
        final ChapterListFragment cached = chapters(again);
        waitFor(() -> cached.getChapterCount() == 30);
        assertEquals("list mode remembered", 1, ((GridView) again.findViewById(R.id.gridView)).getNumColumns());
    }

    @Test
    public void withNoAnswerTheEmptyTextShowsAndATapRetries() throws Exception {
        cutNetwork(true);
        final ComicBookActivity book = openBook();
        final TextView empty = book.findViewById(R.id.emptyView);
        // No answer comes, so the empty view shows the load failure text.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(App.getStringRes(R.string.loading_data_failed), empty.getText().toString());

        cutNetwork(false);
        // Tapping the empty text retries, and with the network back the 30 chapters arrive and the
        // empty layout hides.
        empty.performClick();
        waitFor(() -> chapters(book).getChapterCount() == 30);
        assertEquals(View.GONE, book.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void continueReadingFollowsTheLastChapterRead() throws Exception {
        final ComicBookActivity book = openBook();
        waitFor(() -> chapters(book).getChapterCount() == 30);
        TextView read = book.findViewById(R.id.buttonRead);
        // N/A stands in the label until a chapter of the book has been read.
        assertEquals("继续去看N/A", read.getText().toString());

        find(book.findViewById(R.id.gridView), "第43话").performClick();
        // Launching the reader is what records the chapter, and the idle lets the book screen
        // refresh its label.
        follow(book, ComicReaderActivity.class);
        idle();
        // The label uses the short form from getChapterSimpleDesc, here 43话.
        assertEquals("继续去看43话", read.getText().toString());
        read.performClick();
        Intent again = shadowOf(book).getNextStartedActivity();
        // Chapter 43 has id 7044, one below chapter 44's 7045.
        assertEquals(7044, again.getLongExtra("id", 0));
        assertEquals("龙脉守望者 43话", again.getStringExtra("title"));
        // A freshly opened book screen shows the same label, so the last chapter read outlives the
        // screen.
        assertEquals("继续去看43话", ((TextView) openBook().findViewById(R.id.buttonRead)).getText().toString());
    }

    @Test
    public void subscribeAsksForLoginThenFlipsOnTheServerAndLocallyAndTheListsFollow() throws Exception {
        // The controller is kept so that MainActivity can be paused and resumed after subscribing.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ComicBookActivity book = openBookFromCategory(main.get());
        final TextView subscribe = book.findViewById(R.id.buttonSub);
        subscribe.performClick();
        // Without a signed-in user, tapping subscribe opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());

        signIn("reader@example.com", "secret");
        subscribe.performClick();
        // The label changes to 订阅中 at once, while the request is still under way.
        assertEquals("订阅中", subscribe.getText().toString());
        waitFor(() -> subscribe.getText().toString().equals("取消订阅"));
        assertEquals("操作成功", toast());
        assertTrue(App.getDataManager().isSubscribe(7));
        // The server's list now starts with book 7, so the change went beyond local data.
        List onServer = App.getAPIManager().subscribeList().getReturn().getList().get(0);
        assertEquals(7, (int) onServer.getId());

        // Pausing and resuming MainActivity makes its tabs show the new subscription; the category
        // row then shows its flag.
        main.pause().resume();
        waitFor(() -> categoryRow(main.get()) != null
                && categoryRow(main.get()).findViewById(R.id.imageFlag).getVisibility() == View.VISIBLE);
        main.get().findViewById(R.id.layout1).performClick();
        idle();
        final View recent = main.get().getSupportFragmentManager().findFragmentByTag("0").getView();
        // After subscribing, the recent tab shows the user's list, which holds book 7 but not
        // 深海邮差.
        waitFor(() -> texts(recent).contains("龙脉守望者") && !texts(recent).contains("深海邮差")); // the user's list

        subscribe.performClick();
        waitFor(() -> subscribe.getText().toString().equals("订阅"));
        assertFalse(App.getDataManager().isSubscribe(7));
        // Unsubscribing empties the list on the server as well as locally.
        assertTrue(App.getAPIManager().subscribeList().getReturn().getList().isEmpty());

        // With the session expired, the next subscribe is refused, the label falls back to 订阅 and
        // a dialog shows the token error.
        server.expireSessions();
        subscribe.performClick();
        waitFor(() -> subscribe.getText().toString().equals("订阅"));
        assertEquals(App.getStringRes(R.string.error_message_token),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
