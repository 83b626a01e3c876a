/*
 * Exercises the repository layer two ways: through RepoManager on the EventBus and directly on
 * ChaptersRepository and ChapterImagesRepository. On the bus, a Recorder keeps only the events
 * tagged with one request's Params, and get waits until the last of them is EventFinished. The
 * direct tests check query and fetch results and the codes carried by RepositoryException. Static
 * helpers build request maps, count book 7's stored chapters and turn events into their classes.
 * cutNetwork switches between the online and offline paths, so the order of steps inside each test
 * matters.
 */
package com.alnetia.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alnetia.comic.model.db.Book;
import com.alnetia.comic.model.db.Chapter;
import com.alnetia.comic.model.db.Images;
import com.alnetia.comic.repository.BaseRepository;
import com.alnetia.comic.repository.Constant;
import com.alnetia.comic.repository.Event;
import com.alnetia.comic.repository.Params;
import com.alnetia.comic.repository.RepoManager;
import com.alnetia.comic.repository.RepoModel;
import com.alnetia.comic.repository.RepositoryException;
import com.alnetia.comic.repository.Result;
import com.alnetia.comic.repository.repo.ChapterImagesRepository;
import com.alnetia.comic.repository.repo.ChaptersRepository;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RepositoryTest extends AppTestCase {

    /** Hears the events of one request. */
    public static class Recorder {
        /**
         * Compared by identity in add, so only events carrying this exact Params object are kept,
         * even when another request has equal data.
         */
        final Params params;
        /**
         * Synchronized because events are added as the bus delivers them while get's wait
         * condition reads the list.
         */
        final List<Object> events = Collections.synchronizedList(new ArrayList<>());

        Recorder(Params params) {
            this.params = params;
        }

        private void add(Params of, Object event) {
            if (of == params) {
                events.add(event);
            }
        }

        /**
         * EventBus dispatches by parameter type, so each event type needs its own onEvent; each
         * one forwards the event's own params to add.
         */
        public void onEvent(Event.EventStarted e) { add(e.params, e); }
        public void onEvent(Event.EventQuery e) { add(e.params, e); }
        public void onEvent(Event.EventFetch e) { add(e.params, e); }
        public void onEvent(Event.EventError e) { add(e.params, e); }
        public void onEvent(Event.EventFinished e) { add(e.params, e); }
    }

    /**
     * Builds a chapters request for one book and page. last_sort is always 0 here; allow_cache
     * decides whether a cached page is posted before the fetch, as the first test shows.
     */
    static Map<String, Object> chapters(long book, int page, boolean allowCache) {
        Map<String, Object> data = new HashMap<>();
        data.put("book_id", book);
        data.put("page", page);
        data.put("last_sort", 0);
        data.put("allow_cache", allowCache);
        return data;
    }

    /**
     * Unlike chapters, this wraps the map in a Params right away, with the cache always allowed.
     */
    static Params images(long chapter) {
        Map<String, Object> data = new HashMap<>();
        data.put("chapter_id", chapter);
        data.put("allow_cache", true);
        return new Params(Constant.REPO_CHAPTER_IMAGES, data);
    }

    /** Runs one request through RepoManager and returns its events, the last one being EventFinished. */
    static List<Object> get(String repo, Map<String, Object> data) throws Exception {
        // This same Params object goes to RepoManager, because Recorder matches by identity.
        final Recorder recorder = new Recorder(new Params(repo, data));
        // Registering before the request starts means EventStarted cannot be missed.
        EventBus.getDefault().register(recorder);
        App.getRepoManager().get(recorder.params);
        // The emptiness check comes first, so size() - 1 is never -1.
        waitFor(() -> !recorder.events.isEmpty()
                && recorder.events.get(recorder.events.size() - 1) instanceof Event.EventFinished);
        EventBus.getDefault().unregister(recorder);
        return recorder.events;
    }

    /**
     * Maps each event to its runtime class, so a whole sequence such as Started, Query, Finished
     * is compared in one assertEquals.
     */
    static List<Class<?>> kinds(List<Object> events) {
        List<Class<?>> kinds = new ArrayList<>();
        for (Object event : events) {
            kinds.add(event.getClass());
        }
        return kinds;
    }

    /**
     * Counts only book 7's rows, the book every chapters request here uses.
     */
    static int chapterRows() {
        return new Select().from(Chapter.class).where(Condition.column("book_id").eq(7L)).queryList().size();
    }

    @Test
    public void repoManagerShowsTheCacheFirstOnlyWhenAllowedAndReportsErrorsBeforeFinishing() throws Exception {
        new RepoManager(App.getContext()); // another manager on the bus leaves the requests alone
        // With the cache off, a single EventQuery carries the fetched 30-chapter page and no
        // EventFetch follows.
        List<Object> events = get(Constant.REPO_CHAPTERS, chapters(7, 1, false));
        assertEquals(Arrays.asList(Event.EventStarted.class, Event.EventQuery.class, Event.EventFinished.class), kinds(events));
        assertEquals("the fetched page stands in for the stale one", 30,
                ((Book) ((Event.EventQuery) events.get(1)).result.data).chapters.size());
        assertEquals("finished as fetched", Constant.SUCCESS, ((Event.EventFinished) events.get(2)).code);
        // The save is polled for because the second request below needs these 30 rows stored.
        waitFor(() -> chapterRows() == 30);

        // With the cache on and the rows stored, the cached page comes first as EventQuery and the
        // fresh page follows as EventFetch.
        events = get(Constant.REPO_CHAPTERS, chapters(7, 1, true));
        assertEquals(Arrays.asList(Event.EventStarted.class, Event.EventQuery.class, Event.EventFetch.class,
                Event.EventFinished.class), kinds(events));
        assertEquals("cached", 30, ((Book) ((Event.EventQuery) events.get(1)).result.data).chapters.size());
        assertEquals(Constant.SUCCESS, ((Event.EventFetch) events.get(2)).code);

        events = get("Nothing", chapters(7, 1, true));
        assertEquals(Arrays.asList(Event.EventStarted.class, Event.EventError.class, Event.EventFinished.class), kinds(events));
        assertEquals(Constant.ERROR_CODE_NO_REPO, ((Event.EventError) events.get(1)).code);
        assertEquals(Constant.FAILED, ((Event.EventFinished) events.get(2)).code);
        assertNull(((Event.EventFinished) events.get(2)).result);
    }

    @Test
    public void chaptersAreCachedPageByPageAndServerAndNetworkErrorsKeepTheirCodes() throws Exception {
        ChaptersRepository repo = new ChaptersRepository();
        Params first = new Params(Constant.REPO_CHAPTERS, chapters(7, 1, true));
        Params second = new Params(Constant.REPO_CHAPTERS, chapters(7, 2, true));
        // Nothing is stored yet, so query reports FAILED with null data instead of throwing.
        Result none = repo.query(first);
        assertEquals(Constant.FAILED, none.code);
        assertNull(none.data);

        // Page 2 starts at offset 30 and holds the remaining 15 of 45 chapters.
        Book fetched = (Book) repo.fetch(second, null).data;
        assertEquals(30, fetched.offset);
        assertEquals(15, fetched.chapters.size());
        repo.fetch(first, null);
        repo.fetch(first, null); // saved again: the rows are updated, not added
        // 30 + 15 = 45 rows, so the repeated page-1 fetch added no duplicates.
        waitFor(() -> chapterRows() == 45);
        Book firstPage = (Book) repo.query(first).data;
        Book secondPage = (Book) repo.query(second).data;
        assertEquals("石上月", firstPage.author);
        assertEquals(45, firstPage.chapter_count);
        assertEquals(0, firstPage.offset);
        assertEquals(30, secondPage.offset);
        // Chapters run newest first: page 1 holds sorts 45 down to 16 (30 items), page 2 holds 15
        // down to 1.
        assertEquals(Arrays.asList(45, 16), Arrays.asList(firstPage.chapters.get(0).sort, firstPage.chapters.get(29).sort));
        assertEquals(Arrays.asList(15, 1), Arrays.asList(secondPage.chapters.get(0).sort, secondPage.chapters.get(14).sort));

        // The server's own code and message for an unknown book come through in the exception.
        assertError(repo, new Params(Constant.REPO_CHAPTERS, chapters(99, 1, true)), -4, "漫画不存在");
        cutNetwork(true);
        // Passing null skips the message check and compares only the code.
        assertError(repo, first, Constant.ERROR_CODE_NETWORK, null);
    }

    @Test
    public void chapterImagesUseAValidCachedRowAndRefetchAnInvalidOne() throws Exception {
        ChapterImagesRepository repo = new ChapterImagesRepository();
        // Nothing is stored for chapter 7045, so this query fetches it and saves the Images row
        // read on the next line.
        Images fetched = (Images) repo.query(images(7045)).data;
        assertEquals(3, fetched.urls.size());
        assertEquals("第44话", RepoModel.get(Images.class, 7045).title);

        cutNetwork(true);
        // The offline query still succeeds, which shows the stored row is used.
        assertEquals("from the row", fetched.urls, ((Images) repo.query(images(7045)).data).urls);
        Images broken = RepoModel.get(Images.class, 7045);
        // An empty JSON object makes the stored row invalid, so the offline query below must fetch
        // and fails with a network error.
        broken.json = "{}";
        broken.save();
        assertError(repo, images(7045), Constant.ERROR_CODE_NETWORK, "");

        cutNetwork(false);
        assertEquals(fetched.urls, ((Images) repo.query(images(7045)).data).urls);
        // The invalid row was overwritten by the refetch, as its JSON now holds an image path.
        assertTrue("row refetched", RepoModel.get(Images.class, 7045).json.contains("7045/1.png"));
        assertError(repo, images(99999), -1, "章节不存在");
    }

    static void assertError(BaseRepository repo, Params params, int code, String message) {
        try {
            // Chapter errors are driven through fetch; for chapter images, query reaches the
            // server itself.
            if (params.repo.equals(Constant.REPO_CHAPTERS)) {
                repo.fetch(params, null);
            } else {
                repo.query(params);
            }
            // Reached only when no RepositoryException was thrown.
            fail("no error");
        } catch (RepositoryException e) {
            assertEquals(code, e.error);
            if (message != null) {
                assertEquals(message, e.message);
            }
        }
    }
}
