/*
 * Drives MainActivity's search tab against the test server. Hot words and typed keywords fill the
 * result list, and a result opens ComicBookActivity. Failures, empty results and blank keywords
 * each show their own message. One search helper opens the tab; the other types a keyword and
 * presses the button, and network cuts switch between the online and offline paths.
 */
package com.alnetia.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetia.comic.model.DataManager;
import com.alnetia.comic.ui.ComicBookActivity;
import com.alnetia.comic.ui.MainActivity;

import java.util.List;

import org.junit.Test;

public class SearchTest extends BrowseTestCase {

    private static MainActivity search() throws Exception {
        // Calls BrowseTestCase's main with a keyword and R.id.layout3; the tests then work on tab
        // 2 of the returned activity.
        return main("龙脉守望者", R.id.layout3);
    }

    /**
     * Sets the keyword and presses the search button, the same path a user takes.
     */
    private static void search(View tab, String keyword) {
        ((EditText) tab.findViewById(R.id.editSearch)).setText(keyword);
        tab.findViewById(R.id.buttonSearch).performClick();
    }

    @Test
    public void hotWordsAndKeywordsSearchTheServerAndResultsOpenTheBook() throws Exception {
        MainActivity main = search();
        View tab = tab(main, 2);
        View hot = tab.findViewById(R.id.hotWords);
        ListView list = tab.findViewById(R.id.listView);
        // The hot words load asynchronously, so the test polls until all six appear in the
        // server's order.
        waitFor(() -> texts(hot).equals("龙脉守望者\n星火少年\n深海邮差\n笑个不停的猫\n放学后的天文部\n午夜便利店\n"));

        search(tab, "星");
        // Each result row shows a title and then an author, so two books give four lines.
        waitFor(() -> texts(list).equals("星火少年\n林北辰\n外星房东\n阿布\n"));
        click(hot, "深海邮差");
        waitFor(() -> texts(list).equals("深海邮差\n蓝鲸\n"));
        // Recent words list the latest search first: the hot word tapped after typing comes ahead
        // of the typed keyword.
        assertEquals("深海邮差\n星\n", texts(tab.findViewById(R.id.recentWords)));

        // Tapping the first result starts the book screen with that book's id and title as extras.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent book = started(main, ComicBookActivity.class);
        assertEquals(8, book.getLongExtra("id", 0));
        assertEquals("深海邮差", book.getStringExtra("title"));
    }

    @Test
    public void aFailedSearchOrOneWithNoMatchSaysSoAndATapRetries() throws Exception {
        View tab = tab(search(), 2);
        ListView list = tab.findViewById(R.id.listView);
        TextView empty = tab.findViewById(R.id.emptyView);
        search(tab, "星");
        // A first successful search fills the list, so the failure below replaces real results.
        waitFor(() -> list.getChildCount() > 0);

        cutNetwork(true);
        search(tab, "星");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(App.getStringRes(R.string.loading_data_failed), empty.getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.progressBar).getVisibility());
        cutNetwork(false);
        // Tapping the empty view repeats the last search, which now succeeds.
        empty.performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE && texts(list).equals("星火少年\n林北辰\n外星房东\n阿布\n"));

        search(tab, "没有这本书");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(App.getStringRes(R.string.loading_data_empty), empty.getText().toString());
    }

    @Test
    public void emptyKeywordIsRefusedAndRecentSearchesKeepTheirLatestFirstOnce() throws Exception {
        View tab = tab(search(), 2);
        // A keyword of spaces only gets a toast: nothing loads and nothing is stored.
        search(tab, "  ");
        assertEquals(App.getContext().getString(R.string.search_empty_keyword), toast());
        assertEquals(View.GONE, tab.findViewById(R.id.progressBar).getVisibility());
        assertTrue(App.getDataManager().getQuery(DataManager.PREFIX_RECENT_QUERY).isEmpty());

        // The third keyword is the first one padded with spaces; it is trimmed, kept once and
        // moved to the front, leaving [猫, 龙].
        for (String keyword : new String[] {"猫", "龙", " 猫 "}) {
            search(tab, keyword);
        }
        assertEquals(List.of("猫", "龙"), App.getDataManager().getQuery(DataManager.PREFIX_RECENT_QUERY));
        // A freshly opened tab reads the same stored list.
        View again = tab(search(), 2);
        assertEquals("猫\n龙\n", texts(again.findViewById(R.id.recentWords)));
    }

    @Test
    public void hotWordsFallBackToTheBundledOnesOffline() throws Exception {
        cutNetwork(true);
        MainActivity main = launch(MainActivity.class, null);
        // Waits until the first tab's QueryFragment has stopped loading before the search tab is
        // opened.
        waitFor(() -> !((com.alnetia.comic.query.QueryFragment) main.getSupportFragmentManager()
                .findFragmentByTag("0")).isLoading());
        main.findViewById(R.id.layout3).performClick();
        idle(500);
        // With no network, the five bundled hot words are shown in place of the server's list.
        assertEquals("热血\n冒险\n推理\n搞笑\n校园\n", texts(tab(main, 2).findViewById(R.id.hotWords)));
    }
}
