/*
 * Hosts the local media tabs in a ViewPager linked to a TabLayout, built only when a download-mode
 * or priority-switch preference is on. After the activity is created it reads the start page and
 * open source from its arguments, builds the tabs and pages, and asks the presenter to reload
 * local videos. Each page change reports stats, posts edit-mode events on RxBus, may request
 * storage permission and can trigger a folder refresh. A granted permission can start a one-time
 * music scan whose count is saved to preferences. While resumed, an RxBus subscription listens for
 * permission requests from other screens; onDestroy cancels it.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DownFileResult;
import com.media.movzy.data.event.VotEvent;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.LocalVideoPresenter;
import com.media.movzy.mvp.view.FileView;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.ui.activity.SearchActivity3;
import com.media.movzy.mvc.adapter.TabPagerAdapter;
import com.media.movzy.ui.dialogs.ConfirmDialog;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.PermissionHelper;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalTabsFragment extends BaseFragment implements ViewPager.OnPageChangeListener, FileView {

    public static final String PAGE_INDEX_KEY = "PAGE_INDEX";

    @BindView(R.id.iqxj)
    TabLayout tabLayout;
    @BindView(R.id.ikci)
    ViewPager viewPager;

    /**
     * Page index passed in the arguments; onPageSelected uses it to decide when to request
     * permission and when to load folders.
     */
    int startIndex = 0;

    ArrayList<Fragment> fragments;
    String[] tabTitles;

    private LocalMusicFragment songsFragment;
    private FolderListFragment folderFragment;
    /**
     * Built from the same arguments as folderFragment; both are FolderListFragment instances.
     */
    private FolderListFragment albumFragment;

    private PagerAdapter pagerAdapter;
    private String openSource = "";
    private Subscription subscription;
    private boolean tabLoaded = false;
    /**
     * Mirrors the last selected page for positions 0 to 2; other positions leave it unchanged.
     */
    public int selectedIndex = 0;

    /**
     * Shared by both permission request paths and by onRequestPermissionsResult, so every grant
     * runs the same scan logic.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
            Log.d("Other", "requestCode = " + requestCode);
            boolean b = PrefsUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false);
            if (!b) {
                // Posted only while the LOCAL_OR_SQLITE preference is false.
                EventBus.getDefault().post("onDownLoadListScanStart");
            }

            // scan the device once on first entry
            boolean isScanFirstTime = PrefsUtil.getBoolean(getActivity(), "SCAN_FIRST_TIME2", true);
            if (isScanFirstTime) {
                // scanMusicFiles clears SCAN_FIRST_TIME2 before scanning, so later grants skip the
                // scan unless that flag is set back to true.
                scanMusicFiles();
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.i2font_oakland;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createTabsPresenter();
    }

    public static LocalTabsFragment newInstance(int pageIndex) {
        Bundle args = new Bundle();
        args.putInt(PAGE_INDEX_KEY, pageIndex);
        LocalTabsFragment fragment = new LocalTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected LocalVideoPresenter createTabsPresenter() {
        return new LocalVideoPresenter(getActivity(), this);
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            startIndex = getArguments().getInt(PAGE_INDEX_KEY);
            // Bundle.getString gives null when the key is absent; onPageSelected reads openSource
            // with TextUtils.isEmpty, which treats null as empty.
            openSource = getArguments().getString("openSourse");
        }

        // Capacity 3 matches the three pages setupViewPager appends.
        fragments = new ArrayList<>(3);
        ShareUtils.saveRedPoint("download", "download", false, false);

        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // request the storage permission when another screen asks for it
        if (subscription != null && !subscription.isUnsubscribed()) {
            // Cancelling the previous subscription keeps repeated onResume calls from stacking
            // several listeners on the bus.
            subscription.unsubscribe();
        }
        subscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o.equals("download_sd_permiss")) {
                    // Uses request code 2 and the shared callback, the same as the request made
                    // from onPageSelected.
                    PermissionHelper.requestPermission(LocalTabsFragment.this, 2, permissionCallback);

                }
            }
        }).subscribe(RxBus.defaultHandler());

    }

    private void setupTabs(boolean isDownload) {
        if (tabLayout == null) {
            return;
        }
        // Existing tabs are cleared first so a repeated call does not add titles twice.
        tabLayout.removeAllTabs();
        if (isDownload) {
            tabTitles = App.getInstance().getResources().getStringArray(R.array.tab_local1);
        } else {
            tabTitles = App.getInstance().getResources().getStringArray(R.array.tab_local2);
        }

        if (tabLayout != null) {
            for (int i = 0; i < tabTitles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
            }
        }
        // onTabSelected and onTabUnselected index fragments by tab position, so fragments must
        // hold one page for each tab before a tab changes.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                fragments.get(tab.getPosition()).setUserVisibleHint(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                fragments.get(tab.getPosition()).setUserVisibleHint(false);
            }
        });
    }

    private void initTabs() {
        checkDownloadMode();
    }

    private void checkDownloadMode() {
        boolean isDownload = PrefsUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);
        boolean oldSwitchOn = PrefsUtil.getBoolean(getActivity(), "PRIORITY_SWITCH_STATUS", false);

        // When both preferences are false, no tabs or pages are built, fragments stays empty and
        // no folder load is requested.
        if (isDownload||oldSwitchOn) {
            setupTabs(true);
            setupViewPager();
            DebugLog2.logDebug("Other     -----  111111111111111");
        }
    }

    private void setupViewPager() {
        if (songsFragment == null) {
            songsFragment = new LocalMusicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("openSourse", openSource);
            songsFragment.setArguments(bundle);
        }
        // Pages are appended in the order songs, folders, album, which fixes their pager positions
        // at 0, 1 and 2.
        fragments.add(songsFragment);

        if (folderFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("openSourse", openSource);
            folderFragment = FolderListFragment.newInstance(bundle);

        }
        fragments.add(folderFragment);

        if (albumFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("openSourse", openSource);
            albumFragment = FolderListFragment.newInstance(bundle);
        }
        fragments.add(albumFragment);

        // The adapter is created once and shares the fragments list; later calls only notify it of
        // the changed list.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.addOnPageChangeListener(this);
        // The limit equals the page count, 3 here, which keeps every page alive so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        if (tabLayout != null) {
            // Linking the tab strip to the pager takes the tab titles from the adapter, which was
            // built with tabTitles.
            tabLayout.setupWithViewPager(viewPager);
        }

        viewPager.setCurrentItem(0);

        // Asks the presenter for local videos as soon as the pager is ready.
        loadFolders();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // "1" is reported when the screen was opened without a source and "2" when openSource is
        // set; for example, opening with an open source and selecting the third tab reports ("3",
        // "2").
        String source = "1";
        if (!TextUtils.isEmpty(openSource)) {
            source = "2";
        }
        if (position == 0) {
            selectedIndex = 0;
            StatsReporter.reportTabSelect("1", source);
        } else if (position == 1) {
            selectedIndex = 1;
            StatsReporter.reportTabSelect("2", source);
        } else if (position == 2) {
            selectedIndex = 2;
            StatsReporter.reportTabSelect("3", source);
        }
        DebugLog2.logDebug("=====position" + position);

        // Page 0 turns edit-all on and every other page turns it off.
        if (DataSource.isDowbload()) {//判断当前是否处于下载模式中
            if (position == 0) {
                RxBus.getInstance().post("download_editall");
            } else {
                RxBus.getInstance().post("download_editall_no");
            }
        }

        Log.d("Other", "download_sd_permiss" + getActivity());
        // When started on page 1, reaching page 0 requests the permission here. Otherwise page 0
        // inside SearchActivity3 posts a request on RxBus instead.
        if (startIndex==1&&position == 0) {
            PermissionHelper.requestPermission(LocalTabsFragment.this, 2, permissionCallback);
        } else if (position == 0 && getActivity() instanceof SearchActivity3) {
            RxBus.getInstance().post("download_sd_permiss_new");
        }

        if (position == 2) {
            EventBus.getDefault().post("folder_refersh");
        }

        // Folders load here only when the selected page is the start page, that page is 1,
        // tabLoaded is false and three tab titles exist; for example, startIndex 1 with three
        // titles.
        if (position == startIndex) {
            if (!tabLoaded) {
                if (position == 1 && tabTitles.length == 3) {
                    loadFolders();
                }
            }
        }
        // Positions are reported one-based, so position 2 is reported as 3.
        StatsReporter.reportTabEvent(position + 1, 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void loadFolders() {
        ((LocalVideoPresenter) presenter).reloadLocalVideos();
    }

    @Override
    public void showFiles(List<File> files) {
    }

    @Override
    public void showDeletedFiles(List<File> delFiles) {
        if (delFiles != null) {
            // Filtering runs on the io scheduler and results come back on the main thread, where
            // onNext casts them to a list of DownFileResult.
            AppRepository.getInstance().filterDownFiles(getActivity(), delFiles)

                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                @Override
                public void onNext(Object o) {
                    handleFiles((List<DownFileResult>) o);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                public void handleFiles(List<DownFileResult> data) {
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i)!=null) {
                                // Each entry's name is compared with two localized strings.
                                if (data.get(i).getName().equals(LocalizedStrings.getInstance().getString(138))) {
                                    List<File> files = data.get(i).getFiles();
                                    if (files != null) {
                                        files.size();
                                    }
                                } else if (data.get(i).getName().equals(LocalizedStrings.getInstance().getString(461))) {
                                    List<File> files = data.get(i).getFiles();
                                    if (files != null) {
                                        files.size();
                                    }

                                }
                            }
                        }

                    }

                }
            });
        }
    }

    @Override
    public void showError(String msg) {

    }

    private void showScanResult(boolean gotFiles) {
        // -1 is the "nothing pending" value, and only a positive count shows the dialog.
        int scanSize = PrefsUtil.getInt(getActivity(), "SCAN_SIZE", -1);
        if (scanSize > 0) {
            StatsReporter.reportScanEvent(1);
            // Resetting to -1 right away means each scan result is shown once.
            PrefsUtil.putInt(getActivity(), "SCAN_SIZE", -1);
            RxBus.getInstance().post("REFRESH_SCAN");
            ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                    LocalizedStrings.getInstance().getString(111),
                    String.format(LocalizedStrings.getInstance().getString(577), "" + scanSize),
                    LocalizedStrings.getInstance().getString(210));

            dialog.setListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // With three pages, size minus 2 is 1, the folder tab.
                    viewPager.setCurrentItem(fragments.size() - 2);
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so a rebuilt view treats its start page as not yet loaded.
        tabLoaded = false;
        LogUtil.logDebug("dlj=frag=", "Asec==onDestroyView");
    }

    @Override
    public void showLoading() {
        showProgressDialog(0);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are passed to PermissionHelper with the same shared callback used for the
        // requests.
        PermissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, permissionCallback);
    }

    private void scanMusicFiles() {
        // The flag is cleared before the scan starts, so a scan that fails or is cut short is not
        // retried on the next permission grant.
        PrefsUtil.putBoolean(App.getInstance(), "SCAN_FIRST_TIME2", false);
        AppRepository.getInstance().scanAndCreatePlayList(1, App.getInstance())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleScanResult((List<LocalMusic>) o);
            }

            public void handleScanResult(List<LocalMusic> data) {
                // A null result is saved as 0, which fails showScanResult's positive check and
                // shows no dialog.
                PrefsUtil.putInt(App.getInstance(), "SCAN_SIZE", (data == null ? 0 : data.size()));
                RxBus.getInstance().post("REFRESH_SCAN");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription made in onResume.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
       RxBus.getInstance().post(new VotEvent());
    }
}
