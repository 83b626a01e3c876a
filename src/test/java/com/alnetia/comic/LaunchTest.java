/*
 * Start-up tests of the app on the stub server. One follows WelcomeActivity into MainActivity,
 * checking that the chat SDK is set up and the update check has been answered. It then saves a
 * screenshot and checks which fragment each of the four tab buttons brings up. The other checks
 * that two back presses within about two seconds exit MainActivity.
 */
package com.alnetia.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.alnetia.comic.ui.MainActivity;
import com.alnetia.comic.ui.WelcomeActivity;
import com.alnetia.comic.ui.fragment.CategorytFragment;
import com.alnetia.comic.ui.fragment.RecentFragment;
import com.alnetia.comic.ui.fragment.SearchFragment;
import com.alnetia.comic.ui.fragment.SubscriptionFragment;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class LaunchTest extends AppTestCase {

    /** The start a user meets; also writes the main screen to target/screenshots (see README). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void welcomeOpensMainWithItsTabsAndTheServersBooks() throws Exception {
        assertNotNull("chat initialised", RongIM.getInstance());
        WelcomeActivity welcome = launch(WelcomeActivity.class, null);
        // Moving the main looper's clock on one second runs what the welcome screen schedules; the
        // screen then finishes and has asked for MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(welcome.isFinishing());
        final MainActivity main = follow(welcome, MainActivity.class);

        waitFor(() -> texts(main.getWindow().getDecorView()).contains("龙脉守望者"));
        // The server's update answer is saved as the new_version setting.
        assertEquals("update check answered", "1.1",
                App.getConfigManager().getStringSetting("new_version", ""));

        View decor = main.getWindow().getDecorView();
        // Native graphics mode lets the decor view be drawn into a real bitmap. The
        // comic.screenshot property can change the output path, and mkdirs creates the folder.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("comic.screenshot", "target/screenshots/main-activity.png"));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        int[] buttons = {R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout1};
        Class<?>[] pages = {CategorytFragment.class, SearchFragment.class, SubscriptionFragment.class, RecentFragment.class};
        for (int i = 0; i < 4; i++) {
            main.findViewById(buttons[i]).performClick();
            idle();
            // The buttons map to tags through (i + 1) % 4: layout2 to tag 1 and so on, with
            // layout1 wrapping round to tag 0.
            String tag = String.valueOf((i + 1) % 4);
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(tag)));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertNotNull(toast());
        // After 2.1 seconds the earlier press has lapsed, so the next press counts as a first one
        // and only shows the toast again.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("too late: the toast shows again", main.isFinishing());
        // A press straight after the previous one falls within the window and finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
