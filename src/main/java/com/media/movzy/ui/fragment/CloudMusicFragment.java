/*
 * Shows the signed-in user's cloud audio list, newest first, and lets the user play it, delete
 * items, open the sort dialog or queue everything for download. onResume calls loadCloudMusic,
 * which checks the user's sync state, reads the list on a background thread and passes it to
 * showMusicList on the main thread; loadYoutubeIds then sends the ids of stored downloads to the
 * adapter. musicList and youtubeIds are refilled in place and handed to the adapter built in
 * initList, which runs in onActivityCreated before the first onResume. Deletes go to the server
 * first and touch the local database only after a 200 status. Broadcasts registered in initList
 * trigger download-all, batch mode or a reload.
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
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.adapter.CloudMusicAdapter;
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

/**
 * Serves as the click listener for sortLayout and playLayout and as the adapter's item listener,
 * so both onClick and onItemClick switch on the view id.
 */
public class CloudMusicFragment extends BaseInitialFragment implements View.OnClickListener, CloudMusicAdapter.CloudMusicAdapterListener {
    /**
     * Extra key put on the BatchActivity intent in onActionReceived; it is public, static and not
     * final.
     */
    public static String musicTypeKey = "musicType";

    private RecyclerView recyclerView;
    private LinearLayout sortLayout;
    private LinearLayout playLayout;
    private TextView sortText;
    private TextView countText;
    private TextView emptyText;

    private FragmentMusicActions musicListHelper;

    /**
     * Holds the rows shown on screen; it is filled in place by showMusicList, and every index the
     * adapter reports refers to it.
     */
    private List<LocalVideoBean> musicList = new ArrayList<>();

    private CloudMusicAdapter adapter;
    private TextView filterText;
    private CallbackManager callbackManager;
    /**
     * Starts at 101 and is replaced by the cached value in initList; here it only seeds the sort
     * dialog, while the list order comes from sortByDate.
     */
    private int sortStatus = 101;
    /**
     * Download ids with their three-character suffix removed, refilled on the main thread by
     * loadYoutubeIds.
     */
    private List<String> youtubeIds = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.q9change_oakland, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
    }

    @Override
    public void loadData() {
        // The labels come from LocalizedStrings by numeric key, so they follow its current
        // language rather than the resource strings.
        sortText.setText(LocalizedStrings.getInstance().getString(213));
        filterText.setText(LocalizedStrings.getInstance().getString(530));
        emptyText.setText(ViewUtils.getString(R.string.text_empty));
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.ikgr);
        emptyText = view.findViewById(R.id.iajc);
        countText = view.findViewById(R.id.iowi);
        sortLayout = view.findViewById(R.id.igyf);
        playLayout = view.findViewById(R.id.ijyi);
        sortText = view.findViewById(R.id.icvz);
        filterText = view.findViewById(R.id.ifxh);


        sortLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);

    }

    /**
     * Action names passed to EventTracker.register; onActionReceived has one branch for each of
     * the three.
     */
    private String[] receiverActions = new String[]{
            "CloudMusic_BatchOperation_audio",
            "CloudMusic_DownloadAll_audio",
            "SaveToDb_Mydl"
    };

    private void initList() {
        // The receiver stays registered until onDestroy, so the actions are handled even while the
        // fragment is paused.
        EventTracker.register(receiverActions, actionReceiver);
        // The cache returns an Object, so the default must also be an Integer for this cast to
        // succeed.
        sortStatus = (int) CacheUtils.getCache(activity, "sortAudioStatus", 101);
        musicListHelper = new FragmentMusicActions(activity, this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets musicList itself; later changes to the list are followed by
        // notifyDataSetChanged.
        adapter = new CloudMusicAdapter(activity, musicList, this);
        // Download options are set to the audio extension and the filter to type 0 before the
        // adapter is attached.
        adapter.setDownloadOptions(true, DownloadHelper.audioExtension);
        SongFilterParams filterParams = new SongFilterParams();
        filterParams.type = 0;
        adapter.setFilter(filterParams);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Decides from the stored user info whether the list can be shown at all, and only then loads
     * it off the main thread.
     */
    private void loadCloudMusic() {
        final UserBean bean = UserDataManager.getPersonalInfo();
        // With no user info the empty view is shown with whatever text it already has.
        if (bean == null) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        } else {
            // When the user data has not been synced yet, a message is shown and a sync is
            // requested; the list stays hidden until a later call here finds the flag set.
            if (!bean.isSuccess_SaveToDb_Mydl) {
                emptyText.setText(LocalizedStrings.getInstance().getString(281));
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                UserDataManager.syncUserData();
                return;
            } else {
                // The empty text is reset here because the branch above may have replaced it with
                // the not-synced message.
                emptyText.setText(ViewUtils.getString(R.string.text_empty));
                showLoading();
            }
        }
        // An empty uid is passed through as is when none is stored.
        final String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                final List<LocalVideoBean> list = UserDataManager.getLocalMp3List(uid);
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The list is shown before loadYoutubeIds starts, so the adapter already
                        // has its rows when the id list arrives.
                        showMusicList(list);
                        loadYoutubeIds();
                        dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * Collects the YouTube ids of all stored downloads on a background thread and publishes them
     * to the adapter on the main thread.
     */
    private void loadYoutubeIds() {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                final List<DownloadItem> downloadItems = LocalSongRepository.loadAllDownloads();
                final List<String> ids = new ArrayList<>();
                for (DownloadItem item : downloadItems) {
                    String youtubeId = item.getYoutubeId();
                    if (!TextUtils.isEmpty(youtubeId)) {
                        // Drops the last three characters, matching the "mp3" suffix that
                        // enqueueDownloads appends; for example "abcmp3" becomes "abc".
                        ids.add(youtubeId.substring(0, youtubeId.length() - 3));
                    }
                }
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The shared list is swapped only on the main thread, so the adapter never
                        // sees it half-filled.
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
     * Replaces the contents of musicList, sorts them and switches between the list and the empty
     * view depending on the count.
     */
    private void showMusicList(List<LocalVideoBean> list) {
        musicList.clear();
        musicList.addAll(list);
        sortByDate(musicList);
        // The count label is updated only while the fragment is attached to a context.
        if (getContext() != null) {
            countText.setText(String.format(LocalizedStrings.getInstance().getString(642), "" + musicList.size()));
        }
        adapter.notifyDataSetChanged();
        // An empty result hides the RecyclerView and shows the empty text; any other size does the
        // reverse.
        if (musicList.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts in place with the newest date first.
     */
    private void sortByDate(List<LocalVideoBean> items) {
        // Dates must match this pattern. A date that is missing or fails to parse counts as 0,
        // so that item sorts after the dated ones.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareDates((LocalVideoBean) o1, (LocalVideoBean) o2);
            }

            public int compareDates(LocalVideoBean date1, LocalVideoBean date2) {
                // each time is 0 when its own date is missing or fails to parse
                long date1Time, date2Time;
                try {
                    date1Time = dateFormat.parse(date1.date).getTime();
                } catch (Exception e) {
                    date1Time = 0;
                }
                try {
                    date2Time = dateFormat.parse(date2.date).getTime();
                } catch (Exception e) {
                    date2Time = 0;
                }

                // A later time comes first: times 5000 and 3000 give -1, so the 5000 item is
                // placed before the 3000 one; because Collections.sort is stable, equal times keep
                // their previous order.
                if (date1Time > date2Time) {
                    return -1;
                } else if (date1Time < date2Time) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Only clicks on the ifae view are handled; position indexes musicList, and other view ids are
     * ignored.
     */
    @Override
    public void onItemClick(View view, final int position) {

        switch (view.getId()) {
            case R.id.ifae:
                final LocalVideoBean videoBean = musicList.get(position);
                final Song songItem = new Song(videoBean.title, "", "", videoBean.artist, videoBean.ytbid);
                showSongMenu(songItem, position);
                break;
        }
    }

    /**
     * Builds the song options dialog for one row; callbackManager is created on the first call and
     * reused after that.
     */
    private void showSongMenu(Song songItem, final int position) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // The bean is captured now, so a remove acts on this item even if musicList is reloaded
        // while the dialog is open.
        final LocalVideoBean selected = musicList.get(position);
        final SongOptionsDialog dialog = new SongOptionsDialog(activity, callbackManager, songItem, 103, 3);
        SongFilterParams params = new SongFilterParams();
        params.isFromHome = true;
        params.youtubeId = songItem.youtube_id;
        params.type = 0;
        dialog.setPlaySource(params);
        dialog.setListener(new SongOptionsDialog.SongOptionsListener() {
            @Override
            public void onAddToQueue() {

            }

            @Override
            public void onResult(boolean shared) {
                // The dialog is dismissed only if it is still showing, so a repeated result does
                // not dismiss it twice.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onRemove() {
                // Removes only the item captured when the menu opened.
                List<LocalVideoBean> removeList = new ArrayList<>();
                removeList.add(selected);
                removeItems(removeList);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onPlayNext() {

            }
        });
        // show is called only when the dialog is not already visible.
        if (!dialog.isShowing()) dialog.show();
    }

    /**
     * An empty list shows a toast and sends no request; a non-empty list goes straight to
     * deleteMusic without asking, while confirmDelete is the path that asks first.
     */
    private void removeItems(List<LocalVideoBean> removeList) {
        if (removeList.size() == 0) {
            ToastUtils.show(LocalizedStrings.getInstance().getString(372));
            return;
        } else {
            deleteMusic(removeList);
        }
    }

    //删除确认
    public void confirmDelete(final List<LocalVideoBean> videosList) {
        // Asks before deleting; the positive button runs deleteMusic, and the negative button has
        // no listener, so it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(LocalizedStrings.getInstance().getString(664)).setMessage(LocalizedStrings.getInstance().getString(644))
                .setPositiveButton(LocalizedStrings.getInstance().getString(598), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMusic(videosList);
                    }
                })
                .setNegativeButton(LocalizedStrings.getInstance().getString(589), null)
                .show();
        // The colors are set after show() because AlertDialog.getButton returns null until the
        // dialog has been shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Removes items on the server and then locally, showing a loading dialog that each outcome
     * dismisses.
     */
    private void deleteMusic(final List<LocalVideoBean> videosList) {
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        loadingDialog.show();

        // Only id, video_type and ytbid of each bean are sent to the server.
        ArrayList<CloudVideoRef> cloudVideoRefs = new ArrayList<>();
        for (LocalVideoBean item : videosList) {
            CloudVideoRef ref = new CloudVideoRef();
            ref.id = item.id;
            ref.video_type = item.video_type;
            ref.ytbid = item.ytbid;
            cloudVideoRefs.add(ref);
        }

        DataSource.syncMydlOperDel(UserDataManager.getUid(), cloudVideoRefs, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                // A success needs both a non-null body and a body status of 200; an HTTP success
                // without that status counts as a failure.
                if (response.body() != null && response.body().status == 200) {
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            // The local rows are deleted off the main thread, and only after the
                            // server has accepted the delete.
                            VideoDao.deleteVideos(videosList);
                            EventTracker.track("SaveToDb_Mydl");
                            ThreadUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    // Reloading rebuilds musicList from the local store, so the
                                    // removed rows disappear from the list.
                                    loadCloudMusic();
                                    loadingDialog.dismiss();
                                    LogUtils.info("cloud 批量删除..success");
                                }
                            });

                        }
                    });
                } else {
                    // Covers a missing body or any status other than 200; local data is left
                    // untouched.
                    loadingDialog.dismiss();
                    ToastUtils.show("fail");
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable e) {
                super.onFailure(call, e);
                LogUtils.info("cloud 批量删除..error:" + e.toString());
                loadingDialog.dismiss();
                ToastUtils.show(LocalizedStrings.getInstance().getString(334));
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each branch reports a stats action before running it.
        switch (v.getId()) {
            case R.id.igyf:
                StatsReporter.reportAction(1,3);
                openSortDialog();
                break;
            case R.id.ijyi:
                //播放全部歌曲
                StatsReporter.reportAction(1,2);
                playAll();

                break;
        }

    }

    /**
     * Passes the current sortStatus and type 0 to the download options dialog and shows it.
     */
    private void openSortDialog() {
        SongFilterParams params = new SongFilterParams();
        params.sortStatus = sortStatus;
        params.type = 0;
        DownloadOptionsDialog sortDialog = new DownloadOptionsDialog(getActivity());
        sortDialog.setTask(params);
        sortDialog.show();
    }

    /**
     * Turns every row into a Song with a thumbnail URL built from its ytbid and type 1, then
     * starts playback from the first song.
     */
    private void playAll() {
        ArrayList<Song> list = new ArrayList<>();
        for (int i = 0; i < musicList.size(); i++) {
            LocalVideoBean item = musicList.get(i);
            Song songItem = new Song(item.title, "https://i.ytimg.com/vi/" + item.ytbid + "/hqdefault.jpg"
                    , "", item.artist, item.ytbid);
            songItem.setType(1);
            songItem.youtube_id = item.ytbid;

            list.add(songItem);
        }

        PlayList playList = new PlayList();
        playList.name = "";
        playList.albumId = "";
        playList.cover = "";
        // The songs are added at index 0, and playingIndex is set to match after prepare().
        playList.addSong(list, 0);
        playList.prepare();
        playList.playingIndex = 0;

        ActivityLauncher.playPlaylistWithAd(activity, playList, 0, 0, true, 119, 1, "");
    }

    /**
     * Queues every row currently in musicList, in its sorted order.
     */
    private void downloadAll() {
        enqueueDownloads(musicList);
    }

    /**
     * Converts beans to DownloadItems and passes them to DownloadManager2 in one call with the app
     * context.
     */
    private void enqueueDownloads(List<LocalVideoBean> videoBeans) {
        ArrayList<DownloadItem> itemArrayList = new ArrayList<>();
        for (int i = 0; i < videoBeans.size(); i++) {
            LocalVideoBean bean = videoBeans.get(i);
            DownloadItem item = new DownloadItem();

            // A bean with a null or empty ytbid gets no YouTube id and no setAudio call, but it is
            // still queued with isAudio set and its title as the file name.
            if (bean.ytbid != null && bean.ytbid.length() > 0) {
                item.setAudio(true);
                // The "mp3" suffix is what loadYoutubeIds strips again when it collects ids.
                item.setYoutubeId(bean.ytbid + "mp3");
            }
            item.setFileName(bean.title);
            item.setIsfree(false);
            item.setVideofrom(0);
            item.videoFormat = 0;
            item.isAudio = true;
            itemArrayList.add(item);
        }
        DownloadManager2.getInstance().addDownloads(itemArrayList, ViewUtils.getAppContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded every time the fragment resumes, not only on first creation.
        loadCloudMusic();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy matches the registration made in initList.
        EventTracker.unregister(actionReceiver);
        super.onDestroy();
    }

    /**
     * Created with the fragment instance, so it already exists when initList registers it; it logs
     * the action and delegates.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("[Agce] 收到本地广播: " + intent.getAction());
            onActionReceived(context, intent);
        }
    };

    private void onActionReceived(Context context, Intent intent) {
        // Broadcasts that arrive while the fragment is not added are ignored.
        if (!isAdded()) {
            return;
        }

        if ("CloudMusic_DownloadAll_audio".equals(intent.getAction())) {
            downloadAll();
        } else if ("CloudMusic_BatchOperation_audio".equals(intent.getAction())) {
            if (activity != null) {
                Intent batchIntent = new Intent(activity, BatchActivity.class);
                // The extra value 0 is passed to BatchActivity under musicTypeKey.
                batchIntent.putExtra(CloudMusicFragment.musicTypeKey, 0);
                activity.startActivity(batchIntent);
            }
        } else if ("SaveToDb_Mydl".equals(intent.getAction())) {
            loadCloudMusic();
        }
    }

}
