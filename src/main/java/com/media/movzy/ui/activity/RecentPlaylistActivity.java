/*
 * Shows three horizontal rows of recently watched movies, recently watched TV items and recently
 * played songs, and lets the user delete a single entry or a whole row. loadData reads movie
 * history from DownloadManager3, watch history from TvDownloadManager and songs from
 * DataSource.recentPlayList on a background thread, then refreshLists runs on the main thread to
 * rebind the adapters and hide empty rows. The three list fields are the shared state: the loader,
 * the delete handlers and the download callbacks all change them before a refresh. Download status
 * and progress for songs arrive as EventBus Messages and update the matching song row, but only
 * while the activity is resumed.
 */
package com.media.movzy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.callback.SuccessListener;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.MovieItem;
import com.media.movzy.data.bean.MovieRecord;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.data.bean.Song;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.downservice.movieservice.TvDownloadManager;
import com.media.movzy.mvc.ad.mopub.BannerAdManager;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.adapter.RatingAdapter;
import com.media.movzy.ui.adapter.RecentSongAdapter;
import com.media.movzy.ui.dialogs.ConfirmDialog;
import com.media.movzy.ui.dialogs.DeleteDialog;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DataConverter;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.shapps.mintubeapp.bus.RxBus;
import com.shapps.mintubeapp.events.ListChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The adapters call back into this activity: RecentSongAdapter through onDownloadClick,
 * onPlayClick and onSongDelete, and both RatingAdapter instances through onItemClick.
 */
public class RecentPlaylistActivity extends BaseActivity implements RecentSongAdapter.OnItemActionListener, RatingAdapter.RatingActionListener {

    @BindView(R.id.ifva)
    ImageView ivBack;
    @BindView(R.id.ikzp)
    TextView toolbarTitle;
    @BindView(R.id.illz)
    ImageView ivIconPlay;
    @BindView(R.id.ifpw)
    TextView redPoint;
    @BindView(R.id.ihhe)
    LinearLayout lyHeaderAll;
    @BindView(R.id.inea)
    TextView tvTitleMovie;
    @BindView(R.id.ijxx)
    TextView tvTitleMovieDelete;
    @BindView(R.id.ifyc)
    RecyclerView rvMovies;
    @BindView(R.id.igpe)
    RelativeLayout rlMovies;
    @BindView(R.id.ickc)
    TextView tvTitleTv;
    @BindView(R.id.ilfw)
    TextView tvTitleTvDelete;
    @BindView(R.id.ifuk)
    RecyclerView rvTv;
    @BindView(R.id.inov)
    RelativeLayout rlTvs;
    @BindView(R.id.ikwf)
    TextView tvTitleMusic;
    @BindView(R.id.ijui)
    TextView tvTitleMusicDelete;
    @BindView(R.id.infn)
    RecyclerView rvMusic;
    @BindView(R.id.ipka)
    RelativeLayout rlMusic;

    /**
     * These three lists are handed to the adapters in initViews and handed to them again in
     * refreshLists. loadData fills them with clear plus addAll, so the same list objects are kept
     * for the whole life of the activity.
     */
    private List<MovieRecord> movieList = new ArrayList<>();
    private List<MovieRecord> tvList = new ArrayList<>();
    private List<Song> musicList = new ArrayList<>();
    private RatingAdapter movieAdapter;
    private RatingAdapter tvAdapter;
    private RecentSongAdapter musicAdapter;
    @BindView(R.id.ifhw)
    LinearLayout adContainer;
    /**
     * This flag is true between onResume and onStop. The download update methods read it and skip
     * all row changes while it is false.
     */
    private boolean isResumed = false;

    /**
     * Each label comes from LocalizedStrings by a numeric key. All three delete labels use key
     * 707, which is also the confirm button text in showDeleteDialog.
     */
    @Override
    protected void setViewText() {
        toolbarTitle.setText(LocalizedStrings.getInstance().getString(101));

        tvTitleMovie.setText(LocalizedStrings.getInstance().getString(124));
        tvTitleTv.setText(LocalizedStrings.getInstance().getString(204));
        tvTitleMusic.setText(LocalizedStrings.getInstance().getString(461));
        tvTitleMovieDelete.setText(LocalizedStrings.getInstance().getString(707));
        tvTitleMovieDelete.setText(LocalizedStrings.getInstance().getString(707));
        tvTitleTvDelete.setText(LocalizedStrings.getInstance().getString(707));
        tvTitleMusicDelete.setText(LocalizedStrings.getInstance().getString(707));
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, RecentPlaylistActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded. It
        // must happen before any download Message can reach onEvent, and onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.w18resume_handler;
    }

    @Override
    protected String pageName() {
        return null;
    }

    /**
     * Hides the play icon and sets up three horizontal RecyclerViews, each with its adapter bound
     * to a list that is still empty. It then starts the asynchronous load, so the rows get their
     * contents later through refreshLists.
     */
    protected void initViews() {
        ivIconPlay.setVisibility(View.GONE);
        // The second argument is the category that RatingAdapter passes back as onItemClick's mode.
        movieAdapter = new RatingAdapter(this, TYPE_MOVIE);
        tvAdapter = new RatingAdapter(this, TYPE_TV);
        musicAdapter = new RecentSongAdapter(this);

        LinearLayoutManager movieLayoutManager = new LinearLayoutManager(this);
        movieLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager tvLayoutManager = new LinearLayoutManager(this);
        tvLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager musicLayoutManager = new LinearLayoutManager(this);
        musicLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMovies.setLayoutManager(movieLayoutManager);
        rvTv.setLayoutManager(tvLayoutManager);
        rvMusic.setLayoutManager(musicLayoutManager);

        movieAdapter.setItems(movieList);
        movieAdapter.setListener(this);
        tvAdapter.setItems(tvList);
        tvAdapter.setListener(this);
        musicAdapter.setData(musicList);
        musicAdapter.setListener(this);

        rvMovies.setAdapter(movieAdapter);
        rvTv.setAdapter(tvAdapter);
        rvMusic.setAdapter(musicAdapter);

        loadData();
    }

    /**
     * Runs on a background thread. A null result from any source leaves that list as it was. Both
     * histories are sorted with DataConverter.sortBySaveDate before they are copied in.
     */
    private void loadData() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList<MovieRecord> movieHistory = DownloadManager3.getInstance().getHistory();
                if (movieHistory != null) {
                    DataConverter.sortBySaveDate(movieHistory);
                    movieList.clear();
                    movieList.addAll(movieHistory);
                }

                // TV watch history comes back as items that must be turned into MovieRecords, so
                // both RatingAdapters can show the same record type.
                ArrayList<MovieRecord> tvHistory = DataConverter.toEntityList(TvDownloadManager.getInstance().getWatchHistory());
                if (tvHistory != null) {
                    DataConverter.sortBySaveDate(tvHistory);
                    tvList.clear();
                    tvList.addAll(tvHistory);
                }

                // Songs are copied in the order the recent playlist stores them; they are not
                // sorted.
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
                    musicList.clear();
                    musicList.addAll(DataSource.recentPlayList.songs);
                }

                // Visibility and adapter changes must be made on the main thread, so the refresh
                // is posted there after the three lists are filled.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLists();
                    }
                });
            }
        });

    }

    /**
     * Each row is handled the same way. A non-empty list shows the row container, rebinds the
     * adapter and notifies it. An empty list only hides the container. For example, after "delete
     * all" on movies, movieList has size 0, so rlMovies becomes GONE.
     */
    private void refreshLists() {
        if (movieList.size() > 0) {
            rlMovies.setVisibility(View.VISIBLE);
            movieAdapter.setItems(movieList);
            movieAdapter.notifyDataSetChanged();
        } else
            rlMovies.setVisibility(View.GONE);

        if (tvList.size() > 0) {
            rlTvs.setVisibility(View.VISIBLE);
            tvAdapter.setItems(tvList);
            tvAdapter.notifyDataSetChanged();
        } else
            rlTvs.setVisibility(View.GONE);

        if (musicList.size() > 0) {
            rlMusic.setVisibility(View.VISIBLE);
            musicAdapter.setData(musicList);
            musicAdapter.notifyDataSetChanged();
        } else
            rlMusic.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        isResumed = false;
        super.onStop();
    }

    /**
     * Maps the back arrow to onBackPressed and each row's delete label to showDeleteDialog with
     * that row's TYPE constant.
     */
    @OnClick({R.id.ifva, R.id.ijxx, R.id.ilfw, R.id.ijui})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ifva:
                onBackPressed();
                break;
            case R.id.ijxx:
                showDeleteDialog(TYPE_MOVIE);
                break;
            case R.id.ilfw:
                showDeleteDialog(TYPE_TV);
                break;
            case R.id.ijui:
                showDeleteDialog(TYPE_MUSIC);
                break;
        }
    }

    /**
     * Each constant has two uses: it is the category passed to showDeleteDialog, and it is the
     * mode that RatingAdapter passes back to onItemClick.
     */
    private static final int TYPE_MOVIE = 0;
    private static final int TYPE_TV = 1;
    private static final int TYPE_MUSIC = 2;

    /**
     * Builds the confirm message by putting the row title into the template with key 711. A type
     * outside the three constants leaves the title as an empty string. Once the user confirms, the
     * chosen category is removed from its store, the matching local list is emptied, and
     * refreshLists hides that row.
     */
    private void showDeleteDialog(final int type) {
        String title = "";
        switch (type) {
            case TYPE_MOVIE:
                title = LocalizedStrings.getInstance().getString(124);
                break;
            case TYPE_TV:
                title = LocalizedStrings.getInstance().getString(187);
                break;
            case TYPE_MUSIC:
                title = LocalizedStrings.getInstance().getString(461);
                break;
        }
        String message = String.format(LocalizedStrings.getInstance().getString(711), title);
        ConfirmDialog deleteDialog = new ConfirmDialog(this, "", message, LocalizedStrings.getInstance().getString(707));
        deleteDialog.show();
        deleteDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (type == TYPE_MOVIE) {
                    // The size check skips the manager call when nothing was loaded for this row.
                    if (movieList.size() > 0) {
                        DownloadManager3.getInstance().deleteHistory(movieList);
                        movieList.clear();
                    }
                } else if (type == TYPE_TV) {
                    if (tvList.size() > 0) {
                        // Unlike the movie branch, this passes the watch history fetched fresh
                        // from TvDownloadManager, not the converted tvList.
                        TvDownloadManager.getInstance().deleteWatchHistory(TvDownloadManager.getInstance().getWatchHistory());
                        tvList.clear();
                    }
                } else if (type == TYPE_MUSIC) {
                    // This must run before musicList is cleared, because removeRecentSongs removes
                    // exactly the songs that are in musicList from the shared playlist. Clearing
                    // first would make that a removeAll of nothing.
                    removeRecentSongs();
                    musicList.clear();
                }
                refreshLists();
            }
        });

    }

    /**
     * Removes every song that equals an entry of musicList from the shared recent playlist. It
     * then saves the playlist through AppRepository on the io scheduler and watches the result on
     * the main thread. Each emitted PlayList posts a ListChangeEvent on RxBus so that listeners
     * outside this screen can react.
     */
    private void removeRecentSongs() {
        if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
            DataSource.recentPlayList.songs.removeAll(musicList);
            AppRepository.getInstance().update(DataSource.recentPlayList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PlayList>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(PlayList playList) {
                            RxBus.getDefault().post(new ListChangeEvent());
                        }
                    });
        }
    }

    /**
     * Loads a banner first. The download popup opens only when the DOWNLOAD_MODE preference or the
     * cached PRIORITY_SWITCH_STATUS flag is true; otherwise the tap does nothing more.
     * Write-storage permission is requested first, and the popup gets a one-song list. Its
     * positive button refreshes the whole song adapter.
     */
    @Override
    public void onDownloadClick(View view, Song item, int position) {
        BannerAdManager.getInstance().loadFirstBanner();
        boolean downloadMode = PrefsUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        boolean prioritySwitch = (boolean) CacheUtils.getCache(this, "PRIORITY_SWITCH_STATUS", false);
        if (downloadMode || prioritySwitch) {
            requestWriteStorage(new SuccessListener() {
                @Override
                public void onSucceed(int requestCode) {
                    List<Song> songs = new ArrayList<>();
                    songs.add(item);
                    DialogUtils.showPopupWindowWithCallback(RecentPlaylistActivity.this, songs, 3, new DialogUtils.PosClickListener() {
                        @Override
                        public void onPosClickListener() {
                            if (musicAdapter != null)
                                musicAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * Plays the whole recent list starting at the tapped song. A new PlayList is built from all of
     * musicList, and playingIndex is set to the tapped index. For example, tapping the third song
     * gives playingIndex 2 in a playlist holding every recent song.
     */
    @Override
    public void onPlayClick(View view, Song song, int playingIndex) {
        PlayList playList = new PlayList();
        playList.addSong(musicList, 0);
        playList.prepare();
        playList.playingIndex = playingIndex;
        ActivityLauncher.playPlaylist(this, playList, 0, 103, 1, "0");
    }

    /**
     * After the dialog is confirmed, the song is wrapped in a one-item list for removeAll, so
     * every entry equal to it leaves the shared recent playlist. The playlist is then saved. The
     * local row is removed by position only in onCompleted, so musicList changes after the save
     * succeeds.
     */
    @Override
    public void onSongDelete(final Song song, final int position) {
        final DeleteDialog delete = new DeleteDialog(this, song.youtube_id, song.song_name, 0, 0);
        delete.setCallback(new DeleteDialog.DeleteCallback() {
            @Override
            public void onConfirm() {
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
                    List<Song> removeSong = new ArrayList<>();
                    removeSong.add(song);
                    DataSource.recentPlayList.songs.removeAll(removeSong);
                    AppRepository.getInstance().update(DataSource.recentPlayList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<PlayList>() {
                                @Override
                                public void onCompleted() {
                                    musicList.remove(position);
                                    refreshLists();
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(PlayList playList) {
                                    // Each successful save posts a ListChangeEvent on RxBus.
                                    RxBus.getDefault().post(new ListChangeEvent());
                                }
                            });
                }
            }

            @Override
            public void onSelected(RadioStation mCurrentStation) {

            }
        });
        delete.show();
    }

    /**
     * mode is the TYPE constant the adapter was built with. TYPE_TV deletes from
     * TvDownloadManager, and any other mode is treated as a movie. The entry is removed from the
     * local list at the given position, so that position must still index the same record when the
     * user confirms.
     */
    @Override
    public void onItemClick(int mode, final MovieRecord movie, final int position) {
        final DeleteDialog delete = new DeleteDialog(this, movie.movieId, movie.title, 0, 0);
        delete.setCallback(new DeleteDialog.DeleteCallback() {
            @Override
            public void onConfirm() {
                if (mode == TYPE_TV) {
                    List<MovieItem> removeTvs = new ArrayList<>();
                    // TvDownloadManager deletes MovieItems, so the MovieRecord is converted back
                    // with DataConverter.toRecord.
                    removeTvs.add(DataConverter.toRecord(movie));
                    TvDownloadManager.getInstance().deleteWatchHistory(removeTvs);
                    tvList.remove(position);
                } else {
                    List<MovieRecord> removeMovies = new ArrayList<>();
                    removeMovies.add(movie);
                    DownloadManager3.getInstance().deleteHistory(removeMovies);
                    movieList.remove(position);
                }
                refreshLists();
            }

            @Override
            public void onSelected(RadioStation mCurrentStation) {

            }
        });
        delete.show();
    }

    /**
     * Only Messages whose arg1 is 1001 are handled. Any other what value is ignored.
     */
    @Subscribe
    public void onEvent(Message event) {
        // what 16 carries download progress, 5 to 7 carry status changes
        if (event != null && event.arg1 == 1001) {
            switch (event.what) {
                case 5:
                    updateDownloadStatus((FileInfo) event.obj);
                    break;
                case 6:
                    updateDownloadStatus((FileInfo) event.obj);
                    break;
                case 7:
                    updateDownloadStatus((FileInfo) event.obj);
                    break;
                case 16:
                    updateDownloadProgress((FileInfo) event.obj);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume, so download events that arrive during the resume
        // already see it as true.
        isResumed = true;
        super.onResume();
        // The banner is attached to the bound ad container each time the activity resumes.
        BannerAdManager.getInstance().showFirstBanner(adContainer);
    }

    /**
     * Posts to the UI thread, so it is safe to call from EventBus delivery on any thread. It finds
     * the first song whose youtube id equals the FileInfo's youtubeId after stripMediaSuffix. That
     * song gets the total size and progress and down status 2, and only its row is notified.
     */
    private void updateDownloadProgress(final FileInfo fileInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileInfo != null && musicList.size() > 0) {
                    // The resumed check runs inside the posted runnable, so it reads the flag as
                    // it is when the runnable runs, not as it was when the event arrived.
                    if (!isResumed)
                        return;
                    for (int i = 0; i < musicList.size(); i++) {
                        Song song = musicList.get(i);
                        if (TextUtils.equals(song.getYoutube_id(), DownloadManager2.getInstance().stripMediaSuffix(fileInfo.youtubeId))) {
                            song.setDownType(3);
                            song.setTotalSize(fileInfo.totalSize);
                            song.setProgress(fileInfo.progress);
                            song.setDownStatus(2);
                            // The "tag" payload asks for a partial rebind of this one row instead
                            // of a full rebind.
                            musicAdapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                }
            }
        });

    }

    /**
     * Matches songs the same way as updateDownloadProgress, but copies FileInfo.status into the
     * song's down status and leaves the size and progress fields as they were.
     */
    private void updateDownloadStatus(final FileInfo fileInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileInfo != null && musicList.size() > 0) {
                    if (!isResumed)
                        return;
                    for (int i = 0; i < musicList.size(); i++) {
                        Song song = musicList.get(i);
                        if (TextUtils.equals(song.getYoutube_id(), DownloadManager2.getInstance().stripMediaSuffix(fileInfo.youtubeId))) {
                            song.setDownType(3);
                            song.setDownStatus(fileInfo.status);
                            musicAdapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                }
            }
        });

    }
}
