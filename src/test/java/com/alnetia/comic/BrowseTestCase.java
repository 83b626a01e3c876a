package com.alnetia.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetia.comic.ui.MainActivity;

import java.time.Duration;

import org.robolectric.annotation.Config;

/** Helpers of the browsing tests; a tall screen so that whole lists are laid out. */
@Config(qualifiers = "h1200dp")
public abstract class BrowseTestCase extends AppTestCase {

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches MainActivity, waits for the recent tab to show the text, then opens the tab behind the button. */
    protected static MainActivity main(String recentShows, int tabButton) throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(recentShows));
        main.findViewById(tabButton).performClick();
        idle(0);
        return main;
    }

    /** The view of MainActivity's tab with the given index. */
    protected static View tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(index)).getView();
    }

    /** The list's row whose title contains the text. */
    protected static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.textTitle);
            if (view != null && view.getText().toString().contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in\n" + texts(list));
    }

    /** The activity the given one started last, without starting it. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
