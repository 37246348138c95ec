/*
 * Home feed: it asks MovzyApi.getMainInfoPage for pages of sections, turns them into adapter rows
 * in sections and adds local rows marked with viewType. A successful response also saves region
 * and country prefs, reports the region and subscribes to Firebase push topics. Once per install
 * the first section with a data list can become a delayed music guide dialog. EventBus download
 * messages update matching items in place, and each build reloads downloaded ids in the background
 * into recentYoutubeIds. The lifecycle order is: onCreateView binds views, onActivityCreated
 * registers EventBus and requests page 1, and onDestroyView unregisters and unbinds.
 */
package com.media.movzy.mvc.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.mvc.adapter.HomeAdapter;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.model.ConfigItem;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.mvc.model.HomeResponse;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.dialogs.MusicGuideDialog;
import com.media.movzy.util.WeakContextHandler;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.ConfigUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.mvc.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The RecyclerView is shared by the pull-to-refresh and load-more listeners, and paging uses the
 * page field; callbacks check bound views for null because unbinding clears them.
 */
public class HomeFragment extends BaseInitialFragment implements OnLoadMoreListener, OnRefreshListener {
    private Unbinder unbinder;

    @BindView(R.id.ifqs)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.ikgr)
    RecyclerView rcyv;

    @BindView(R.id.igob)
    Button btnRetry;

    private HomeAdapter adapter;
    /**
     * The last response that had non-empty data; null means nothing has loaded yet, which decides
     * whether an empty or failed result shows the retry button.
     */
    private HomeResponse homeResponse;
    private List<SectionBean> sections = new ArrayList<>();
    private int page = 1;//页码
    private int pageSize = 10;//单页条目数
    private boolean isLoading = false;//是否正在拉去数据
    /**
     * Kept up to date by the scroll listener in setupViews.
     */
    private boolean isScrolling = false;// 是否正在滑动
    public boolean viewCreated = false;//是否创建了View
    /**
     * Set by onResume and setUserVisibleHint; the music guide is scheduled and shown only while it
     * is true.
     */
    public boolean isUserVisible = false;//是否对 用户可见
    /**
     * The guide section and its image are set together in buildSections and read later by the
     * delayed guide.
     */
    private SectionBean guideSection;
    private String guideImage;
    /**
     * Worked out once at construction and sent as 1 (true) or 2 (false) with each region report.
     */
    private boolean isDomestic = ConfigUtils.isDomestic(ViewUtils.getAppContext());

    public static HomeFragment newInstance(String param) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.y14logout_offset, container, false);
        unbinder = ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    /**
     * Registration is checked first so a second onActivityCreated does not register twice;
     * onDestroyView unregisters.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupViews();
        requestData();

    }

    private void setupViews() {
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen rows bound instead of recycling them, and gives this list its
        // own recycled view pool.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rcyv.setLayoutManager(layoutManager);
        adapter = new HomeAdapter(activity, sections);
        rcyv.setAdapter(adapter);
        rcyv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    onScrollIdle();
                } else {
                    isScrolling = true;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void requestData() {
        showLoadingById(0);
        btnRetry.setVisibility(View.GONE);
        MovzyApi.getMainInfoPage(page, pageSize, new ApiCallback3() {
            // Loading and refresh indicators are closed before parsing, so they stop even when the
            // body cannot be used.
            @Override
            public void onSuccess(int code, String response) {
                Log.d("jsonerror", response);
                dismissLoading();
                finishRefresh();
                finishLoading(true);
                HomeResponse resp = JsonUtils.fromJson(response, HomeResponse.class);
                if (resp != null) {
                    // An empty region is reported as "0", the same value the failure path reports.
                    if (!TextUtils.isEmpty(resp.region)) {
                        PrefsUtil.put(activity, "n_region", resp.region);
                        StatsReporter.reportRegion(resp.region, isDomestic ? 1 : 2);
                    } else {
                        StatsReporter.reportRegion("0", isDomestic ? 1 : 2);
                    }

                    if (!TextUtils.isEmpty(resp.ip_2_country)) {
                        PrefsUtil.put(activity, "n_ip_2_country", resp.ip_2_country);
                    }
                    String lan = Locale.getDefault().getLanguage(); // 语言
                    // Subscribes to three topics: the device locale string with '#' removed, the
                    // language code, and "mc_" plus the region with '-' turned into '_'. For
                    // example, region "pt-BR" gives "mc_pt_BR", and a null region gives "mc_".
                    subscribeTopic(DeviceUtils.getLocaleString() == null ? "" : DeviceUtils.getLocaleString().replace("#", ""));
                    subscribeTopic(lan); // 语言
                    subscribeTopic("mc_" + (resp.region == null ? "" : resp.region.replace("-", "_"))); // 地区

                }

                if (resp == null || resp.data == null || resp.data.size() == 0) {
                    // The retry button and result 3 apply only when nothing has ever loaded; a
                    // later empty page leaves the shown sections in place.
                    if (homeResponse == null) {
                        if (rcyv != null) {
                            rcyv.setVisibility(View.GONE);
                        }

                        if (btnRetry != null) {
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                        StatsReporter.reportHomeResult(3, "" + code);
                    }
                    // Undoes the increment from onLoadMore; on page 1 the clamp keeps it at 1.
                    rollbackPage();
                } else {
                    homeResponse = resp;
                    if (rcyv != null) {
                        rcyv.setVisibility(View.VISIBLE);
                    }
                    buildSections();
                    StatsReporter.reportHomeResult(1, "" + code);
                }

                // Invite status is refreshed only on page-1 loads, whether or not the data was
                // empty.
                if (page == 1) {
                    ShareUtils.refreshInviteStatus(getContext());
                }

            }

            @Override
            public void onFailed(int code, String response) {
                // The page is rolled back first, so the next load-more asks for the same page
                // again.
                rollbackPage();
                Log.d("jsonerror", response);
                StatsReporter.reportRegion("0", isDomestic ? 1 : 2);
                if (code == -2) {
                    StatsReporter.reportHomeResult(2, response);
                } else {
                    StatsReporter.reportHomeResult(4, response);
                }

                dismissLoading();
                finishRefresh();
                finishLoading(true);
                // Retry replaces the list when no response has loaded or no rows are built.
                if (homeResponse == null || sections.size() == 0) {
                    if (rcyv != null) {
                        rcyv.setVisibility(View.GONE);
                    }

                    if (btnRetry != null) {
                        btnRetry.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    // 订阅推送主题
    private void subscribeTopic(String topic) {
        // The completion logs an empty message on success and a failure text otherwise; nothing
        // else depends on the result.
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                String msg = !task.isSuccessful() ? "失败了" : "";
                Log.d(HomeFragment.this.simpleName, msg);
            }
        });
    }

    private void rollbackPage() {
        page--;
        if (page < 1) {
            page = 1;
        }
    }

    /**
     * Page 1 starts from an empty list. Local header rows are added only while the list is empty,
     * server sections with display_type "1" are appended, display_type "3" goes to index 0, and
     * all other types are dropped.
     */
    private void buildSections() {
        if (page == 1) {
            sections.clear();
        }
        List<SectionBean> tmp = homeResponse.data;
        if (sections.size() == 0) {
            // 顶部新增webview入口
            if ((int) CacheUtils.getCache(ViewUtils.getAppContext(),
                    "WEBVIEW_TYPE", 0) == 1) {
                SectionBean bean = new SectionBean();
                bean.viewType = 1002;
                sections.add(bean);
            }

            if (!LocalizedStrings.isEnglish()) {
                // 添加语言选择
                SectionBean bean = new SectionBean();
                bean.viewType = 1006;
                sections.add(bean);
            }


        }
        // Trace for page 1, non-English, webview flag off, server sections [A "1", B "3", C "1"]:
        // [1006] then [1006, A], then B at the front gives [B, 1006, A], then the i == 1 row gives
        // [B, 1006, A, 1005], and last [B, 1006, A, 1005, C].
        for (int i = 0; i < tmp.size(); i++) {
            SectionBean bean = tmp.get(i);
            if ("1".equals(bean.display_type)) {
                bean.viewType = 1003;
                sections.add(bean);
            } else if ("3".equals(bean.display_type)) {
                bean.viewType = 1001;
                sections.add(0, bean);
            }
            // The 1005 row comes after the second server section is handled, even if that section
            // was dropped for its display_type.
            if (page == 1 && i == 1) {
                // 第一页：在第二个section后面插入一个条目
                SectionBean sb = new SectionBean();
                sb.viewType = 1005;
                sections.add(sb);
            }

        }

        // 第一页 找到第一个平铺list,看作新手引导放置位置
        // Section中有data标识平铺样式
        if (sections.size() > 0 && page == 1) {
            // The first row with a non-null data list becomes the guide target, and the search
            // stops there.
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i).data != null) {
                    guideSection = sections.get(i);
                    guideImage = homeResponse.guideimg;
                    scheduleGuide();
                    break;
                }
            }
        }

        // youtubeIds
        loadYoutubeIds();

    }

    /**
     * Runs from buildSections and from setUserVisibleHint, so several delayed posts can queue;
     * showMusicGuide checks the pref again, so at most one dialog appears.
     */
    private void scheduleGuide() {
        if (guideSection == null || TextUtils.isEmpty(guideImage)) {
            return;
        }
        boolean showMusicGuide = PrefsUtil.getBoolean(getContext(),
                "SHOW_MUSIC_GUIDE", true);
        if (showMusicGuide && !LocalizedStrings.isEnglish() && isUserVisible) {
            // Shows the guide after 8000 ms.
            WeakContextHandler.getInstance(getContext()).postDelayed(() -> showMusicGuide(), 8000);
        }
    }

    private void showMusicGuide() {
        boolean showMusicGuide = PrefsUtil.getBoolean(getContext(),
                "SHOW_MUSIC_GUIDE", true);
        // After the delay the activity may be gone or finishing, so this check comes before any
        // dialog is built.
        if (!showMusicGuide || activity == null || activity.isFinishing()) {
            return;
        }

        if (isUserVisible && guideSection != null && !TextUtils.isEmpty(guideImage)) {
            // The pref is cleared before showing, so the guide appears at most once even if the
            // dialog is dismissed without playing.
            PrefsUtil.put(getContext(), "SHOW_MUSIC_GUIDE", false);
            StatsReporter.reportGuideShown();
            MusicGuideDialog dialog = new MusicGuideDialog(activity, guideImage);
            dialog.setOnPlayClickListener(() -> playGuideSongs());
            dialog.show();
        }

    }

    /**
     * Turns every item of the guide section into a Song, with order passed as a string, and starts
     * playback at index 0 under the section's name.
     */
    private void playGuideSongs() {
        List<ConfigItem> configItems = guideSection.data;
        List<Song> songsInfoBeans = new ArrayList<>();
        for (int i = 0; i < configItems.size(); i++) {
            ConfigItem item = configItems.get(i);
            songsInfoBeans.add(new Song(item.name, item.cover, item.order + ""
                    , item.artist_name, item.yid));

        }
        PlayList playList = new PlayList();
        playList.addSong(songsInfoBeans, 0);
        playList.name = guideSection.name;
        playList.playingIndex = 0;
        playList.prepare();
        ActivityLauncher.playPlaylist(activity, playList, 1, 101, 1, null);
        StatsReporter.reportGuidePlay(1);
    }


    private void onScrollIdle() {
    }

    /**
     * Public and static, so every HomeFragment shares it; it is rebuilt after each section build.
     */
    public static List<String> recentYoutubeIds = new ArrayList<>();

    /**
     * Runs on a background thread, and the adapter is always notified on the UI thread afterward,
     * even if loading failed.
     */
    private void loadYoutubeIds() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    List<DownloadItem> downloadItemList = LocalSongRepository.loadAllDownloads();
                    // Cleared before refilling, so an exception part-way through leaves only the
                    // ids added before it.
                    recentYoutubeIds.clear();
                    for (DownloadItem downloadItem : downloadItemList) {
                        String ytId = downloadItem.getYoutubeId();
                        if (!TextUtils.isEmpty(ytId)) {
                            // Drops the last three characters of each id. An id shorter than three
                            // characters throws, and the catch below absorbs it.
                            recentYoutubeIds.add(ytId.substring(0, ytId.length() - 3));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });


    }

    /**
     * Bound to the retry button by the view binding; it starts again from page 1.
     */
    @OnClick(R.id.igob)
    public void retryClick() {
        LogUtils.d(simpleName, "retryClick");
        page = 1;
        requestData();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtils.d(simpleName, "onRefresh");
        page = 1;
        requestData();
    }

    /**
     * No guard against a pending request here; the increment is undone by rollbackPage if the page
     * fails or comes back empty.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtils.d(simpleName, "onLoadMore");
        page++;
        requestData();

    }

    /**
     * Null-checked because request callbacks can arrive after unbind has cleared the view fields.
     */
    private void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    private void finishLoading(boolean hasMore) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!hasMore) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // After this the bound view fields are null, which is why the callbacks check rcyv,
        // btnRetry and smartRefreshLayout.
        unbinder.unbind();
    }

    public void onPositionChanged(int position) {
    }

    public void onLoadStart() {

    }

    public void onLoadEnd() {

    }


    @Override
    public void onResume() {
        super.onResume();
        isUserVisible = true;
    }

    /**
     * Becoming visible rebinds every row and, once the view exists, schedules the guide again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isUserVisible = true;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (viewCreated) {
                scheduleGuide();
            }

        } else {
            isUserVisible = false;
        }


    }

    /**
     * Messages are handled only while the fragment's user-visible hint is set and arg1 is 1001;
     * what 5, 6 and 7 update status, 16 updates progress, and all other values are ignored.
     */
    @Subscribe
    public void onEvent(Message msg) {
        Log.d(simpleName, "onEvent: ------------");
        if (!getUserVisibleHint()) {
            return;
        }
        if (msg == null) {
            return;
        }

        Log.d(simpleName, "onEvent: " + msg.obj);
        if (msg.arg1 == 1001) {
            switch (msg.what) {
                case 5:
                    updateDownloadStatus((FileInfo) msg.obj);
                    break;
                case 6:
                    updateDownloadStatus((FileInfo) msg.obj);
                    break;
                case 7:
                    updateDownloadStatus((FileInfo) msg.obj);
                    break;
                case 16:
                    // 更新下载进度
                    updateDownloadProgress((FileInfo) msg.obj);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Only sections with data_type "1" are searched. In each, the first item whose yid matches the
     * id after DownloadManager2 strips its suffix is marked as downloading with the new size and
     * progress, unless its status is 300.
     */
    private void updateDownloadProgress(FileInfo fileInfo) {
        if (fileInfo == null || sections.size() <= 0) {
            return;
        }
        for (int i = 0; i < sections.size(); i++) {
            SectionBean sectionBean = sections.get(i);
            if (TextUtils.equals("1", sectionBean.data_type)) {
                List<ConfigItem> configItemList = sectionBean.data;
                for (int j = 0; j < configItemList.size(); j++) {
                    ConfigItem item = configItemList.get(j);
                    if (TextUtils.equals(item.yid, DownloadManager2.getInstance().stripMediaSuffix(fileInfo.youtubeId))
                            && item.getDownStatus() != 300) {
                        item.setDownType(3);
                        item.setTotalSize(fileInfo.totalSize);
                        item.setProgress(fileInfo.progress);
                        item.setDownStatus(2);
                        // The "tag" payload asks the adapter for a partial rebind of that one
                        // section row.
                        adapter.notifyItemChanged(i, "tag");
                        // Leaves only the item loop, so a matching item in another section is
                        // updated too.
                        break;
                    }

                }
            }
        }
    }

    /**
     * Same search as updateDownloadProgress, but without the 300 check, and it copies the status
     * from fileInfo instead of setting 2.
     */
    private void updateDownloadStatus(FileInfo fileInfo) {
        if (fileInfo == null || sections.size() <= 0) {
            return;
        }
        for (int i = 0; i < sections.size(); i++) {
            SectionBean sectionBean = sections.get(i);
            if (TextUtils.equals("1", sectionBean.data_type)) {
                List<ConfigItem> configItemList = sectionBean.data;
                for (int j = 0; j < configItemList.size(); j++) {
                    ConfigItem item = configItemList.get(j);
                    if (TextUtils.equals(item.yid, DownloadManager2.getInstance().stripMediaSuffix(fileInfo.youtubeId))) {
                        item.setDownType(3);
                        item.setDownStatus(fileInfo.status);
                        adapter.notifyItemChanged(i, "tag");
                        break;
                    }

                }
            }
        }
    }


}
