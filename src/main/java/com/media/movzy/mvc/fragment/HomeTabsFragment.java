/*
 * Builds the home screen's swipeable tab bar and keeps it in step with two stored switches and the
 * user's region. updateTabMode reads the download flag and the priority switch, picks the current
 * mode, and rebuilds the title list and the fragment list in the same order so the pager adapter
 * can pair them by index. loadRegion asks the server for the region once, stores the region and IP
 * country, subscribes to push topics, and decides whether a Country tab is added. The page
 * listener uses the selected tab's title to choose which stats or refresh call to make. A banner
 * above the tabs offers a rewarded video, subject to a cool-down window.
 */
package com.media.movzy.mvc.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.adapter.TabPagerAdapter;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.model.RegionResponse;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.fragment.LocalMusicFragment;
import com.media.movzy.ui.fragment.PagedVideoFragment;
import com.media.movzy.ui.fragment.RecommendPlaylistFragment;
import com.media.movzy.ui.fragment.VideoWebFragment;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.util.DeviceUtils;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HomeTabsFragment extends BaseInitialFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Titles are resolved once, when the fragment is constructed, and they also serve as keys in
     * onPageSelected, so each one must differ from the others for the dispatch there to reach the
     * right branch.
     */
    private String alternateTabTitle = LocalizedStrings.getInstance().getString(82);
    private String trendingTabTitle = LocalizedStrings.getInstance().getString(365);
    private String extraTabTitle = LocalizedStrings.getInstance().getString(400);
    private String topTracksTabTitle = LocalizedStrings.getInstance().getString(455);
    private String localMusicTabTitle = LocalizedStrings.getInstance().getString(567);
    private String artistsTabTitle = LocalizedStrings.getInstance().getString(491);
    private String newReleaseTabTitle = LocalizedStrings.getInstance().getString(677);
    private String mainTabTitle = LocalizedStrings.getInstance().getString(485);
    private String moreTabTitle = LocalizedStrings.getInstance().getString(36);
    /**
     * These two lists are filled in parallel by setupTabTitles and setupTabs; entry i of one
     * belongs with entry i of the other.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    private TabPagerAdapter tabPagerAdapter;
    private HomeTopTracksFragment topTracksFragment;
    private VideoWebFragment alternateFragment;
    private PagedVideoFragment extraFragment;
    private TrendingSongsFragment trendingFragment;
    private CountryFragment countryFragment;
    private ArtistsFragment artistsFragment;
    private RecommendPlaylistFragment moreFragment;
    private NewReleaseFragment newReleaseFragment;
    private HomeFragment mainFragment;
    private LocalMusicFragment localMusicFragment;
    private TextView adTitleText;
    private TextView adActionText;
    private LinearLayout adContainer;
    /**
     * currentMode always holds one of these two values; updateTabMode and refreshTabs choose
     * priorityMode when either the download flag or the priority switch is set.
     */
    private int priorityMode = 101;
    private int defaultMode = 102;
    private int currentMode = defaultMode;
    /**
     * Index of the page to show after each rebuild; it starts on the second tab (top tracks) and
     * is updated on every page change, so a rebuild returns to the same index even when the
     * Country tab has shifted the pages behind it.
     */
    private int selectedTab = 1;
    /**
     * Set only after a successful region response; while false, refreshTabs calls loadRegion
     * again.
     */
    private boolean regionLoaded = false;
    private boolean isSpanishRegion = false;
    private boolean pendingTabs = false;
    private boolean isResumed = false;
    private boolean adPending = false;
    private boolean adRewardAvailable = true;

    /**
     * Caches the tab bar, pager and banner views; onActivityCreated and later methods use
     * tabLayout and viewPager directly, so they depend on this running first.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d16item_more, container, false);
        tabLayout = view.findViewById(R.id.ipfk);
        viewPager = view.findViewById(R.id.ibzg);
        adContainer = view.findViewById(R.id.ipxk);
        adTitleText = view.findViewById(R.id.igzg);
        adActionText = view.findViewById(R.id.icpx);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first build runs before the region is known, so it never includes the Country tab.
        updateTabMode();
        loadRegion();
        // The listener is attached after the first build, so the initial setCurrentItem in
        // setupTabs does not reach onPageSelected and no page-selected stats are sent for the
        // opening tab.
        setupPageListener();
    }

    /**
     * Once the region is known, a repeat call only rebuilds the tabs; otherwise it starts the
     * request, provided the fragment is attached and has an activity.
     */
    private void loadRegion() {
        if (!isAdded()) {
            return;
        }
        if (regionLoaded) {
            updateTabMode();
            return;
        }
        if (activity == null) {
            return;
        }

        // The result arrives asynchronously and does not rebuild the tabs itself: the new
        // isSpanishRegion takes effect the next time updateTabMode runs. A failure leaves
        // regionLoaded false, so the next refreshTabs tries again.
        MovzyApi.getMainInfoPage(1, 10, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String message) {
                RegionResponse regionResponse = JsonUtils.fromJson(message, RegionResponse.class);
                if (regionResponse != null) {
                    regionLoaded = true;
                    // The match ignores case, so "ES-us" also turns on the Country tab.
                    if ("es-US".equalsIgnoreCase(regionResponse.region)) {
                        isSpanishRegion = true;
                    } else {
                        isSpanishRegion = false;
                    }
                    if (!TextUtils.isEmpty(regionResponse.region)) {
                        PrefsUtil.putString(activity, "n_region", regionResponse.region);
                    }
                    if (!TextUtils.isEmpty(regionResponse.ip_2_country)) {
                        PrefsUtil.putString(activity, "n_ip_2_country", regionResponse.ip_2_country);
                    }
                    // Three topics are subscribed: the device locale string with any '#' removed,
                    // the bare language code (for example "es"), and "mc_" plus the region with
                    // hyphens turned into underscores, so "es-US" becomes "mc_es_US".
                    String defaultLocale = Locale.getDefault().getLanguage();
                    String locale = DeviceUtils.getLocaleString() == null ? "" : DeviceUtils.getLocaleString().replace("#", "");
                    subscribeTopic(locale);
                    subscribeTopic(defaultLocale);
                    subscribeTopic("mc_" + (regionResponse.region == null ? "" : regionResponse.region.replace("-", "_")));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * Empty topic strings are skipped. The completion listener writes one message for a failure
     * and an empty one for a success, under this fragment's log tag.
     */
    private void subscribeTopic(String topic) {
        if (topic != null && topic.isEmpty()) {
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                String msg = "\u5931\u8d25\u4e86";
                if (task.isSuccessful()) {
                    msg = "";
                }
                Log.d(simpleName, msg);
            }
        });
    }

    /**
     * The download flag comes from PrefsUtil and the switch from CacheUtils, so the two are read
     * from different stores. Titles are rebuilt before fragments so both lists reflect the same
     * mode.
     */
    private void updateTabMode() {
        if (!isAdded()) {
            return;
        }
        boolean hasDownloaded = PrefsUtil.getBoolean(App.getAppContext(), "DOWNLOAD_MODE",false);
        boolean switchOn = (boolean) CacheUtils.getCache(App.getAppContext(), "PRIORITY_SWITCH_STATUS", false);
        if (!hasDownloaded && !switchOn) {
            currentMode = defaultMode;
        } else {
            currentMode = priorityMode;
        }
        setupTabTitles();
        setupTabs();
    }

    public void onModeChanged(int mode) {

    }


    /**
     * Only ever hides the banner: when neither flag is set, or when a flag is set but no brand
     * video ad is ready. Nothing here makes it visible again.
     */
    public void updateAdVisibility() {
        if (!isAdded()) {
            return;
        }
        boolean hasDownloaded = PrefsUtil.getBoolean(App.getAppContext(),"DOWNLOAD_MODE",false);
        boolean switchOn = (boolean) CacheUtils.getCache(App.getAppContext(), "PRIORITY_SWITCH_STATUS", false);
        boolean videoAdReady = BrandAdManager.getInstance().getVideoAdReady();
        if (adContainer != null) {
            if (!hasDownloaded && !switchOn) {
                adContainer.setVisibility(View.GONE);
            } else if (!videoAdReady) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares the mode the stored flags imply with the current one and rebuilds the tabs only
     * when they differ, so an unchanged mode keeps the existing fragments and their state.
     */
    public void refreshTabs() {
        if (!isAdded()) {
            return;
        }
        onTabsHidden();

        if (regionLoaded) {
            int newMode = defaultMode;
            boolean hasDownloaded = PrefsUtil.getBoolean(activity,"DOWNLOAD_MODE",false);
            boolean switchOn = (boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false);
            if (hasDownloaded || switchOn) {
                newMode = priorityMode;
            }

            // Same mode: apply the banner hiding rule and stop without touching the pager.
            if (currentMode == newMode) {
                if (currentMode == priorityMode) {
                    onTabsShown();
                }
                boolean videoAdReady = BrandAdManager.getInstance().getVideoAdReady();
                if (adContainer != null) {
                    if (!hasDownloaded && !switchOn) {
                        adContainer.setVisibility(View.GONE);
                    } else if (!videoAdReady) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
                return;
            }

            updateTabMode();
        } else {
            // Region still unknown: start the request; this path does not rebuild the tabs.
            loadRegion();
        }
        boolean hasDownloaded = PrefsUtil.getBoolean(App.getAppContext(), "DOWNLOAD_MODE",false);
        boolean switchOn = (boolean) CacheUtils.getCache(App.getAppContext(), "PRIORITY_SWITCH_STATUS", false);
        boolean videoAdReady = BrandAdManager.getInstance().getVideoAdReady();
        if (adContainer != null) {
            if (!hasDownloaded && !switchOn) {
                adContainer.setVisibility(View.GONE);
            } else if (!videoAdReady) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must stay in step with setupTabs, which applies the same conditions in the same order. A
     * mismatch would make the adapter pair titles with the wrong pages and send onPageSelected to
     * the wrong branch.
     */
    private void setupTabTitles() {
        if (!isAdded()) {
            return;
        }
        if (tabLayout == null) {
            return;
        }
        tabLayout.removeAllTabs();
        tabTitles.clear();
        tabTitles.add(localMusicTabTitle);
        tabTitles.add(topTracksTabTitle);

        // WEBVIEW_TYPE is read again in setupTabs; both reads must agree for the lists to line up.
        // The alternate tab is used only when the mode is priority and the type is 1; otherwise
        // the trending tab takes slot 2.
        int webViewType = (int)CacheUtils.getCache(ViewUtils.getAppContext(), "WEBVIEW_TYPE",0);
        if (currentMode == priorityMode && webViewType == 1){
            tabTitles.add(alternateTabTitle);
        }else {
            tabTitles.add(trendingTabTitle);
        }

        tabTitles.add(artistsTabTitle);

        // This literal title has no branch in onPageSelected, so selecting the Country tab sends
        // no stats.
        if (isSpanishRegion) {
            tabTitles.add("Country");
        }
        tabTitles.add(moreTabTitle);
        tabTitles.add(newReleaseTabTitle);

        tabTitles.add(mainTabTitle);
        tabTitles.add(extraTabTitle);
    }

    /**
     * Creates new fragment instances on every call and replaces the pager adapter, so each rebuild
     * discards the previous pages.
     */
    private void setupTabs() {
        if (!isAdded()) {
            return;
        }
        tabFragments.clear();
        Bundle bundle = new Bundle();
        bundle.putString("openSourse", "");
        localMusicFragment = LocalMusicFragment.newInstance(bundle);
        tabFragments.add(localMusicFragment);

        topTracksFragment = new HomeTopTracksFragment();
        tabFragments.add(topTracksFragment);

        int webViewType = (int)CacheUtils.getCache(ViewUtils.getAppContext(), "WEBVIEW_TYPE",0);
        if (currentMode == priorityMode && webViewType == 1){
            alternateFragment = VideoWebFragment.newInstance();
            tabFragments.add(alternateFragment);
        }else {
            trendingFragment = new TrendingSongsFragment();
            tabFragments.add(trendingFragment);
        }

        artistsFragment = new ArtistsFragment();
        tabFragments.add(artistsFragment);

        if (isSpanishRegion) {
            countryFragment = new CountryFragment();
            tabFragments.add(countryFragment);
        }

        moreFragment = RecommendPlaylistFragment.newInstance();
        tabFragments.add(moreFragment);

        newReleaseFragment = new NewReleaseFragment();
        tabFragments.add(newReleaseFragment);

        mainFragment = HomeFragment.newInstance("");
        tabFragments.add(mainFragment);

        // Receives the index it is about to occupy: 7 with eight tabs, or 8 when the Country tab
        // is present. onPageSelected later forwards every selected position to it.
        extraFragment = PagedVideoFragment.newInstance(tabFragments.size());
        tabFragments.add(extraFragment);

        // Uses the child fragment manager so the pages belong to this fragment. setupWithViewPager
        // fills the tab bar from the adapter's titles, replacing the tabs cleared in
        // setupTabTitles.
        tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabPagerAdapter.notifyDataSetChanged();
        // Jumps without animation to the remembered index.
        viewPager.setCurrentItem(selectedTab, false);
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a page change arriving while the title list is empty.
                if (tabTitles == null || tabTitles.size() == 0) {
                    return;
                }
                selectedTab = position;
                // The position is mapped back to a title, and the first matching branch decides
                // which report or reload runs.
                String selectedTitle = tabTitles.get(position);
                if (topTracksTabTitle.equals(selectedTitle)) {
                    if (topTracksFragment != null) {
                        topTracksFragment.reportTopTracksView();
                    }
                } else if (artistsTabTitle.equals(selectedTitle)) {
                    if (artistsFragment != null) {
                        artistsFragment.reportStats();
                    }
                } else if (newReleaseTabTitle.equals(selectedTitle)) {
                    if (newReleaseFragment != null){
                        newReleaseFragment.trackPageView();
                    }
                } else if (mainTabTitle.equals(selectedTitle)) {
                    if (mainFragment != null){
                        mainFragment.retryClick();
                    }
                } else if (alternateTabTitle.equals(selectedTitle)){
                    StatsReporter.reportEvent(41,"","",false,"");
                }else if (extraTabTitle.equals(selectedTitle)){
                    StatsReporter.reportEvent(49,"","",false,"");
                }else if (moreTabTitle.equals(selectedTitle)){
                    StatsReporter.reportEvent(50,"","",false,"");
                }else if (localMusicTabTitle.equals(selectedTitle)){
                    StatsReporter.reportEvent(51,"","",false,"");
                }

                // Every page change is forwarded, not only changes to the last tab.
                if (extraFragment != null) {
                    extraFragment.onPageSelected(position);
                }

                if (moreTabTitle.equals(selectedTitle) && moreFragment != null) {
                    moreFragment.onRefresh();
                }

                // The web page fragment is told it is visible only while its own tab is selected,
                // and hidden for every other tab.
                if (alternateFragment != null){
                    if (alternateTabTitle.equals(selectedTitle)){
                        onTabsShown();
                        alternateFragment.setUserVisibleHint(true);
                    }else {
                        alternateFragment.setUserVisibleHint(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Up to 6 pages on each side are kept alive. With 8 tabs (9 with Country), the last page is
        // dropped while the first is selected.
        viewPager.setOffscreenPageLimit(6);
    }

    private void onTabsHidden() {

    }

    private void onTabsShown() {

    }

    @Override
    public void loadData() {

    }

    /**
     * With neither flag set the banner is hidden. Otherwise the fragment is marked resumed and the
     * banner is redrawn, because the cool-down may have ended while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean hasDownloaded = PrefsUtil.getBoolean(App.getAppContext(), "DOWNLOAD_MODE",false);
        boolean switchOn = (boolean) CacheUtils.getCache(App.getAppContext(), "PRIORITY_SWITCH_STATUS", false);

        if (!hasDownloaded && !switchOn) {
            adContainer.setVisibility(View.GONE);
        } else {
            if (adContainer != null) {
                isResumed = true;
                updateAdBanner();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the banner in one of three states: highlighted when a rewarded video is loaded and the
     * cool-down has passed; muted with the action shown when a video is loaded but still cooling
     * down; muted with a loading suffix and no action when no video is loaded.
     */
    private void updateAdBanner() {
        if (!isAdded()) {
            return;
        }
        if (adContainer == null || adTitleText == null || adActionText == null) {
            return;
        }
        // Hours that must pass after the last rewarded video before another one is offered
        float time = (float) CacheUtils.getCache(App.getAppContext(), "ADTIME_TIME_NEW4",0f);
        long currentTime = new Date().getTime();
        long endTime = (long) CacheUtils.getCache(App.getAppContext(), "ADTIME_REWARDED_VIDEOS_END_TIME",0l);
        if (endTime != 0) {
            // Hours are converted to milliseconds. For example, with time 2 the limit is 7,200,000
            // ms, so one hour after the last video (3,600,000 ms) the reward is still unavailable.
            // An end time of 0 means no video has been watched, so the reward is available.
            adRewardAvailable = (currentTime - endTime) >= (time * 1000f * 60f * 60f);
        } else {
            adRewardAvailable = true;
        }
        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID") && adRewardAvailable) {
            adContainer.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.clx));
            adTitleText.setText(LocalizedStrings.getInstance().getString(474));
            adActionText.setTextColor(App.getAppContext().getResources().getColor(R.color.clx));
            adActionText.setVisibility(View.VISIBLE);
        } else {
            adContainer.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.cca));
            String title = LocalizedStrings.getInstance().getString(474);
            String loadingStr = ViewUtils.getString(R.string.loadings);
            if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID")) {
                adTitleText.setText(title);
                adActionText.setVisibility(View.VISIBLE);
            } else {
                // Two spaces then the loading text in parentheses, for example "Title  (Loading)".
                adTitleText.setText(title + "  (" + loadingStr + ")");
                adActionText.setVisibility(View.GONE);
            }
            adActionText.setTextColor(App.getAppContext().getResources().getColor(R.color.cca));
        }
    }
}
