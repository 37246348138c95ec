package com.media.movzy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.adapter.TabPagerAdapter;
import com.media.movzy.mvc.fragment.HomeTabsFragment;
import com.media.movzy.newplayer.player.BackgroundPlayerActivity;
import com.media.movzy.newplayer.player.radio.RadioPlayerActivity;
import com.media.movzy.ui.fragment.MessageBoxFragment;
import com.media.movzy.ui.fragment.MovieHomeFragment;
import com.media.movzy.ui.fragment.MyLibraryFragment;
import com.media.movzy.ui.fragment.RewardVideoFragment;
import com.media.movzy.ui.notifications.NotificationConstants;
import com.media.movzy.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher: hosts the app's main tabs (0 movies, 1 TV series, 2 music, 3 rewards, 4 library) under a toolbar that
 * opens search and settings, and routes the extras and actions that notifications, pushes and other screens send to
 * it (NOTIFY_TO_MSG_BOX: the message box, hosted by SearchActivity3).
 */
public class MainActivity extends BaseActivity {
    public static boolean resumed = false;
    public TextView toolbar_title;
    private ViewPager viewPager;
    private int comeFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected String pageName() {
        return "MainActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_title = findViewById(R.id.main_title);
        viewPager = findViewById(R.id.main_pager);
        TabLayout tabLayout = findViewById(R.id.main_tabs);
        findViewById(R.id.main_search).setOnClickListener(v -> ActivityLauncher.openSearchPage(this, comeFrom));
        findViewById(R.id.main_settings).setOnClickListener(v -> ActivityLauncher.openSettingsListPage(this));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MovieHomeFragment.newInstance("movie"));
        fragments.add(MovieHomeFragment.newInstance("tv"));
        fragments.add(new HomeTabsFragment());
        fragments.add(new RewardVideoFragment());
        fragments.add(new MyLibraryFragment());
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.main_tabs)));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (fragments.get(position) instanceof HomeTabsFragment) ((HomeTabsFragment) fragments.get(position)).refreshTabs();
            }
        });
        InterstitialAdManager.getInstance().loadInterstitial(this);
        App.getInstance().initAppSwitch();
        ActivityLauncher.refreshUnreadNoticeBadge();
        if (savedInstanceState == null) handleIntent(getIntent()); // a re-created launcher (rotation) was routed already
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        comeFrom = intent.getIntExtra("MAIN_COME_FROM", 0);
        if (intent.hasExtra("GO_MAIN_INDEX")) {
            // After the pager has attached its pages, so the chosen page is shown to an attached fragment.
            final int index = intent.getIntExtra("GO_MAIN_INDEX", 0);
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    switchTab(index);
                }
            });
        }
        DownloadItem downloadItem = (DownloadItem) intent.getSerializableExtra("GO_MAIN_PLAY");
        if (downloadItem != null) {
            ActivityLauncher.playPathWithAd(this, downloadItem.getAddress(), 0, 0, comeFrom, 0, 0);
        }
        int quick = intent.getIntExtra(NotificationConstants.EXTRA_QUICK_SEARCH, 0);
        if (quick == NotificationConstants.BUTTON_QUICK_MOVIE) {
            switchTab(0);
        } else if (quick == NotificationConstants.BUTTON_QUICK_SEARCH) {
            ActivityLauncher.openSearchPage(this, comeFrom);
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "NOTIFY_TO_MSG_BOX":
                SearchActivity3.start(this, null, MessageBoxFragment.class.getName());
                break;
            case "NOTIFY_TO_PLAYER":
                PlayList playList = (PlayList) intent.getSerializableExtra("PLAYLIST");
                if (playList != null) {
                    ActivityLauncher.playPlaylist(this, playList, intent.getIntExtra("TYPE", 0), comeFrom, 0, String.valueOf(playList.id));
                }
                break;
            case "navigate_nowplaying":
            case "navigate_podcast_nowplaying":
                startActivity(new Intent(this, BackgroundPlayerActivity.class));
                break;
            case "navigate_now_radio_playing":
            case "navigate_radio_nowplaying":
                startActivity(new Intent(this, RadioPlayerActivity.class));
                break;
            case "navigate_localplaying":
                startActivity(new Intent(this, LocalPlayerActivity.class));
                break;
            default:
                break;
        }
    }

    public void switchTab(int index) {
        if (viewPager != null && viewPager.getAdapter() != null && index >= 0 && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public void showInviteDialog(int source) {
        ActivityLauncher.openInvitePage(this);
    }

    public boolean bindPlayService() {
        return App.getInstance().getPlayer() != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }
}
