package com.alnetia.comic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnetia.comic.model.User;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ComicServer;

/**
 * Runs the app under Robolectric with its HTTP going to the server replacement in stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ComicServer server;

    /**
     * Screens of earlier tests are never stopped, so their subscribers stay registered on the
     * default EventBus and would answer this test's events too: start with a fresh one. A
     * ButterKnife click left unfinished by an earlier test would swallow this test's first click.
     */
    @Before
    public void startServer() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        if (System.getProperty("comic.log") != null) {
            ShadowLog.stream = System.out;
        }
        server = ComicServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers the user and logs in, as the login screen does. */
    protected static User signIn(String email, String password) {
        App.getAPIManager().register(email, password);
        User user = new User(App.getAPIManager().login(email, password));
        App.getAccountManager().saveUser(user);
        return user;
    }

    /**
     * Sends the app's HTTP to a closed port, so no answer comes (stopping the server would not do:
     * OkHttp 2 then tries a direct connection); false sends it to the server again.
     */
    protected static void cutNetwork(boolean cut) throws IOException {
        Proxy proxy = null;
        if (cut) {
            try (ServerSocket closed = new ServerSocket(0)) {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed.getLocalPort()));
            }
        }
        App.getAPIManager().getOkClient().setProxy(proxy);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Starts the activity the given one asked for last, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but got " + next,
                next != null && type.getName().equals(next.getComponent().getClassName()));
        return launch(type, next);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible view under root whose text is exactly the given one. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        idle();
    }

    /** Every text shown under the view, joined by newlines. */
    protected static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        return builder.toString();
    }

    private static void collect(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), builder);
            }
        }
    }
}
