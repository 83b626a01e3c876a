/*
 * Robolectric tests of MainActivity's category tab, which the helper opens with button layout2
 * once the recent tab shows 龙脉守望者. They check the server's slider and book rows, subscribing from
 * a row and switching category. They also check opening a book or a slider page, paging that stops
 * at the list count, and the cached first page with the default slider offline, followed by a
 * retry.
 */
package com.alnetia.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetia.comic.network.APIManager;
import com.alnetia.comic.ui.ComicBookActivity;
import com.alnetia.comic.ui.MainActivity;
import com.alnetia.comic.ui.SettingsChildActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;

import org.junit.Test;

import stubserver.ComicServer;

public class CategoryTest extends BrowseTestCase {

    private static MainActivity category() throws Exception {
        return main("龙脉守望者", R.id.layout2);
    }

    private static ListView list(MainActivity main) {
        // Tab index 1 is the category tab.
        return tab(main, 1).findViewById(R.id.listView);
    }

    @Test
    public void sliderAndCategoriesListBooksThatOpenAndSubscribe() throws Exception {
        MainActivity main = category();
        signIn("reader@example.com", "secret1");
        ListView list = list(main);
        waitFor(() -> texts(list).contains("《 深海邮差 》") && texts(list).contains("雨巷来信"));
        String shown = texts(list);
        // The slider is a header of the list, so its titles come first in the collected text.
        assertTrue("slider from the server", shown.startsWith("星火少年\n雨巷来信\n龙脉守望者\n"));
        // A book row shows the title in 《 》, then the author and its newest chapter.
        assertTrue(shown.contains("《 龙脉守望者 》 石上月\n第44话"));

        row(list, "深海邮差").findViewById(R.id.buttonSub).performClick();
        // The toast is the sub_result entry for OP_SUCCESS; the wait goes on until it shows.
        waitFor(() -> main.getResources().getStringArray(R.array.sub_result)[APIManager.OP_SUCCESS].equals(toast()));
        // The zero-length idle runs what is already queued, so the row is redrawn before its label
        // is read.
        idle(0);
        assertEquals("已订阅", ((TextView) row(list, "深海邮差").findViewById(R.id.buttonSub)).getText().toString());
        assertEquals(View.VISIBLE, row(list, "深海邮差").findViewById(R.id.imageFlag).getVisibility());
        // The server's subscription list now starts with book 8.
        assertEquals(8, (int) App.getAPIManager().subscribeList().getReturn().getList().get(0).getId());

        // Tapping the 热血 category narrows the list: 铁拳归来 and 星火少年 stay and 龙脉守望者 leaves.
        click(list, "热血");
        waitFor(() -> texts(list).contains("《 铁拳归来 》"));
        assertTrue(texts(list).contains("《 星火少年 》"));
        assertFalse(texts(list).contains("《 龙脉守望者 》"));

        row(list, "铁拳归来").findViewById(R.id.linearLayout).performClick();
        // started only checks the recorded intent, so the book screen itself is never launched
        // here.
        Intent book = started(main, ComicBookActivity.class);
        assertEquals(2, book.getLongExtra("id", 0));
        assertEquals("铁拳归来", book.getStringExtra("title"));

        ((View) find(list, "雨巷来信").getParent()).performClick();
        // The slider's text sits in a clickable parent, and tapping it opens a page whose WebView
        // loads the book's site page, book 5 here.
        SettingsChildActivity page = follow(main, SettingsChildActivity.class);
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://www.comicsite.example/Book/5", shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(page.getWindow().getDecorView()).contains("雨巷来信"));
    }

    @Test
    public void reachingTheEndLoadsTheNextPageUntilListCount() throws Exception {
        StringBuilder books = new StringBuilder();
        // Nineteen extra books, ids 13 to 31, each with one chapter whose first id is the book id
        // times 1000, all in category 3.
        for (int id = 13; id <= 31; id++) {
            books.append(String.format(",{\"id\": %d, \"title\": \"测试%d\", \"author\": \"某\", \"explain\": \"\","
                    + " \"state\": \"连载中\", \"category\": 3, \"cover\": \"http://img.comic.example/cover/%d.png\","
                    + " \"postUser\": \"某\", \"chapters\": {\"count\": 1, \"firstId\": %d, \"newestDaysAgo\": %d,"
                    + " \"spacingDays\": 1, \"images\": 1}}", id, id, id, id * 1000, id));
        }
        String catalog = new String(Files.readAllBytes(new File("stubs/server/catalog.json").toPath()), StandardCharsets.UTF_8);
        File file = new File("target/catalog-23-hot.json");
        // Each generated entry starts with a comma, so it is placed before the catalog's final
        // ']'.
        int end = catalog.lastIndexOf(']');
        Files.write(file.toPath(), (catalog.substring(0, end) + books + catalog.substring(end)).getBytes(StandardCharsets.UTF_8));
        // The server reads the catalog when it starts, so it is restarted with the property naming
        // the new file. The property is cleared straight after, so the next server gets the
        // default catalog.
        server.stop();
        System.setProperty("comic.catalog", file.getPath());
        try {
            server = ComicServer.start();
        } finally {
            System.clearProperty("comic.catalog");
        }

        ListView list = list(category());
        // The first page holds 10 rows; the category now holds 23 books.
        waitFor(() -> rows(list) == 10);
        for (int count : new int[] {20, 23}) {
            // Scrolling half a screen at a time reaches the end of the list, which asks for the
            // next page; pages end after 20 and 23 rows.
            waitFor(() -> {
                list.scrollListBy(list.getHeight() / 2);
                return rows(list) >= count;
            });
            // Checking for exactly the expected count shows that no extra rows came in.
            assertEquals(count, rows(list));
        }
        // Further scrolling and waiting give the list every chance to ask again, yet the count
        // stays 23.
        for (int i = 0; i < 5; i++) {
            list.scrollListBy(list.getHeight() / 2);
            idle(20);
        }
        Thread.sleep(500);
        idle(100);
        assertEquals("no page past ListCount", 23, rows(list));
        HashSet<Object> ids = new HashSet<>();
        // Positions start after the header views; 23 distinct ids show that no page was repeated.
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + 23; i++) {
            ids.add(((com.alnetia.comic.model.result.book.List) list.getItemAtPosition(i)).getId());
        }
        assertEquals(23, ids.size());
    }

    /** The book rows the list holds, without its headers and footer. */
    private static int rows(ListView list) {
        // Headers such as the slider and the loading footer are list items too, so they are taken
        // off the count.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void nextStartShowsTheCachedFirstPageAndDefaultSliderOfflineAndRetries() throws Exception {
        ListView first = list(category());
        // The wait also covers the category_3 setting being written, which is where the first page
        // is cached for the next start.
        waitFor(() -> texts(first).contains("《 天空城的钟 》")
                && !App.getConfigManager().getStringSetting("category_3", "object", "").isEmpty());

        cutNetwork(true);
        MainActivity main = category();
        ListView list = list(main);
        waitFor(() -> texts(list).contains("《 天空城的钟 》"));
        idle(100);
        // Offline, the slider falls back to its built-in titles instead of the server's.
        assertTrue("default slider", texts(list).startsWith("热血新番\n搞笑精选\n恋爱物语\n"));

        click(list, "搞笑");
        View retry = tab(main, 1).findViewById(R.id.emptyView);
        // The 搞笑 category was never cached, so it fails offline and shows the empty view.
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.loading_data_failed), ((TextView) retry).getText().toString());

        cutNetwork(false);
        retry.performClick();
        // After the retry, 外星房东 from that category appears and the empty layout hides.
        waitFor(() -> texts(list).contains("《 外星房东 》"));
        assertEquals(View.GONE, tab(main, 1).findViewById(R.id.emptyLayout).getVisibility());
    }
}
