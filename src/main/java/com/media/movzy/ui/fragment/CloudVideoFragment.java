/*
 * Lists the signed-in user's cloud-saved videos and lets the user play, sort, delete or queue them
 * for download. onResume and the "SaveToDb_Mydl" broadcast call refreshList. refreshList checks
 * the user state, loads the videos for the stored uid on a background thread, then on the UI
 * thread refills the shared videos list newest first, updates the count and empty view, and
 * reloads the ids of local downloads for the adapter. Deletion goes to the server first; only
 * after a status of 200 are the rows removed from the local database, "SaveToDb_Mydl" broadcast,
 * and the list refreshed. Broadcasts are ignored while the fragment is not added.
 */
package com.media.movzy.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.CloudVideoRef;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.mvc.adapter.CloudMusicAdapter;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.dao.VideoDao;
import com.media.movzy.mvc.dialog.DownloadOptionsDialog;
import com.media.movzy.mvc.download.FragmentMusicActions;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.fragment.BaseInitialFragment;
import com.media.movzy.mvc.model.LocalVideoBean;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.model.UserBean;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.ui.activity.BatchActivity;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.ui.popwindow.SongOptionsDialog;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DownloadHelper;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CloudVideoFragment extends BaseInitialFragment implements View.OnClickListener, CloudMusicAdapter.CloudMusicAdapterListener {
    private RecyclerView recyclerView;
    private TextView tvEmpty, tvCount, tvTitle, tvHint;
    private CloudMusicAdapter adapter;
    /**
     * The one list shared with the adapter. It is cleared and refilled in place, so the adapter
     * always reads this same object and positions passed to onItemClick index into it.
     */
    private List<LocalVideoBean> videos = new ArrayList<>();
    private LinearLayout layoutSort;
    /**
     * Defaults to 101, is replaced in initList by the cached "sortAudioStatus" value, and is
     * passed to the sort dialog.
     */
    private int sortStatus = 101;
    private FragmentMusicActions presenter;
    private CallbackManager callbackManager;
    private LinearLayout layoutPlayAll;
    /**
     * Local download ids with their three-character suffix removed, handed to the adapter by
     * loadYoutubeIds.
     */
    private List<String> youtubeIds = new ArrayList<>();
    /**
     * Broadcast actions the receiver is registered for in initList; handleBroadcast decides what
     * each one does.
     */
    private String[] actions = {"CloudMusic_BatchOperation_Video", "CloudMusic_DownloadAll_Video", "SaveToDb_Mydl"};

    @Override
    public void onDestroy() {
        // The receiver registered in initList is removed before the fragment goes away, so later
        // broadcasts no longer reach handleBroadcast.
        EventTracker.unregister(actionReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("[Agce] 收到本地广播: " + intent.getAction());
            handleBroadcast(context, intent);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.q9change_oakland, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initList runs here because it needs the views found in onCreateView and the activity
        // field.
        initList();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.ikgr);
        tvEmpty = view.findViewById(R.id.iajc);
        tvCount = view.findViewById(R.id.iowi);
        layoutSort = view.findViewById(R.id.igyf);
        layoutPlayAll = view.findViewById(R.id.ijyi);
        tvTitle = view.findViewById(R.id.icvz);
        tvHint = view.findViewById(R.id.ifxh);
        layoutSort.setOnClickListener(this);
        layoutPlayAll.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        tvTitle.setText(LocalizedStrings.getInstance().getString(213));
        tvHint.setText(LocalizedStrings.getInstance().getString(530));
        tvEmpty.setText(ViewUtils.getString(R.string.text_empty));
    }

    private void initList() {
        EventTracker.registerReceiver(actions, actionReceiver);

        sortStatus = (int) CacheUtils.getCache(activity, "sortAudioStatus", 101);
        presenter = new FragmentMusicActions(activity, this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CloudMusicAdapter(activity, videos, this);
        // The adapter is told it shows video downloads and is given the video file extension from
        // DownloadHelper.
        adapter.setDownloadOptions(true, DownloadHelper.videoExtension);

        SongFilterParams params = new SongFilterParams();
        // Type 1 is the same value this screen passes to the option dialog, the sort dialog and
        // BatchActivity.
        params.type = 1;
        adapter.setFilter(params);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Picks one of three states. With no user, only the empty view shows. With a user whose cloud
     * list is not yet saved, it shows a waiting message and asks for a sync. Otherwise it loads
     * the list off the UI thread.
     */
    private void refreshList() {
        UserBean userBean = UserDataManager.getPersonalInfo();
        if (userBean == null) {
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (!userBean.isSuccess_SaveToDb_Mydl) {
            tvEmpty.setText(LocalizedStrings.getInstance().getString(281));
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // The empty message stays until a later refresh, such as the "SaveToDb_Mydl"
            // broadcast, finds the saved flag set.
            UserDataManager.syncUserData();
        } else {
            tvEmpty.setText(ViewUtils.getString(R.string.text_empty));

            showLoading();
            // The uid is read on the UI thread before the background task, which then uses it.
            String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");

            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The list is loaded in the background. showList runs back on the UI thread
                    // because it changes views and the list the adapter reads.
                    final List<LocalVideoBean> list = UserDataManager.getLocalMp4List(uid);

                    ThreadUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showList(list);
                            // Runs after showList so the redraw loadYoutubeIds triggers also
                            // covers the rows just added.
                            loadYoutubeIds();
                            dismissLoading();
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取本地已存在的ytbId
     */
    private void loadYoutubeIds() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<DownloadItem> downloadItems = LocalSongRepository.loadAllDownloads();

                String ytbId = "";
                final List<String> ids = new ArrayList<>();

                for (DownloadItem item : downloadItems) {
                    ytbId = item.getYoutubeId();
                    if (!TextUtils.isEmpty(ytbId)) {
                        // Drops the last three characters, matching addToDownloadQueue, which
                        // appends "mp4" to the id. For example, "abc123mp4" becomes "abc123".
                        ytbId = ytbId.substring(0, (ytbId.length() - 3));
                        ids.add(ytbId);
                    }
                }

                // The shared id list is replaced and handed to the adapter on the UI thread,
                // together with the redraw.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        youtubeIds.clear();
                        youtubeIds.addAll(ids);
                        adapter.setYoutubeIds(youtubeIds);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Copies the rows into videos, sorts them, sets the count text, then chooses the list or the
     * empty view. For example, 0 rows shows tvEmpty and hides the list.
     */
    private void showList(List<LocalVideoBean> list) {
        videos.clear();
        videos.addAll(list);
        sortByDate(videos);
        // The row count is inserted as a string into localized format 642.
        tvCount.setText(String.format(LocalizedStrings.getInstance().getString(642), "" + videos.size()));
        adapter.notifyDataSetChanged();

        if (videos.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts in place, newest first, using times parsed with the "yyyy-MM-dd HH:mm:ss" pattern.
     */
    private void sortByDate(List<LocalVideoBean> videos) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //根据日期进行递减排序
        Collections.sort(videos, new Comparator<LocalVideoBean>() {

            @Override
            public int compare(LocalVideoBean o1, LocalVideoBean o2) {
                return compareByDate(o1, o2);
            }

            public int compareByDate(LocalVideoBean o1, LocalVideoBean o2) {
                String dt1 = o1.date;
                String dt2 = o2.date;
                long res1 = 0;
                long res2 = 0;
                // A date that is null or will not parse counts as 0, so that row sorts after the
                // dated ones.
                try {
                    res1 = sdf.parse(dt1).getTime();
                } catch (Exception e) {
                    res1 = 0;
                }
                try {
                    res2 = sdf.parse(dt2).getTime();
                } catch (Exception e) {
                    res2 = 0;
                }
                // A larger time comes first. For example, times of 2000 and 1000 return -1, so the
                // 2000 row is placed above the other.
                if (res1 > res2) {
                    return -1;
                } else if (res1 < res2) {
                    return 1;
                } else {
                    return 0;
                }
            }

        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only taps on the row's option view open the dialog; other views in the row are ignored
        // here.
        if (v.getId() == R.id.ifae){
            LocalVideoBean bean = videos.get(position);

            // The Song carries title, artist and id, with the other text fields left empty.
            final Song item = new Song(
                    bean.title, "", "", bean.artist, bean.ytbid
            );
            showOptionDialog(item, position);
        }
    }

    private void showOptionDialog(final Song item, final int position) {
        // Created on first use and then reused for every later option dialog.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // The row is captured now, so onRemove acts on the entry that was tapped even if videos is
        // refilled while the dialog is open.
        final LocalVideoBean selectedBean = videos.get(position);
        SongOptionsDialog dialog = new SongOptionsDialog(activity, callbackManager, item, 0,0);
        SongFilterParams params = new SongFilterParams();
        params.isFromHome = true;
        params.youtubeId = item.youtube_id;
        params.type = 1;
        dialog.setPlaySource(params);

        dialog.setListener(new SongOptionsDialog.SongOptionsListener() {
            @Override
            public void onAddToQueue() {

            }

            @Override
            public void onPlayNext() {

            }

            @Override
            public void onResult(boolean b) {
                // Any result closes the dialog if it is still showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // Removing deletes this single entry from the cloud by way of downloadSelected. The
            // row was captured when the dialog opened.
            @Override
            public void onRemove() {
                List<LocalVideoBean> selected = new ArrayList<>();
                selected.add(selectedBean);
                downloadSelected(selected);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * An empty list only shows a message; otherwise the items are deleted from the cloud through
     * deleteFromCloud.
     */
    private void downloadSelected(List<LocalVideoBean> selectedItems) {
        if (selectedItems.size() == 0) {
            ToastUtils.show(LocalizedStrings.getInstance().getString(372));
            return;
        }

        deleteFromCloud(selectedItems);
    }

    /**
     * Asks for confirmation and calls deleteFromCloud only on the positive button.
     */
    public void confirmDelete(final List<LocalVideoBean> list) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(LocalizedStrings.getInstance().getString(664))
                .setMessage(LocalizedStrings.getInstance().getString(644))
                .setPositiveButton(LocalizedStrings.getInstance().getString(598), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFromCloud(list);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(LocalizedStrings.getInstance().getString(589), null)
                .show();

        // Button colors are set after show(), since AlertDialog buttons exist only once the dialog
        // is shown.
        dialog.getButton(dialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(dialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Shows a loading dialog and sends the id, type and ytbid of each item to the server. The
     * loading dialog is closed on every path: bad status, failure, or after the local refresh.
     */
    private void deleteFromCloud(List<LocalVideoBean> list) {
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        loadingDialog.show();

        ArrayList<CloudVideoRef> videoRefs = new ArrayList<>();
        for (LocalVideoBean bean : list) {
            CloudVideoRef ref = new CloudVideoRef();
            ref.id = bean.id;
            ref.video_type = bean.video_type;
            ref.ytbid = bean.ytbid;
            videoRefs.add(ref);
        }

        DataSource.syncMydlOperDel(UserDataManager.getUid(), videoRefs, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                // A missing body or any status other than 200 counts as failure, and the local
                // rows are kept.
                if (response.body() == null || response.body().status != 200) {
                    loadingDialog.dismiss();
                    ToastUtils.show("fail");
                    return;
                }

                //云端删除成功，更新本地
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Local rows are deleted off the UI thread. The broadcast then tells every
                        // registered receiver, including this one, to refresh.
                        VideoDao.deleteVideos(list);

                        EventTracker.sendBroadcast("SaveToDb_Mydl");

                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshList();
                                loadingDialog.dismiss();
                                LogUtils.info("cloud 批量删除..success");
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                LogUtils.info("cloud 批量删除..error:" + t.toString());
                loadingDialog.dismiss();
                ToastUtils.show(LocalizedStrings.getInstance().getString(334));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.igyf) {//排序
            StatsReporter.reportCloudClick(2, 3);
            showSortDialog();
        } else if (vid == R.id.ijyi) {//播放全部
            StatsReporter.reportCloudClick(2, 2);
            playAll();
        }
    }

    /**
     * The dialog receives the current sortStatus and type 1. The choice itself is handled inside
     * DownloadOptionsDialog.
     */
    private void showSortDialog() {
        SongFilterParams params = new SongFilterParams();
        params.sortStatus = sortStatus;
        params.type = 1;
        DownloadOptionsDialog dialog = new DownloadOptionsDialog(getActivity());
        dialog.setTask(params);
        dialog.show();
    }

    /**
     * Builds one Song per row in the current displayed order and starts playback at index 0
     * through ActivityLauncher.
     */
    private void playAll() {
        ArrayList<Song> songs = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            LocalVideoBean bean = videos.get(i);

            // The cover image address is built from the row's ytbid.
            Song item = new Song(
                    bean.title, "https://i.ytimg.com/vi/" + bean.ytbid + "/hqdefault.jpg", "", bean.artist, bean.ytbid
            );
            item.setType(1);
            item.youtube_id = bean.ytbid;
            songs.add(item);
        }

        PlayList playList = new PlayList();
        playList.name = "";
        playList.albumId = "";
        playList.cover = "";
        // Songs are added at position 0 and prepare() is called before playingIndex is set to 0.
        playList.addSong(songs, 0);
        playList.prepare();
        playList.playingIndex = 0;

        ActivityLauncher.playPlaylistWithAd(getActivity(), playList,
                0, 0, true, 119, 1, "");
    }

    private void downloadAll() {
        addToDownloadQueue(videos);
    }

    /**
     * Turns each row into a video DownloadItem and hands the whole batch to DownloadManager2. Only
     * rows with a non-empty ytbid get an id, with "mp4" appended; for example, "abc123" becomes
     * "abc123mp4".
     */
    private void addToDownloadQueue(List<LocalVideoBean> downloadItemList) {
        ArrayList<DownloadItem> tmpList = new ArrayList<>();
        DownloadItem item;
        LocalVideoBean bean;

        for (int i = 0; i < downloadItemList.size(); i++) {
            bean = downloadItemList.get(i);
            item = new DownloadItem();

            if (bean.ytbid != null && bean.ytbid.length() > 0) {
                item.setAudio(false);
                item.setYoutubeId(bean.ytbid + "mp4");
            }

            item.setFileName(bean.title);
            item.setIsfree(false);
            item.setVideofrom(0);
            item.videoFormat = 3;
            item.isAudio = false;
            tmpList.add(item);
        }

        DownloadManager2.getInstance().addDownloads(tmpList, ViewUtils.getAppContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded every time the fragment resumes.
        refreshList();
    }

    private void handleBroadcast(Context context, Intent intent) {
        // Broadcasts can arrive while the fragment is detached; returning here keeps them from
        // touching views or starting activities.
        if (!isAdded()) {
            return;
        }

        if ("CloudMusic_DownloadAll_Video".equals(intent.getAction())) {
            downloadAll();
        } else if ("CloudMusic_BatchOperation_Video".equals(intent.getAction())) {
            if (activity != null) {
                Intent batchIntent = new Intent(activity, BatchActivity.class);
                // The batch screen is opened with type 1 under the key CloudMusicFragment defines.
                batchIntent.putExtra(CloudMusicFragment.musicTypeKey, 1);
                activity.startActivity(batchIntent);
            }
        } else if ("SaveToDb_Mydl".equals(intent.getAction())) {
            refreshList();
        }
    }
}
