/*
 * Exercises ComicReaderActivity under Robolectric. It covers chapter loading and what the reader
 * stores (last-read chapter, cached image list), the title bar that a tap shows and hides, and the
 * chapter popup. It also covers orientation, brightness and scroll bars, the prompt on mobile
 * data, sending comments, the chat room and the subscribe button. openReader launches the reader
 * the way the app does, through ComicReaderActivity.show, and returns the activity that follow
 * gets from the started intent. tap and touch send real down and up events and then advance the
 * main looper, so the assertions see finished animations. cutNetwork drives the failure paths.
 */
package com.alnetia.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnetia.comic.model.db.Images;
import com.alnetia.comic.model.db.LastReadChapter;
import com.alnetia.comic.network.APIManager;
import com.alnetia.comic.repository.RepoModel;
import com.alnetia.comic.ui.ComicReaderActivity;
import com.alnetia.comic.ui.ConversationActivity;
import com.alnetia.comic.ui.LoginActivity;
import com.squareup.okhttp.Request;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

public class ReaderTest extends AppTestCase {

    /** Robolectric's WebView has no page: this one is 4000 px tall. */
    @Implements(WebView.class)
    public static class ShadowTallPage extends ShadowWebView {
        @Implementation
        protected int computeVerticalScrollRange() {
            // The scroll-bar test depends on this fixed range: progress p scrolls the page to
            // (4000 - view height) * p / 100.
            return 4000;
        }
    }

    static ComicReaderActivity openReader(long id, int no) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The title is built from the chapter number, and the book id is always 7, which is the
        // key later used for LastReadChapter and subscriptions.
        ComicReaderActivity.show(from, "龙脉守望者 第" + no + "话", id, 7, no, 0);
        return follow(from, ComicReaderActivity.class);
    }

    /** A touch that moves less than 10 px, then the 200 ms fade. */
    static void tap(View view) {
        // Down and up land on the centre point, and the 300 ms idle outlasts the 200 ms fade, so
        // alpha has reached its final value when it is read.
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share one down time, the up is stamped 50 ms later, and the coordinates are
        // the same, so the view sees a click rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(Activity activity, int id) {
        // The cast also works for buttons and EditText, which are TextView subclasses.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void readerLoadsTheChapterRecordsAndCachesItAndTheMenuAndPopupSwitchChapter() throws Exception {
        ComicReaderActivity reader = openReader(7045, 44);
        WebView web = reader.findViewById(R.id.webview);
        assertEquals(APIManager.getComicUrl(7045), shadowOf(web).getLastLoadedUrl());
        // The last-read record keeps only the part of the title after "第".
        assertEquals("44话", RepoModel.get(LastReadChapter.class, 7).chapter_text);
        // The image list is cached after the page starts loading, so it is polled for rather than
        // read at once.
        waitFor(() -> RepoModel.get(Images.class, 7045) != null);
        assertTrue(RepoModel.get(Images.class, 7045).json.contains("http://img.comic.example/7045/3.png"));

        View title = reader.findViewById(R.id.viewTitle);
        tap(web);
        // The delta of 0 requires exact alpha values: the first tap shows the title bar and the
        // second hides it.
        assertEquals(1f, title.getAlpha(), 0f);
        tap(web);
        assertEquals(0f, title.getAlpha(), 0f);

        reader.findViewById(R.id.textTitle).performClick();
        // Opening the popup adds ▲ to the title; choosing a chapter switches it to ▼ with the new
        // number.
        assertEquals("龙脉守望者 第44话 ▲", text(reader, R.id.textTitle));
        final View popup = reader.findViewById(R.id.chapterList);
        assertEquals(View.VISIBLE, popup.getVisibility());
        // The popup's chapter list fills in asynchronously, so the test waits for the 43rd
        // chapter's cell.
        waitFor(() -> find(popup, "第43话") != null);
        find(popup, "第43话").performClick();
        assertEquals(APIManager.getComicUrl(7044), shadowOf(web).getLastLoadedUrl());
        assertEquals("龙脉守望者 第43话 ▼", text(reader, R.id.textTitle));
        assertEquals(View.GONE, popup.getVisibility());
        LastReadChapter last = RepoModel.get(LastReadChapter.class, 7);
        assertEquals(7044, last.chapter_id);
        assertEquals("43话", last.chapter_text);

        reader.findViewById(R.id.textTitle).performClick();
        ((GridView) popup.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        // Cell 0 holds chapter 44 (id 7045), above chapter 43, so the list starts from the newest
        // chapter.
        assertEquals("the first cell", APIManager.getComicUrl(7045), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    @Config(shadows = ShadowTallPage.class)
    public void landscapeIsRememberedAndBrightnessAndScrollBarsWork() throws Exception {
        ComicReaderActivity reader = openReader(7045, 44);
        tap(reader.findViewById(R.id.webview));
        reader.findViewById(R.id.buttonLandscape).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        assertEquals("竖屏", text(reader, R.id.buttonLandscape));
        // A freshly opened reader starts in landscape, which shows the orientation choice is
        // stored rather than kept per activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, openReader(7045, 44).getRequestedOrientation());

        reader.findViewById(R.id.buttonLight).performClick();
        View panel = reader.findViewById(R.id.comic_read_menu_brightnessControl);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Idling lets the panel lay out, so the seek bar has a width to touch.
        idle();
        SeekBar brightness = reader.findViewById(R.id.comic_read_menu_brightness);
        touch(brightness, brightness.getWidth() * 0.3f, brightness.getHeight() / 2f);
        assertTrue(brightness.getProgress() > 10);
        // Brightness is progress / 100; for example, progress 30 sets screenBrightness to 0.30.
        assertEquals(brightness.getProgress() / 100f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        touch(panel, 1, 1);
        assertEquals("a touch outside the box closes it", View.GONE, panel.getVisibility());

        tap(reader.findViewById(R.id.webview));
        // The tap shows the menu again, and buttonMenu reveals the scroll bar that follows.
        reader.findViewById(R.id.buttonMenu).performClick();
        idle();
        SeekBar scroll = reader.findViewById(R.id.seekBar2); // the landscape bar
        touch(scroll, scroll.getWidth() / 2f, scroll.getHeight() / 2f);
        assertTrue(scroll.getProgress() > 0);
        View web = reader.findViewById(R.id.webview);
        // The division is on integers, as in the app; for example, a web view 800 px tall at
        // progress 50 is scrolled to (4000 - 800) * 50 / 100 = 1600.
        assertEquals((4000 - web.getHeight()) * scroll.getProgress() / 100, web.getScrollY());
        assertEquals(scroll.getProgress() + "%", text(reader, R.id.textPercentage2));
    }

    @Test
    public void onMobileDataWithTheSettingOffTheReaderAsksFirstAndAMissingIdCloses() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // An active mobile network with this setting off makes the reader ask before loading
        // anything, so no URL is loaded yet.
        App.getConfigManager().setBooleanSetting("setting_3g_online", false);
        ComicReaderActivity reader = openReader(7045, 44);
        WebView web = reader.findViewById(R.id.webview);
        assertNull(shadowOf(web).getLastLoadedUrl());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(APIManager.getComicUrl(7045), shadowOf(web).getLastLoadedUrl());

        reader = openReader(7045, 44);
        // The negative answer closes the reader instead of loading.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(reader.isFinishing());

        Intent noId = new Intent(App.getContext(), ComicReaderActivity.class).putExtra("book_id", 7L);
        // Only create() is run: without the "id" extra the reader finishes during creation, even
        // with a book_id.
        assertTrue(Robolectric.buildActivity(ComicReaderActivity.class, noId).create().get().isFinishing());
    }

    @Test
    public void commentIsSentOncePer30SecondsAndAFailedOneKeepsItsText() throws Exception {
        ComicReaderActivity reader = openReader(7045, 44);
        WebView web = reader.findViewById(R.id.webview);
        tap(web);
        EditText edit = reader.findViewById(R.id.editText);
        reader.findViewById(R.id.buttonSend).performClick();
        // An empty comment does nothing at all, not even a progress dialog.
        assertNull("empty text does nothing", ShadowDialog.getLatestDialog());

        edit.setText("好看");
        reader.findViewById(R.id.buttonSend).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        // After a successful send the page is sent to javascript:desc() and the input is cleared.
        assertEquals("javascript:desc()", shadowOf(web).getLastLoadedUrl());
        assertEquals("", edit.getText().toString());
        Request page = new Request.Builder().url(APIManager.getComicUrl(7045)).build();
        // The page is fetched directly with the app's own OkHttp client; nobody is signed in, so
        // the comment appears under 游客.
        assertTrue(App.getAPIManager().getOkClient().newCall(page).execute().body().string().contains("<li>游客: 好看</li>"));

        edit.setText("再来");
        reader.findViewById(R.id.buttonSend).performClick();
        // A second send right after the first is refused at once with a toast, inside the
        // 30-second window the test name gives.
        assertEquals(App.getStringRes(R.string.error_message_sendcomment), toast());

        cutNetwork(true);
        // The network is cut before a second reader, on chapter 43, is opened, so this send fails
        // on the connection.
        ComicReaderActivity other = openReader(7044, 43);
        tap(other.findViewById(R.id.webview));
        ((EditText) other.findViewById(R.id.editText)).setText("失败");
        other.findViewById(R.id.buttonSend).performClick();
        final Dialog sending = ShadowDialog.getLatestDialog();
        waitFor(() -> !sending.isShowing());
        assertEquals(App.getStringRes(R.string.error_message_sendfailed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After a failed send the alert reports the failure and the typed text stays in the box,
        // so it can be sent again.
        assertEquals("失败", text(other, R.id.editText));
    }

    @Test
    public void chatOpensTheChaptersRoomAndAFailedTokenRestoresTheButton() throws Exception {
        final ComicReaderActivity reader = openReader(7045, 44);
        tap(reader.findViewById(R.id.webview));
        cutNetwork(true);
        reader.findViewById(R.id.buttonChat).performClick();
        // While the chat token is being fetched the button reads 进入中; after a failure it goes back
        // to 聊天 and the failure is reported in a toast.
        assertEquals("进入中", text(reader, R.id.buttonChat));
        waitFor(() -> "进入聊天室失败，请稍后重试。".equals(toast()));
        assertEquals("聊天", text(reader, R.id.buttonChat));

        cutNetwork(false);
        reader.findViewById(R.id.buttonChat).performClick();
        waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null);
        assertEquals("聊天", text(reader, R.id.buttonChat));
        Intent room = shadowOf(reader).getNextStartedActivity();
        // The intent is resolved through the package manager to check that it reaches
        // ConversationActivity; the room's targetId is the chapter id, 7045.
        assertEquals(ConversationActivity.class.getName(), reader.getPackageManager().resolveActivity(room, 0).activityInfo.name);
        assertEquals("7045", room.getData().getQueryParameter("targetId"));
        ConversationActivity chat = launch(ConversationActivity.class, room);
        // The chat screen shows the reader's title.
        assertEquals("龙脉守望者 第44话", text(chat, R.id.action_bar_title));
    }

    @Test
    public void collectButtonNeedsLoginThenSubscribesAndAsksBeforeUnsubscribing() throws Exception {
        ComicReaderActivity reader = openReader(7045, 44);
        tap(reader.findViewById(R.id.webview));
        reader.findViewById(R.id.buttonCollect).performClick();
        // With no one logged in, the button opens the login screen instead of subscribing.
        assertEquals(LoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        signIn("reader@example.com", "secret");
        final ComicReaderActivity again = openReader(7045, 44);
        tap(again.findViewById(R.id.webview));
        again.findViewById(R.id.buttonCollect).performClick();
        // The label reads 操作中 while the request is running and 已关注 once it succeeds, and the local
        // record then shows book 7 as subscribed.
        assertEquals("操作中", text(again, R.id.buttonCollect));
        waitFor(() -> "已关注".equals(text(again, R.id.buttonCollect)));
        assertTrue(App.getDataManager().isSubscribe(7));

        again.findViewById(R.id.buttonCollect).performClick();
        // Unsubscribing is not done straight away; it waits for this confirmation.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(App.getStringRes(R.string.message_comic_reader_uncollect_hint), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "求关注".equals(text(again, R.id.buttonCollect)));
        assertFalse(App.getDataManager().isSubscribe(7));
        // After confirming, the local record and the server's subscription list are both empty.
        assertTrue(App.getAPIManager().subscribeList().getReturn().getList().isEmpty());
    }
}
