package com.alnetia.comic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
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
