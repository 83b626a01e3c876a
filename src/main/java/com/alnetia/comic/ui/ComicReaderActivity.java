/*
 * Runs a full-screen comic chapter reader: a WebView shows the page for the current chapter id,
 * with a title bar and a bottom menu that fade over it. The chapter id, book id, title and chapter
 * label come from the launching Intent, which the static show methods build. The page is first
 * loaded in the first onResume, after an optional mobile-network prompt. Taps on the WebView
 * toggle the menu, whose buttons open the chapter list fragment, brightness panel, scroll seek
 * bars, orientation lock, subscribe, chat and comment sending. Choosing a chapter in the list
 * fragment comes back through resetChapter, which swaps the ids and reloads the page in place.
 */
package com.alnetia.comic.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.db.Chapter;
import com.alnetia.comic.model.db.LastReadChapter;
import com.alnetia.comic.network.APIManager;
import com.alnetia.comic.network.AccountManager;
import com.alnetia.comic.network.RongIManger;
import com.alnetia.comic.presenters.ComicReaderPresenter;
import com.alnetia.comic.ui.fragment.PopChapterListFragment;
import com.alnetia.comic.ui.view.MyWebView;
import com.alnetia.comic.util.UIUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import static com.alnetia.comic.util.LogUtils.LOGD;

public class ComicReaderActivity extends SwipeBackActivity implements IComicReaderView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    final public static String TAG = ComicReaderActivity.class.getSimpleName();

    @InjectView(R.id.viewTitle)
    View mTitleView;

    @InjectView(R.id.viewMenu)
    View mMenuView;

    @InjectView(R.id.textTitle)
    TextView textTitle;

    @InjectView(R.id.layoutChapters)
    View chapterView;

    @InjectView(R.id.chapterList)
    View popChapterList;

    @InjectView(R.id.overlay)
    View overLay;

    @InjectView(R.id.webview)
    MyWebView webView;

    @InjectView(R.id.loadingView)
    View loadingView;

    private PopChapterListFragment mChapterListFragment;

    private String mTitle;

    private long mId;

    private long mBookId;

    /**
     * True while the title and menu are faded in; the WebView touch listener reads it to decide
     * whether a tap shows or hides them.
     */
    private boolean mIsMenuShow = false;

    private SeekBar mSeekBar;

    private SeekBar mSeekBar2;

    private TextView mSeekBarText;

    private TextView mSeekBarText2;

    private View mSeekBar2View;

    /**
     * Time of the last accepted comment send, in epoch milliseconds. It starts at 0, so the first
     * send is never throttled.
     */
    private long mSendCommentTimestamp;

    private ObjectAnimator mTitleAnimator;

    private ObjectAnimator mMenuAnimator;

    /**
     * Mirrors the persisted "lock_screen" setting: true requests landscape, false portrait.
     */
    private boolean mLandscapeMode = false;

    private ProgressDialog mProgressDialog;

    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * Guards onResume so the chapter page is loaded only on the first resume, not after returning
     * from chat, login or other screens.
     */
    private boolean mFirstLoading = true;

    private SwipeBackLayout mSwipeBackLayout;

    /**
     * Built with this activity as its view, so the presenter can call back into the view-interface
     * methods here.
     */
    private ComicReaderPresenter mPresenter = new ComicReaderPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = getSwipeBackLayout();
        // Swipe-back is tracked from the left edge only; the WebView touch listener switches it
        // off while two fingers are down.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth  = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mLandscapeMode = App.getConfigManager().getBooleanSetting("lock_screen", false);
        // Orientation comes from the saved setting before the layout is set, so a landscape lock
        // applies from the first frame.
        setRequestedOrientation(mLandscapeMode ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Full-screen is set before setContentView so the layout is measured without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_comic_reader);
        // Injection must precede every use of the annotated fields, including showLoading and
        // initView below.
        ButterKnife.inject(this);

        mTitle = getIntent().getStringExtra("title");
        mId = getIntent().getLongExtra("id", -1);
        mBookId = getIntent().getLongExtra("book_id", -1);
        // A -1 from getLongExtra means the extra was absent, since show always writes both ids.
        if (mId == -1 || mBookId == -1) {
            LOGD("Comic", "Comic ID error.");
            finish();
        }

        // Must follow the two getLongExtra calls because updateLastReadingChapter records mBookId
        // and mId as they stand.
        updateLastReadingChapter(getIntent().getStringExtra("chapterText"));
        showLoading();

        initView();
        // The presenter gets every Intent extra; the page URL itself is not loaded here but in
        // onResume.
        mPresenter.init(getIntent().getExtras());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UIUtils.transitionFinish(this);
    }

    /**
     * Re-reads the display size after a configuration change, so the width and height fields
     * follow rotations requested by onLockScreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LOGD("Comic", "onConfigurationChanged() lock screen => " + mLandscapeMode);
        LOGD("Comic", "onConfigurationChanged() orientation => " + getRequestedOrientation());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth  = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    /**
     * Builds the chapter label passed as "chapterText". Type 0 with a non-negative number gives
     * "12话" for 12, type 1 gives "卷3" for 3. Any other case, including type 0 with a negative
     * number, gives "SP" plus the absolute value, so -5 gives "SP5".
     */
    public static void show(Activity activity, String title, long id, long book_id, long chapter_no, int chapter_type) {
        Intent intent = new Intent(activity, ComicReaderActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("book_id", book_id);
        String text;
        if(chapter_type == 0 && chapter_no >= 0){
            text = chapter_no +"话";
        }else if(chapter_type == 1){
            text = "卷"+chapter_no;
        }else{
            text = "SP"+Math.abs(chapter_no);
        }
        intent.putExtra("chapterText",text);
        UIUtils.transitionEnter(activity, intent);
    }

    /**
     * Same launch as the other overload, but the caller supplies the chapter label ready-made.
     */
    public static void show(Activity activity, String title, long id, long book_id, String chapterText) {
        Intent intent = new Intent(activity, ComicReaderActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("book_id", book_id);
        intent.putExtra("chapterText", chapterText);
        UIUtils.transitionEnter(activity, intent);
    }

    /**
     * Switches to another chapter without restarting the activity. Called from the chapter list
     * listener, it updates title and ids, resets the list presenter and its highlight for the new
     * book and chapter, and closes the list and its overlay. It then loads the new page and
     * records it as the last chapter read.
     */
    private void resetChapter(Chapter item, String title) {
        LOGD(TAG, "reloadChapter() id => " + item.id);
        showLoading();
        mTitle = title;
        mId = item.id;
        mBookId = item.book_id;
        textTitle.setText(mTitle + " ▼");
        mChapterListFragment.getPresenter().reset(mBookId);
        mChapterListFragment.setHighlightItem(mId);
        overLay.setVisibility(View.GONE);
        popChapterList.setVisibility(View.GONE);
        webView.loadUrl(APIManager.getComicUrl(mId));
        updateLastReadingChapter(UIUtils.getChapterSimpleDesc(item.chapter_no,item.chapter_type));
    }

    /**
     * Shows the loading view with a fresh frame animation and hides it after a fixed 1500 ms,
     * whether or not the page has finished loading. The Handler is created on the calling thread's
     * looper, which is the main thread for every caller here.
     */
    private void showLoading() {
        final AnimationDrawable loadingAnim = (AnimationDrawable) getResources().getDrawable(R.anim.loading);
        loadingView.setVisibility(View.VISIBLE);
        ((ImageView)loadingView.findViewById(R.id.imageView)).setBackgroundDrawable(loadingAnim);
        loadingAnim.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(loadingAnim != null && loadingAnim.isRunning()){
                    loadingAnim.stop();
                }
                // The loading view can be nulled by ButterKnife reset during the delay, hence the
                // check before hiding it.
                if(ComicReaderActivity.this.loadingView != null){
                    ComicReaderActivity.this.loadingView.setVisibility(View.GONE);
                }
            }
        }, 1500);
    }

    /**
     * Stores the current mBookId and mId with the label, so callers must set both ids first.
     */
    private void updateLastReadingChapter(String text){
        LastReadChapter.setLastReadingChapter(mBookId, mId, text);
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before super.onDestroy so it stops using this view while the
        // activity is still intact.
        mPresenter.destroy();
        super.onDestroy();
    }

    /**
     * Sets the title with a down arrow, which onShowChapterList flips to an up arrow while the
     * list is open. Wires the back and title clicks, then builds the menu, brightness panel and
     * WebView.
     */
    protected void initView() {
        textTitle.setText(mTitle + " ▼");
        mTitleView.findViewById(R.id.action_bar_back).setOnClickListener(this);

        initMenuView();
        try {
            // A missing brightness setting is only logged; the reader still opens without that
            // panel being set up.
            initBrightness();
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        mTitleView.findViewById(R.id.textTitle).setOnClickListener(this);
        overLay.setOnClickListener(this);
        initWebView();
    }

    /**
     * Registers this activity as click and seek listener for the menu buttons and both seek bars.
     * The comment box's IME send action is routed to the same path as the send button.
     */
    private void initMenuView() {
        mMenuView.setOnClickListener(this);
        mMenuView.findViewById(R.id.buttonMenu).setOnClickListener(this);
        mMenuView.findViewById(R.id.buttonSend).setOnClickListener(this);
        mMenuView.findViewById(R.id.buttonBarrage).setOnClickListener(this);
        mMenuView.findViewById(R.id.buttonChat).setOnClickListener(this);
        mMenuView.findViewById(R.id.buttonLandscape).setOnClickListener(this);
        mMenuView.findViewById(R.id.buttonCollect).setOnClickListener(this);
        mMenuView.findViewById(R.id.buttonLight).setOnClickListener(this);
        mSeekBar = (SeekBar) mMenuView.findViewById(R.id.seekBar);
        mSeekBarText = (TextView) mMenuView.findViewById(R.id.textPercentage);
        mSeekBar2 = (SeekBar) mMenuView.findViewById(R.id.seekBar2);
        mSeekBarText2 = (TextView) mMenuView.findViewById(R.id.textPercentage2);
        mSeekBar2View = mMenuView.findViewById(R.id.seekBarlayout);
        EditText edit = (EditText) mMenuView.findViewById(R.id.editText);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendComment();
                    result = true;
                }
                return result;
            }
        });
        // The input type stays TYPE_NULL until showMenu(true), so touching the box while the menu
        // is faded out does not open the keyboard.
        edit.setInputType(InputType.TYPE_NULL);
        ((Button)mMenuView.findViewById(R.id.buttonLandscape)).setText(mLandscapeMode ? R.string.comic_read_button_vertical : R.string.comic_read_button_landscape);

        mSeekBar.setMax(100);
        mSeekBar2.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar2.setOnSeekBarChangeListener(this);

        // Title and menu start fully transparent; showMenu animates alpha between 0 and 1.
        ViewCompat.setAlpha(mTitleView, 0);
        ViewCompat.setAlpha(mMenuView, 0);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putLong("id", mBookId);
        // "list_only" and the book id configure the fragment to show only this book's chapter list
        // inside the chapterList container.
        bundle.putBoolean("list_only", true);
        PopChapterListFragment fragment = new PopChapterListFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.chapterList, fragment);
        fragmentTransaction.commit();
        // The listener is attached after commit, which is fine because commit runs asynchronously
        // and the fragment is not yet attached. Chapter picks go to resetChapter, subscribe
        // changes to updateSubscribeButton.
        fragment.setListener(new PopChapterListFragment.OnShowComicListener(){
            @Override
            public void onShowComicListener(Chapter item, String title){
                resetChapter(item, title);
            }

            @Override
            public void onUpdateSubscribeState(){
                updateSubscribeButton();
            }
        });
        fragment.setHighlightItem(mId);
        mChapterListFragment = fragment;
    }

    /**
     * Configures the reader WebView: touch handling for the menu, pinch zoom, JavaScript and
     * downloads.
     */
    private void initWebView() {
        webView.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates of the last ACTION_DOWN, kept across events by this listener
            // instance.
            float xPos = 0, yPos = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xPos = event.getRawX();
                        yPos = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float xUp = event.getRawX();
                        float yUp = event.getRawY();
                        UIUtils.hideInputMethod(ComicReaderActivity.this);
                        // A tap is an up within 10 px of the down on both axes. Down at (100,200)
                        // and up at (105,204) toggles the menu. Up at (100,215) moves 15 px
                        // vertically and counts as a drag.
                        if(!(Math.abs(yUp - yPos) >= 10) && !(Math.abs(xUp - xPos) >= 10)) {
                            if (!mIsMenuShow) {
                                showMenu(true);
                            } else if (mTitleView.getVisibility() == View.VISIBLE) {
                                showMenu(false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float xm = event.getRawX();
                        float ym = event.getRawY();
                        // Dragging 10 px or more while the menu is shown hides it, so scrolling
                        // the comic clears the overlay.
                        if((Math.abs(ym - yPos) >= 10 || Math.abs(xm - xPos) >= 10) && mIsMenuShow) {
                            showMenu(false);
                        }
                        break;
                }
                result = event.getPointerCount() != 2; // Disable swipe-back while two fingers are on the WebView.
                setSwipeBackEnable(result);
                // Always returns false so the WebView still receives every event for its own
                // scrolling and zooming.
                return false;
            }
        });
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        // JavaScript is needed for the page itself and for the "javascript:desc()" call made after
        // a comment is posted.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                LOGD(TAG, "shouldOverrideUrlLoading() => " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Download links are handed to whatever app handles ACTION_VIEW for that URL rather than
        // being fetched by the WebView.
        webView.setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.clearHistory();
    }

    LinearLayout mBrightnessControl;
    LinearLayout mBrightnessBox;

    /**
     * Sets up the brightness panel, which the Light button shows. The slider starts at the system
     * brightness scaled from 0..255 to 0..100, so 128 starts it at 128*100/255 = 50. The panel is
     * hidden at the end.
     */
    public void initBrightness() throws Settings.SettingNotFoundException {
        mBrightnessControl = (LinearLayout)findViewById(R.id.comic_read_menu_brightnessControl);
        mBrightnessBox = (LinearLayout) mBrightnessControl.findViewById(R.id.comic_read_menu_brightnessBox);
        final SeekBar seekBarBrightness = (SeekBar)mBrightnessControl.findViewById(R.id.comic_read_menu_brightness);
        final CheckBox checkBoxBrightnessSys = (CheckBox)mBrightnessControl.findViewById(R.id.comic_read_menu_brightnessSys);
        mBrightnessControl.setVisibility(View.VISIBLE);

        seekBarBrightness.setMax(100);
        // 255 is the fallback when the setting has no value.
        int normal = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        seekBarBrightness.setProgress(normal * 100 / 255);

        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The window brightness changes only when the drag ends. Values below 10 are raised to
            // 10, so the ratio ranges from 0.1 to 1.0. Releasing at 5 sets 0.1, and releasing at
            // 70 sets 0.7.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int brightness = seekBar.getProgress();
                if(brightness < 10)
                    brightness = 10;
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                float ratio = (float)brightness / 100;
                if (ratio > 0 && ratio <= 1) {
                    wl.screenBrightness = ratio;
                }
                getWindow().setAttributes(wl);
            }
        });

        checkBoxBrightnessSys.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Checking the box copies the system brightness into the window as a 0..1 ratio.
                // Unchecking leaves the window brightness as it is.
                if (isCheck) {
                    int brightness = Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, -1);
                    // 使用系统亮度
                    WindowManager.LayoutParams wl = getWindow().getAttributes();
                    float ratio = (float)brightness / 255;
                    // With the -1 fallback the ratio is negative and fails this test, so the
                    // window attributes are written back unchanged.
                    if (ratio > 0 && ratio <= 1) {
                        wl.screenBrightness = ratio;
                    }
                    getWindow().setAttributes(wl);
                }
            }
        });

        mBrightnessControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float x_down = motionEvent.getRawX();
                        float y_down = motionEvent.getRawY();
                        // A down touch whose raw coordinates lie beyond the box's left, right, top
                        // or bottom values closes the panel.
                        if (x_down > mBrightnessBox.getRight() || x_down < mBrightnessBox.getLeft() ||
                                y_down > mBrightnessBox.getBottom() || y_down < mBrightnessBox.getTop()) {
                            mBrightnessControl.setVisibility(View.GONE);
                        }
                        break;
                }
                // Returning true consumes every touch on the panel so it does not reach the reader
                // underneath.
                return true;
            }
        });
        mBrightnessControl.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per activity instance. If mobile data is disallowed and the device is on a
        // mobile connection, the user must confirm before the page loads; cancelling closes the
        // reader.
        if (mFirstLoading) {
            mFirstLoading = false;
            boolean allowMobile = App.getConfigManager().getBooleanSetting("setting_3g_online", true);
            if (!allowMobile && App.getConfigManager().getMobileConnected()) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.hint)
                        .setMessage(R.string.message_mobile_network_hint)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                webView.loadUrl(APIManager.getComicUrl(mId));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        })
                        .show();
            } else {
                webView.loadUrl(APIManager.getComicUrl(mId));
            }
        }
    }

    /**
     * Dispatches clicks from the title bar, overlay and menu buttons. Clicks on the menu
     * background are consumed with only a log line, so they do not fall through to the WebView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back:
                onBackPressed();
                break;
            case R.id.viewMenu:
                LOGD(TAG, "click view menu.....");
                break;
            case R.id.overlay:
                // Tapping the dimmed overlay closes the chapter list and restores the down arrow
                // set by initView.
                overLay.setVisibility(View.GONE);
                popChapterList.setVisibility(View.GONE);
                textTitle.setText(mTitle + " ▼");
                break;
            case R.id.textTitle:
                onShowChapterList();
                break;
            case R.id.buttonMenu:
                // The argument is derived from current visibility, but showMenuExpand toggles on
                // its own check either way.
                boolean status = chapterView.getVisibility() == View.VISIBLE;
                showMenuExpand(!status);
                break;
            case R.id.buttonSend:
                onSendComment();
                break;
            case R.id.buttonLight:
                mBrightnessControl.setVisibility(View.VISIBLE);
                break;
            case R.id.buttonCollect:
                onSubscribe();
                break;
            case R.id.buttonLandscape:
                // The menu is faded out before rotating so it does not stay over the page in the
                // new orientation.
                showMenu(false);
                onLockScreen();
                break;
            case R.id.buttonBarrage:
                onBarrage();
                break;
            case R.id.buttonChat:
                onChat();
                break;
        }
    }

    /**
     * Sends the trimmed comment text; an empty or blank box does nothing. Sends within 30 s of the
     * last accepted one only show a toast. For example, a send at t = 40 000 ms after one at t =
     * 20 000 ms is refused, since the gap of 20 000 ms is under 30 000.
     */
    private void onSendComment() {
        String text = ((EditText)findViewById(R.id.editText)).getText().toString().trim();
        if(!TextUtils.isEmpty(text)) {
            UIUtils.hideInputMethod(this);
            long time = System.currentTimeMillis();
            if((time - mSendCommentTimestamp) < 30 * 1000) {
                Toast.makeText(this, R.string.error_message_sendcomment, Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is created once and reused. It cannot be cancelled, so it stays up
                // until postCommentResult dismisses it.
                if(mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setTitle("发送评论");
                    mProgressDialog.setMessage("评论发送中。。。");
                    mProgressDialog.setCancelable(false);
                }
                // The timestamp is taken before the presenter replies, so a send that later fails
                // still starts the 30 s wait.
                mSendCommentTimestamp = time;
                mPresenter.sendComment(mId, text);
                mProgressDialog.show();
            }
        }
    }

    @Override
    public void postCommentResult(boolean result){
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (result) {
            ((EditText)findViewById(R.id.editText)).getText().clear();
            webView.loadUrl("javascript:desc()");
        } else {
            new AlertDialog.Builder(ComicReaderActivity.this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.error_message_sendfailed)
                    .show();
        }
    }

    /**
     * Flips the orientation lock and saves it. The single seek bar is shown in portrait, and the
     * seek bar layout holding seekBar2 in landscape. The chapter panel is set to 80 dp high in
     * landscape or 115 dp in portrait. Finally it requests the new orientation.
     */
    private void onLockScreen() {
        mLandscapeMode = !mLandscapeMode;
        App.getConfigManager().setBooleanSetting("lock_screen", mLandscapeMode);
        ((Button)mMenuView.findViewById(R.id.buttonLandscape)).setText(mLandscapeMode ? R.string.comic_read_button_vertical : R.string.comic_read_button_landscape);

        if (mLandscapeMode) {
            mSeekBar.setVisibility(View.GONE);
            mSeekBarText.setVisibility(View.GONE);
            mSeekBar2View.setVisibility(View.VISIBLE);
        } else {
            mSeekBar.setVisibility(View.VISIBLE);
            mSeekBarText.setVisibility(View.VISIBLE);
            mSeekBar2View.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chapterView.getLayoutParams();
        layoutParams.height = (int)UIUtils.dp2px(this, mLandscapeMode ? 80 : 115);
        chapterView.setLayoutParams(layoutParams);
        // These metrics are read before the requested rotation takes effect;
        // onConfigurationChanged reads them again afterwards.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth  = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        setRequestedOrientation(mLandscapeMode ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Shows an in-progress label on the chat button, connects through the app's RongIManger, then
     * opens a chatroom whose id is the current chapter id. Both outcomes restore the button label.
     */
    private void onChat() {
        LOGD(TAG,"onChat()");
        ((Button)mMenuView.findViewById(R.id.buttonChat)).setText("进入中");
        App.getRongIManger().connectRongYun(new RongIManger.OnRongConnectListener() {
            @Override
            public void onConnectSuccess() {
                // The connect callbacks touch views, so the work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((Button)mMenuView.findViewById(R.id.buttonChat)).setText(R.string.comic_read_button_chat);
                        // The chatroom is opened only when RongIM has an instance; otherwise only
                        // the button label is restored.
                        if(RongIM.getInstance() != null){
                            ConversationActivity.setTitle(mTitle);
                            RongIM.getInstance().startConversation(ComicReaderActivity.this, Conversation.ConversationType.CHATROOM, String.valueOf(mId), mTitle);
                        }
                    }
                });
            }

            @Override
            public void onConnectFailed(String errString) {
                LOGD(TAG, "RongIManger onConnectFailed : " + errString);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.showMessage(ComicReaderActivity.this,"进入聊天室失败，请稍后重试。");
                        ((Button)mMenuView.findViewById(R.id.buttonChat)).setText(R.string.comic_read_button_chat);
                    }
                });
            }
        });
    }

    private void onBarrage() {
        UIUtils.showMessage(this, R.string.message_comic_reader_barrage_hint);
    }

    private void onShowChapterList() {
        textTitle.setText(mTitle + " ▲");
        overLay.setVisibility(View.VISIBLE);
        popChapterList.setVisibility(View.VISIBLE);
    }

    /**
     * A logged-out user is sent to login. Otherwise, if the book is already subscribed,
     * subscribe() runs only after the user confirms the dialog; if not, it runs at once.
     */
    private void onSubscribe() {
        if (!App.getAccountManager().isLogin()) {
            AccountManager.login(this);
        } else if (mChapterListFragment.getPresenter().isSubscribe()) {
            new AlertDialog.Builder(ComicReaderActivity.this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.message_comic_reader_uncollect_hint)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            mChapterListFragment.getPresenter().subscribe();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        } else {
            mChapterListFragment.getPresenter().subscribe();
        }
    }

    /**
     * Picks the collect button label from the list presenter's state. An update in progress takes
     * precedence over the subscribed state, and the default label applies to neither.
     */
    public void updateSubscribeButton(){
        String btnText = "求关注";
        if(mChapterListFragment.getPresenter().isSubscribeUpdating()) {
            btnText = "操作中";
        } else if(mChapterListFragment.getPresenter().isSubscribe()){
            btnText = "已关注";
        }
        ((Button)mMenuView.findViewById(R.id.buttonCollect)).setText(btnText);
    }

    @Override
    public void showMenu(boolean isShow) {
        LOGD(TAG, "showTitleAndMenu() => " + isShow);
        Button button = (Button)mMenuView.findViewById(R.id.buttonCollect);
        if (!App.getAccountManager().isLogin()) {
            button.setText(R.string.comic_read_button_collect);
        } else {
            button.setText(mChapterListFragment.getPresenter().isSubscribe() ? R.string.comic_read_button_un_collect : R.string.comic_read_button_collect);
        }
        ((EditText)mMenuView.findViewById(R.id.editText)).setInputType(isShow ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
        mIsMenuShow = isShow;
        float start, end;
        if (mIsMenuShow) {
            start = 0;
            end = 1;
        } else {
            start = 1;
            end = 0;
        }

        // Any fade still running is cancelled so two animators never drive the same alpha at once.
        if (mTitleAnimator != null && mTitleAnimator.isRunning())
            mTitleAnimator.cancel();
        mTitleAnimator = ObjectAnimator.ofFloat(mTitleView, "alpha", start, end);
        mTitleAnimator.setDuration(200);

        if (mMenuAnimator != null && mMenuAnimator.isRunning())
            mMenuAnimator.cancel();
        mMenuAnimator = ObjectAnimator.ofFloat(mMenuView, "alpha", start, end);
        mMenuAnimator.setDuration(200);

        mTitleAnimator.start();
        mMenuAnimator.start();

        if (!isShow) {
            chapterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMenuExpand(boolean isShow) {
        if (chapterView.getVisibility() == View.VISIBLE) {
            chapterView.setVisibility(View.GONE);
        } else {
            chapterView.setVisibility(View.VISIBLE);
            int maxHeight = webView.getVerticalScrollRange();
            float y = webView.getVerticalScrollOffset();
            int h = webView.getHeight();
            LOGD(TAG, "Y : " + y + " MAX : " + maxHeight + " H : " + h + " PER: " + (y / (maxHeight - h)));
            // Content that does not scroll counts as 0%
            int scrollable = maxHeight - h;
            int percent = scrollable != 0 ? ((int)(y * 100)) / scrollable : 0;
            mSeekBar.setProgress(percent);
            mSeekBarText.setText(mSeekBar.getProgress() + "%");
            mSeekBar2.setProgress(percent);
            mSeekBarText2.setText(mSeekBar2.getProgress() + "%");
        }
    }

    @Override
    public long getChapterId(){
        return this.mId;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags scroll the page. The setProgress calls in showMenuExpand also trigger
        // this callback, with fromUser false, so they cannot move the WebView. Like showMenuExpand,
        // it scales against the range less the view height: a range of 4000 in a 1000 high view
        // at 50% scrolls to y = 1500.
        if (fromUser) {
            LOGD(TAG, "SeekBar onProgressChanged() " + progress);
            // The scrollable distance is recomputed on every change, because page height can
            // change as images load or after zoom.
            int maxHeight = this.webView.getVerticalScrollRange() - this.webView.getHeight();
            this.webView.scrollTo(this.webView.getScrollX(), maxHeight * progress / 100);
            // Both labels are updated together, so the portrait and landscape bars stay in step
            // with whichever one is dragged.
            mSeekBarText.setText(progress + "%");
            mSeekBarText2.setText(progress + "%");
            LOGD(TAG, "Webview scrool to : " + (maxHeight * progress / 100) + " and max : " + maxHeight);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
