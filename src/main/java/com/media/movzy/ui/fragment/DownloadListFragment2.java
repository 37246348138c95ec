/*
 * Shows the downloads as an expandable list of groups and keeps it in step with a download
 * service. A presenter loads the data and calls back showBanners, which refills the shared
 * groupList, and showSections, which builds the playlists handed to the player when an item opens.
 * After onResume binds the service, the service's messages reach UiHandler on the main thread.
 * UiHandler writes byte counts, progress and status into the item whose id matches, saves progress
 * to the database and redraws that group. EventBus string events trigger reloads and local-file
 * imports, and start, stop and delete requests go to the service as intents.
 */
package com.media.movzy.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.R;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.bean.DownloadGroup;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.data.bean.MusicItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.localplayer.controller.PlayerController;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.DownloadPresenter2;
import com.media.movzy.mvp.view.ChannelView;
import com.media.movzy.newplayer.util.ExtractorHelper;
import com.media.movzy.ui.activity.SearchActivity3;
import com.media.movzy.ui.adapter.DownloadExpandableAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.Utility;
import com.media.movzy.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.schabi.newpipe.extractor.stream.StreamInfo;

public class DownloadListFragment2 extends BaseFragment implements
        ExpandableListView.OnChildClickListener, ChannelView, DownloadExpandableAdapter.OnItemActionListener {
    /**
     * Read from the "openSourse" argument in onActivityCreated. A non-empty value turns sourceType
     * from 1 into 2, and sourceType is passed to every StatsReporter call and to PageInfo.source.
     */
    String openSource = "";
    int sourceType = 1;
    /**
     * Created empty in onViewCreated and refilled in place by showBanners. The adapter, UiHandler,
     * updateItemProgress and resetItemType all read it. Indexes 0, 1 and 2 get separate report
     * codes and menu types in the click handlers.
     */
    public List<DownloadGroup> groupList;
    @BindView(R.id.inge)
    TextView tv_available;
    @BindView(R.id.ijvc)
    TextView tv_used;
    @BindView(R.id.irph)
    ExpandableListView listView;
    @BindView(R.id.ihev)
    ProgressBar down_progress;
    @BindView(R.id.ihzg)
    LinearLayout ly_botton_view;
    private DownloadExpandableAdapter adapter;
    /**
     * Created once in onViewCreated. It takes local messages and, through the Messenger made in
     * onServiceConnected, the service's replies. onDestroy sets it to null, which is why several
     * senders check it first.
     */
    private UiHandler handler;
    /**
     * Shown in onChildClick before a finished item is opened on a background thread. It is
     * dismissed only in onResume and onPause, so it stays up until the player screen covers this
     * one or the user returns.
     */
    private LoadingDialog waitDialog;
    private Messenger serviceMessenger;
    /**
     * Time of the last accepted startMediaScan call, used to drop calls that come within 1000 ms
     * of it.
     */
    private long lastScanTime;
    /**
     * Replaced by a new dialog on every showLoadingDialog call, so hideLoadingDialog can close
     * only the latest one.
     */
    public com.media.movzy.ui.dialogs.LoadingDialog loadingDialog;
    /**
     * Set by message -4 once an import finishes. The next showBanners then reports the sizes of
     * the first three groups once and clears it.
     */
    boolean pendingFirstLoad = false;


    /**
     * One playlist per group kind, rebuilt by each showSections call and passed to
     * ActivityLauncher with the chosen path. Each stays null while its source list is empty.
     */
    List<MusicItem> videoTracks = null;
    List<MusicItem> audioTracks = null;
    List<MusicItem> otherTracks = null;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter built here is cast to DownloadPresenter2 wherever the fragment calls into
        // it.
        return newPresenter();
    }

    public static DownloadListFragment2 newInstance(Bundle extras) {
        DownloadListFragment2 f = new DownloadListFragment2();
        f.setArguments(extras);
        return f;
    }

    protected DownloadPresenter2 newPresenter() {
        return new DownloadPresenter2(getActivity(), this);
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
    public void onRetry() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.i17indicator_original;
    }

    /**
     * Called from onResume and from messages -2 and 5. It asks the presenter for a load with
     * false, while message -1 asks for one with true.
     */
    @Override
    protected void initData() {
        if (presenter != null) {
            ((DownloadPresenter2) presenter).loadDownloads(false);
        }
    }

    public void initViews() {

    }

    /**
     * EventBus throws if the same subscriber registers twice, so the isRegistered check lets this
     * run again on the same instance.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (activity != null) {
            waitDialog = new LoadingDialog(activity);
        }
        if (getArguments() != null) {
            // getString gives null when the key is missing, and TextUtils.isEmpty treats that like
            // an empty string, so sourceType stays 1.
            openSource = getArguments().getString("openSourse");
        }
        if (!TextUtils.isEmpty(openSource)) {
            sourceType = 2;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // groupList must exist before initListView, because the adapter is built over that list.
        super.onViewCreated(view, savedInstanceState);
        initGroupList();
        initListView();
        if (handler == null) {
            handler = new UiHandler(this);
        }
        // When the LOCAL_OR_SQLITE preference is set, message -2 leads to an extra initData call.
        if (PrefsUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
            Message message = Message.obtain();
            message.what = -2;
            // Uptime 0 is already past, so the message goes to the front of the queue and is
            // handled on the next loop pass.
            handler.sendMessageAtTime(message, 0);
        }
    }

    private void initGroupList() {
        groupList = new ArrayList<>();
    }

    /**
     * Expands every group after a refresh. It does nothing before the adapter and list view exist.
     */
    @Override
    public void onRefreshComplete() {
        if (adapter == null || listView == null) {
            return;
        }
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }

    private void initListView() {
        // The adapter sends item actions back through OnItemActionListener, and the list sends
        // child clicks to onChildClick. Both land in this fragment.
        adapter = new DownloadExpandableAdapter(activity, groupList);
        adapter.setOnItemActionListener(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Every group expansion redraws the adapter, including the collapse-then-expand
                // pairs that UiHandler and updateItemProgress use.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                final int groupPosition, final int childPosition, long id) {
        // Report codes 1 to 3 follow group indexes 0 to 2. Clicks in any later group are opened
        // but not reported.
        final DownloadItem dvb = groupList.get(groupPosition).getDvbList().get(childPosition);
        if (groupPosition == 0) {
            StatsReporter.reportItemClick(sourceType, 1, 1, 1, dvb.fileName);
        } else if (groupPosition == 1) {
            StatsReporter.reportItemClick(sourceType, 1, 1, 2, dvb.fileName);
        } else if (groupPosition == 2) {
            StatsReporter.reportItemClick(sourceType, 1, 1, 3, dvb.fileName);
        }
        if (activity == null) {
            activity = getActivity();
        }
        if (activity != null) {
            // Only a finished, renamed item opens, so only then is the wait dialog shown.
            if (waitDialog != null && dvb.getDownStatus() == 8 && dvb.isHasRenamed()) {
                waitDialog.show();
            }
            // openDownloadedItem may write to the database, so it runs off the main thread and
            // moves back to the main thread only for the redraw.
            ThreadUtils.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    openDownloadedItem(groupPosition, childPosition);
                }
            });
        }
        // Returning true consumes the click, so the list does not apply its own default handling.
        return true;
    }

    private void openDownloadedItem(int groupPosition, int childPosition) {
        // Nothing happens unless the item has status 8 and has been renamed. Both checks match the
        // condition onChildClick uses to show the wait dialog.
        final DownloadItem item = adapter.getChildItem(groupPosition, childPosition);
        if (item.getDownStatus() == 8) {
            if (item.isHasRenamed()) {
                // A set read flag is cleared in the stored row first, then on the groupList entry
                // at the same indexes, and the list is redrawn on the main thread.
                if (item.isRead()) {
                    item.setRead(false);
                    LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                    groupList.get(groupPosition).getDvbList().get(childPosition).setRead(false);
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                PrefsUtil.getBoolean(this.getActivity(), "DOWNLOAD_MODE", false);
                // The player is chosen by file type. Video opens with videoTracks. Any other type
                // opens with otherTracks when videofrom is 2 and with audioTracks otherwise. The
                // numeric arguments differ per branch as written.
                if (item.getAddress() != null && Utility.getFileType(item.getAddress()) == Utility.FileType.VIDEO) {
                    // MUSIC_TYPE is written only when the id has no "/", so for ids with a slash
                    // the last cached value stays.
                    if (item.getYoutubeId().indexOf("/") == -1) {
                        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 1);
                    }
                    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);

                    ActivityLauncher.playPathWithList(this.activity, item.getAddress(), 6, item.getId(), 0, 106, 2, videoTracks);
                } else {
                    if (item.getYoutubeId().indexOf("/") == -1) {
                        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
                    }
                    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
                    if (item.getVideofrom() == 2) {
                        ActivityLauncher.playPathWithList(this.activity, item.getAddress(), 4, item.getId(), 0, 106, 6, otherTracks);
                    } else {
                        ActivityLauncher.playPathWithList(this.activity, item.getAddress(), 3, item.getId(), 0, 106, 3, audioTracks);
                    }
                }
            }
        }
    }

    @Override
    public void onChildActionClick(DownloadGroup dvbGroup, DownloadItem dvbInfo, final int groupIndex, final int childIndex, View view) {
        // Only the view with id iqqo reacts. For a null item it returns before any cache write.
        if (view.getId() == R.id.iqqo) {
            if (dvbInfo == null) return;

            if (groupIndex == 0) {
                // Groups 0 and 1 set MUSIC_TYPE2 to true and MUSIC_TYPE to 1 and 0 respectively,
                // then open the options dialog with cardtype 1 or 2 and trailing argument 2 or 3.
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 1);
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
                PageInfo menuParams = new PageInfo();
                menuParams.source = sourceType;
                menuParams.pagetype = 1;
                menuParams.cardtype = 1;
                menuParams.name = dvbInfo.fileName;
                ((DownloadPresenter2) presenter).showOptionsDialogFromParent(menuParams, dvbInfo, 106, 2);
            } else if (groupIndex == 1) {
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
                PageInfo menuParams = new PageInfo();
                menuParams.source = sourceType;
                menuParams.pagetype = 1;
                menuParams.cardtype = 2;
                menuParams.name = dvbInfo.fileName;
                ((DownloadPresenter2) presenter).showOptionsDialogFromParent(menuParams, dvbInfo, 106, 3);
            } else if (groupIndex == 2) {
                // Group 2 alone sets MUSIC_TYPE2 to false and opens a popup menu that also
                // receives the child index.
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
                PageInfo menuParams = new PageInfo();
                menuParams.source = sourceType;
                menuParams.pagetype = 1;
                menuParams.cardtype = 3;
                menuParams.name = dvbInfo.fileName;
                ((DownloadPresenter2) presenter).showPopupMenuFromParent(menuParams, dvbInfo, childIndex, 106);
            }
        }
    }

    @Override
    public void onGroupToggle(boolean isChecked, DownloadGroup group, int groupIndex, View view) {
        // Two views come through here. inqp collapses or expands the group, and irrf starts
        // playback of that group's files.
        if (view.getId() == R.id.inqp) {
            if (groupIndex == 0) {
                // The report action is 3 when checked and 4 when unchecked, with group code 1 to 3
                // for index 0 to 2.
                if (isChecked) {
                    StatsReporter.reportItemClick(sourceType, 1, 3, 1, "");
                } else {
                    StatsReporter.reportItemClick(sourceType, 1, 4, 1, "");
                }
            } else if (groupIndex == 1) {
                if (isChecked) {
                    StatsReporter.reportItemClick(sourceType, 1, 3, 2, "");
                } else {
                    StatsReporter.reportItemClick(sourceType, 1, 4, 2, "");
                }
            } else if (groupIndex == 2) {
                if (isChecked) {
                    StatsReporter.reportItemClick(sourceType, 1, 3, 3, "");
                } else {
                    StatsReporter.reportItemClick(sourceType, 1, 4, 3, "");
                }
            }
            if (adapter != null && listView != null) {
                int groupCount = adapter.getGroupCount();
                // The bounds check skips toggling a group index the adapter no longer has, for
                // example during a refresh.
                if (groupCount > groupIndex) {
                    if (isChecked) {
                        listView.collapseGroup(groupIndex);
                    } else {
                        listView.expandGroup(groupIndex, true);
                    }
                }
            }
        } else if (view.getId() == R.id.irrf) {
            if (groupIndex == 0) {
                StatsReporter.reportItemClick(sourceType, 1, 2, 1, "");
            } else if (groupIndex == 1) {
                StatsReporter.reportItemClick(sourceType, 1, 2, 2, "");
            } else if (groupIndex == 2) {
                StatsReporter.reportItemClick(sourceType, 1, 2, 3, "");
            }
            // Localized string 461 decides the branch, not groupIndex. On a match the first item
            // with status 8 in group 1 plays with audioTracks. Otherwise the first status-8 item
            // in group 2 plays with otherTracks.
            if (group.getName().equals(LocalizedStrings.getInstance().getString(461))) {
                List<DownloadItem> downloadAudios = adapter.getGroupItem(1).getDvbList();
                String musicpath = "";
                int musicId = 0;
                if (downloadAudios != null && downloadAudios.size() > 0) {
                    // The play mode is reset only on the group 1 path, and only when that group
                    // has items.
                    PlayerController.setPlayMode(0);
                    for (DownloadItem downItem : downloadAudios) {
                        // Example: statuses [2, 8, 8] pick the second item. The break stops at the
                        // first status-8 item found.
                        if (downItem.getDownStatus() == 8) {
                            musicpath = downItem.getAddress();
                            musicId = downItem.getId();
                            break;
                        }
                    }

                    // Nothing plays when no item has status 8 or the chosen item's id is 0.
                    if (TextUtils.isEmpty(musicpath) || musicId == 0) {
                        return;
                    }
                    ActivityLauncher.playPathWithList(activity, musicpath, 3, musicId, 0, 106, 3, audioTracks);
                } else {
                    return;
                }
            } else {
                List<DownloadItem> downloadVideos = adapter.getGroupItem(2).getDvbList();
                String musicpath = "";
                int musicId = 0;
                if (downloadVideos != null && downloadVideos.size() > 0) {
                    for (DownloadItem downItem : downloadVideos) {
                        if (downItem.getDownStatus() == 8) {
                            musicpath = downItem.getAddress();
                            musicId = downItem.getId();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(musicpath) || musicId == 0) {
                        return;
                    }
                    ActivityLauncher.playPathWithList(activity, musicpath, 4, musicId, 0, 106, 6, otherTracks);
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onChildItemClick(DownloadGroup dvbGroup, DownloadItem dvbInfo, int groupIndex, int childIndex, View view) {
        if (dvbInfo == null) return;
        StatsReporter.reportDelete(1);
        DataHolder.getInstance().removeTaskDownMap(dvbInfo.getYoutubeId());
        deleteDownload(dvbInfo);
        ((DownloadPresenter2) presenter).removeDownloadAsync(dvbInfo);
        // This event comes back into onEvent, which schedules a reload with message -2 unless the
        // host is SearchActivity3.
        EventBus.getDefault().post("onDownLoadListBack");
    }


    /**
     * Contents are replaced in place; the adapter keeps its own copy, so it is handed the groups
     * again below.
     */
    @Override
    public void showBanners(List<DownloadGroup> banners) {
        groupList.clear();
        if (banners != null) {
            groupList.addAll(banners);
        }
        // The group sizes are read by index 0 to 2, so the report expects at least three groups
        // whenever the flag is set.
        if (pendingFirstLoad) {
            pendingFirstLoad = false;
            int group1 = banners.get(0).getDvbList().size();
            int group2 = banners.get(1).getDvbList().size();
            int group3 = banners.get(2).getDvbList().size();

            StatsReporter.reportListSizes(group1, group2, group3, -1, -1, 1);
        }
        // An empty result switches the state view to its empty layout, but the adapter still gets
        // the empty list below.
        if (groupList == null || groupList.size() <= 0) {
            stateView.showEmpty();
        } else {
            stateView.showContent();
        }
        adapter.setGroups(groupList);
        // Checked states are reset because the new group list may differ in size or order from the
        // old one.
        adapter.resetCheckedMap();
        adapter.notifyDataSetChanged();
        // Expands all groups and then refreshes the storage bar at the bottom.
        onRefreshComplete();
        updateStorageInfo();
    }

    @Override
    public void showSections(List<DownloadItem> videoList, List<DownloadItem> audioList, List<DownloadItem> patcherList) {

        // The presenter's lists are copied because convertToTracks reverses its argument in place.
        List<DownloadItem> videoItems = new ArrayList<DownloadItem>();
        List<DownloadItem> audioItems = new ArrayList<DownloadItem>();
        List<DownloadItem> otherItems = new ArrayList<DownloadItem>();

        videoItems.addAll(videoList);
        audioItems.addAll(audioList);
        otherItems.addAll(patcherList);

        // The tracks are built from the reversed copy and then reversed again, so the playlist
        // keeps the input order. Example: A, B, C with status 8 become C, B, A inside
        // convertToTracks and A, B, C after the reverse here.
        videoTracks = convertToTracks(videoItems);
        audioTracks = convertToTracks(audioItems);
        otherTracks = convertToTracks(otherItems);

        if (videoTracks != null && videoTracks.size() > 0)
            Collections.reverse(videoTracks);
        if (audioTracks != null && audioTracks.size() > 0)
            Collections.reverse(audioTracks);
        if (otherTracks != null && otherTracks.size() > 0)
            Collections.reverse(otherTracks);
    }

    /**
     * Returns null for null or empty input. Otherwise it returns a list, possibly empty, of only
     * the status-8 items. Each track gets the file name, path, youtube id and numeric id. The
     * input list ends up reversed.
     */
    private List<MusicItem> convertToTracks(List<DownloadItem> groupItems) {
        if (groupItems == null || groupItems.size() == 0) {
            return null;
        }
        List<MusicItem> musicItems = new ArrayList<>();
        Collections.reverse(groupItems);
        for (int i = 0; i < groupItems.size(); i++) {
            DownloadItem dvbInfo = groupItems.get(i);
            if (dvbInfo.getDownStatus() == 8) {
                MusicItem item = new MusicItem();

                item.setFileName(dvbInfo.getFileName());
                item.setAbsPath(dvbInfo.getAddress());
                item.setMusicId(dvbInfo.getYoutubeId());
                item.setnId(dvbInfo.getId());
                musicItems.add(item);
            }
        }
        return musicItems;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onActivityCreated. Setting the
        // handler to null makes later senders that check it skip sending.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
    }

    /**
     * Parses the expire value between "expire=" and the next "&" after it in the url. Example:
     * "...?expire=1500&id=..." with the clock at 2000 seconds counts as expired and triggers a new
     * lookup. Any parse failure falls back to a plain status redraw as if the url had not expired.
     */
    private void refreshStreamIfExpired(FileInfo downInfo) {
        try {
            // the stream url carries its expiry time in seconds in the "expire" parameter
            int expireStart = downInfo.url.indexOf("expire=") + 7;
            Long expire = Long.valueOf(downInfo.url.substring(expireStart, downInfo.url.indexOf("&", expireStart)));
            // getTime() is in milliseconds and is divided by 1000 to compare with the expire value
            // in seconds.
            if (new Date().getTime() / 1000 > expire) {
                // The item's type is set to 1 before the lookup. The redraw after the lookup sets
                // it back to 3 through updateItemProgress.
                resetItemType(downInfo);
                reloadStreamUrl(downInfo);
            } else {
                updateItemProgress(downInfo);
            }
        } catch (Exception e) {
            updateItemProgress(downInfo);
        }
    }

    private void reloadStreamUrl(final FileInfo downInfo) {
        // The watch-page URL is built from the id after stripMediaSuffix. The lookup runs on the
        // io scheduler and both callbacks run on the main thread, where list views can be touched.
        ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + DownloadManager2.getInstance().stripMediaSuffix(downInfo.youtubeId),
                true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<StreamInfo>() {
            @Override
            public void accept(@NonNull StreamInfo info) throws Exception {
                // The first audio or video stream URL replaces downInfo.url depending on isAudio.
                // On error the URL stays as it was. Either way the status becomes 1 and the item
                // is redrawn.
                if (downInfo.isAudio) {
                    downInfo.url = info.getAudioStreams().get(0).url;
                } else {
                    downInfo.url = info.getVideoStreams().get(0).url;
                }
                downInfo.status = 1;
                updateItemProgress(downInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                downInfo.status = 1;
                updateItemProgress(downInfo);
            }
        });
    }

    /**
     * 每次在UI线程显示子项的最新数据
     */
    class UiHandler extends Handler {
        /**
         * Held weakly, so the handler that the service reaches through a Messenger does not by
         * itself keep the fragment in memory.
         */
        WeakReference<DownloadListFragment2> fragmentRef;
        /**
         * Time of the last progress message per youtube id, used to limit full group redraws.
         */
        private Map<String, Long> lastSentTimes = new HashMap<>();

        UiHandler(DownloadListFragment2 fragment) {
            this.fragmentRef = new WeakReference<DownloadListFragment2>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // 16 carries progress, 17 checks the stream URL expiry, 6, 7 and 8 redraw an item's
            // status, 5 and -2 reload, -4 ends an import, -3 shows the loading dialog and -1
            // reloads with true.
            switch (msg.what) {
                case 16:
                    // The storage bar refreshes for every message 16, before the null check on its
                    // payload.
                    updateStorageInfo();
                    FileInfo downInfo = (FileInfo) msg.obj;

                    DebugLog2.logDebug(" Other  --  " + downInfo);
                    if (downInfo == null) return;
                    // Progress is written to the database first, then into the in-memory item that
                    // has the same youtube id.
                    fragmentRef.get().saveItemProgress(downInfo);
                    long nowTime = System.currentTimeMillis();
                    for (int i = 0; i < fragmentRef.get().groupList.size(); i++) {
                        DownloadGroup group = fragmentRef.get().groupList.get(i);
                        if (group.getDvbList() != null && group.getDvbList().size() > 0) {
                            for (int j = 0; j < group.getDvbList().size(); j++) {
                                if (group.getDvbList().get(j).getYoutubeId().equals(downInfo.youtubeId)) {
                                    fragmentRef.get().groupList.get(i).getDvbList().get(j).setBytes_total(downInfo.totalSize);
                                    fragmentRef.get().groupList.get(i).getDvbList().get(j).setByte_downed(downInfo.loadingLength);
                                    fragmentRef.get().groupList.get(i).getDvbList().get(j).setProgress(downInfo.progress);
                                    fragmentRef.get().groupList.get(i).getDvbList().get(j).setSpeed(downInfo.speed);
                                    fragmentRef.get().groupList.get(i).getDvbList().get(j).setType(3);
                                    if (fragmentRef.get().adapter != null) {
                                        // The adapter is handed the same list again after each
                                        // field update, before the redraw decision.
                                        fragmentRef.get().adapter.setGroups(fragmentRef.get().groupList);
                                    }

                                    Long lastSend = lastSentTimes.get(downInfo.youtubeId);
                                    // The time is stored for every matching message, so the gap is
                                    // measured from the previous message, not the previous redraw.
                                    // Messages at 0, 600 and 1200 ms redraw only at 0, and one at
                                    // 2500 ms redraws again.
                                    if (lastSend == null || (nowTime - lastSend) > 1000) {
                                        // Status 2 is set only inside this branch. The collapse
                                        // and expand make the group rebuild its child rows.
                                        fragmentRef.get().groupList.get(i).getDvbList().get(j).setDownStatus(2);
                                        fragmentRef.get().adapter.notifyDataSetChanged();
                                        fragmentRef.get().listView.collapseGroup(i);
                                        fragmentRef.get().listView.expandGroup(i);
                                    }
                                    lastSentTimes.put(downInfo.youtubeId, nowTime);
                                    // Only the first item with a matching id is updated, so a
                                    // later duplicate id in another group keeps its old values.
                                    return;
                                }
                            }
                        }
                    }
                    break;
                case 17:
                    downInfo = (FileInfo) msg.obj;
                    fragmentRef.get().refreshStreamIfExpired(downInfo);
                    break;
                case 6:
                    downInfo = (FileInfo) msg.obj;
                    fragmentRef.get().updateItemProgress(downInfo);
                    break;
                case 7:
                    downInfo = (FileInfo) msg.obj;
                    fragmentRef.get().updateItemProgress(downInfo);
                    break;
                case 8:
                    downInfo = (FileInfo) msg.obj;
                    fragmentRef.get().updateItemProgress(downInfo);
                    break;
                case 5:
                    FileInfo refreshInfo = (FileInfo) msg.obj;
                    fragmentRef.get().initData();
                    break;
                case -4:
                    // Makes the next showBanners report the group sizes. It then closes the
                    // loading dialog and reloads the list.
                    if (!fragmentRef.get().pendingFirstLoad) {
                        fragmentRef.get().pendingFirstLoad = true;
                    }
                    fragmentRef.get().hideLoadingDialog();
                    if (fragmentRef.get().presenter != null) {
                        ((DownloadPresenter2) fragmentRef.get().presenter).loadDownloads(false);
                    }
                    break;
                case -3:
                    fragmentRef.get().showLoadingDialog();
                    break;
                case -2:
                    fragmentRef.get().initData();
                    break;
                case -1:
                    if (fragmentRef.get().presenter != null) {
                        ((DownloadPresenter2) fragmentRef.get().presenter).loadDownloads(true);
                    }
                    break;
            }
        }

    }


    /**
     * Finds the first item whose youtube id matches, sets type 3 and the FileInfo status, and
     * redraws its group by collapsing and expanding it. With no match nothing changes. Callers run
     * it on the main thread, through UiHandler or the Rx observer.
     */
    public void updateItemProgress(FileInfo downInfo) {
        for (int i = 0; i < groupList.size(); i++) {
            DownloadGroup group = groupList.get(i);
            if (group.getDvbList() != null && group.getDvbList().size() > 0) {
                for (int j = 0; j < group.getDvbList().size(); j++) {
                    if (group.getDvbList().get(j).getYoutubeId().equals(downInfo.youtubeId)) {
                        groupList.get(i).getDvbList().get(j).setType(3);
                        if (adapter != null) {
                            adapter.setGroups(groupList);
                        }
                        groupList.get(i).getDvbList().get(j).setDownStatus(downInfo.status);
                        adapter.notifyDataSetChanged();
                        listView.collapseGroup(i);
                        listView.expandGroup(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Like updateItemProgress, but it sets only type 1 and leaves the status unchanged.
     * refreshStreamIfExpired uses it to mark an item while its URL is looked up again.
     */
    public void resetItemType(FileInfo downInfo) {
        for (int i = 0; i < groupList.size(); i++) {
            DownloadGroup group = groupList.get(i);
            if (group.getDvbList() != null && group.getDvbList().size() > 0) {
                for (int j = 0; j < group.getDvbList().size(); j++) {
                    if (group.getDvbList().get(j).getYoutubeId().equals(downInfo.youtubeId)) {


                        groupList.get(i).getDvbList().get(j).setType(1);


                        if (adapter != null) {
                            adapter.setGroups(groupList);
                        }
                        adapter.notifyDataSetChanged();
                        listView.collapseGroup(i);
                        listView.expandGroup(i);
                        return;
                    }
                }
            }
        }
    }

    public void saveItemProgress(FileInfo downInfo) {
        // The row is matched by youtube_id, and only the first result is updated. With no row,
        // nothing is written.
        List<DownloadItem> currentList = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class)
                .whereIn("youtube_id", downInfo.youtubeId));
        if (currentList != null && currentList.size() > 0) {
            DownloadItem item = currentList.get(0);
            item.setProgress(downInfo.progress);
            item.setByte_downed(downInfo.loadingLength);
            item.setBytes_total(downInfo.totalSize);
            LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
        }
    }

    /**
     * True between onResume and onStop. Both import paths start only while it is set.
     */
    private boolean resumed;

    @Override
    public void onResume() {
        // Dismissing before super.onResume closes the dialog shown by onChildClick when the user
        // comes back from the player.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        super.onResume();
        resumed = true;
        initData();
        // The service is bound on every resume and unbound in onStop, so each visible period has
        // exactly one binding.
        bindDownloadService();
    }

    @Override
    public void onPause() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        unbindDownloadService();
    }

    /**
     * Handles the string events this fragment reacts to. List and back events schedule message -2,
     * a reload. The two scan events start a local-file import.
     */
    @Subscribe
    public void onEvent(String action) {
        if (action.equals("onDownLoadList")) {
            if (getActivity() != null && presenter != null) {
                Message message = Message.obtain();
                message.what = -2;
                handler.sendMessageAtTime(message, 4000);
            }
        } else if (action.equals("onDownLoadListScanStart")) {
            // While scanningLocal is set, a second import cannot start. It is cleared when the
            // import finishes or throws.
            if (!scanningLocal && resumed) {
                scanningLocal = true;
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = -3;
                    handler.sendMessage(message);
                }

                // Taken here, as the manager's handler binds to the looper of the thread that first makes it.
                final DownloadManager2 manager = DownloadManager2.getInstance();
                // The import runs on a background thread. Its finish listener clears the flag and
                // sends -4 through the handler, which returns the work to the main thread.
                ThreadUtils.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            manager.importLocalFiles(getActivity(), new DownloadManager2.FinishListener() {
                                @Override
                                public void onFinished() {
                                    DebugLog2.logDebug("Other   -----------5------------  ");
                                    scanningLocal = false;
                                    if (DownloadListFragment2.this.handler != null) {
                                        Message message = Message.obtain();
                                        message.what = -4;
                                        DownloadListFragment2.this.handler.sendMessage(message);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            scanningLocal = false;
                        }
                    }
                });
            }
        } else if (action.equals("onDownLoadListScanStart_me")) {
            startMediaScan();
        } else if (action.equals("onDownLoadListBack")) {
            if (getActivity() != null && presenter != null && !(getActivity() instanceof SearchActivity3)) {
                Message message = Message.obtain();
                message.what = -2;
                handler.sendMessageAtTime(message, 1000);
            }
        }
    }

    /**
     * Each flag guards only its own entry path, so one import from each path can run at the same
     * time.
     */
    private boolean scanningLocal = false;
    private boolean scanningMedia = false;

    /**
     * Synchronized and limited to one call per 1000 ms. Calls at 0 and 700 ms run only the first,
     * and one at 1500 ms is accepted. lastScanTime moves forward even when the flag or a paused
     * state then stops the scan.
     */
    private synchronized void startMediaScan() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastScanTime < 1000) {
            return;
        }
        lastScanTime = System.currentTimeMillis();
        if (!scanningMedia && resumed) {
            scanningMedia = true;
            if (handler != null) {
                Message message = Message.obtain();
                message.what = -3;
                handler.sendMessageAtTime(message, 0);
            }

            // Taken here, as the manager's handler binds to the looper of the thread that first makes it.
            final DownloadManager2 manager = DownloadManager2.getInstance();
            ThreadUtils.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        manager.importLocalFiles(getActivity(), new DownloadManager2.FinishListener() {
                            @Override
                            public void onFinished() {
                                DebugLog2.logDebug("Other   -----------5------------  ");
                                scanningMedia = false;
                                if (DownloadListFragment2.this.handler != null) {
                                    Message message = Message.obtain();
                                    message.what = -4;
                                    handler.sendMessageAtTime(message, 0);
                                }
                                // With LOCAL_OR_SQLITE set, the finished import also posts
                                // onDownLoadListBack, which schedules one more reload through
                                // onEvent.
                                if (PrefsUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
                                    EventBus.getDefault().post("onDownLoadListBack");
                                }
                            }
                        });
                    } catch (Exception e) {
                        scanningMedia = false;
                    }
                }
            });
        }
    }

    /**
     * The return value of bindService, so unbindService is called only for a binding that was
     * actually made.
     */
    private boolean serviceBound = false;

    public void bindDownloadService() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        serviceBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindDownloadService() {
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * On connect the binder is wrapped in a Messenger. The message sent through it carries a reply
     * Messenger around handler, so the service's messages arrive in UiHandler.handleMessage on the
     * main thread.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            Messenger uiMessenger = new Messenger(handler);
            Message msg = new Message();
            msg.what = 2; // 注册到 DownloadFileService
            msg.replyTo = uiMessenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Copies only status, name, download URL, youtube id and path. All other FileInfo fields keep
     * their defaults.
     */
    public FileInfo toFileInfo(DownloadItem downloadItem) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = downloadItem.downStatus;
        fileInfo.name = downloadItem.fileName;
        fileInfo.url = downloadItem.downUrl;
        fileInfo.youtubeId = downloadItem.getYoutubeId();
        fileInfo.path = downloadItem.address;
        return fileInfo;
    }

    public void toggleDownload(DownloadItem item) {

        FileInfo fileInfo = toFileInfo(item);
        // Status 300 is sent unchanged, and every other status is sent as 1. Example: an item with
        // status 2 goes out with status 1. Both cases use the STOP_OR_START action.
        if (fileInfo.status != 300) {
            fileInfo.status = 1;
            sendServiceAction("STOP_OR_START", fileInfo);
        } else {
            fileInfo.status = 300;
            sendServiceAction("STOP_OR_START", fileInfo);
        }
    }


    private void sendServiceAction(String action, FileInfo fileInfo) {
        Intent serviceIntent = new Intent(getActivity(), DownloadFileService.class);
        serviceIntent.putExtra("fileInfo", fileInfo);
        serviceIntent.setAction(action);
        // From Android O on, a service started from the background must be started as a foreground
        // service. The service then has to call startForeground soon after it starts.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getActivity().startForegroundService(serviceIntent);
        } else {
            getActivity().startService(serviceIntent);
        }
    }


    public void stopAllDownloads() {
        Intent serviceIntent = new Intent(getActivity(), DownloadFileService.class);
        // The command goes both as the intent action and as the downloadType extra.
        serviceIntent.setAction("ALL_STOP");
        serviceIntent.putExtra("downloadType", "ALL_STOP");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getActivity().startForegroundService(serviceIntent);
        } else {
            getActivity().startService(serviceIntent);
        }
    }

    public void startAllDownloads() {
        Intent serviceIntent = new Intent(getActivity(), DownloadFileService.class);
        serviceIntent.setAction("ALL_START");
        serviceIntent.putExtra("downloadType", "ALL_START");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getActivity().startForegroundService(serviceIntent);
        } else {
            getActivity().startService(serviceIntent);
        }
    }

    private void deleteDownload(DownloadItem downloadItem) {
        // The service receives the item's current status and path along with the DELETE action.
        FileInfo fileInfo = toFileInfo(downloadItem);
        Intent serviceIntent = new Intent(getActivity(), DownloadFileService.class);
        serviceIntent.setAction("DELETE");
        serviceIntent.putExtra("fileInfo", fileInfo);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getActivity().startForegroundService(serviceIntent);
        } else {
            getActivity().startService(serviceIntent);
        }
    }


    /**
     * Message -3 calls this and hideLoadingDialog on -4 closes it. It returns null when the fragment is
     * detached, and each call stores a new dialog in loadingDialog.
     */
    public com.media.movzy.ui.dialogs.LoadingDialog showLoadingDialog() {
        if (getActivity() == null) return null;
        if (isActivityAlive()) {
            loadingDialog = new com.media.movzy.ui.dialogs.LoadingDialog(getActivity());
            loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
            loadingDialog.show();
        }
        // When the activity is not alive, the previous dialog, possibly null, is returned
        // unchanged.
        return loadingDialog;
    }

    public void hideLoadingDialog() {
        // Only the latest dialog from showLoadingDialog can be closed here. One replaced by a
        // later call stays open.
        if (isActivityAlive()) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    public void updateStorageInfo() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            // Total and free sizes are block counts times block size. Example: 4096-byte blocks,
            // 15,625,000 total and 3,906,250 available give about 59.60 GB total, 14.90 GB free,
            // 44.70 GB used and a progress of 75.
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            long totalSize = totalBlocks * blockSize;
            Log.d("", "block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:" + totalSize / 1024 + "KB");
            long availableSize = availableBlocks * blockSize;
            Log.d("", "可用的block数目：:" + availableBlocks + ",剩余空间:" + availableSize / 1024 + "KB");
            // Dividing by 1024.0f makes the result a float, so fractions of a gigabyte are kept
            // instead of cut off.
            float totalGb = totalSize / 1024.0f / 1024 / 1024;
            float availableGb = availableSize / 1024.0f / 1024 / 1024;
            float used = totalGb - availableGb;
            try {
                // The bound views are null before the view is created and after it is destroyed,
                // so nothing is drawn then.
                if (down_progress == null || tv_used == null || tv_available == null || ly_botton_view == null)
                    return;
                // The progress drawable is chosen by the sign of the available size.
                if (availableGb < 0) {
                    down_progress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.y22quote_overcoats));
                } else {
                    down_progress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.d2titles_simples));
                }
                down_progress.setProgress((int) (used / totalGb * 100));
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                String mAllStr = String.format("%.2f", totalGb);
                String mUseStr = String.format("%.2f", used);
                String mFreeStr = String.format("%.2f", availableGb);
                tv_used.setText("  " + mUseStr + "GB");
                tv_available.setText("  " + mFreeStr + "GB");
                // The bottom bar is made visible only after its numbers are filled. When external
                // storage is not mounted, it keeps whatever visibility it already had.
                ly_botton_view.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
    }
}
