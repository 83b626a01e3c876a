/*
 * Shows a main screen of four tabs (recent, category, search and subscription) inside a
 * FragmentTabHost whose tags are the page indexes as strings. Clicks on the four tab layouts and
 * on the action-bar expand button all arrive at onClick. Tab clicks call selectPage, which records
 * mCurrentPage, switches the host, highlights the chosen tab, and sets the title and action-bar
 * buttons. What the expand button does depends on mCurrentPage. Back needs two presses within two
 * seconds to finish.
 */
package com.alnetia.comic.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alnetia.comic.R;
import com.alnetia.comic.network.UmengManager;
import com.alnetia.comic.ui.fragment.CategorytFragment;
import com.alnetia.comic.ui.fragment.LoginFragment;
import com.alnetia.comic.ui.fragment.RecentFragment;
import com.alnetia.comic.ui.fragment.SearchFragment;
import com.alnetia.comic.ui.fragment.SubscriptionFragment;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Each page index serves as the tab tag, as the position in selectPage's tab arrays, and as
     * the index into TITLES, so the indexes must stay 0 to 3 in the order the tabs are added.
     */
    public static int PAGE_RECENT = 0;
    public static int PAGE_CATEGORY = 1;
    public static int PAGE_SEARCH = 2;
    public static int PAGE_SUBSCRIPTION = 3;
    /**
     * Holds the action-bar titles from the action_bar_titles array, indexed by page. The array
     * needs at least four entries, or selectPage throws ArrayIndexOutOfBoundsException.
     */
    private String[] TITLES;
    @InjectView(R.id.tab_image_recent)
    ImageView mTabRecent;
    @InjectView(R.id.tab_image_category)
    ImageView mTabCategory;
    @InjectView(R.id.tab_image_search)
    ImageView mTabSearch;
    @InjectView(R.id.tab_image_sub)
    ImageView mTabSubscription;
    @InjectView(R.id.tab_text_recent)
    TextView mTabTextRecent;
    @InjectView(R.id.tab_text_category)
    TextView mTabTextCategory;
    @InjectView(R.id.tab_text_search)
    TextView mTabTextSearch;
    @InjectView(R.id.tab_text_sub)
    TextView mTabTextSubscription;
    @InjectView(R.id.action_bar)
    View mActionBarView;
    @InjectView(R.id.action_bar_title)
    TextView mActionBarTitle;
    @InjectView(R.id.action_bar_back)
    ImageView mActionBarBack;
    @InjectView(R.id.action_bar_expand)
    ImageView mActionBarExpand;
    private FragmentTabHost mTabHost;
    /**
     * Holds the current page, starting at recent; onClick reads it to decide what the expand
     * button does.
     */
    private int mCurrentPage = PAGE_RECENT;
    /**
     * Holds the time in milliseconds of the last back press that showed the exit toast; 0 means
     * there has been none.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because the views come from the inflated layout, and
        // precede initView, which uses the bound fields.
        ButterKnife.inject(this);
        initView();
        UmengManager.init(this);
    }

    private void initView() {
        LogUtils.LOGD(TAG, "initView()");
        TITLES = getResources().getStringArray(R.array.action_bar_titles);
        mActionBarExpand.setOnClickListener(this);
        initTabHost();
    }

    private void initTabHost() {
        FragmentManager fm = getSupportFragmentManager();
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab; tab fragments are placed in the
        // android.R.id.tabcontent container.
        mTabHost.setup(this, fm, android.R.id.tabcontent);

        // Each tab's tag and indicator is its page index as a string, for example "0" for recent.
        // setCurrentTabByTag and findFragmentByTag later use that string to find the tab and its
        // fragment.
        mTabHost.addTab(
                mTabHost.newTabSpec(String.valueOf(PAGE_RECENT)).setIndicator(
                        String.valueOf(PAGE_RECENT)), RecentFragment.class,
                null);
        mTabHost.addTab(
                mTabHost.newTabSpec(String.valueOf(PAGE_CATEGORY)).setIndicator(
                        String.valueOf(PAGE_CATEGORY)), CategorytFragment.class,
                null);
        mTabHost.addTab(
                mTabHost.newTabSpec(String.valueOf(PAGE_SEARCH)).setIndicator(
                        String.valueOf(PAGE_SEARCH)), SearchFragment.class,
                null);
        mTabHost.addTab(
                mTabHost.newTabSpec(String.valueOf(PAGE_SUBSCRIPTION))
                        .setIndicator(String.valueOf(PAGE_SUBSCRIPTION)),
                SubscriptionFragment.class, null);
        // The four tab layouts receive the clicks; their images and texts are only restyled.
        findViewById(R.id.layout1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        findViewById(R.id.layout3).setOnClickListener(this);
        findViewById(R.id.layout4).setOnClickListener(this);

        // Selecting the recent page at startup makes the highlight, title and buttons agree with
        // mCurrentPage from the first frame.
        selectPage(mCurrentPage, mTabRecent);
    }

    @SuppressWarnings("unused")
    private void showLoginInSubscriptionTab() {
        int tabId = getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(PAGE_SUBSCRIPTION)).getId();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(tabId, new LoginFragment(),
                        String.valueOf(PAGE_SUBSCRIPTION)).commit();
    }

    @SuppressWarnings("unused")
    private void showChangeLogs() {
        UIUtils.showChangeLogs(this);
    }

    /**
     * Lets other code jump straight to the subscription tab.
     */
    public void selectSubscribeView() {
        selectPage(PAGE_SUBSCRIPTION, mTabSubscription);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_expand:
                // On the recent page, the icon is chosen from the menu's current state before
                // toggling. An open menu is about to close, so it gets ic_recent_expand; a closed
                // one gets ic_recent_expand2. The cast holds because initTabHost registers
                // RecentFragment under tag "0".
                if (mCurrentPage == PAGE_RECENT) {
                    RecentFragment fragment = (RecentFragment) getSupportFragmentManager()
                            .findFragmentByTag(String.valueOf(PAGE_RECENT));
                    mActionBarExpand.setImageResource(fragment.isMenuOpen() ? R.drawable.ic_recent_expand
                            : R.drawable.ic_recent_expand2);
                    fragment.showMenu(!fragment.isMenuOpen());
                } else if (mCurrentPage == PAGE_SUBSCRIPTION) {
                    startActivity(new Intent(this, SettingsActivity.class));
                    UIUtils.transitionEnter(this);
                }
                break;
            case R.id.layout1:
                selectPage(PAGE_RECENT, mTabRecent);
                break;
            case R.id.layout2:
                selectPage(PAGE_CATEGORY, mTabCategory);
                break;
            case R.id.layout3:
                selectPage(PAGE_SEARCH, mTabSearch);
                break;
            case R.id.layout4:
                selectPage(PAGE_SUBSCRIPTION, mTabSubscription);
                break;
        }
    }

    /**
     * Puts the expand icon back to its closed-menu image, the same image onClick sets when it
     * closes the menu itself.
     */
    public void onRecentMenuClosed() {
        mActionBarExpand.setImageResource(R.drawable.ic_recent_expand);
    }

    /**
     * index must be 0 to 3, because it indexes the four-entry arrays below and TITLES.
     */
    public void selectPage(int index, ImageView iv) {
        LogUtils.LOGD(TAG, "selectPage() " + index);
        // The keyboard is hidden on every page switch, so a keyboard opened on one tab does not
        // stay up over the next.
        UIUtils.hideInputMethod(this);

        this.mCurrentPage = index;
        mTabHost.setCurrentTabByTag(String.valueOf(index));
        ImageView[] tabs = new ImageView[]{mTabRecent, mTabCategory,
                mTabSearch, mTabSubscription};
        TextView[] contents = new TextView[]{mTabTextRecent,
                mTabTextCategory, mTabTextSearch, mTabTextSubscription};
        // The selected tab's image is disabled and its label turns #3393ff, while the other tabs
        // are enabled and grey #999999. For example, index 2 disables only mTabSearch.
        for (int i = 0; i < 4; i++) {
            boolean selected = (i == index);
            tabs[i].setEnabled(!selected);
            contents[i]
                    .setTextColor(Color.parseColor(selected ? "#3393ff"
                            : "#999999"));
        }
        mActionBarTitle.setText(TITLES[mCurrentPage]);
        // The back button is hidden on every page but the subscription page, where its
        // visibility is left as it was.
        if (mCurrentPage != PAGE_SUBSCRIPTION) {
            mActionBarBack.setVisibility(View.GONE);
        }

        // The expand button shows the settings icon on subscription and the closed-menu icon on
        // recent, so a page switch always restores it there. It is hidden on category and search.
        if (mCurrentPage == PAGE_SUBSCRIPTION) {
            mActionBarExpand.setImageResource(R.drawable.ic_settings);
            mActionBarExpand.setVisibility(View.VISIBLE);
        } else if (mCurrentPage == MainActivity.PAGE_RECENT) {
            mActionBarExpand
                    .setImageResource(R.drawable.ic_recent_expand);
            mActionBarExpand.setVisibility(View.VISIBLE);
        } else {
            mActionBarExpand.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Only the ACTION_DOWN of the back key is handled here; every other key goes to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // A second back press within two seconds exits
            if (System.currentTimeMillis() - mExitTime > 2000) {
                // The first press, or any press more than 2000 ms after the last toast, shows a
                // toast and restarts the window. For example, presses at 0 and 1500 ms finish the
                // activity, while presses at 0 and 2500 ms show the toast twice.
                Toast.makeText(getApplicationContext(),
                        "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u9f20\u7ed8\u6f2b\u753b",
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is always consumed, so the default back behaviour never runs on this screen.
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    /**
     * Exposes the back button so other code can show or hide it; selectPage hides it on every page
     * except subscription.
     */
    public ImageView getActionBarBack() {
        return mActionBarBack;
    }
}
