/*
 * Runs the library screen. It shows a favorite-songs tile with a count and cover, plus two
 * playlist lists: lv_create and lv_onlineFav. Logged-in users get each section from the user data
 * in UserDataManager, and other users get it from local storage through PlaylistHelper.
 * refreshData is the main entry point: it starts a background sync and then calls three loaders.
 * Each loader reads on a background thread and posts its result to the main thread, where a show
 * method rebuilds the adapter. Bus events, pull-to-refresh, playlist creation and the syncer's
 * callback all lead back to these loaders, and the favorite songs pass from refreshFavoritesCount
 * to openFavorites through a volatile field.
 */
package com.media.movzy.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.event.FavoriteChangeEvent;
import com.media.movzy.data.event.PlayListUpdatedEvent;
import com.media.movzy.data.event.PodcastSubUpdatedEvent;
import com.media.movzy.data.event.VotEvent;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.user.PlaylistHelper;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.download.PlaylistSyncer;
import com.media.movzy.mvc.model.PlaylistBean;
import com.media.movzy.data.bean.CreatePlaylistResponse;
import com.media.movzy.mvc.model.SongBean;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.ui.activity.PlaylistDetailActivity2;
import com.media.movzy.ui.activity.PlaylistPageActivity;
import com.media.movzy.ui.adapter.AlbumAdapter;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.ui.widget.InputDialog;
import com.media.movzy.ui.widget.MyListView;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyLibraryFragment2 extends RxSubscriptionFragment implements View.OnClickListener, OnRefreshListener {
    private FragmentActivity activity;
    @BindView(R.id.iaxc)
    ImageView iv_create_song_select_type;
    @BindView(R.id.iniv)
    ImageView iv_favorite_song_select_type;
    @BindView(R.id.ibqp)
    MyListView lv_create;
    @BindView(R.id.ikwn)
    MyListView lv_onlineFav;
    @BindView(R.id.iesk)
    RelativeLayout rl_me_create_song;
    @BindView(R.id.iiih)
    RelativeLayout rl_favorites;
    @BindView(R.id.ilua)
    TextView tvCreateSong;
    @BindView(R.id.ikeh)
    TextView tvFavoriteSongNumber;
    @BindView(R.id.ihsa)
    TextView tvCreateSongNumber;
    @BindView(R.id.iqno)
    ImageView favoritesIcon;
    @BindView(R.id.iehv)
    TextView favoritesSize;
    @BindView(R.id.iepz)
    LinearLayout ll_online_fav_playlist;
    @BindView(R.id.ilwx)
    TextView tvFavoriteSong;
    @BindView(R.id.iqrc)
    LinearLayout ll_my_playlist_head;
    /**
     * Set to true in onResume and back to false in onStop.
     */
    private boolean isResumed = false;
    @BindView(R.id.igwu)
    TextView title_create;
    @BindView(R.id.ihbz)
    TextView title;
    /**
     * Created in onActivityCreated. refreshData calls it on a background thread, so refreshData
     * must not run before this field is set.
     */
    private PlaylistSyncer playlistSyncer;
    @BindView(R.id.ifqs)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Filled by refreshFavoritesCount on a background thread for logged-in users only.
     * openFavorites reads it afterwards.
     */
    private volatile List<SongBean> favoriteSongs = new ArrayList<>();

    /**
     * Builds the fragment with the given string stored in its arguments bundle under the key
     * "param".
     */
    public static MyLibraryFragment2 newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        MyLibraryFragment2 fragment = new MyLibraryFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.j0headers_hateful;
    }

    @Override
    protected void initView() {
        // Each heading takes its text from LocalizedStrings by numeric id, so the screen follows
        // the app's own language table rather than Android string resources.
        this.title_create.setText(LocalizedStrings.getInstance().getString(46));
        this.tvCreateSong.setText(LocalizedStrings.getInstance().getString(96));
        this.tvFavoriteSong.setText(LocalizedStrings.getInstance().getString(150));
        this.title.setText(LocalizedStrings.getInstance().getString(648));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        // When the syncer reports completion, the callback reloads all three sections so they show
        // the synced data. It does not reload the DataSource static lists; refreshData sets those.
        playlistSyncer = new PlaylistSyncer(new PlaylistSyncer.SyncCallback() {
            @Override
            public void onSyncDone() {
                refreshFavoritesCount();
                loadCreatedPlaylists();
                loadFavoritePlaylists();
            }
        });

        // The bus subscription goes to addSubscription before the first refreshData, and
        // bindListeners runs in between.
        addSubscription(subscribeEvents());
        bindListeners();
        refreshData();
    }

    private Subscription subscribeEvents() {
        // Bus events are moved to the main thread before they are handled. PlayListUpdatedEvent,
        // VotEvent and the exact string "my_aa" trigger a full refreshData. FavoriteChangeEvent
        // refreshes only the favorites tile, and PodcastSubUpdatedEvent is deliberately ignored.
        // Order matters because the string check calls equals on the event, so the type checks run
        // first.
        return RxBus.getDefault()
                .toObservable()
                .observeOn((AndroidSchedulers.mainThread()))
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof PlayListUpdatedEvent) {
                            refreshData();
                        } else if (event instanceof PodcastSubUpdatedEvent) {
                            // nothing to refresh
                        } else if (event instanceof FavoriteChangeEvent) {
                            refreshFavoritesCount();
                        } else if (event instanceof VotEvent) {
                            refreshData();
                        } else if (event.equals("my_aa")) {
                            refreshData();
                        }
                    }
                }).subscribe(RxBus.ioScheduler());
    }

    /**
     * Both arrow icons start selected. The toggle methods read the selected state as "section
     * open", so the first tap on either header collapses its section.
     */
    private void bindListeners() {
        rl_favorites.setOnClickListener(this);
        rl_me_create_song.setOnClickListener(this);
        iv_create_song_select_type.setSelected(true);
        ll_my_playlist_head.setOnClickListener(this);
        iv_favorite_song_select_type.setSelected(true);
        ll_online_fav_playlist.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The sync and the reload of DataSource.recentPlayList and favoritePlayList run in the
     * background while the three loaders below start at once without waiting for them. The loaders
     * therefore show whatever data is current, and the syncer callback repopulates the sections
     * once the sync reports completion.
     */
    public void refreshData() {
        if (!isAdded()) return;

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                playlistSyncer.syncSongLists();
                DataSource.recentPlayList = PlaylistHelper.getRecentPlaylist();
                DataSource.favoritePlayList = PlaylistHelper.getFavoritePlaylist();
            }
        });
        refreshFavoritesCount();
        loadCreatedPlaylists();
        loadFavoritePlaylists();
    }

    private void loadCreatedPlaylists() {
        // The check on tvCreateSongNumber skips the load while the views are not bound.
        if (!isAdded() || tvCreateSongNumber == null) return;

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // For a logged-in user, the uid comes from the "PERSONAL_UID" preference. The
                // playlists returned by UserDataManager.getFavoritePlaylists are mapped into
                // PlayList rows for this list.
                if (UserDataManager.isLoggedIn()) {
                    String uid = PrefsUtil.getPref(App.getAppContext(), "PERSONAL_UID", "");
                    List<PlaylistBean> dbPlaylists = UserDataManager.getFavoritePlaylists(uid);
                    List<PlayList> playlists = new ArrayList<>();
                    for (PlaylistBean dbPlaylist : dbPlaylists) {
                        PlayList playList = new PlayList();
                        playList.id = dbPlaylist.id_auto_increment;
                        playList.numOfSongs = dbPlaylist.songs_cnts;
                        playList.name = dbPlaylist.name;
                        if (TextUtils.isEmpty(dbPlaylist.cover)) {
                            String coverVideoId = PrefsUtil.getPref(activity, "saveList_" + dbPlaylist.playlist_id, "");
                            playList.cover = "https://i.ytimg.com/vi/" + coverVideoId + "/mqdefault.jpg";
                        } else {
                            playList.cover = dbPlaylist.cover;
                        }
                        playList.albumId = dbPlaylist.playlist_id;
                        playlists.add(playList);
                    }
                    // The list is built off the main thread, and only the adapter update is posted
                    // to the main thread, where views may be touched.
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showCreatedPlaylists(true, playlists);
                        }
                    });
                } else {
                    // For a guest, the list comes from local PlaylistEntity rows. albumId is the
                    // numeric id as text, so id 5 becomes "5", and the cover is used as stored
                    // with no fallback.
                    List<PlaylistEntity> createdPlaylists = PlaylistHelper.getLocalVideos();
                    List<PlayList> playlists = new ArrayList<>();
                    for (PlaylistEntity entity : createdPlaylists) {
                        PlayList playList = new PlayList();
                        playList.id = entity.getId();
                        playList.numOfSongs = entity.getSongNumber();
                        playList.name = entity.getName();
                        playList.cover = entity.getCover();
                        playList.albumId = entity.getId() + "";
                        playlists.add(playList);
                    }
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showCreatedPlaylists(false, playlists);
                        }
                    });
                }
            }
        });
    }

    /**
     * isCreated is true only when the rows came from the logged-in branch. The adapter and its
     * click listener are replaced on every call, so the click handler always indexes the list it
     * was built with.
     */
    private void showCreatedPlaylists(final boolean isCreated, final List<PlayList> playlists) {
        if (!isAdded()) return;

        // The count text uses the localized format 403 with the list size plus one, so three
        // playlists display as "4".
        tvCreateSongNumber.setText(String.format(
                LocalizedStrings.getInstance().getString(403),
                (playlists.size() + 1) + ""));
        final AlbumAdapter adapter = new AlbumAdapter(activity, AlbumAdapter.createdMode, playlists);
        adapter.setEditable(true);
        lv_create.setAdapter(adapter);
        lv_create.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click whose position falls outside 0 to size-1 is logged and ignored instead
                // of reaching playlists.get.
                if (position < 0 || position > playlists.size() - 1) {
                    LogUtils.error("My Library --> 自建条目点击， 出现异常！" + "position:" + position + ", createPlayList.size():" + playlists.size());
                    return;
                }

                // The first reporting argument is 2 for the logged-in list and 1 for the guest
                // list, with 8 as the action code.
                if (isCreated) StatsReporter.reportAction(2, 8);
                else StatsReporter.reportAction(1, 8);

                final PlayList playList = playlists.get(position);
                // Clears the red-point marker stored under this playlist's id and name.
                // notifyDataSetChanged then redraws the rows before the detail page opens.
                ShareUtils.saveRedPoint(playList.id + "", playList.name + "", false, false);
                adapter.notifyDataSetChanged();
                // Opens PlaylistDetailActivity2 with the playlist's albumId as text. For guest
                // rows that is the local numeric id, and for logged-in rows it is the server
                // playlist_id.
                openPlaylist(getContext(), playList.name, 9, playList.cover, playList.albumId+"");
            }
        });
    }

    /**
     * Follows the same pattern as loadCreatedPlaylists. Logged-in rows come from
     * UserDataManager.getCreatedPlaylists and keep their cover as given, with no thumbnail
     * fallback. Guests get PlaylistHelper.getAlbumPlaylists, which already returns PlayList
     * objects.
     */
    private void loadFavoritePlaylists() {
        if (!isAdded() || tvFavoriteSongNumber == null) return;

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (UserDataManager.isLoggedIn()) {
                    String uid = PrefsUtil.getPref(App.getAppContext(), "PERSONAL_UID", "");
                    List<PlaylistBean> dbPlaylists = UserDataManager.getCreatedPlaylists(uid);
                    List<PlayList> playlists = new ArrayList<>();
                    for (PlaylistBean dbPlaylist : dbPlaylists) {
                        PlayList playList = new PlayList();
                        playList.id = dbPlaylist.id_auto_increment;
                        playList.numOfSongs = dbPlaylist.songs_cnts;
                        playList.name = dbPlaylist.name;
                        playList.cover = dbPlaylist.cover;
                        playList.albumId = dbPlaylist.playlist_id;
                        playlists.add(playList);
                    }
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showFavoritePlaylists(playlists);
                        }
                    });
                } else {
                    final List<PlayList> albumPlaylists = PlaylistHelper.getAlbumPlaylists();
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showFavoritePlaylists(albumPlaylists);
                        }
                    });
                }
            }
        });
    }

    private void showFavoritePlaylists(final List<PlayList> playlists) {
        if (!isAdded()) return;

        // Unlike the other section, this count is the plain list size in brackets, so two
        // playlists show "( 2 )".
        tvFavoriteSongNumber.setText("( " + playlists.size() + " )");
        final AlbumAdapter adapter = new AlbumAdapter(activity, AlbumAdapter.onlineMode, playlists);
        lv_onlineFav.setAdapter(adapter);
        lv_onlineFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position > playlists.size() - 1) {
                    LogUtils.error("My Library --> 在线fav条目点击， 出现异常！" + "position:" + position + ", onlineFavPlayList.size():" + playlists.size());
                    return;
                }

                PlayList playList = playlists.get(position);
                // Here the red point is keyed by albumId rather than by the numeric id used in the
                // other list.
                ShareUtils.saveRedPoint(playList.albumId, playList.name, false, false);
                adapter.notifyDataSetChanged();
                // An empty cover opens the detail page without a cover image. Otherwise the cover
                // URL is passed through, and both paths use source code 4 and index 0.
                if (TextUtils.isEmpty(playList.cover)) {
                    ActivityLauncher.openDetailPage(getActivity(), playList.name, playList.albumId, 0, 4);
                } else {
                    ActivityLauncher.openDetailPageWithCover(getActivity(), playList.name, playList.albumId, 0, playList.cover, 4);
                }
            }
        });
    }

    // 刷新Favorites封面和条目数目
    private void refreshFavoritesCount() {
        if (!isAdded()) return;

        if (favoritesIcon == null || favoritesSize == null) return;

        // Logged-in users get their songs from UserDataManager.loadDownloadSongs, and the list is
        // published to favoriteSongs for openFavorites. Guests reload the static
        // DataSource.favoritePlayList, which openFavorites also reads. A null playlist or song
        // list counts as zero.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                int number;
                List<SongBean> loadedSongs = null;
                if (UserDataManager.isLoggedIn()) {
                    String uid = PrefsUtil.getPref(App.getAppContext(), "PERSONAL_UID", "");
                    List<SongBean> songs = UserDataManager.loadDownloadSongs(uid);
                    // A new list replaces the old one, so it mirrors only the latest load.
                    loadedSongs = new ArrayList<>(songs);
                    favoriteSongs = loadedSongs;
                    number = loadedSongs.size();
                } else {
                    DataSource.favoritePlayList = PlaylistHelper.getFavoritePlaylist();
                    if (DataSource.favoritePlayList == null || DataSource.favoritePlayList.songs == null) {
                        number = 0;
                    } else {
                        number = DataSource.favoritePlayList.songs.size();
                    }
                }

                // Final copies let the main-thread runnable read the results. fSongs stays null on
                // the guest path, and the cover lookup below uses that to pick its source.
                final int fNumber = number;
                final List<SongBean> fSongs = loadedSongs;
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Views are checked again because the fragment may lose its views while
                        // the background read runs.
                        if (favoritesSize == null || favoritesIcon == null) return;
                        favoritesSize.setText(String.format(
                                LocalizedStrings.getInstance().getString(403),
                                fNumber + ""));

                        // With no songs, only the count text changes and the icon keeps whatever
                        // image it had before, which also avoids indexing an empty list.
                        if(fNumber == 0) {
                            return;
                        }

                        String youtubeId;
                        // The cover comes from the last song in the list. For example, with 5
                        // songs, index 4 supplies the youtube id for the thumbnail URL.
                        if (fSongs != null) {
                            youtubeId = fSongs.get(fNumber - 1).youtube_id;
                        } else {
                            youtubeId = DataSource.favoritePlayList.songs.get(fNumber - 1).getYoutube_id();
                        }
                        ImageLoader.loadImage(activity, favoritesIcon, "https://i.ytimg.com/vi/" + youtubeId + "/mqdefault.jpg");
                    }
                });
            }
        });
    }

    /**
     * Starts PlaylistDetailActivity2 with the playlist id under "key_id", the title, and the cover
     * under "COVER_IMG".
     */
    private void openPlaylist(Context context, String title, int type, String cover, String playlistId){
        Intent intent = new Intent(context, PlaylistDetailActivity2.class);
        intent.putExtra("key_id", playlistId);
        intent.putExtra("title", title);
        intent.putExtra("COVER_IMG", cover);
            context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iepz:
                toggleOnlineFavs();
                break;
            case R.id.iesk:
                if (UserDataManager.isLoggedIn()) {
                    StatsReporter.reportAction(2, 11);
                }else {
                    StatsReporter.reportAction(1, 11);
                }
                showCreatePlaylistDialog();
                break;
            case R.id.iiih:
                openFavorites();
                break;
            case R.id.iqrc:
                toggleCreateSection();
                break;
        }
    }

    /**
     * The arrow's selected state doubles as the open flag. Each tap flips it and shows or hides
     * lv_onlineFav, after reporting action 12 with 2 for logged-in users and 1 for guests.
     */
    private void toggleOnlineFavs() {
        if (UserDataManager.isLoggedIn()) {
            StatsReporter.reportAction(2, 12);
        } else {
            StatsReporter.reportAction(1, 12);
        }
        boolean isOpen = !iv_favorite_song_select_type.isSelected();
        iv_favorite_song_select_type.setSelected(isOpen);
        if (isOpen) {
            lv_onlineFav.setVisibility(View.VISIBLE);
        } else {
            lv_onlineFav.setVisibility(View.GONE);
        }
    }

    /**
     * 显示新建歌单dialog
     */
    private void showCreatePlaylistDialog() {
        // The typed name is trimmed, so a name of only spaces counts as empty. In that case a
        // toast appears and the dialog stays open. A valid name starts an online or a local
        // creation, depending on login, and the dialog closes at once without waiting for the
        // result.
        final InputDialog dialog = new InputDialog(getActivity());
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playlistName = ((EditText) dialog.getInputView()).getText().toString().trim();
                if (TextUtils.isEmpty(playlistName)) {
                    StatsReporter.reportEvent("2", "1", "1", playlistName);
                    ToastUtils.show("input is empty");
                    return;
                }
                if (UserDataManager.isLoggedIn()) {
                    createOnlinePlaylist(playlistName);
                } else {
                    PlayList playList = new PlayList();
                    playList.favorite = false;
                    playList.name = playlistName;
                    createLocalPlaylist(playList);
                    StatsReporter.reportEvent("2", "1", "2", playlistName);
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent("2", "2", "1", "");
                dialog.dismiss();
            }
        });
        dialog.show();
        // The page report is sent each time the dialog is shown.
        StatsReporter.reportPage("1");
    }

    /**
     * Stores a local playlist with an empty cover. Lists reload only from onNext, and onError only
     * shows a toast, so on error the lists stay as they were.
     */
    private void createLocalPlaylist(PlayList playList) {
        PlaylistEntity playlistEntity = new PlaylistEntity();
        playlistEntity.setName(playList.name);
        playlistEntity.setSongNumber(playList.numOfSongs);
        playlistEntity.setCover("");
        // The repository call runs on the io scheduler, and the subscriber runs on the main
        // thread, so refreshData is started from the UI thread.
        AppRepository.getInstance().createLocalSongNew(playlistEntity)
                .subscribeOn((Schedulers.io()))
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(new Subscriber<PlaylistEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(LocalizedStrings.getInstance().getString(121));
                    }

                    @Override
                    public void onNext(PlaylistEntity playlistEntity) {
                        refreshAfterCreate(playlistEntity);
                    }

                    @Override
                    public void onStart() {
                    }

                    // Ignores the created entity and reloads every section through refreshData.
                    public void refreshAfterCreate(PlaylistEntity entity) {
                        refreshData();
                    }
                });
    }

    /**
     * Shows a loading dialog, then asks the server to create the playlist for the stored uid.
     * Success needs a parsable response with a non-empty data.playlist_id; anything else counts as
     * failure, dismisses the dialog and shows the error toast 121.
     */
    private void createOnlinePlaylist(final String playlistName) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(ViewUtils.getString(R.string.text_loading));
        dialog.show();
        final String uid = PrefsUtil.getPref(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.userCreatePlaylist(uid, playlistName, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String msg) {
                hideLoading();
                final CreatePlaylistResponse response = JsonUtils.fromJson(msg, CreatePlaylistResponse.class);
                if (response != null && response.data != null && !TextUtils.isEmpty(response.data.playlist_id)) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(40));
                    StatsReporter.reportEvent("2", "1", "2", playlistName);
                    // After a success, the new playlist is recorded in the local user data under
                    // the returned playlist_id before loadCreatedPlaylists runs. This order lets
                    // the reload find the new playlist.
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            UserDataManager.addCollectPlaylist(uid, playlistName, response.data.playlist_id);
                            loadCreatedPlaylists();
                            dialog.dismiss();
                            EventTracker.trackEvent("CollectCreatePlaylist");
                        }
                    });
                } else {
                    dialog.dismiss();
                    ToastUtils.show(LocalizedStrings.getInstance().getString(121));
                    StatsReporter.reportEvent("2", "1", "1", playlistName);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                hideLoading();
                dialog.dismiss();
                StatsReporter.reportEvent("2", "1", "1", playlistName);
                ToastUtils.show(LocalizedStrings.getInstance().getString(121));
            }
        });
    }

    /**
     * Clears two red-point markers, then collects the songs to open. Logged-in users get the
     * SongBean list last stored by refreshFavoritesCount, which stays empty until that load
     * finishes, converted to Song objects with order as text. Guests get the static DataSource
     * favorite playlist, or nothing if it is null.
     */
    private void openFavorites() {
        if (!isAdded()) return;

        ShareUtils.saveRedPoint("favorite", "favorite", false, false);
        ShareUtils.saveRedPoint("",
                "column_fav_video",
                false, false);
        ArrayList<Song> songs = new ArrayList();
        if (UserDataManager.isLoggedIn()) {
            StatsReporter.reportAction(2, 7);
            for (SongBean songBean : favoriteSongs) {
                songs.add(new Song(songBean.song_name, songBean.album_name,
                        songBean.order + "", songBean.artist_name, songBean.youtube_id));
            }
        } else {
            StatsReporter.reportAction(1, 7);
            if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null) {
                songs.addAll(DataSource.favoritePlayList.songs);
            }
        }
        // The song list opens with localized title 229, search type 1 and an empty id.
        openSongList(getContext(),
                LocalizedStrings.getInstance().getString(229),
                songs,
                7,
                1, "");
    }

    /**
     * Collapsing the created-section header hides not only lv_create but also the create-playlist
     * row and the favorites row, and expanding shows all three again.
     */
    private void toggleCreateSection() {
        boolean isOpen = !iv_create_song_select_type.isSelected();
        iv_create_song_select_type.setSelected(isOpen);
        if (isOpen) {
            this.lv_create.setVisibility(View.VISIBLE);
            this.rl_me_create_song.setVisibility(View.VISIBLE);
            this.rl_favorites.setVisibility(View.VISIBLE);
            return;
        }
        this.lv_create.setVisibility(View.GONE);
        this.rl_me_create_song.setVisibility(View.GONE);
        this.rl_favorites.setVisibility(View.GONE);
    }

    /**
     * A null title falls back to the app name. The song list and a cover URL built from the last
     * song's youtube id are added only when the list is non-empty, which matches the favorites
     * tile image. An empty list opens the page with just the id, type and title.
     */
    private void openSongList(Context context, String title, ArrayList<Song> playList, int where, int searchType, String data) {
        Intent intent = null;
        String pageTitle = title;
        if (pageTitle == null) {
            pageTitle = ViewUtils.getString(R.string.app_name_bold);
        }
        intent = new Intent(context, PlaylistPageActivity.class);
        intent.putExtra("key_id", data);
        intent.putExtra("KEY_type", searchType);
        intent.putExtra("title", pageTitle);
        if (playList != null && playList.size() > 0) {
            intent.putExtra("KEY_PLAY_LIST", playList);
            intent.putExtra("COVER_IMG", "https://i.ytimg.com/vi/" + playList.get(playList.size() - 1).youtube_id + "/mqdefault.jpg");
        }

        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isResumed = false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        UserDataManager.syncUserDataWithCallback(new ApiCallback3() {
            @Override
            public void onSuccess(int code, String msg) {
                if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
                refreshData();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
            }
        });
    }
}
