/*
 * Shows a bottom sheet that adds one song, or every song of a source playlist, to a target: an
 * existing local playlist row, a playlist created from the header, or the favorites. Construction
 * inflates the views, adds the header, loads local playlists asynchronously into playLists and
 * subscribes to RxBus; onStop drops that subscription and onStart renews it. A row click or a
 * PlaylistChangedEvent goes through addSongsToPlaylist into the local database; the create path
 * goes through playlistCallback and addSongToCollection on the server; favorites go through
 * setSongAsFavorite and handleFavorite. Most paths end by dismissing the dialog.
 */
package com.media.movzy.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.R;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.PlaylistChangedEvent;
import com.media.movzy.data.bean.CreatePlaylistResponse;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.PageType;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.data.event.PlayListUpdatedEvent;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.ui.adapter.PlaylistAdapter3;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The song and playList fields choose what gets added: with song set, only that song; with song
 * null, the songs held by playList. After a row click or a PlaylistChangedEvent, playList is
 * replaced by the target playlist, so a later action in the same dialog sees the target instead.
 */
public class ConfirmDialog extends Dialog {
    private Context context;
    /**
     * Backing list of PlaylistAdapter3, cleared and refilled in place by loadLocalPlaylists so the
     * adapter keeps its reference. Because the header takes list row 0, list row n maps to
     * playLists.get(n - 1).
     */
    List<PlayList> playLists;
    PlaylistAdapter3 playListAdapter;
    ListView listView;
    View contentView;
    /**
     * Optional; set through setListener and null otherwise, in which case every callback to it is
     * skipped.
     */
    private PlaylistChangeListener listener;
    /**
     * Created in the constructor, unsubscribed in onStop and recreated in onStart once it reports
     * isUnsubscribed, so at most one bus subscription is live at a time.
     */
    private Subscription busSubscription;

    private Song song;
    private PlayList playList;

    /**
     * Receives true after a favorite or server collection add succeeds or a playlist update
     * arrives while showing, and false when the server rejects or fails the collection add.
     */
    public interface PlaylistChangeListener {
        void onFavoriteChanged(boolean fav);
    }

    public ConfirmDialog(Context context, Song song, PlayList playList) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.song = song;
        this.playList = playList;
        initView();
        subscribeEvents();
    }

    /**
     * Same setup as the three-argument constructor, plus the origin code sorce that every
     * StatsReporter.reportAction call in this class sends as its first value.
     */
    public ConfirmDialog(Context context, Song song, PlayList playList, int sorce) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.song = song;
        this.playList = playList;
        this.source = sorce;
        initView();
        subscribeEvents();
    }

    /**
     * Stays 0 when the three-argument constructor is used; turned into a string before each
     * report.
     */
    private int source;


    private void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.w25longest_simples, null, false);
        // Dialog requires window features to be requested before content is set, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        bindViews(contentView);
    }

    private void bindViews(View v) {
        listView = v.findViewById(R.id.ikgw);

        ((TextView) v.findViewById(R.id.igof)).setText(LocalizedStrings.getInstance().getString(159));
        // Runs after listView is found because setupHeader and setAdapter inside it both use
        // listView.
        initPlayListView();
    }

    private void initPlayListView() {
        // A fresh empty list is handed to the adapter first; loadLocalPlaylists fills it later on
        // the main thread and notifies the adapter.
        playLists = new ArrayList<>();
        playListAdapter = new PlaylistAdapter3(context, playLists);
        // The header is added before setAdapter, the order ListView required for addHeaderView on
        // older Android versions.
        setupHeader();
        listView.setAdapter(playListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A click on the header row outside its two clickable children lands here and is
                // only logged.
                if (position == 0) {
                    DebugLog2.logDebug("click-->head1");
                } else {
                    // position 0 is the header view
                    DebugLog2.logDebug("click-->" + playLists.get(position - 1).name);
                    // getItemAtPosition offsets for the header, so position 3 yields
                    // playLists.get(2), the same entry logged above.
                    final PlayList item = (PlayList) parent.getItemAtPosition(position);
                    StatsReporter.reportAction(source+"","3","0",""+item.name,"0");
                    // Receives the dialog's playList before the next line overwrites it; its songs
                    // are added only when song is null.
                    addSongsToPlaylist(context,playList,song, item);
                    playList = item;
                    // playList now points at item, so with song null this reports every song item
                    // holds after addSongsToPlaylist filled it, not only the source playlist's
                    // songs; with a single song it reports just that one.
                    if (song == null && playList != null && playList.songs != null && playList.songs.size() > 0) {
                        for (int i = 0; i < playList.songs.size(); i++) {
                            Song songItem = playList.songs.get(i);
                            if (songItem != null && item != null) {
                                saveRegIdAndPlaylist(3, "0", "" + item.name, "" + songItem.getId(), songItem.getYoutube_id() + "");
                            }
                        }
                    } else {
                        if (song != null && item != null) {
                            saveRegIdAndPlaylist(3, "0", "" + item.name, song.getId() + "", "" + song.getYoutube_id());
                        }
                    }

                }
            }
        });
        loadLocalPlaylists();
    }

    /**
     * Renews the bus subscription only when there is none or onStop released it, so showing the
     * dialog again restores event handling without doubling subscribers.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (busSubscription == null || busSubscription.isUnsubscribed()) {
            subscribeEvents();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (busSubscription != null) {
            // The reference is kept after unsubscribing; its isUnsubscribed() then returns true,
            // which is what onStart tests.
            busSubscription.unsubscribe();
        }
    }

    /**
     * Window size and placement are set after super.show(): full screen width, half screen height,
     * pinned to the bottom and centered horizontally. On a 1080x1920 screen that gives a 1080x960
     * sheet along the bottom.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = com.media.movzy.util.DeviceUtils.getScreenWidth(context);
        lp.height = DeviceUtils.getScreenHeight(context) / 2;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Loads playlist entities on the io scheduler and rebuilds playLists on the main thread;
     * errors are ignored, leaving the earlier contents in place. Called at creation, on
     * RETRY_GET_PLAYLIST, and on PlayListUpdatedEvent while showing.
     */
    private void loadLocalPlaylists() {
        AppRepository.getInstance().getLocalSongNewList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlaylistEntity>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<PlaylistEntity> playlists) {
                        // Cleared before the null check, so a null or empty result leaves only the
                        // header visible.
                        playLists.clear();

                        if (playlists != null && playlists.size() > 0) {
                            for (int i = 0; i < playlists.size(); i++) {
                                // Only id, name, cover and song count are copied; songs is not set
                                // here.
                                PlayList pl = new PlayList();
                                pl.id = playlists.get(i).getId();
                                pl.name = playlists.get(i).getName();
                                pl.cover = playlists.get(i).getCover();
                                pl.numOfSongs = playlists.get(i).songNumber;
                                playLists.add(pl);
                            }

                        }
                        playListAdapter.notifyDataSetChanged();
                    }
                });


    }

    /**
     * Header with two click targets: title opens the create-playlist dialog and favorite marks the
     * single song or the source playlist as favorite. Both report the action with the dialog's
     * playList name, or an empty string when it is null.
     */
    private void setupHeader() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.e3sublimer_increased, null, false);
        ((TextView) headerView.findViewById(R.id.ikuw)).setText(LocalizedStrings.getInstance().getString(84));
        View title = headerView.findViewById(R.id.iefu);
        View favorite = headerView.findViewById(R.id.ifzb);
        ((TextView) headerView.findViewById(R.id.iogg)).setText(LocalizedStrings.getInstance().getString(269));

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog2.logDebug("click-->head2");
                StatsReporter.reportAction(source+"","1","",playList==null?"":playList.name,"0");
                StatsReporter.reportSource(source+"");
                if (UserDataManager.isLoggedIn()) {
                    StatsReporter.reportEvent(2,11);

                } else {
                    StatsReporter.reportEvent(1,11);
                }

                // Passes the current count of local playlists and playlistCallback; when creation
                // succeeds the callback adds the song or songs to the new playlist on the server.
                ShareUtils.showCreatePlaylistDialog(false, context, playLists == null ? 0 : playLists.size(), playlistCallback);

            }
        });
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportAction(source+"","2","",playList==null?"":playList.name,"0");
                // Same reporting rule as a row click, with the fixed name MyFavorite: one report
                // per song of playList when song is null, otherwise one for the single song.
                if (song == null && playList != null && playList.songs != null && playList.songs.size() > 0) {
                    for (int i = 0; i < playList.songs.size(); i++) {
                        Song songItem = playList.songs.get(i);
                        if (songItem != null) {
                            saveRegIdAndPlaylist(3, "0", "MyFavorite", "" + songItem.getId(), songItem.getYoutube_id() + "");
                        }
                    }
                } else {
                    if (song != null) {
                        saveRegIdAndPlaylist(3, "0", "MyFavorite", "" + song.getId(), "" + song.getYoutube_id());

                    }
                }

                // With a single song, a temporary one-song PlayList is favorited; otherwise the
                // dialog's playList is sent whole. In both, onNext runs handleFavorite, which may
                // dismiss, before onCompleted shows the toast; errors do nothing.
                if (song != null) {
                    // This local shadows the playList field, which stays unchanged.
                    PlayList playList = new PlayList();
                    playList.addSong(song, 0);
                    AppRepository.getInstance().setSongAsFavorite(playList, true)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<PlayList>() {
                                @Override
                                public void onCompleted() {
                                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(147));
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(PlayList playList) {
                                    handleFavorite(playList);
                                }
                            });
                } else {
                    AppRepository.getInstance().setSongAsFavorite(playList, true)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<PlayList>() {
                                @Override
                                public void onCompleted() {
                                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(147));
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(PlayList playList) {
                                    handleFavorite(playList);
                                }
                            });
                }

            }
        });
        // listView is already set by bindViews when initPlayListView calls this.
        if (listView != null)
            listView.addHeaderView(headerView);
    }

    /**
     * Shared success path of both favorite requests: notifies the listener, broadcasts the updated
     * playlist, refreshes the cached size step and closes. The broadcast also reaches this
     * dialog's own subscriber, which only acts on it while the dialog is showing.
     */
    private void handleFavorite(PlayList playlist) {
        if (listener != null) {
            listener.onFavoriteChanged(true);
        }

        RxBus.getDefault().post(new PlayListUpdatedEvent(playlist));
        updateFavSizeCache(playlist);
        if (isShowing()) {
            dismiss();
        }
    }

    private void subscribeEvents() {
        // One subscriber handles four messages: RETRY_GET_PLAYLIST reloads the list,
        // PlayListUpdatedEvent reloads and notifies while showing, PlaylistChangedEvent adds to
        // the carried playlist and closes, and addd_error_dismiss closes. Any other object passes
        // through unhandled. Handling runs on the main thread.
        busSubscription = RxBus.getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // equals is called on the event, so string messages match by value and
                        // other event types fall through to the instanceof checks.
                        if (event.equals("RETRY_GET_PLAYLIST")) {
                            loadLocalPlaylists();
                        } else if (event instanceof PlayListUpdatedEvent) {
                            if (isShowing()) {
                                loadLocalPlaylists();
                                if (listener != null) {
                                    listener.onFavoriteChanged(true);
                                }
                            }

                        } else if (event instanceof PlaylistChangedEvent) {
                            if (isShowing()) {
                                // Same steps as a row click, but the target comes from the event,
                                // only the single song, if any, is reported, and the dialog closes
                                // at once; the later isShowing check in handleSaved then skips its
                                // own dismiss.
                                PlayList playList = ((PlaylistChangedEvent) event).getPlayList();
                                StatsReporter.reportAction(source+"","3","0",""+playList.name,"0");

                                addSongsToPlaylist(context,ConfirmDialog.this.playList,song, playList);
                                if (song != null)
                                    saveRegIdAndPlaylist(3, "0", "" + playList.name, "" + song.id, song.getYoutube_id() + "");
                                ConfirmDialog.this.playList = playList;
                                dismiss();
                            }
                        } else if (event.equals("addd_error_dismiss")) {
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    }
                })
                .subscribe(RxBus.getScheduler());
    }

    /**
     * Sends songs to the server playlist playlistId through DataSource. Callers pass the joined
     * song ids as ownerId and the joined YouTube ids as listName. An empty name or duration
     * becomes "0" before sending, a null views becomes "0", and commas are stripped, so "1,234" is
     * sent as "1234".
     */
    private void addSongToCollection(final String playlistId, String ownerId,
                                     String listName, String name, String duration, String views) {
        if (views == null) {
            views = "0";
        }
        DataSource.userAddSongToCollections(playlistId, ownerId,
                listName, (TextUtils.isEmpty(name) ? "0" : name) + "",
                ShareUtils.parseDurationSeconds(TextUtils.isEmpty(duration) ? "0" : duration) + "",
                (views.replaceAll(",", "")) + "", new ICallback<StatusResponse>() {
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        super.onResponse(call, response);
                        // A missing response or body returns early, without notifying the
                        // listener, toasting or dismissing.
                        if (response == null || response.body() == null) {
                            return;
                        }
                        StatusResponse body = response.body();
                        // Status 200 counts as success; any other status shows the server's
                        // message, notifies false and still closes the dialog.
                        if (body.getStatus() == 200) {
                            if (listener != null) {
                                listener.onFavoriteChanged(true);
                            }
                            //Add red dots
                            ShareUtils.saveRedPoint(playlistId, playlistId, true, true);
                            ToastUtils.showToast(context,
                                    "" + LocalizedStrings.getInstance().getString(368));
                            RxBus.getDefault().post("FAV_OR_UNFAV_PLAYLIST");
                            if (isShowing()) {
                                dismiss();
                            }
                        } else {
                            if (listener != null) {
                                listener.onFavoriteChanged(false);
                            }
                            ToastUtils.showToast(context, "" + body.getMsg());
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        // A transport failure notifies false, shows a generic localized message
                        // and closes the dialog.
                        super.onFailure(call, t);
                        DebugLog2.logDebug("" + t.getMessage());

                        if (listener != null) {
                            listener.onFavoriteChanged(false);
                        }
                        ToastUtils.showToast(context, "" + LocalizedStrings.getInstance().getString(585));
                        if (isShowing()) {
                            dismiss();
                        }

                    }
                });
    }

    /**
     * Caches the favorite count in steps of five and calls checkPageStatus only when the step
     * changes. For 12 songs the step is 12 / 5 = 2, so a cached 1 is replaced by 2; with 4 songs
     * the step is 0 and nothing is stored.
     */
    private void updateFavSizeCache(PlayList playList) {
        if (playList != null && playList.songs != null && playList.songs.size() > 0) {
            int favCurrentSize = playList.songs.size() / 5;
            if (favCurrentSize > 0) {
                int favSize = (int) CacheUtils.getCache(context, "FAV_SONG_SIZE_SINGLE", 0);
                if (favSize != favCurrentSize) {
                    CacheUtils.putCache(context, "FAV_SONG_SIZE_SINGLE", favCurrentSize);
                    ShareUtils.checkPageStatus(PageType.FAV_SONGS);
                }
            }

        }
    }

    public void setListener(PlaylistChangeListener listener) {
        this.listener = listener;
    }

    // Sends the push registration id together with the playlist and song to the server
    private void saveRegIdAndPlaylist(int clickLoc, String status, String playlist_name, String songid, String youtubeId) {
        // Without a stored JPUSH_REGID nothing is sent and no callback runs.
        String regid = PrefsUtil.getString(context, "JPUSH_REGID", "");

        if (!TextUtils.isEmpty(regid)) {

            LogUtil.logDebug("saveRegId",
                    "=onSuccess=params=[regid:"
                            + regid
                            + "; pl_name=" + playlist_name
                            + "; pl_id=" + status
                            + "; songid=" + songid
                            + "; youtubeId=" + youtubeId
                            + "]");
            // clickLoc is 3 from every click path in this class and 2 from savePlaylistRequest.
            // Arguments are string-concatenated, so a null YouTube id arrives as the text "null".
            // Results are only logged.
            subscribeAsync(RequestSources.saveRagidAndPlaylist(clickLoc, regid, playlist_name + "", status + "", songid + "", youtubeId + ""), new ApiCallback2<StatusResponse>() {
                @Override
                public void onSuccess(StatusResponse item) {
                    LogUtil.logDebug("saveRegId",
                            "=onSuccess=" + item.getStatus() + "=" + item.getMsg());
                }

                @Override
                public void onFailure(String msg) {
                    LogUtil.logDebug("saveRegId",
                            "=onFailure=" + msg);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Variant with clickLoc 2 and playlist name "0".
     */
    private void savePlaylistRequest(String status, String songid, String youtubeId) {
        saveRegIdAndPlaylist(2, status, "0", songid, youtubeId);
    }

    /**
     * Uses RxJava 2 types, unlike the RxJava 1 chains elsewhere in this class: subscribes on the
     * io scheduler and delivers to the subscriber on the main thread.
     */
    public <T> void subscribeAsync(io.reactivex.Flowable<T> observable, org.reactivestreams.Subscriber<T> subscriber) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // Adds the song or songs to the playlist created from the header
    private ICallback<CreatePlaylistResponse> playlistCallback = new ICallback<CreatePlaylistResponse>() {
        @Override
        public void onResponse(Call<CreatePlaylistResponse> call, Response<CreatePlaylistResponse> response) {
            super.onResponse(call, response);
            if (response == null) {
                return;
            }
            // Only status 200 with data continues; any other outcome returns silently, with no
            // toast and the dialog left open.
            if (response != null && response.body() != null && response.body().getStatus() == 200 && response.body().getData() != null) {
                String playlistId = response.body().getData().getPlaylist_id() + "";
                // Both strings are built from the single song or from playList. An empty or "0"
                // song id string switches to adding by YouTube id with the song's name, duration
                // and views.
                String songids = ShareUtils.joinSongIds(song, playList);
                String youtubeids = ShareUtils.joinYoutubeIds(song, playList);
                if (!TextUtils.isEmpty(songids) && !songids.equals("0")) {
                    addSongToCollection(playlistId, songids, youtubeids, "","","");
                } else {
                    // That branch covers only a source playlist of exactly one song with no single
                    // song, or a single song with no source playlist; every other combination adds
                    // nothing on the server.
                    if (song == null && playList != null && playList.songs.size() == 1) {
                        Song songItem = playList.songs.get(0);
                        addSongToCollection(playlistId, "", youtubeids, songItem.getSong_name(), songItem.getDuration(), songItem.getViews());
                    } else if (song != null && playList == null) {
                        Song songItem = song;
                        addSongToCollection(playlistId, "", youtubeids, songItem.getSong_name(), songItem.getDuration(), songItem.getViews()==null?"0":songItem.getViews());
                    }
                }


                // Reports each added song with playlist name "0", using the same song-or-playlist
                // rule as the other paths.
                if (song == null && playList != null && playList.songs != null && playList.songs.size() > 0) {
                    for (int i = 0; i < playList.songs.size(); i++) {
                        Song songItem = playList.songs.get(i);
                        if (songItem != null) {
                            saveRegIdAndPlaylist(3, "0", "0", songItem.getId() + "", songItem.getYoutube_id() + "");
                        }
                    }
                } else {
                    if (song != null) {
                        saveRegIdAndPlaylist(3, "0", "0", song.getId() + "", song.getYoutube_id() + "");
                    }
                }
            }

        }

        @Override
        public void onFailure(Call<CreatePlaylistResponse> call, Throwable t) {
            super.onFailure(call, t);
            // A failed create call only shows a message; the dialog stays open.
            ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(121));
        }
    };

    // Saves the songs into the local playlist, then refreshes its song count and cover
    public void addSongsToPlaylist(Context context, PlayList playlist, Song song, PlayList item) {
        // Targeting a favorite playlist sets favorite on the caller's Song object itself, before
        // it is copied into item.
        if (item.favorite) {
            song.favorite = true;
        }

        // With no single song, a passed playlist contributes all its songs; otherwise the single
        // song is added. Both go in at index 0.
        if (song == null && playlist != null) {
            item.addSong(playlist.songs, 0);

        } else {
            item.addSong(song, 0);
        }
        // For each song item now holds, including songs it already had, the first saved row with
        // the same playlist id and YouTube id is deleted before a fresh insert, so adding a song
        // again replaces one row rather than stacking another.
        if (item.songs != null) {

            for (int i = 0; i < item.songs.size(); i++) {
                Song songItem = item.songs.get(i);

                ArrayList<LocalSong> alreadySaveList = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class)
                        .whereEquals("songId", item.id)
                        .whereAppendAnd().whereEquals("youtubeId", songItem.getYoutube_id()));

                if (alreadySaveList != null && alreadySaveList.size() > 0) {
                    LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class).andEquals("id", alreadySaveList.get(0).id));
                }

                LocalSong localSong = new LocalSong();
                localSong.setTitle(songItem.getSong_name());
                localSong.setType(1);
                localSong.setYoutubeId(songItem.getYoutube_id());
                // The songId column holds the playlist id; the duplicate lookup above and the
                // recount below both filter on it.
                localSong.setSongId(item.id);
                localSong.setArtistName(songItem.getArtist_name());

                // One insert per song; each subscriber captures its own songItem.
                AppRepository.getInstance().createLocalSongList(localSong)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LocalSong>() {
                            @Override
                            public void onStart() {
                                ShareUtils.saveRedPoint("" + item.id, "" + item.name, false, true);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                RxBus.getDefault().post(new PlayListUpdatedEvent(null));
                            }

                            @Override
                            public void onNext(LocalSong lc) {
                                handleSaved(lc);
                            }

                            private void handleSaved(LocalSong results) {

                                // Only react once the last song of the playlist has been saved
                                if (item.songs.size() > 0 && item.songs.get(item.songs.size() - 1) != null && item.songs.get(item.songs.size() - 1).getYoutube_id() != null && songItem.getYoutube_id().equals(item.songs.get(item.songs.size() - 1).getYoutube_id())) {

                                    RxBus.getDefault().post(new PlayListUpdatedEvent(null));
                                    // Recounts the playlist's rows and sets its cover from the
                                    // last stored row's YouTube id; three saved rows give
                                    // songNumber 3. The entity is written back even when no rows
                                    // are found, with count and cover unchanged.
                                    ArrayList<PlaylistEntity> entities = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class).whereIn("id", item.id));
                                    if (entities != null && entities.size() > 0) {
                                        PlaylistEntity playlist = entities.get(0);
                                        ArrayList<LocalSong> savedSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", item.id));
                                        if (savedSongs != null && savedSongs.size() > 0) {
                                            playlist.setSongNumber(savedSongs.size());
                                            if (savedSongs.get(savedSongs.size() - 1) != null && savedSongs.get(savedSongs.size() - 1).getYoutubeId() != null) {
                                                playlist.setCover("https://i.ytimg.com/vi/" + savedSongs.get(savedSongs.size() - 1).getYoutubeId() + "/hqdefault.jpg");
                                            }

                                        }

                                        LiteOrmHelper.getInstance().update(playlist, ConflictAlgorithm.Abort);
                                    }
                                    // Falls back to a fixed English text only when the target has
                                    // no name; otherwise the localized format string receives the
                                    // name.
                                    String text = "Save success.";
                                    if (!TextUtils.isEmpty(item.name)) {
                                        text = String.format(LocalizedStrings.getInstance().getString(562), item.name);
                                    }
                                    ToastUtils.showToast(context, text);

                                    // Here playlist and song are this method's parameters, since
                                    // the entity named playlist above is out of scope; reports use
                                    // the fixed name MyFavorite and go through ShareUtils instead
                                    // of saveRegIdAndPlaylist.
                                    if (song == null && playlist != null && playlist.songs != null && playlist.songs.size() > 0) {
                                        for (int i = 0; i < playlist.songs.size(); i++) {
                                            Song songItem = playlist.songs.get(i);
                                            if (songItem != null) {
                                                ShareUtils.reportRegIdAndPlaylist(3, "0", "MyFavorite", "" + songItem.getId(), songItem.getYoutube_id() + "");
                                            }
                                        }
                                    } else {
                                        if (song != null) {
                                            ShareUtils.reportRegIdAndPlaylist(3, "0", "MyFavorite", "" + song.getId(), "" + song.getYoutube_id());

                                        }
                                    }

                                    // Skips dismiss if the dialog was already closed, for example
                                    // by a PlaylistChangedEvent.
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }
                            }
                        });
            }
        }
    }
}
