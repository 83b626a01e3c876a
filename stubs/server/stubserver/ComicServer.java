// Working replacement for the comic app's servers (backend www.alnetia.net, slider JSON, image hosts,
// chat token API api.cn.ronghub.com), for tests (started in-process) and local runs. The app reaches
// it through the http(s).proxyHost/proxyPort system properties that start() sets.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ComicServer {
    private static final String BACKEND = "www.alnetia.net", SLIDER = "comic.example";
    private static final String[] PROXY_PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final byte[] IMAGE_PNG = imagePng();

    private static final class User { int id, fromType; String email, password, nick; }

    private final long now = System.currentTimeMillis();
    private final Catalog catalog;
    private final Set<String> imageHosts = new LinkedHashSet<>();
    private final SecureRandom random = new SecureRandom();
    // In-memory state, guarded by "this".
    private final Map<String, User> users = new LinkedHashMap<>();            // by email
    private final Map<String, User> sessions = new HashMap<>();               // by PHPSESSID
    private final Map<Integer, Set<Integer>> subscriptions = new HashMap<>(); // user id -> book ids
    private final Map<Integer, List<String[]>> comments = new HashMap<>();    // chapter id -> [nick, text]

    private HttpServer http;
    private HttpsServer https;
    private ConnectTunnel tunnel;
    private ExecutorService executor;

    private ComicServer() throws IOException {
        catalog = new Catalog(System.getProperty("comic.catalog", "stubs/server/catalog.json"), now);
        for (Catalog.Book b : catalog.books) {
            imageHosts.add(java.net.URI.create(b.cover).getHost());
            for (Catalog.Chapter c : b.list) {
                for (String u : Catalog.imageUrls(c)) imageHosts.add(java.net.URI.create(u).getHost());
            }
        }
    }

    public static ComicServer start() throws Exception { return start(0); }

    public static ComicServer start(int httpPort) throws Exception {
        ComicServer s = new ComicServer();
        s.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "comic-server"); t.setDaemon(true); return t; });
        InetAddress lo = InetAddress.getLoopbackAddress();
        s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        s.http.createContext("/", ex -> s.handle(ex, false));
        s.http.setExecutor(s.executor);

        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("comic.serverKeyStore", "target/tls/server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // Every HTTPS connection is served with the one certificate from this key store, whatever
        // host the client named, where the real hosts each present their own certificate.
        s.https = HttpsServer.create(new InetSocketAddress(lo, 0), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(tls));
        s.https.createContext("/", ex -> s.handle(ex, true));
        s.https.setExecutor(s.executor);

        s.http.start();
        s.https.start();
        s.tunnel = new ConnectTunnel(s.https.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.httpPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.tunnelPort()));
        return s;
    }

    public int httpPort() { return http.getAddress().getPort(); }
    public int httpsPort() { return https.getAddress().getPort(); }
    public int tunnelPort() { return tunnel.port(); }

    public void stop() {
        try { tunnel.close(); } catch (IOException ignored) { }
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
        for (String p : PROXY_PROPS) System.clearProperty(p);
    }

    /** Forgets every login session, as if they had expired. */
    public synchronized void expireSessions() { sessions.clear(); }

    public static void main(String[] args) throws Exception {
        ComicServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("comic server: http proxy port " + s.httpPort() + ", https CONNECT tunnel port "
                + s.tunnelPort() + ", https port " + s.httpsPort());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ routing

    private void handle(HttpExchange ex, boolean secure) throws IOException {
        try {
            String host = ex.getRequestURI().getHost();
            if (host == null) host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            if (secure) {
                if (path.equals("/user/getToken.json")) { chatToken(ex, params); return; }
            } else if (host.equalsIgnoreCase(BACKEND)) {
                if (backend(ex, path, params)) return;
            } else if (host.equalsIgnoreCase(SLIDER) && path.equals("/imgs2.html")) {
                slider(ex);
                return;
            }
            // Any image request, whether on a catalog image host or with an image file extension,
            // gets the same 1x1 PNG whatever picture the URL names, where a real image host
            // returns that picture.
            if (!secure && (imageHosts.contains(host.toLowerCase()) || path.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)"))) {
                send(ex, 200, "image/png", IMAGE_PNG);
                return;
            }
            send(ex, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized boolean backend(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        User user = sessionUser(ex);
        Matcher reader = Pattern.compile("/ReadComicBooksToIsoV2/(\\d+)").matcher(path);
        if (reader.matches()) {
            readerPage(ex, Integer.parseInt(reader.group(1)));
            return true;
        }
        Object reply;
        switch (path) {
            case "/ComicBooks/GetAllBook": reply = getAllBook(p, user); break;
            case "/ComicBooks/GetSubscribe":
                reply = user == null ? notLoggedIn() : ok(list(books(b -> subscribed(user).contains(b.id)), 0, 0, 0));
                break;
            case "/ComicBooks/Subscribe": reply = subscribe(p, user); break;
            case "/ComicBooks/GetChapterList": reply = chapterList(p); break;
            case "/ComicBooks/GetChapter": {
                Catalog.Chapter c = catalog.chapterById.get(intParam(p, "id"));
                if (c == null) { reply = error("-4", "章节不存在"); break; }
                List<Map<String, String>> images = Catalog.imageUrls(c).stream()
                        .map(u -> Map.of("Url", u)).collect(Collectors.toList());
                reply = ok(Catalog.chapterJson(c, images, Catalog.bookJson(c.book, false)));
                break;
            }
            case "/ComicBooks/GetLastChapterForBookIds": {
                List<Map<String, Object>> items = new ArrayList<>();
                int[] ids;
                try { ids = GSON.fromJson(p.getOrDefault("idJson", "[]"), int[].class); }
                catch (RuntimeException e) { reply = error("-3", "idJson 格式错误"); break; }
                for (int id : ids == null ? new int[0] : ids) {
                    Catalog.Book b = catalog.bookById.get(id);
                    if (b == null) continue;
                    Map<String, Object> m = Catalog.chapterJson(b.newest(), null, null);
                    m.put("DownLoadUrl", null);
                    items.add(m);
                }
                reply = ok(list(items, items.size(), items.size(), 0));
                break;
            }
            case "/ComicBooks/GetHotKeyword": {
                Map<Integer, Integer> count = new HashMap<>();
                for (Set<Integer> s : subscriptions.values()) for (int id : s) count.merge(id, 1, Integer::sum);
                reply = catalog.books.stream()
                        .sorted(Comparator.<Catalog.Book>comparingInt(b -> -count.getOrDefault(b.id, 0)).thenComparing(NEWEST))
                        .limit(6).map(b -> b.title).collect(Collectors.toList());
                break;
            }
            case "/ComicBooks/AddComment": {
                Catalog.Chapter c = catalog.chapterById.get(intParam(p, "chapterId"));
                String text = p.getOrDefault("content", "").trim();
                if (c == null) reply = error("-4", "章节不存在");
                else if (text.isEmpty()) reply = error("-3", "评论内容为空");
                else {
                    comments.computeIfAbsent(c.id, k -> new ArrayList<>()).add(new String[] {user == null ? "游客" : user.nick, text});
                    reply = ok(null);
                }
                break;
            }
            case "/UserCenter/Regedit": reply = register(p); break;
            case "/UserCenter/Login": reply = login(ex, p); break;
            case "/UserCenter/ChangePassword": {
                User u = users.get(p.getOrDefault("email", "").trim().toLowerCase());
                if (u == null || !u.password.equalsIgnoreCase(p.getOrDefault("opws", ""))) reply = error("-2", "原密码错误");
                else if (p.getOrDefault("npws", "").isEmpty()) reply = error("-3", "新密码为空");
                else { u.password = p.get("npws"); reply = envelope(false, "0", "修改成功", null); }
                break;
            }
            default: return false;
        }
        sendJson(ex, reply);
        return true;
    }

    // ------------------------------------------------------------------ backend

    private static final Comparator<Catalog.Book> NEWEST =
            Comparator.<Catalog.Book>comparingLong(b -> -b.newest().time).thenComparingInt(b -> b.id);

    private Object getAllBook(Map<String, String> p, User user) {
        if (p.containsKey("ClassifyId")) {
            int cat = intParam(p, "ClassifyId"), size = intParam(p, "Size"), page = intParam(p, "PageIndex");
            if (size <= 0) size = 30;
            List<Map<String, Object>> all = books(b -> b.category == cat);
            int from = Math.min(all.size(), Math.max(0, page) * size);
            return ok(list(all.subList(from, Math.min(all.size(), from + size)), all.size(), size, page));
        }
        if (p.containsKey("Title")) {
            String q = p.get("Title").trim().toLowerCase();
            return ok(list(books(b -> b.title.toLowerCase().contains(q)), 0, 0, 0));
        }
        if (p.containsKey("Recommended")) return ok(list(books(b -> b.recommended), 0, 0, 0));
        if (p.containsKey("Days")) {
            long since = now - intParam(p, "Days") * 86_400_000L;
            boolean onlySubscribed = !"0".equals(p.getOrDefault("Subscribe", "1"));
            if (onlySubscribed && user == null) return notLoggedIn();
            Set<Integer> subs = user == null ? Set.of() : subscribed(user);
            return ok(list(books(b -> b.newest().time >= since && (!onlySubscribed || subs.contains(b.id))), 0, 0, 0));
        }
        return ok(list(books(b -> true), 0, 0, 0));
    }

    private Object subscribe(Map<String, String> p, User user) {
        if (user == null) return notLoggedIn();
        Catalog.Book b = catalog.bookById.get(intParam(p, "bookId"));
        if (b == null) return error("-4", "漫画不存在");
        String on = p.getOrDefault("isSubscribe", "true");
        if (on.equalsIgnoreCase("true") || on.equals("1")) subscribed(user).add(b.id);
        else subscribed(user).remove(b.id);
        return ok(null);
    }

    private Object chapterList(Map<String, String> p) {
        Catalog.Book b = catalog.bookById.get(intParam(p, "id"));
        if (b == null) return error("-4", "漫画不存在");
        int page = Math.max(1, intParam(p, "PageIndex")) - 1, n = b.list.size();
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = n - 1 - page * 30; i >= 0 && i > n - 1 - (page + 1) * 30; i--) {
            items.add(Catalog.chapterJson(b.list.get(i), null, null));
        }
        Map<String, Object> r = list(items, n, 30, page + 1);
        r.put("ParentItem", Catalog.bookJson(b, false));
        return ok(r);
    }

    private Object register(Map<String, String> p) {
        String email = p.getOrDefault("Email", "").trim().toLowerCase(), pw = p.getOrDefault("Password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || pw.isEmpty()) return error("-3", "邮箱格式错误或密码为空");
        if (users.containsKey(email)) return error("-2", "邮箱已被注册");
        User u = new User();
        u.id = users.size() + 1;
        u.email = email;
        u.password = pw;
        u.nick = email.substring(0, email.indexOf('@'));
        u.fromType = intParam(p, "FromType");
        users.put(email, u);
        return envelope(false, "", null, null);
    }

    private Object login(HttpExchange ex, Map<String, String> p) {
        User u = users.get(p.getOrDefault("Email", "").trim().toLowerCase());
        if (u == null) return error("-3", "用户不存在");
        if (!u.password.equalsIgnoreCase(p.getOrDefault("Password", ""))) return error("-2", "密码错误");
        byte[] b = new byte[16];
        random.nextBytes(b);
        String sid = hex(b);
        sessions.put(sid, u);
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Id", u.id);
        r.put("NickName", u.nick);
        r.put("Email", u.email);
        r.put("Phone", null);
        r.put("RegFromType", u.fromType);
        r.put("Avatar", "http://img.comic.example/avatar/" + u.id + ".png");
        return envelope(false, "0", null, r);
    }

    private void readerPage(HttpExchange ex, int chapterId) throws IOException {
        Catalog.Chapter c = catalog.chapterById.get(chapterId);
        if (c == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder h = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>")
                .append(esc(c.book.title + " " + c.title)).append("</title></head><body>\n<h1>")
                .append(esc(c.title)).append("</h1>\n");
        for (String u : Catalog.imageUrls(c)) h.append("<img src=\"").append(esc(u)).append("\" style=\"width:100%\">\n");
        h.append("<ul id=\"comments\">\n");
        for (String[] cm : comments.getOrDefault(c.id, List.of())) {
            h.append("<li>").append(esc(cm[0])).append(": ").append(esc(cm[1])).append("</li>\n");
        }
        h.append("</ul>\n<script>function desc() { location.reload(); }</script>\n</body></html>\n");
        send(ex, 200, "text/html; charset=UTF-8", h.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void slider(HttpExchange ex) throws IOException {
        List<Map<String, String>> items = new ArrayList<>();
        for (Catalog.Book b : catalog.books) {
            if (!b.recommended) continue;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("Title", b.title);
            m.put("Img", b.cover);
            m.put("Link", "http://www.comicsite.example/Book/" + b.id);
            items.add(m);
        }
        send(ex, 200, "text/html; charset=GBK", GSON.toJson(Map.of("List", items)).getBytes(Charset.forName("GBK")));
    }

    private void chatToken(HttpExchange ex, Map<String, String> p) throws IOException {
        String userId = p.getOrDefault("userId", ""), sig = ex.getRequestHeaders().getFirst("Signature");
        Map<String, Object> r = new LinkedHashMap<>();
        if (!ex.getRequestMethod().equals("POST") || userId.isEmpty() || sig == null || sig.isEmpty()) {
            r.put("code", 400);
            r.put("errorMessage", "userId and Signature are required");
            send(ex, 400, "application/json; charset=UTF-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] b = new byte[8];
        random.nextBytes(b);
        r.put("code", 200);
        r.put("userId", userId);
        r.put("token", Base64.getUrlEncoder().withoutPadding().encodeToString(userId.getBytes(StandardCharsets.UTF_8)) + "." + hex(b));
        sendJson(ex, r);
    }

    // ------------------------------------------------------------------ helpers

    private List<Map<String, Object>> books(java.util.function.Predicate<Catalog.Book> filter) {
        return catalog.books.stream().filter(filter).sorted(NEWEST)
                .map(b -> Catalog.bookJson(b, true)).collect(Collectors.toList());
    }

    private Set<Integer> subscribed(User u) { return subscriptions.computeIfAbsent(u.id, k -> new LinkedHashSet<>()); }

    /** The live session of the first PHPSESSID, in any Cookie header, that has one. */
    private User sessionUser(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split("[;,]")) {
                String kv = part.trim();
                if (kv.startsWith("PHPSESSID=") && sessions.containsKey(kv.substring(10))) return sessions.get(kv.substring(10));
            }
        }
        return null;
    }

    /** A list Return; count/size 0 stand for the list's own size. */
    private static Map<String, Object> list(List<?> items, int count, int size, int page) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("List", items);
        r.put("ParentItem", null);
        r.put("ListCount", count > 0 ? count : items.size());
        r.put("PageSize", size > 0 ? size : items.size());
        r.put("PageIndex", page);
        return r;
    }

    private static Map<String, Object> envelope(boolean isError, String code, String msg, Object ret) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("IsError", isError);
        m.put("ErrCode", code);
        m.put("ErrMsg", msg);
        m.put("Return", ret);
        return m;
    }

    private static Map<String, Object> ok(Object ret) { return envelope(false, null, null, ret); }
    private static Map<String, Object> error(String code, String msg) { return envelope(true, code, msg, null); }
    private static Map<String, Object> notLoggedIn() { return error("-1", "未登录"); }

    private static int intParam(Map<String, String> p, String name) {
        try { return Integer.parseInt(p.getOrDefault(name, "").trim()); } catch (NumberFormatException e) { return -1; }
    }

    /** Query string and form body parameters (the query wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) parse(body.toString(StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void sendJson(HttpExchange ex, Object reply) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A 1x1 deep orange PNG, which shows on white rows and differs from the app's default covers: signature, IHDR, IDAT, IEND. */
    private static byte[] imagePng() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        Deflater d = new Deflater();
        d.setInput(new byte[] {0, (byte) 0xFF, 0x70, 0x43}); // filter byte + one RGB pixel
        d.finish();
        byte[] buf = new byte[64];
        int n = d.deflate(buf);
        d.end();
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
