// Book and chapter data of the comic server replacement (stubserver.ComicServer), used by tests and
// local runs instead of the app's real servers: read from catalog.json, chapters generated from it.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    /** catalog.json as Gson reads it. */
    static final class Book {
        int id, category;
        String title, author, explain, state, cover, postUser;
        boolean recommended;
        Chapters chapters;
        transient List<Chapter> list = new ArrayList<>(); // by sort, 1..n
        Chapter newest() { return list.get(list.size() - 1); }
    }

    static final class Chapters {
        int count, firstId, images;
        double newestDaysAgo, spacingDays;
        List<Special> special = new ArrayList<>();
    }

    static final class Special {
        int sort, type;
        String title;
    }

    static final class Chapter {
        int id, sort, chapterNo, type, images;
        String title;
        long time;
        Book book;
    }

    private static final class Root { List<Book> books; }

    final List<Book> books;
    final Map<Integer, Book> bookById = new LinkedHashMap<>();
    final Map<Integer, Chapter> chapterById = new LinkedHashMap<>();

    Catalog(String path, long now) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            books = new Gson().fromJson(r, Root.class).books;
        }
        for (Book b : books) {
            if (bookById.put(b.id, b) != null) throw new IOException("duplicate book id " + b.id);
            Chapters c = b.chapters;
            int[] perType = new int[3];
            for (int sort = 1; sort <= c.count; sort++) {
                Chapter ch = new Chapter();
                ch.book = b;
                ch.id = c.firstId + sort - 1;
                ch.sort = sort;
                ch.images = c.images;
                ch.time = now - (long) ((c.newestDaysAgo + (c.count - sort) * c.spacingDays) * 86_400_000L);
                String title = null;
                for (Special s : c.special) {
                    if (s.sort == sort) { ch.type = s.type; title = s.title; }
                }
                ch.chapterNo = ++perType[ch.type]; // normal chapters, volumes and specials numbered apart
                String[] names = {"第%d话", "第%d卷", "番外%d"};
                ch.title = title != null ? title : String.format(names[ch.type], ch.chapterNo);
                if (chapterById.put(ch.id, ch) != null) throw new IOException("duplicate chapter id " + ch.id);
                b.list.add(ch);
            }
        }
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static List<String> imageUrls(Chapter c) {
        List<String> urls = new ArrayList<>();
        for (int n = 1; n <= c.images; n++) urls.add("http://img.comic.example/" + c.id + "/" + n + ".png");
        return urls;
    }

    /** A book as in GetAllBook lists (withLastChapter) or as a ParentItem / chapter's Book. */
    static Map<String, Object> bookJson(Book b, boolean withLastChapter) {
        Chapter last = b.newest();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", b.id);
        m.put("Title", b.title);
        m.put("FrontCover", b.cover);
        m.put("RefreshTime", time(last.time));
        m.put("RefreshTimeStr", time(last.time));
        m.put("Explain", b.explain);
        m.put("SerializedState", b.state);
        m.put("Author", b.author);
        m.put("LastChapterNo", last.chapterNo);
        m.put("ClassifyId", b.category);
        m.put("LastChapter", withLastChapter ? chapterJson(last, null, null) : null);
        return m;
    }

    /** A chapter; images and book are null unless given. */
    static Map<String, Object> chapterJson(Chapter c, Object images, Object book) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", c.id);
        m.put("Title", c.title);
        m.put("Sort", c.sort);
        m.put("FrontCover", c.book.cover);
        m.put("Images", images);
        m.put("RefreshTime", time(c.time));
        m.put("RefreshTimeStr", time(c.time));
        m.put("Book", book);
        m.put("PostUser", c.book.postUser);
        m.put("ChapterNo", c.chapterNo);
        m.put("Reel", 0);
        m.put("BookId", c.book.id);
        m.put("ChapterType", c.type);
        return m;
    }
}
