package com.media.movzy.data;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.data.bean.NoticeResponse.DataBean;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.RedPoint;
import com.media.movzy.data.bean.UserPlaylists;
import com.media.movzy.data.bean.DownFileResult;
import com.media.movzy.data.bean.VideoSearchResponse;
import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.SearchHistory;
import com.media.movzy.data.bean.YtbChannel;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.Podcast;
import com.media.movzy.data.bean.SyncData;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.YtbPlaylist;
import com.media.movzy.data.bean.LocalSongList;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.data.dbtable.YtbFavVideo;
import com.media.movzy.localplayer.Folder;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.localplayer.Music;
import com.media.movzy.localplayer.MusicJoinPlayList;
import com.media.movzy.localplayer.db.LocalDatabase;
import com.media.movzy.localplayer.db.greendao.FolderDao;
import com.media.movzy.localplayer.db.greendao.LocalMusicDao;
import com.media.movzy.localplayer.db.greendao.LocalPlayListDao;
import com.media.movzy.localplayer.db.greendao.MusicJoinPlayListDao;
import com.media.movzy.localplayer.db.greendao.YtbFavVideoDao;
import com.media.movzy.localplayer.utils.LocalMusicScanner;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.notifications.NotificationHelper;
import com.media.movzy.util.Utility;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.DebugLog;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.MusicMetadataUtil;
import com.media.movzy.util.FileNameHelper;
import com.media.movzy.util.PlaylistFactory;
import com.media.movzy.util.FileUtil;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

 /**
  * Package-private implementation of AppContract, reached through the contract type rather than by
  * name from outside the package. An instance holds no cached rows: each emitted list is read
  * fresh from LiteOrm or a DAO at subscribe time, so two subscriptions to the same Observable run
  * the query twice.
  */
 class AppLocalDataSource implements AppContract{
    private static final String TAG = "AppLocalDataSource";
    /**
     * Context used for PlaylistFactory defaults, CacheUtils lookups and the red-point broadcasts,
     * so it must outlive every pending subscription made by this class.
     */
    private Context mContext;
    /**
     * LiteOrm handle shared by all LiteOrm-backed methods here. It is supplied by the caller and
     * never replaced, so all of them read and write one database.
     */
    private LiteOrm mLiteOrm;

    /**
     * Only stores the two dependencies; no database work happens until one of the returned
     * Observables is subscribed.
     */
    public AppLocalDataSource(Context context, LiteOrm liteOrm) {
        mContext = context;
        mLiteOrm = liteOrm;
    }

    /**
     * Keeps no in-memory playlist cache and returns null, so a caller has to handle null and go
     * through playLists() to get stored playlists.
     */
    @Override
    public List<PlayList> cachedPlayLists() {

        return null;
    }

    /**
     * Emits the whole PlayList table once and then completes. On an empty table it first seeds the
     * two default playlists, so a subscriber never sees an empty list on first use.
     */
    @Override
    public Observable<List<PlayList>> playLists() {
        return Observable.create(new Observable.OnSubscribe<List<PlayList>>() {
            @Override
            public void call(Subscriber<? super List<PlayList>> subscriber) {
                // LiteOrm returns a mutable list here, which is why the seeding branch below can
                // append to it directly.
                List<PlayList> playLists = mLiteOrm.query(PlayList.class);

                // First-use seeding: the favourite playlist is created before the recent one, and
                // both are saved and appended in that order. The sync methods later look them up
                // by their key names, and the favourite methods by the favorite column, so both
                // rows need to exist.
                if (playLists.isEmpty()) {
                    PlayList playList = PlaylistFactory.createFavoritePlaylist(mContext);
                    long rowId = mLiteOrm.save(playList);
                    Log.d(TAG, "Create default playlist(Favorite) with " + (rowId == 1 ? "success" : "failure"));
                    playLists.add(playList);

                    PlayList playList1 = PlaylistFactory.createRecentlyPlaylist(mContext);
                    long rowId1 = mLiteOrm.save(playList1);
                    Log.d(TAG, "Create default playlist(recent) with " + (rowId1 == 1 ? "success" : "failure"));
                    playLists.add(playList1);
                }
                // The emitted list is the same list object the query produced, with any freshly
                // seeded playlists appended to it.
                subscriber.onNext(playLists);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Inserts a new playlist. createdAt and updatedAt get one shared Date so a fresh row shows
     * identical timestamps.
     */
    @Override
    public Observable<PlayList> create(PlayList model) {
        return Observable.create(new Observable.OnSubscribe<PlayList>() {
            @Override
            public void call(Subscriber<? super PlayList> subscriber) {
                // A single Date instance is reused for both stamps, so the two fields compare
                // equal to the millisecond.
                Date now = new Date();
                model.createdAt = now;
                model.updatedAt = now;

                // ConflictAlgorithm.Abort makes the insert fail instead of overwriting when it
                // clashes with an existing row; a non-positive id then routes to onError.
                long newId = mLiteOrm.insert(model, ConflictAlgorithm.Abort);

                if (newId > 0) {
                    subscriber.onNext(model);
                } else {
                    subscriber.onError(new Exception("Create play list failed"));
                }

                subscriber.onCompleted();
            }
        });
    }

    /**
     * Refreshes updatedAt and writes the playlist with Abort conflict handling. Both branches emit
     * the model, so an update that touches no row still reaches onNext.
     */
    @Override
    public Observable<PlayList> update(final PlayList model) {
        return Observable.create(new Observable.OnSubscribe<PlayList>() {
            @Override
            public void call(Subscriber<? super PlayList> subscriber) {
                // The timestamp is set before the write so the stored row carries it too.
                model.updatedAt = new Date();

                long rowId = mLiteOrm.update(model, ConflictAlgorithm.Abort);
                if (rowId > 0) {
                    subscriber.onNext(model);
                } else {
                    subscriber.onNext(model);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes a playlist by entity. When that deletes nothing and the model has an albumId, the
     * first stored playlist with the same albumId is deleted instead and emitted, so a caller
     * holding a copy without the row key can still remove it by album.
     */
    @Override
    public Observable<PlayList> delete(final PlayList model) {
        return Observable.create(new Observable.OnSubscribe<PlayList>() {
            @Override
            public void call(Subscriber<? super PlayList> subscriber) {
                // LiteOrm reports the affected-row count; zero means the entity matched no stored
                // row.
                long rowId = mLiteOrm.delete(model);
                if (rowId > 0) {
                    subscriber.onNext(model);
                } else {
                    // Fallback by albumId. Example: model albumId "A7" matches no row by key;
                    // stored rows have albumIds null, "B2", "A7", so the loop skips the first two
                    // and deletes and emits the third. If none match, nothing is emitted and only
                    // onCompleted follows.
                    if(!TextUtils.isEmpty(model.albumId)){
                        List<PlayList> playLists = mLiteOrm.query(PlayList.class);
                        PlayList sameAlbum = null;
                        if(!playLists.isEmpty()){
                            // The loop stops at the first albumId match whatever the delete
                            // result, so at most one playlist goes per call even when several
                            // share the album.
                            for(int index = 0;index < playLists.size() ; index ++){
                                if(!TextUtils.isEmpty(playLists.get(index).albumId)){
                                    if(playLists.get(index).albumId.equals(model.albumId)){
                                        sameAlbum = playLists.get(index);
                                        rowId = mLiteOrm.delete(sameAlbum);
                                        if (rowId > 0) {
                                            subscriber.onNext(sameAlbum);
                                            break;
                                        }else {
                                            subscriber.onError(new Exception("Delete play list failed"));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }else {
                        subscriber.onError(new Exception("Delete play list failed"));
                    }

                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Inserts each song with Abort handling and ignores the individual ids, so a song that clashes
     * with an existing row is skipped without error.
     */
    @Override
    public Observable<List<Song>> insert(final List<Song> songs) {
        return Observable.create(new Observable.OnSubscribe<List<Song>>() {
            @Override
            public void call(Subscriber<? super List<Song>> subscriber) {
                // Each insert is its own statement; a clash on one song does not stop the rest.
                for(Song model:songs){
                    long newId = mLiteOrm.insert(model, ConflictAlgorithm.Abort);
                }

                // Emits the entire Song table after the inserts, not just the songs passed in, so
                // callers see every stored song.
                subscriber.onNext(mLiteOrm.query(Song.class));

                subscriber.onCompleted();
            }
        });
    }
    /**
     * Refreshes updatedAt and updates the song row by entity. Zero rows affected goes to onError,
     * so the song must already be stored.
     */
    @Override
    public Observable<Song> update(final Song song) {
        return Observable.create(new Observable.OnSubscribe<Song>() {
            @Override
            public void call(Subscriber<? super Song> subscriber) {
                // The stamp is written before update so the row receives it.
                song.updatedAt = new Date();

                int rowAffected = mLiteOrm.update(song);

                if (rowAffected > 0) {
                    subscriber.onNext(song);
                } else {
                    subscriber.onError(new Exception("Update song failed"));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Adds the song to or removes it from the favourite playlist, stores the song and that
     * playlist, then raises the favourite red point. The favourite playlist is found by its
     * favorite column; when none is stored, a fresh one from PlaylistFactory is used and gets
     * saved by the Replace insert below.
     */
    @Override
    public Observable<Song> setSongAsFavorite(final Song song, final boolean favorite) {
        return Observable.create(new Observable.OnSubscribe<Song>() {
            @Override
            public void call(Subscriber<? super Song> subscriber) {
                // The boolean column is compared with the string form of true, which is how this
                // query locates the favourite playlist.
                List<PlayList> playLists = mLiteOrm.query(QueryBuilder.create(PlayList.class).whereEquals("favorite", String.valueOf(true)));
                // Creates the favourite playlist in memory only; nothing is saved until the
                // Replace insert further down.
                if (playLists.isEmpty()) {
                    playLists.add(PlaylistFactory.createFavoritePlaylist(mContext));
                }
                // Only the first matching row is used, so a second favourite-flagged playlist
                // would be left untouched here.
                final PlayList playListFavorite = playLists.get(0);

                song.favorite = favorite;
                playListFavorite.updatedAt = new Date();
                // Favouriting passes index 0 to addSong, so a newly favourited song goes to the
                // front of the favourite list.
                if (favorite) {
                    playListFavorite.addSong(song, 0);
                } else {
                    playListFavorite.removeSong(song);
                }

                // For songs of type 1 the album_name field is overwritten with an image address
                // built from the song's id, so later readers of album_name for such songs get that
                // image address.
                if(song.getType() == 1){
                    song.setAlbum_name("https://i.ytimg.com/vi/"+song.getYoutube_id()+"/hqdefault.jpg");
                }
                song.updatedAt = new Date();
                // Replace overwrites any existing song row, so the favorite flag and new updatedAt
                // are stored even for a song already in the table. The returned id is not checked.
                long songRowId = mLiteOrm.insert(song, ConflictAlgorithm.Replace);
                // Success is judged only on this playlist write; it also saves a favourite
                // playlist that was just created in memory.
                long playlistRowId = mLiteOrm.insert(playListFavorite, ConflictAlgorithm.Replace);
                // A RedPoint keyed "favorite" with hasPoint equal to the new favourite state is
                // stored so the favourite badge reflects this change.
                if (playlistRowId > 0) {
                        RedPoint pointBean = new RedPoint();
                        pointBean.setPlaylistId("favorite");
                        pointBean.setPointName("favorite");
                        pointBean.setHasPoint(favorite);
                        pointBean.setNet(false);
                        // Goes through AppRepository instead of calling insertOrUpdate on this
                        // instance, and runs on the io scheduler with callbacks on the main
                        // thread. The outer subscriber gets its onNext without waiting for this
                        // write.
                        Observable<RedPoint> insertpoint = AppRepository.getInstance().insertOrUpdate(pointBean);
                        // Only onCompleted acts; a failed red-point write is ignored in onError
                        // and the song still counts as updated.
                        insertpoint.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RedPoint>() {
                            @Override
                            public void onCompleted() {
                                DebugLog.log("---------------onCompleted1");
                                // The RxBus post and the broadcast both happen after the red point
                                // is stored, so listeners that re-read red points see the new
                                // value.
                                RxBus.getDefault().post("RX_RED_POINT");
                                mContext.sendBroadcast(new Intent("com.media.movzy.REDPOINT"));
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(RedPoint redPoint) {
                            }
                        });


                    // The emitted song carries the changed favorite flag and timestamp, and for
                    // type 1 the rewritten album_name.
                    subscriber.onNext(song);
                } else {
                    if (favorite) {
                        subscriber.onError(new Exception("Set song as favorite failed"));
                    } else {
                        subscriber.onError(new Exception("Set song as unfavorite failed"));
                    }
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * This is the bulk version. Each song in mPlayLists gets favorite, updatedfavouriteAt and updatedAt set,
     * and is added or removed through the same addSong and removeSong calls. The song rows
     * themselves are not written; only the favorite playlist row is replaced. A null or empty
     * mPlayLists still refreshes updatedAt and rewrites that row.
     */
    @Override
    public Observable<PlayList> setSongAsFavorite(final PlayList mPlayLists, final boolean favorite) {
        return Observable.create(new Observable.OnSubscribe<PlayList>() {
            @Override
            public void call(Subscriber<? super PlayList> subscriber) {
                List<PlayList> playLists = mLiteOrm.query(QueryBuilder.create(PlayList.class).whereEquals("favorite", String.valueOf(true)));
                if (playLists.isEmpty()) {
                    playLists.add(PlaylistFactory.createFavoritePlaylist(mContext));
                }
                final PlayList playListFavorite = playLists.get(0);
                // Guarding both null and empty lets the playlist row be rewritten even when no
                // songs are passed.
                if(mPlayLists != null && mPlayLists.songs != null && mPlayLists.songs.size()>0){
                    List<Song> songs = mPlayLists.songs;
                    for(int i = 0; i<songs.size(); i++){
                        Song song = songs.get(i);
                        song.favorite = favorite;
                        song.updatedfavouriteAt = new Date();
                        song.updatedAt = new Date();
                        if (favorite) {
                            playListFavorite.addSong(song, 0);
                        } else {
                            playListFavorite.removeSong(song);
                        }
                    }
                }

                playListFavorite.updatedAt = new Date();
                long playlistRowId = mLiteOrm.insert(playListFavorite, ConflictAlgorithm.Replace);
                if (playlistRowId > 0) {
                    RedPoint pointBean = new RedPoint();
                    pointBean.setPlaylistId("favorite");
                    pointBean.setPointName("favorite");
                    pointBean.setHasPoint(favorite);
                    pointBean.setNet(false);
                    Observable<RedPoint> insertpoint = AppRepository.getInstance().insertOrUpdate(pointBean);
                    insertpoint.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RedPoint>() {
                        @Override
                        public void onCompleted() {
                            DebugLog.log("---------------onCompleted2");
                            RxBus.getDefault().post("RX_RED_POINT");
                            mContext.sendBroadcast(new Intent("com.media.movzy.REDPOINT"));
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(RedPoint redPoint) {
                        }
                    });
                    subscriber.onNext(playListFavorite);
                } else {
                    if (favorite) {
                        subscriber.onError(new Exception("Set song as favorite failed"));
                    } else {
                        subscriber.onError(new Exception("Set song as unfavorite failed"));
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Stores or removes a radio station as a favourite. The outcome depends on the row count of
     * the insert or delete, so unfavouriting a station that was never stored goes to onError.
     */
    public Observable<RadioStation> setRadioFavorite(final RadioStation radioStation, final boolean favorite) {
        return Observable.create(new Observable.OnSubscribe<RadioStation>() {
            @Override
            public void call(Subscriber<? super RadioStation> subscriber) {
                List<RadioStation> radios = mLiteOrm.query(RadioStation.class);
                if (radios.isEmpty()) {
                    radios = new ArrayList<>();
                }

                long rowId = -1;
                // Favouriting serialises the stream object to JSON in the streams field before the
                // insert, so the stored row carries the stream data as text.
                if (favorite) {
                    // JsonUtils.toJson turns the stream object into a string, because the insert
                    // below writes the streams field.
                    String stream = JsonUtils.toJson(radioStation.stream);
                    radioStation.streams = stream;
                    rowId = mLiteOrm.insert(radioStation, ConflictAlgorithm.Replace);
                } else {
                    // Deleting by entity needs the row key of the stored station; a copy without
                    // it deletes nothing and reports the failure branch.
                    rowId = mLiteOrm.delete(radioStation);
                }

                if (rowId > 0) {
                    subscriber.onNext(radioStation);
                } else {
                    subscriber.onError(new Exception("Set radio as favorite failed"));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes one notice row by entity and emits it on success; zero rows deleted goes to onError.
     */
    @Override
    public Observable<DataBean> deleteNotice(final DataBean systemBean) {
        return Observable.create(new Observable.OnSubscribe<DataBean>() {
            @Override
            public void call(Subscriber<? super DataBean> subscriber) {
                long rowId = mLiteOrm.delete(systemBean);
                if (rowId > 0) {
                    subscriber.onNext(systemBean);
                } else {
                    subscriber.onError(new Exception("Delete SystemBean  failed"));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes each notice in turn and then completes without onNext, so subscribers that wait for
     * an item receive only onCompleted.
     */
    @Override
    public Observable<List<DataBean>> deleteNotice(final List<DataBean> systemBean) {
        return Observable.create(new Observable.OnSubscribe<List<DataBean>>() {
            @Override
            public void call(Subscriber<? super List<DataBean>> subscriber) {
                // A null or empty list skips the loop; the Observable still completes.
                if(systemBean != null && systemBean.size() > 0){
                    for(int i=0;i<systemBean.size(); i++){
                        mLiteOrm.delete(systemBean.get(i));
                    }
                }

                subscriber.onCompleted();
            }
        });
    }
    /**
     * Inserts notices with Abort handling, so a notice clashing with a stored row keeps the stored
     * version, then emits every stored notice.
     */
    @Override
    public Observable<List<DataBean>> insertNotices( final List<DataBean> systemBean){
        return Observable.create(new Observable.OnSubscribe<List<DataBean>>() {
            @Override
            public void call(Subscriber<? super List<DataBean>> subscriber) {
                // Individual insert results are ignored, so conflicts do not interrupt the batch.
                for(DataBean model:systemBean){
                    long newId2 = mLiteOrm.insert(model, ConflictAlgorithm.Abort);
                }
                // Reads the full table back, which is what the caller receives, including notices
                // stored earlier.
                List<DataBean> lists = mLiteOrm.query(DataBean.class);
                if(lists != null && lists.size() >0){}else {
                    subscriber.onError(new Exception("insert notice failed"));
                    Log.d("onGetNoticeList>","failed2");
                }
                Log.d("onGetNoticeList>","success2");
                subscriber.onNext(lists);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Marks one notice by setting its unread field to 1 before the update. Zero rows affected goes
     * to onError.
     */
    @Override
    public Observable<DataBean> updateNotice(final DataBean bean) {
        return Observable.create(new Observable.OnSubscribe<DataBean>() {
            @Override
            public void call(Subscriber<? super DataBean> subscriber) {
                // The value is set on the passed object, so the caller's instance reflects it even
                // if the update fails.
                bean.setUnread(1);
                int rowAffected = mLiteOrm.update(bean);

                if (rowAffected > 0) {
                    subscriber.onNext(bean);
                } else {
                    subscriber.onError(new Exception("Update SystemBean failed"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Sets unread to 1 on every passed notice, writes each with Replace, and emits the whole
     * notice table.
     */
    @Override
    public Observable<List<DataBean>> updateNotices(final List<DataBean> systemBean) {
        return Observable.create(new Observable.OnSubscribe<List<DataBean>>() {
            @Override
            public void call(Subscriber<? super List<DataBean>> subscriber) {
                // The loop changes the caller's objects in place; each write result is ignored.
                for(DataBean model:systemBean){
                    model.setUnread(1);
                    long newId2 = mLiteOrm.update(model, ConflictAlgorithm.Replace);
                }
                // The emitted list is re-read from the table, not the input list, so it includes
                // notices that were not passed in.
                List<DataBean> lists = mLiteOrm.query(DataBean.class);
                if(lists != null && lists.size() >0){

                }else {
                    subscriber.onError(new Exception("update notices failed"));
                }
                subscriber.onNext(lists);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits all notices sorted by push_time, newest first. An empty table emits null rather than
     * an empty list, so subscribers must handle null.
     */
    @Override
    public Observable<List<DataBean>> noticeList() {
        return Observable.create(new Observable.OnSubscribe<List<DataBean>>() {
            @Override
            public void call(Subscriber<? super List<DataBean>> subscriber) {
                List<DataBean> playLists = mLiteOrm.query(DataBean.class);
                // Returns right after completing, so the sort and second emission never run for an
                // empty table.
                if (playLists.isEmpty()) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return ;
                }
                // Sort is descending by push_time. Example: push times 5, 9, 7 give the order 9,
                // 7, 5. Equal times make the comparator return 1 in either direction.
                Collections.sort(playLists, new Comparator<DataBean>() {
                    @Override
                    public int compare(DataBean leftSong, DataBean rightSong) {

                        // Returning -1 when the left push_time is larger puts later notices first.
                        return leftSong.getPush_time() > rightSong.getPush_time() ? -1 : 1;
                    }
                });
                subscriber.onNext(playLists);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Sets unread to 0 on every stored notice, writes each with Replace, and emits the re-read
     * table.
     */
    @Override
    public Observable<List<DataBean>> clearNoticesUnread(){
        return Observable.create(new Observable.OnSubscribe<List<DataBean>>() {
            @Override
            public void call(Subscriber<? super List<DataBean>> subscriber) {
                List<DataBean> playLists = mLiteOrm.query(DataBean.class);
                // Works on the queried rows, not caller objects, so every notice in the table is
                // reset.
                for(DataBean model:playLists){
                    model.setUnread(0);
                    long newId2 = mLiteOrm.update(model, ConflictAlgorithm.Replace);
                }
                List<DataBean> lists = mLiteOrm.query(DataBean.class);
                if(lists != null && lists.size() >0){

                }else {
                    subscriber.onError(new Exception("update notices failed"));
                }
                subscriber.onNext(lists);
                subscriber.onCompleted();
            }
        });

    }


    /**
     * Builds a SyncData snapshot of five favourite categories, each as a flag of 1 or 0 plus an
     * info string. Along the way it seeds default playlists when the table is empty and assigns
     * the static DataSource recent and favourite playlists, which other code reads.
     */
    @Override
    public Observable<SyncData> getSyncDatas() {
        return Observable.create(new Observable.OnSubscribe<SyncData>() {
            @Override
            public void call(Subscriber<? super SyncData> subscriber) {
                SyncData syncData = new SyncData();


//              fa_song_pl
                List<PlayList> playListFavorite = mLiteOrm.query(QueryBuilder.create(PlayList.class).whereEquals("favorite", String.valueOf(true)));
                // With no favourite playlist stored, an empty one is made in memory only, which
                // falls into the zero-flag branch below.
                if (playListFavorite.isEmpty()) {
                    playListFavorite.add(PlaylistFactory.createFavoritePlaylist(mContext));
                }
                // The first favourite-flagged playlist supplies the favourite-songs info.
                PlayList playListfa = playListFavorite.get(0);
                // Flag 1 and the playlist info only when it holds at least one song; otherwise
                // flag 0 and an empty string.
                if(playListfa != null && playListfa.songs != null && playListfa.songs.size()>0){
                    syncData.setFav_song_pl(1);
                    syncData.setFav_song_pl_info(MusicMetadataUtil.playlistInfo(playListfa));
                }else {
                    syncData.setFav_song_pl(0);
                    syncData.setFav_song_pl_info("");
                }



                // Same first-use seeding as playLists(): an empty table gets the favourite and
                // recent playlists saved before use.
                List<PlayList> playLists = mLiteOrm.query(PlayList.class);
                if (playLists.isEmpty()) {
                    PlayList playList = PlaylistFactory.createFavoritePlaylist(mContext);
                    long rowId = mLiteOrm.save(playList);
                    Log.d(TAG, "Create default playlist(Favorite) with " + (rowId == 1 ? "success" : "failure"));
                    playLists.add(playList);

                    PlayList playList1 = PlaylistFactory.createRecentlyPlaylist(mContext);
                    long rowId1 = mLiteOrm.save(playList1);
                    Log.d(TAG, "Create default playlist(recent) with " + (rowId1 == 1 ? "success" : "failure"));
                    playLists.add(playList1);
                }
                // Sorts the songs of the first stored playlist by updatedAt, newest first, in
                // memory only; the order is not written back here.
                Collections.sort(playLists.get(0).songs, new Comparator<Song>() {
                    @Override
                    public int compare(Song song_left, Song song_right) {

                        return song_left.updatedAt.after(song_right.updatedAt) ? -1 : 1;
                    }
                });
                // Scans every playlist for the two key names. Matches are stored in the static
                // DataSource fields so they can be removed from this list and reused elsewhere.
                for(PlayList playList:playLists){
                    if(playList.name.equals("_KEY_RECENTLY")){
                        DataSource.recentPlayList = playList;
                        continue;
                    }
                    if(playList.name.equals("_KEY_FAVORITE")){
                        DataSource.favoritePlayList = playList;
                    }
                }
                // Removing the two default playlists leaves the list holding only playlists made
                // by the user or added by album, which is what the own-created info describes.
                playLists.remove(DataSource.recentPlayList);
                playLists.remove(DataSource.favoritePlayList);
//              own_create_pl  info
                if( playLists != null && playLists.size() >0){
                    // Flag 1 with an info string from MusicMetadataUtil when any such playlist
                    // remains, else flag 0 and empty info.
                    syncData.setOwn_create_pl(1);
                    syncData.setOwn_create_pl_info(MusicMetadataUtil.playlistsInfo(playLists));
                }else {
                    syncData.setOwn_create_pl(0);
                    syncData.setOwn_create_pl_info("");
                }


//              fa_plalist info
                StringBuffer stringBuffer =new StringBuffer();
                // Builds a comma-separated list of album ids whose cache flag is set. Example:
                // albumIds "a1", "a2", "a3" with cache true, true, false give "a1,a2".
                for(int i=0; i<playLists.size(); i++){
                    String pl_album_id = playLists.get(i).albumId;
                    if(pl_album_id != null){
                        // The cache key is FAVORITE_ALBUM followed by the album id; the default
                        // false means an album with no cached entry counts as not favourited.
                        boolean isFa = (Boolean) CacheUtils.getCache(mContext, "FAVORITE_ALBUM"+pl_album_id, false);
                        if(isFa){
                            // A comma is written only before the second and later ids, so the
                            // string has no leading or trailing separator.
                            if(stringBuffer.length() >0){
                                stringBuffer = stringBuffer.append(","+pl_album_id);
                            }else {
                                stringBuffer = stringBuffer.append(pl_album_id);
                            }
                        }
                    }
                }

                // An empty buffer means no favourited albums, which maps to flag 0 and empty info.
                if(stringBuffer.toString().length()>0){
                    syncData.setFav_playlist(1);
                    syncData.setFav_playlist_info(stringBuffer.toString());
                }else {
                    syncData.setFav_playlist(0);
                    syncData.setFav_playlist_info("");
                }

//              fa ytb playlist
                List<YtbPlaylist> YtbPlaylists = mLiteOrm.query(YtbPlaylist.class);
                // The YtbPlaylist table contributes flag 1 and an info string only when it has
                // rows.
                if(YtbPlaylists.isEmpty()){
                    syncData.setFav_ytb_playlist(0);
                    syncData.setFav_ytb_playlist_info("");
                }else {
                    syncData.setFav_ytb_playlist(1);
                    syncData.setFav_ytb_playlist_info(MusicMetadataUtil.ytbPlaylistsInfo(YtbPlaylists));
                }


//              ytb channel

                List<YtbChannel> ytbChannels = mLiteOrm.query(YtbChannel.class);
                // The YtbChannel table contributes flag 1 and an info string only when it has
                // rows.
                if(ytbChannels.isEmpty()){
                    syncData.setFav_ytb_channel(0);
                    syncData.setFav_ytb_channel_info("");
                }else {
                    syncData.setFav_ytb_channel(1);
                    syncData.setFav_ytb_channel_info(MusicMetadataUtil.ytbChannelsInfo(ytbChannels));
                }
                // One SyncData is emitted per subscription and then the stream completes.
                subscriber.onNext(syncData);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Builds a UserPlaylists snapshot from the same sources as getSyncDatas but with summary
     * objects instead of flags. Categories with no data are left unset rather than given empty
     * values.
     */
    @Override
    public Observable<UserPlaylists> getSyncDatasPush() {
        return Observable.create(new Observable.OnSubscribe<UserPlaylists>() {
            @Override
            public void call(Subscriber<? super UserPlaylists> subscriber) {
                UserPlaylists userPlaylists = new UserPlaylists();
                // The favourite playlist lookup and in-memory fallback match the one in
                // getSyncDatas.
                List<PlayList> playListFavorite = mLiteOrm.query(QueryBuilder.create(PlayList.class).whereEquals("favorite", String.valueOf(true)));
                if (playListFavorite.isEmpty()) {
                    playListFavorite.add(PlaylistFactory.createFavoritePlaylist(mContext));
                }
                List<Song> songs;
                PlayList playListfa = playListFavorite.get(0);
                // fav_song_pl is set only when the favourite playlist has songs; otherwise it
                // keeps the default of a new UserPlaylists.
                if(playListfa != null && playListfa.songs != null && playListfa.songs.size()>0){
                    songs =playListfa.songs;
                    userPlaylists.setFav_song_pl(MusicMetadataUtil.songsSummary(songs));
                }
                // Seeds the default playlists on an empty table, exactly as playLists() does.
                List<PlayList> playLists = mLiteOrm.query(PlayList.class);
                if (playLists.isEmpty()) {
                    PlayList playList = PlaylistFactory.createFavoritePlaylist(mContext);
                    long rowId = mLiteOrm.save(playList);
                    Log.d(TAG, "Create default playlist(Favorite) with " + (rowId == 1 ? "success" : "failure"));
                    playLists.add(playList);

                    PlayList playList1 = PlaylistFactory.createRecentlyPlaylist(mContext);
                    long rowId1 = mLiteOrm.save(playList1);
                    Log.d(TAG, "Create default playlist(recent) with " + (rowId1 == 1 ? "success" : "failure"));
                    playLists.add(playList1);
                }
                // In-memory sort of the first playlist's songs by updatedAt, newest first, as in
                // getSyncDatas.
                Collections.sort(playLists.get(0).songs, new Comparator<Song>() {
                    @Override
                    public int compare(Song song_left, Song song_right) {
                        return song_left.updatedAt.after(song_right.updatedAt) ? -1 : 1;
                    }
                });
                // Updates the static DataSource recent and favourite playlists from this query,
                // the same way getSyncDatas does.
                for(PlayList playList:playLists){
                    if(playList.name.equals("_KEY_RECENTLY")){
                        DataSource.recentPlayList = playList;
                        continue;
                    }
                    if(playList.name.equals("_KEY_FAVORITE")){
                        DataSource.favoritePlayList = playList;
                    }
                }
                // After these removals only user or album playlists remain for the own-created and
                // favourite-album summaries.
                playLists.remove(DataSource.recentPlayList);
                playLists.remove(DataSource.favoritePlayList);
//              own_create_pl  info
                if( playLists != null && playLists.size() >0){
                    // Left unset when no such playlists remain.
                    userPlaylists.setOwn_create_pl(MusicMetadataUtil.playlistsSummary(playLists));
                }


//              fa_plalist info
                StringBuffer stringBuffer =new StringBuffer();
                // One FavPlaylistBean per album id whose FAVORITE_ALBUM cache flag is true;
                // playlists without an albumId are skipped.
                List<UserPlaylists.FavPlaylistBean> favPlaylistBeenList = new ArrayList<>();
                for(int i=0; i<playLists.size(); i++){
                    UserPlaylists.FavPlaylistBean favPlaylistBean = new UserPlaylists.FavPlaylistBean();
                    String pl_album_id = playLists.get(i).albumId;
                    if(pl_album_id != null){
                        // Missing cache entries default to false, so only albums explicitly
                        // flagged are included.
                        boolean isFa = (Boolean) CacheUtils.getCache(mContext, "FAVORITE_ALBUM"+pl_album_id, false);
                        if(isFa){
                            favPlaylistBean.setPlaylist_id(""+pl_album_id);
                            favPlaylistBeenList.add(favPlaylistBean);
                        }
                    }
                }
                // Always set, even to an empty list when no album is flagged.
                userPlaylists.setFav_playlist(favPlaylistBeenList);

                // One UserPlaylists is emitted and the stream completes.
                subscriber.onNext(userPlaylists);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Removes the given songs from the favourite playlist, stores it with Replace, and emits the
     * favourite songs re-read from the database.
     */
    @Override
    public Observable<List<Song>> deleteSongsAtFavList(final List<Song> li){
        return Observable.create(new Observable.OnSubscribe<List<Song>>() {
            @Override
            public void call(Subscriber<? super List<Song>> subscriber) {
                final List<Song> list = li;
                // Lookup by the favorite column, with an in-memory fallback that the Replace
                // insert below then saves.
                List<PlayList> playLists = mLiteOrm.query(QueryBuilder.create(PlayList.class).whereEquals("favorite", String.valueOf(true)));
                if (playLists.isEmpty()) {
                    playLists.add(PlaylistFactory.createFavoritePlaylist(mContext));
                }
                final PlayList playListFavorite = playLists.get(0);
                playListFavorite.updatedAt = new Date();
                // Each song goes through removeSong, so matching follows that method's rules
                // rather than list equality here.
                for(int i = 0; i < list.size(); i ++ ){
                   playListFavorite.removeSong(list.get(i));
                }

                // Replace writes the whole playlist row, including its reduced song list.
                long rowId = mLiteOrm.insert(playListFavorite, ConflictAlgorithm.Replace);
                // Re-reading from the database means the emitted list is what was actually stored,
                // not the in-memory copy.
                List<PlayList> savedPlayLists = mLiteOrm.query(QueryBuilder.create(PlayList.class).whereEquals("favorite", String.valueOf(true)));
                if (savedPlayLists.isEmpty()) {
                    savedPlayLists.add(PlaylistFactory.createFavoritePlaylist(mContext));
                }
                final PlayList savedFavorite = savedPlayLists.get(0);
                    // Success depends only on the playlist write result.
                    if (rowId > 0) {
                    subscriber.onNext(savedFavorite.songs);
                } else {
                        subscriber.onError(new Exception("Remove song as unfavorite failed"));
                }

                subscriber.onCompleted();
            }
        });
    }
    /**
     * Removes songs from a user-created playlist picked by name; only playlists with a null
     * albumId qualify, so an album playlist with the same name is never changed.
     */
    @Override
    public Observable<List<Song>> deleteSongsAtSelfCreateList(final List<Song> li,final String playListname){
        return Observable.create(new Observable.OnSubscribe<List<Song>>() {
            @Override
            public void call(Subscriber<? super List<Song>> subscriber) {
                final List<Song> list = li;
                // The list is final and reused by both loops below, so the second loop sees
                // changes from the first.
                final List<PlayList> playLists = mLiteOrm.query(PlayList.class);

                if (playLists.isEmpty()) {
                    PlayList playList = PlaylistFactory.createFavoritePlaylist(mContext);
                    long rowId = mLiteOrm.save(playList);
                    Log.d(TAG, "Create default playlist(Favorite) with " + (rowId == 1 ? "success" : "failure"));
                    playLists.add(playList);

                    PlayList playList1 = PlaylistFactory.createRecentlyPlaylist(mContext);
                    long rowId1 = mLiteOrm.save(playList1);
                    Log.d(TAG, "Create default playlist(recent) with " + (rowId1 == 1 ? "success" : "failure"));
                    playLists.add(playList1);
                }
                // In-memory sort of the first playlist's songs, newest updatedAt first, as in the
                // sync methods.
                Collections.sort(playLists.get(0).songs, new Comparator<Song>() {
                    @Override
                    public int compare(Song song_left, Song song_right) {

                        return song_left.updatedAt.after(song_right.updatedAt) ? -1 : 1;
                    }
                });
                // Stops at the first playlist with null albumId and a matching name; later
                // duplicates are not touched.
                for(int i = 0; i < playLists.size(); i++){
                    if(playLists.get(i).albumId == null && playLists.get(i).name != null && playLists.get(i).name.equals(playListname)){
                        List<Song> songs = playLists.get(i).songs;
                        // All-or-nothing removal: songs go only if every requested song is
                        // present. Example: stored [a, b, c] with request [a, d] removes nothing,
                        // while request [a, c] leaves [b].
                        if(songs.containsAll(list)){
                            songs.removeAll(list);
                        }
                        PlayList playList = playLists.get(i);
                        playList.songs = songs;
                        // The playlist is written with Replace even when nothing was removed.
                        mLiteOrm.update(playList, ConflictAlgorithm.Replace);
                        break;
                    }
                }

                // Emits the songs of the same in-memory playlist; when no playlist matches the
                // name, nothing is emitted before onCompleted.
                for(int i = 0; i < playLists.size(); i++){
                    if(playLists.get(i).albumId == null && playLists.get(i).name != null && playLists.get(i).name.equals(playListname)){
                        subscriber.onNext(playLists.get(i).songs);
                        break;
                    }
                }

                subscriber.onCompleted();
            }
        });
    }

    /**
     * Removes songs from the playlist whose albumId equals the given id, then emits that
     * playlist's songs re-read from the database.
     */
    @Override
    public Observable<List<Song>> deleteSongsAtFavPlayList(final List<Song> li,final String albumId){
        return Observable.create(new Observable.OnSubscribe<List<Song>>() {
            @Override
            public void call(Subscriber<? super List<Song>> subscriber) {
                final List<Song> list = li;
                final List<PlayList> playLists = mLiteOrm.query(PlayList.class);

                if (playLists.isEmpty()) {
                    PlayList playList = PlaylistFactory.createFavoritePlaylist(mContext);
                    long rowId = mLiteOrm.save(playList);
                    Log.d(TAG, "Create default playlist(Favorite) with " + (rowId == 1 ? "success" : "failure"));
                    playLists.add(playList);

                    PlayList playList1 = PlaylistFactory.createRecentlyPlaylist(mContext);
                    long rowId1 = mLiteOrm.save(playList1);
                    Log.d(TAG, "Create default playlist(recent) with " + (rowId1 == 1 ? "success" : "failure"));
                    playLists.add(playList1);
                }
                Collections.sort(playLists.get(0).songs, new Comparator<Song>() {
                    @Override
                    public int compare(Song song_left, Song song_right) {

                        return song_left.updatedAt.after(song_right.updatedAt) ? -1 : 1;
                    }
                });
                // The match needs a non-null equal albumId and every requested song present, so a
                // partial request leaves the playlist unchanged.
                for(int i = 0; i < playLists.size(); i++){
                    // containsAll and removeAll use the songs' equals method for matching.
                    if(playLists.get(i).albumId != null && playLists.get(i).albumId.equals(albumId) && playLists.get(i).songs.containsAll(list)){
                        playLists.get(i).songs.removeAll(list);
                        // Only the first matching playlist is updated because of the break.
                        mLiteOrm.update(playLists.get(i), ConflictAlgorithm.Replace);
                        break;
                    }
                }

                // Reading the table again gives the stored state, so an unchanged playlist is
                // emitted as it was.
                List<PlayList> savedPlayLists = mLiteOrm.query(PlayList.class);

                // The first playlist with that albumId supplies the result; with none, only
                // onCompleted is sent.
                for(int i = 0; i < savedPlayLists.size(); i++){
                    if(savedPlayLists.get(i).albumId != null && savedPlayLists.get(i).albumId.equals(albumId) ){
                        subscriber.onNext(savedPlayLists.get(i).songs);
                        break;
                    }
                }

                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits the files FileUtil lists for the context; a null or empty listing goes to onError.
     */
    @Override
    public Observable<List<File>> getLocalDownLoadFiles(final Context context){
        return Observable.create(new Observable.OnSubscribe<List<File>>() {
            @Override
            public void call(Subscriber<? super List<File>> subscriber) {
                List<File> file = FileUtil.listFiles(context);
                // Treats both null and zero files as an error, so subscribers only reach onNext
                // with at least one file.
                if(file == null || file.size() == 0){
                     subscriber.onError(new Exception("Local has no downLoad videos"));
                }else {
                  subscriber.onNext(file);
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits all download records after dropping finished ones whose file is gone, so the list
     * matches what is on disk.
     */
    @Override
    public  Observable<List<DownloadItem>> getDownloads(final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<DownloadItem>>() {
            @Override
            public void call(Subscriber<? super List<DownloadItem>> subscriber) {
                // Locks on the passed context, so overlapping calls that share that context run
                // their cleanup and query one at a time.
                synchronized (context) {
                    // drop finished downloads whose file no longer exists
                    List<DownloadItem> list = mLiteOrm.query(DownloadItem.class);
                    if(list != null){
                        List<DownloadItem> DeleteList = new ArrayList<>();
                        for(DownloadItem item:list){
                            String path = item.getAddress();
                            File file = new File(path);
                            // Only successful downloads are checked; records still pending or
                            // failed keep their row even though their file may not exist yet.
                            if((item.getDownStatus() == DownloadManager.STATUS_SUCCESSFUL)&&(!file.exists())){
                                DeleteList.add(item);
                            }
                        }
                        // Deletion is done after the scan, so the list being iterated is not
                        // changed inside the first loop.
                        for(DownloadItem item:DeleteList){
                            mLiteOrm.delete(item);
                            // A second delete matches the row by its id column, in addition to the
                            // entity delete above.
                            mLiteOrm.delete(new WhereBuilder(DownloadItem.class," id =? ", new String[]{item.getId()+""}));
                        }
                    }

                    // The emitted list is re-read after deletions, so removed rows are absent.
                    List<DownloadItem> remaining = mLiteOrm.query(DownloadItem.class);
                        if(remaining != null){
                        subscriber.onNext(remaining);
                    } else {
                        subscriber.onError(new Exception("queryDownVideo play list failed"));
                    }

                    subscriber.onCompleted();

                }
            }
        });
    }
    /**
     * Creates download records for files found on disk that have no record with the same address,
     * marking each as a finished, renamed download at 100 percent, then emits a single null.
     */
    @Override
    public  Observable<DownloadItem> refreshData(final Context context) {
        return Observable.create(new Observable.OnSubscribe<DownloadItem>() {
            @Override
            public void call(Subscriber<? super DownloadItem> subscriber) {
                // Directory listing from FileUtil; the rest of the method works only inside the
                // null check below.
                List<File> files = FileUtil.listFiles(context);
                Log.d("Other","  files    "+files.size());
                if(files != null){
                    // Newest files first by lastModified, so records are inserted in that order.
                    Collections.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File leftSong, File rightSong) {

                            // Comparing the long difference sign gives a descending order; equal
                            // times return -1.
                            return leftSong.lastModified() - rightSong.lastModified() >= 0? -1 : 1;
                        }
                    });
                    for(int i = 0; i< files.size(); i++){
                        if(files.get(i) != null){
                            // whereIn with a single path acts as an equality match on the address
                            // column.
                            List<DownloadItem> downVideoBeans = mLiteOrm.query(QueryBuilder.create(DownloadItem.class).whereIn("address", files.get(i).getPath()));
                            Log.d("Other","  downVideoBeans   "+downVideoBeans.size());
                            // A file gets a new record only when no row has its path, so running
                            // this twice adds nothing the second time.
                            if(downVideoBeans != null && downVideoBeans.size() == 0){
                                DownloadItem downloadItem = new DownloadItem();
                                downloadItem.setAddress(files.get(i).getPath());
                                downloadItem.setFileName(files.get(i).getName());
                                // The title is the file name with the temp directory name from
                                // FileNameHelper appended, the same suffix other methods here
                                // strip from names and paths.
                                downloadItem.setTitle(files.get(i).getName()+FileNameHelper.getTempDirName());
                                // The audio flag comes from Utility.getFileType: a VIDEO type
                                // gives false, any other type gives true.
                                if(Utility.getFileType(files.get(i).getAbsolutePath()) == Utility.FileType.VIDEO){
                                    downloadItem.setAudio(false);
                                }else {
                                    downloadItem.setAudio(true);
                                }
                                // Takes the last three characters of the name as the extension.
                                // Example: "track.m4a" yields "m4a"; a four-letter extension such
                                // as "webm" yields "ebm".
                                String extension = files.get(i).getName().substring(files.get(i).getName().length()-3, files.get(i).getName().length());
                                downloadItem.setVideoType(extension);
                                // Imported files are marked successful so getDownloads keeps them
                                // only while their file exists.
                                downloadItem.setDownStatus(DownloadManager.STATUS_SUCCESSFUL);
                                downloadItem.setHasRenamed(true);
                                downloadItem.setIsfree(false);
                                downloadItem.setProgress(100);
                                // mp3 maps to videoFormat 0, m4a to 1 and mp4 to 3; any other
                                // extension leaves videoFormat at its default.
                                if(extension.equals("mp3")){
                                    downloadItem.videoFormat = 0;
                                }else
                                if(extension.equals("m4a")) {
                                    downloadItem.videoFormat = 1;
                                }else
                                if(extension.equals("mp4")) {
                                    downloadItem.videoFormat = 3;
                                }
                                // Replace overwrites a clashing row instead of failing.
                                mLiteOrm.insert(downloadItem, ConflictAlgorithm.Replace);
                            }
                        }
                    }
                    // Subscribers receive one null item as a done signal, not a DownloadItem.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }
    /**
     * Emits the first download record whose youtube_id equals the argument; none found goes to
     * onError.
     */
    @Override
    public Observable<DownloadItem> getDownVideo(final String youtubeid) {
        return Observable.create(new Observable.OnSubscribe<DownloadItem>() {
            @Override
            public void call(Subscriber<? super DownloadItem> subscriber) {
                // A plain equality query; several matches are possible, and only the first is
                // returned.
                List<DownloadItem> models = mLiteOrm.query(QueryBuilder.create(DownloadItem.class).whereEquals("youtube_id", youtubeid));
                if(models != null && models.size() > 0){
                    subscriber.onNext(models.get(0));
                } else {
                    subscriber.onError(new Exception("insertDownVideo play list failed"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Writes the record with Replace; a non-positive result goes to onError.
     */
    @Override
    public Observable<DownloadItem> updateDownVideo(final DownloadItem videos) {
        return Observable.create(new Observable.OnSubscribe<DownloadItem>() {
            @Override
            public void call(Subscriber<? super DownloadItem> subscriber) {
                // ConflictAlgorithm.Replace lets the update replace a conflicting row.
                long newId = mLiteOrm.update(videos, ConflictAlgorithm.Replace);
                if(newId > 0){
                    subscriber.onNext(videos);
                } else {
                    subscriber.onError(new Exception("updateDownVideo play list failed"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Inserts or replaces a download record; a non-positive id goes to onError.
     */
    @Override
    public Observable<DownloadItem> insertDownVideo(final DownloadItem videos) {
        return Observable.create(new Observable.OnSubscribe<DownloadItem>() {
            @Override
            public void call(Subscriber<? super DownloadItem> subscriber) {
                long newId = mLiteOrm.insert(videos, ConflictAlgorithm.Replace);
                if(newId > 0){
                    subscriber.onNext(videos);
                } else {
                    subscriber.onError(new Exception("insertDownVideo play list failed"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Deletes a download record by entity and by id, then emits whether the entity delete removed
     * anything.
     */
    @Override
    public Observable<Boolean> removeDownVideo(final DownloadItem videos) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                long newId = mLiteOrm.delete(videos);
                // The id-based delete runs whatever the first result, but its count does not feed
                // the emitted flag.
                mLiteOrm.delete(new WhereBuilder(DownloadItem.class," id =? ", new String[]{videos.getId()+""}));
                // true only when the entity delete reported rows; false otherwise, never an error.
                if(newId > 0){
                    subscriber.onNext(true);
                }else {
                    subscriber.onNext(false);
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Deletes every download record and emits true if any row was removed. An already empty table
     * emits false although it ends empty either way.
     */
    @Override
    public Observable<Boolean> clearVideo() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // deleteAll returns the number of rows removed.
                long rowId = mLiteOrm.deleteAll(DownloadItem.class);
                if(rowId > 0){
                    subscriber.onNext(true);
                }else {
                    subscriber.onNext(false);
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits the DownloadManager tag id of every stored record, in table order; null when the query
     * gives null.
     */
    @Override
    public Observable<List<Long>> getAllRemoveIds(){
        return Observable.create(new Observable.OnSubscribe<List<Long>>() {
            @Override
            public void call(Subscriber<? super List<Long>> subscriber) {
                List<DownloadItem> downloadItems =  mLiteOrm.query(DownloadItem.class);
                List<Long> longList = null;
                if(downloadItems != null){
                    longList= new ArrayList<>();
                    for(int i = 0;i < downloadItems.size(); i++){
                        // Each record contributes one entry, so two records with the same tag id
                        // give that id twice.
                        longList.add(downloadItems.get(i).getDownTagId());
                    }
                }

                subscriber.onNext(longList);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits records with videofrom 1 whose address path, minus the temp suffix, equals passion_id
     * ignoring case.
     */
    @Override
    public  Observable<List<DownloadItem>> getPassionDownloads(Context context, String passion_id) {
        return Observable.create(new Observable.OnSubscribe<List<DownloadItem>>() {
            @Override
            public void call(Subscriber<? super List<DownloadItem>> subscriber) {
                List<DownloadItem> downloadItems = mLiteOrm.query(DownloadItem.class);
                List<DownloadItem> pList = null;
                if(downloadItems != null){
                    pList = new ArrayList<>();
                    for(int i = 0; i < downloadItems.size();i++){
                       // The address is parsed as a Uri and its path taken; a plain path such as
                       // "/m/a.mp3" yields "/m/a.mp3" unchanged.
                       String addressPath = Uri.parse(downloadItems.get(i).getAddress()+"").getPath();
                       // Removing the temp directory name lets both in-progress and finished file
                       // paths match the same id.
                       String finalPath = addressPath.replace(FileNameHelper.getTempDirName(),"");
                       // Both conditions must hold. Example: videofrom 1 with finalPath "/m/A.mp3"
                       // matches passion_id "/m/a.mp3"; videofrom 2 never matches.
                       if(downloadItems.get(i).getVideofrom() == 1 && ( finalPath.equalsIgnoreCase(passion_id+""))){
                           pList.add(downloadItems.get(i));
                       }

                    }
                }

                subscriber.onNext(pList);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits FileUtil's listing as is, including null, without the empty check
     * getLocalDownLoadFiles applies.
     */
    @Override
    public Observable<List<File>> getLocalVideos(Context context) {
        return Observable.create(new Observable.OnSubscribe<List<File>>() {
            @Override
            public void call(Subscriber<? super List<File>> subscriber) {
                subscriber.onNext(FileUtil.listFiles(context));
                subscriber.onCompleted();
            }
        });
    }
        /**
         * Stores a search term with Replace handling and emits the whole history on success.
         */
        @Override
    public Observable<List<SearchHistory>> insertSearchHistory(final String key) {
        return Observable.create(new Observable.OnSubscribe<List<SearchHistory>>() {
            @Override
            public void call(Subscriber<? super List<SearchHistory>> subscriber) {
                SearchHistory model = new SearchHistory();
                model.setText(key);
                // Replace means a term clashing with a stored row overwrites it instead of
                // failing.
                long id = mLiteOrm.insert(model, ConflictAlgorithm.Replace);
                if (id > 0) {
                    subscriber.onNext(mLiteOrm.query(SearchHistory.class));
                } else {
                    subscriber.onError(new Exception("insert History list failed"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits all search history sorted by ascending id.
     */
    @Override
    public Observable<List<SearchHistory>> getSearchHistory() {
        return Observable.create(new Observable.OnSubscribe<List<SearchHistory>>() {
            @Override
            public void call(Subscriber<? super List<SearchHistory>> subscriber) {
                List<SearchHistory> models = mLiteOrm.query(SearchHistory.class);
                // Smaller ids come first; the comparator never returns 0, so equal ids give -1 or
                // 1 depending on argument order.
                Collections.sort(models, new Comparator<SearchHistory>() {
                    @Override
                    public int compare(SearchHistory t0, SearchHistory t1) {
                        return t0.getId() > t1.getId() ? 1 : -1;
                    }
                });
                subscriber.onNext(models);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes one history row and emits the remaining history; zero rows deleted goes to onError.
     */
    @Override
    public Observable<List<SearchHistory>> deleteSearchHistory(final SearchHistory model) {
        return Observable.create(new Observable.OnSubscribe<List<SearchHistory>>() {
            @Override
            public void call(Subscriber<? super List<SearchHistory>> subscriber) {
                long rowId = mLiteOrm.delete(model);
                if (rowId > 0) {
                    subscriber.onNext(mLiteOrm.query(SearchHistory.class));
                } else {
                    subscriber.onError(new Exception("delete History failed!"));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes all history and emits whether any row existed; an empty table yields false, not an
     * error.
     */
    @Override
    public Observable<Boolean> clearSearchHistory() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                long rowId = mLiteOrm.deleteAll(SearchHistory.class);
                if (rowId > 0) {
                    subscriber.onNext(true);
                } else {
                    subscriber.onNext(false);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Inserts a favourite YtbPlaylist with Abort handling and emits the whole table.
     */
    @Override
    public Observable<List<YtbPlaylist>> insertFavYtbPlayList(final YtbPlaylist model) {
        return Observable.create(new Observable.OnSubscribe<List<YtbPlaylist>>() {
            @Override
            public void call(Subscriber<? super List<YtbPlaylist>> subscriber) {
                // With Abort, adding one that clashes with a stored row fails and goes to onError.
                long id = mLiteOrm.insert(model, ConflictAlgorithm.Abort);
                if (id > 0) {
                    subscriber.onNext(mLiteOrm.query(YtbPlaylist.class));
                } else {
                    subscriber.onError(new Exception("Favorite Youtube Aqiu failed"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Deletes by entity and emits the remaining rows; a missing row goes to onError.
     */
    @Override
    public Observable<List<YtbPlaylist>> deleteYtbPlayList(final YtbPlaylist model) {
        return Observable.create(new Observable.OnSubscribe<List<YtbPlaylist>>() {
            @Override
            public void call(Subscriber<? super List<YtbPlaylist>> subscriber) {
                long rowId = mLiteOrm.delete(model);
                if (rowId > 0) {
                    subscriber.onNext(mLiteOrm.query(YtbPlaylist.class));
                } else {
                    subscriber.onError(new Exception("Remove Favorite Youtube Aqiu failed!"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Deletes the first stored YtbPlaylist whose playlistId equals the argument. With no match, or
     * a null argument, nothing is emitted and only onCompleted follows.
     */
    @Override
    public Observable<List<YtbPlaylist>> deleteYtbPlayList(final String playListId) {
        return Observable.create(new Observable.OnSubscribe<List<YtbPlaylist>>() {
            @Override
            public void call(Subscriber<? super List<YtbPlaylist>> subscriber) {
                List<YtbPlaylist> models = mLiteOrm.query(YtbPlaylist.class);
                YtbPlaylist model = null;
                // Rows with a null playlistId are skipped, as is every row when the argument is
                // null.
                for(int i = 0; i < models.size(); i ++){
                    if((models.get(i).getPlaylistId() != null) && playListId !=null){
                        if(models.get(i).getPlaylistId().equals(playListId)){
                            model = models.get(i);
                            break;
                        }
                    }
                }
                // The delete runs only for a found row; its result decides between the remaining
                // list and onError.
                if(model != null){
                    long rowId = mLiteOrm.delete(model);
                    if (rowId > 0) {
                        subscriber.onNext(mLiteOrm.query(YtbPlaylist.class));
                    } else {
                        subscriber.onError(new Exception("Remove Favorite Youtube Aqiu failed!"));
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits every YtbPlaylist sorted by ascending id.
     */
    @Override
    public Observable<List<YtbPlaylist>> getYtbPlayList() {
        return Observable.create(new Observable.OnSubscribe<List<YtbPlaylist>>() {
            @Override
            public void call(Subscriber<? super List<YtbPlaylist>> subscriber) {
                List<YtbPlaylist> models = mLiteOrm.query(YtbPlaylist.class);
                Collections.sort(models, new Comparator<YtbPlaylist>() {
                    @Override
                    public int compare(YtbPlaylist t0, YtbPlaylist t1) {
                        return t0.getId() > t1.getId() ? 1 : -1;
                    }
                });
                subscriber.onNext(models);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes all YtbPlaylists and emits the now-empty table; if there was nothing to delete, it
     * goes to onError.
     */
    @Override
    public Observable<List<YtbPlaylist>> clearYtbPlayList() {
        return Observable.create(new Observable.OnSubscribe<List<YtbPlaylist>>() {
            @Override
            public void call(Subscriber<? super List<YtbPlaylist>> subscriber) {
                long rowId = mLiteOrm.deleteAll(YtbPlaylist.class);
                if (rowId > 0) {
                    subscriber.onNext(mLiteOrm.query(YtbPlaylist.class));
                } else {
                    subscriber.onError(new Exception("Clear Favorite Youtube Aqiu failed!"));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Inserts a favourite YtbChannel with Abort handling and emits the whole channel table; a
     * clash goes to onError.
     */
    @Override
    public Observable<List<YtbChannel>> insertFavYtbChannel(final YtbChannel model) {
        return Observable.create(new Observable.OnSubscribe<List<YtbChannel>>() {
            @Override
            public void call(Subscriber<? super List<YtbChannel>> subscriber) {
                long id = mLiteOrm.insert(model, ConflictAlgorithm.Abort);
                if (id > 0) {
                    subscriber.onNext(mLiteOrm.query(YtbChannel.class));
                } else {
                    subscriber.onError(new Exception("Favorite Youtube Channel failed"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Deletes a channel by entity and emits the remaining channels, or onError when no row was
     * removed.
     */
    @Override
    public Observable<List<YtbChannel>> deleteYtbChannel(final YtbChannel model) {
        return Observable.create(new Observable.OnSubscribe<List<YtbChannel>>() {
            @Override
            public void call(Subscriber<? super List<YtbChannel>> subscriber) {
                long rowId = mLiteOrm.delete(model);
                if (rowId > 0) {
                    subscriber.onNext(mLiteOrm.query(YtbChannel.class));
                } else {
                    subscriber.onError(new Exception("Remove Favorite Youtube Channel failed!"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits every YtbChannel sorted by ascending id, using the same comparator as the playlist
     * list.
     */
    @Override
    public Observable<List<YtbChannel>> getYtbChannel() {
        return Observable.create(new Observable.OnSubscribe<List<YtbChannel>>() {
            @Override
            public void call(Subscriber<? super List<YtbChannel>> subscriber) {
                List<YtbChannel> models = mLiteOrm.query(YtbChannel.class);
                Collections.sort(models, new Comparator<YtbChannel>() {
                    @Override
                    public int compare(YtbChannel t0, YtbChannel t1) {
                        return t0.getId() > t1.getId() ? 1 : -1;
                    }
                });
                subscriber.onNext(models);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Deletes all channels and emits the empty table; an already empty table goes to onError.
     */
    @Override
    public Observable<List<YtbChannel>> clearYtbChannel() {
        return Observable.create(new Observable.OnSubscribe<List<YtbChannel>>() {
            @Override
            public void call(Subscriber<? super List<YtbChannel>> subscriber) {
                long rowId = mLiteOrm.deleteAll(YtbChannel.class);
                if (rowId > 0) {
                    subscriber.onNext(mLiteOrm.query(YtbChannel.class));
                } else {
                    subscriber.onError(new Exception("Clear Favorite Youtube Channel failed!"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Stores a RedPoint with Replace handling. The favourite, download and favourite-video methods
     * call this through AppRepository to mark badges.
     */
    @Override
    public Observable<RedPoint> insertOrUpdate(final RedPoint pointBean){
        return Observable.create(new Observable.OnSubscribe<RedPoint>() {
            @Override
            public void call(Subscriber<? super RedPoint> subscriber) {
                // Replace overwrites a clashing row, so writing an existing point updates it.
                long id = mLiteOrm.insert(pointBean, ConflictAlgorithm.Replace);
                if(id > 0){
                    subscriber.onNext(pointBean);
                }else {
                    subscriber.onError(new Exception("Insert Red Point Exception!"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits true when any stored point has haspoint true and an isNet value equal to the argument.
     */
    @Override
    public Observable<Boolean> selectAllRedPoint(final boolean isnet){
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Both conditions are joined with AND, and the booleans are compared as strings.
                List<RedPoint> pointBeans = mLiteOrm.query(QueryBuilder.create(RedPoint.class).whereEquals("haspoint", String.valueOf(true)).whereAppendAnd().whereEquals("isNet", String.valueOf(isnet)));
                if(pointBeans.isEmpty()|| (pointBeans.size()<=0)){
                    subscriber.onNext(false);
                }else {
                    subscriber.onNext(true);
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits the hasPoint value of the first stored point matching the given one, or false when
     * none match or the argument is null.
     */
    @Override
    public Observable<Boolean> selectRedPoint(final RedPoint pointBean){
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // A null point short-circuits to false and completes without touching the
                // database.
                if(pointBean == null){
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                List<RedPoint> pointBeans = null;
                // For non-net points the match is on pointname, playlistId and isNet together.
                if(!pointBean.isNet()){
                    pointBeans = mLiteOrm.query(QueryBuilder.create(RedPoint.class).whereEquals("pointname",""+pointBean.getPointName()).whereAppendAnd().whereEquals("playlistId",""+pointBean.getPlaylistId()).whereAppendAnd().whereEquals("isNet",String.valueOf(pointBean.isNet())));
                }else {
                    // For net points only playlistId and isNet are compared, so the point name
                    // plays no part.
                    pointBeans = mLiteOrm.query(QueryBuilder.create(RedPoint.class).whereEquals("playlistId",""+pointBean.getPlaylistId()).whereAppendAnd().whereEquals("isNet",String.valueOf(pointBean.isNet())));
                }
                if(pointBeans.isEmpty()|| (pointBeans.size()<=0)){
                    subscriber.onNext(false);
                }else {
                    // Only the first match is read; the empty-string prefixes above turn a null
                    // name or id into the text "null".
                    subscriber.onNext(pointBeans.get(0).isHasPoint());
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits the hasPoint value of the first stored point with the same name and isNet value; a
     * null argument gives false.
     */
    @Override
    public Observable<Boolean> selectRedPoint(final RedPoint pointBean, final boolean isNetPage){
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if(pointBean == null){
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                List<RedPoint> pointBeans = null;
                // Both branches build the same pointname and isNet query, so isNet only affects
                // the value compared.
                if(!pointBean.isNet()){
                    pointBeans = mLiteOrm.query(QueryBuilder.create(RedPoint.class).whereEquals("pointname",""+pointBean.getPointName()).whereAppendAnd().whereEquals("isNet",String.valueOf(pointBean.isNet())));
                }else {
                    pointBeans = mLiteOrm.query(QueryBuilder.create(RedPoint.class).whereEquals("pointname",""+pointBean.getPointName()).whereAppendAnd().whereEquals("isNet",String.valueOf(pointBean.isNet())));
                }
                if(pointBeans.isEmpty()|| (pointBeans.size()<=0)){
                    subscriber.onNext(false);
                }else {
                    subscriber.onNext(pointBeans.get(0).isHasPoint());
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Deletes stored points named column_fav_video with the given isNet value and emits true in
     * every case.
     */
    @Override
    public Observable<Boolean> deleteRedPoint(final boolean isnet, final boolean hasPoint){
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The name column_fav_video is the one both insertFavYtbVideos overloads write.
                List<RedPoint> pointBeans = mLiteOrm.query(QueryBuilder.create(RedPoint.class).whereEquals("pointname","column_fav_video").whereAppendAnd().whereEquals("isNet",String.valueOf(isnet)));
                if(pointBeans.isEmpty()|| (pointBeans.size()<=0)){
                    subscriber.onNext(true);
                }else {
                    // All matching rows are removed in one call.
                    mLiteOrm.delete(pointBeans);
                    subscriber.onNext(true);
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Downloads the image for videoId through Glide, copies it to cacheDir as hqdefault.jpg and
     * emits that file. get() blocks until the download finishes, so this must be subscribed on a
     * background scheduler.
     */
    @Override
    public Observable<File> saveImageToLocal(String videoId, String cacheDir){
        return Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {
                File file;
                try {
                    // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the
                    // file is fetched without resizing; the result is Glide's cached copy.
                    file = Glide.with(App.getInstance().getApplicationContext()).load("https://i.ytimg.com/vi/"+videoId+"/mqdefault.jpg").downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    // copyFile creates cacheDir if needed and always writes to the fixed name
                    // hqdefault.jpg there.
                    copyFile(file.getAbsolutePath(), cacheDir);
                    // The emitted file is the copy in cacheDir, not Glide's cached file.
                    File cover = new File(cacheDir+"/hqdefault.jpg");
                    if(cover.exists()){
                        subscriber.onNext(cover);
                    }else {
                        subscriber.onError(new Exception("Save Cover failed"));
                    }

                } catch (InterruptedException e) {
                    // Interruption or a failed load is passed to onError.
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Same as saveImageToLocal but loads an arbitrary url; the copy still lands at
     * cacheDir/hqdefault.jpg, overwriting any earlier one.
     */
    @Override
    public Observable<File> saveImageToLocalFromUrl(String url, String cacheDir){
        return Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {
                File file;
                try {
                    // Glide fetches at original size and blocks until done.
                    file = Glide.with(App.getInstance().getApplicationContext()).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    copyFile(file.getAbsolutePath(), cacheDir);
                    File cover = new File(cacheDir+"/hqdefault.jpg");
                    if(cover.exists()){
                        subscriber.onNext(cover);
                    }else {
                        subscriber.onError(new Exception("Save Cover failed"));
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }


    /**
     * 复制单个文件到目标目录下的 hqdefault.jpg
     * @param oldPath String 原文件路径
     * @param newPath String 目标目录
     */
    public  void copyFile(String oldPath, String newPath) {
        // All failures in this method are caught and logged, so callers find out only by checking
        // whether the target file exists.
        try {
            File file = new File(newPath);
            // mkdirs also creates missing parent directories of the target directory.
            if(!file.exists()){
                file.mkdirs();
            }
            File oldfile = new File(oldPath);
            // A missing source file leaves the target untouched and returns without any message.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = null;
                try {
                    // The output name is fixed, so each copy into the same directory overwrites
                    // the previous hqdefault.jpg.
                    fs = new FileOutputStream(newPath+"/hqdefault.jpg");
                    byte[] buffer = new byte[1024];
                    int length;
                    int byteSum = 0;
                    // Copies in 1024-byte chunks until read returns -1, printing the running byte
                    // total each pass. Example: a 2500-byte file takes three reads of 1024, 1024
                    // and 452 bytes.
                    while ( (length = inStream.read(buffer)) != -1) {
                        byteSum += length;
                        System.out.println(byteSum);
                        fs.write(buffer, 0, length);
                    }
                    fs.flush();
                } finally {
                    // Nested finally blocks close the input stream even when closing the output
                    // stream throws.
                    try {
                        if (fs != null) {
                            fs.close();
                        }
                    } finally {
                        // The input stream is opened before the try, so it is closed here in the
                        // outer finally.
                        inStream.close();
                    }
                }
            }
        }
        catch (Exception e) {
            // Errors only reach the console, not the caller.
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            System.out.println("复制单个文件操作出错=="+e.getMessage());
        }
    }
    /**
     * Emits cacheDir/hqdefault.jpg when it exists, else onError; this is the file the two save
     * methods write.
     */
    @Override
    public Observable<File> getLocalCover(String cacheDir) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // The file name matches the fixed name copyFile uses.
                File file = new File(cacheDir, "hqdefault.jpg");
                if(file.exists()){
                    subscriber.onNext(file);
                }else {
                    subscriber.onError(new Exception("Not found cover file!"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Reads the state of one DownloadManager download into the bean, renames the file when it has
     * just finished, raises the download red point and notification, then stores the bean with
     * Replace and emits it. The bean is stored and emitted even when the cursor read fails.
     */
    @Override
    public Observable<DownloadItem> getCurrentProgress(final Context context, final DownloadItem  bean) {
        return Observable.create(new Observable.OnSubscribe<DownloadItem>() {
            @Override
            public void call(Subscriber<? super DownloadItem> subscriber) {
                // Locks on this instance, so progress checks from concurrent subscriptions run one
                // at a time and the shared path field is not written by two at once.
                synchronized (AppLocalDataSource.this){
                    // The platform DownloadManager service is looked up on each call.
                    DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    long tagId = bean.getDownTagId();
                    // Filters by the tag id stored on the bean, which identifies this download to
                    // DownloadManager.
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(tagId);
                    Cursor cursor = null;
                    String localUri = null;
                    try {
                        cursor = manager.query(query);
                        // An empty cursor skips every update, and the bean is stored as it came
                        // in.
                        if (cursor != null && cursor.moveToFirst()) {
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            bean.setDownStatus(status);
                            String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                            bean.setTitle(title);
                            localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            // Downloaded and total sizes are stored through int setters; the
                            // percentage below uses the long readings instead.
                            int byte_downed = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            bean.setByte_downed(byte_downed);
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            bean.setBytes_total(bytes_total);
                            // Long values keep large sizes exact for the percentage.
                            long downedBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            long totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            // Progress is downloaded times 100 over total, truncated to an int.
                            // Example: 2,500,000 of 10,000,000 bytes gives 25.0 and stores 25; a
                            // total of 0 or less gives 0.
                            double progress = totalBytes > 0 ? downedBytes * 100d / totalBytes : 0;
                            Double _progress = new Double(progress);
                            int _value = _progress.intValue();
                            bean.setProgress(_value);
                            bean.setRead(true);
                            // Finishing work runs once per download: only when DownloadManager
                            // reports success, the bean is not yet marked renamed, and a local uri
                            // is known.
                            if (bean.getDownStatus() == DownloadManager.STATUS_SUCCESSFUL && !bean.isHasRenamed() && localUri != null){
                                Uri uri = Uri.parse(localUri);
                                String path = uri.getPath();
                                AppLocalDataSource.this.path = path;
                                File sourceFile = new File(path);
                                // strip the temporary suffix once the download has finished
                                if(sourceFile.getName().endsWith(FileNameHelper.getTempDirName())){
                                    String suffix = FileNameHelper.getTempDirName();
                                    // newPath is the finished path with the temporary suffix cut
                                    // off the end. A file at P followed by the suffix becomes P,
                                    // and the bean's address is set to the final path after any
                                    // collision handling below.
                                    String newPath = path.substring(0, path.length() - suffix.length());
                                    File file = new File(newPath);
                                    // When the target name is taken, the current millisecond count
                                    // is inserted before the extension. Example: "/d/song.mp3"
                                    // exists, so the new path becomes "/d/song" plus the millis
                                    // plus ".mp3".
                                    if(file.exists()){
                                        // The last dot marks the extension, so "a.b.mp3" splits
                                        // into "a.b" and ".mp3".
                                        int dotIndex = newPath.lastIndexOf(".");
                                        String first = newPath.substring(0,dotIndex);
                                        String last = newPath.substring(dotIndex,newPath.length());
                                        newPath = first+System.currentTimeMillis()+last;
                                    }
                                    bean.setAddress(newPath);
                                    File sourceNameFile = new File(newPath);
                                    // renameTo returns a boolean that is not checked; the bean and
                                    // path field are updated whatever it returns.
                                    sourceFile.renameTo(sourceNameFile);
                                    bean.setHasRenamed(true);
                                    // The path field ends up holding the final file location. A
                                    // copy of it is taken for the red-point callback to point the
                                    // notification at the file, so it has to be set before that
                                    // subscription is made.
                                    AppLocalDataSource.this.path = sourceNameFile.getAbsolutePath();
                                }
                                // The display name is the stored fileName with the temp suffix
                                // removed.
                                String name = bean.fileName.replace(FileNameHelper.getTempDirName(),"");
                                RedPoint pointBean = new RedPoint();
                                pointBean.setPlaylistId("download");
                                pointBean.setPointName("download");
                                pointBean.setHasPoint(true);
                                pointBean.setNet(false);
                                // The uppercase extension of the name is sent to StatsReporter.
                                // Example: "clip.mp4" yields "MP4".
                                String descstr = name.substring(name.lastIndexOf(".")+1,name.length()).toUpperCase();

                                // State code for the stats call: 3 when VIP time is valid, else 1
                                // for a Gp VIP user, else 5 for a free item, otherwise 4.
                                int vipstate = 4;
                                if(ShareUtils.isVipTimeValid()){
                                    vipstate = 3;
                                }else if(ShareUtils.isGpVipUser()){
                                    vipstate = 1;
                                }else if (bean.isIsfree()){
                                    vipstate = 5;
                                }
                                // Copied into a final local so the callback below can read it.
                                int finalVipstate = vipstate;
                                // Snapshot of the shared path field, so a later call changing the
                                // field cannot alter this notification's path.
                                final String notifyPath = AppLocalDataSource.this.path;
                                // The point is keyed "download" with hasPoint true and written
                                // through AppRepository on the io scheduler, with callbacks on the
                                // main thread.
                                Observable<RedPoint> insertpoint = AppRepository.getInstance().insertOrUpdate(pointBean);
                                insertpoint.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RedPoint>() {
                                    @Override
                                    public void onCompleted() {
                                        // After the point is stored: log a success result, show a
                                        // notification for the file, post the RxBus event and send
                                        // the broadcast, in that order.
                                        StatsReporter.logDownloadResult(""+bean.getYoutubeId(), "success", FileUtil.formatSize(App.getInstance(),bean.getBytes_total()), bean.isAudio() ? 1 : 2, descstr, finalVipstate);
                                        // The notification uses the bean id and the snapshot path
                                        // taken before the subscription.
                                        NotificationHelper.getInstance(context).showMessageNotification(name, bean.getId(), notifyPath);
                                        RxBus.getDefault().post("RX_RED_POINT");
                                        mContext.sendBroadcast(new Intent("com.media.movzy.REDPOINT"));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        String messageerr = e.getMessage();
                                        StatsReporter.logDownloadResult(""+bean.getYoutubeId(), "数据库异常："+messageerr, FileUtil.formatSize(App.getInstance(),bean.getBytes_total()), bean.isAudio() ? 1 : 2, descstr, finalVipstate);
                                    }

                                    @Override
                                    public void onNext(RedPoint redPoint) {

                                    }
                                });
                            }
                        }
                    }catch (Exception e){
                        // Any exception in the cursor read or rename is logged as a failed
                        // download with an empty type and state 0, then processing goes on.
                        String messageerr = e.getMessage();
                        StatsReporter.logDownloadResult(""+bean.getYoutubeId(), "下载失败异常："+messageerr, FileUtil.formatSize(App.getInstance(),bean.getBytes_total()), bean.isAudio() ? 1 : 2, "", 0);
                        e.printStackTrace();
                    } finally {
                        // The cursor is closed in finally so it is released on both normal and
                        // exception paths.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // Runs after the try, so whatever the bean holds at this point is written and
                    // emitted.
                    mLiteOrm.update(bean, ConflictAlgorithm.Replace);
                    subscriber.onNext(bean);
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * This holds the path of the most recently finished download handled by getCurrentProgress. It
     * is shared across calls and copied for the red-point callback.
     */
    String path;
    /**
     * Builds the single stored LocalSongList from local files of the same type as plname, newest
     * first, and replaces the stored row with it.
     */
    @Override
    public Observable<LocalSongList> getLocalPlayList(final String plname,final Context context) {
        return Observable.create(new Observable.OnSubscribe<LocalSongList>() {
            @Override
            public void call(Subscriber<? super LocalSongList> subscriber) {
                // The table is treated as holding one row: the first row is reused, or a new model
                // is made when empty.
                List<LocalSongList> localSongLists = mLiteOrm.query(LocalSongList.class);
                LocalSongList model = null;
                // isEmpty and size checks cover the same case; an empty table gives a new model.
                if(localSongLists.isEmpty() || localSongLists.size() <= 0){
                    model = new LocalSongList();
                }else {
                    if(localSongLists != null && localSongLists.size()>0){
                        model = localSongLists.get(0);
                    }
                }
                // Files come from FileUtil's listing for the context.
                List<File> files = FileUtil.listFiles(context);
                List<File> sameType = new ArrayList<>();
                // The type of plname itself is the filter. Example: plname "mix.mp3" with a music
                // type selects only files that Utility.getFileType also reports as music.
                Utility.FileType type = Utility.getFileType(plname);
                if(files != null){
                    for(int q=0;q < files.size();q ++){
                        if(files.get(q) != null){
                            Utility.FileType fileType = Utility.getFileType(files.get(q).getName());
                            // Files whose type differs from plname's are skipped.
                            if(fileType == type){
                                sameType.add(files.get(q));
                            }
                        }
                    }
                }
                // Newest first by lastModified, matching the other file sorts here.
                Collections.sort(sameType, new Comparator<File>() {
                    @Override
                    public int compare(File leftSong, File rightSong) {

                        return leftSong.lastModified() - rightSong.lastModified() >= 0? -1 : 1;
                    }
                });
                // MusicMetadataUtil turns the selected files into Song objects for the model.
                List<Song> songs =  MusicMetadataUtil.localSongsInfo(sameType);
                model.setSongs(songs);

                // Deleting every LocalSongList row before the insert keeps the table at a single
                // row.
                mLiteOrm.delete(LocalSongList.class);
                mLiteOrm.insert(model);
                subscriber.onNext(model);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits local files as Music objects, grouped by whether they have a thumbnail like the file
     * at plname does.
     */
    @Override
    public Observable<List<Music>> getLocalMusicByThumbnail(final String plname,final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<Music>>() {
            @Override
            public void call(Subscriber<? super List<Music>> subscriber) {
                List<File> files = FileUtil.listFiles(context);
                List<File> matching = new ArrayList<>();
                // FileUtil.loadThumbnail with the second argument 1 decides the mode: no thumbnail
                // for plname selects files without thumbnails.
                Bitmap bitmap = FileUtil.loadThumbnail(plname, 1);
                // Each file's thumbnail is loaded to test it, so the cost grows with the number of
                // files.
                if(bitmap == null){
                    if(files != null){
                        for(int q=0;q < files.size();q ++){
                            if(files.get(q) != null){
                                Bitmap thumbnail = FileUtil.loadThumbnail(files.get(q).getAbsolutePath(), 1);
                                if(thumbnail == null){
                                    matching.add(files.get(q));
                                }
                            }
                        }
                    }
                }else {
                    // When plname has a thumbnail, only files that also have one are kept.
                    if(files != null){
                        for(int q=0;q < files.size();q ++){
                            if(files.get(q) != null){
                                Bitmap thumbnail = FileUtil.loadThumbnail(files.get(q).getAbsolutePath(), 1);
                                if(thumbnail != null){
                                    matching.add(files.get(q));
                                }
                            }
                        }
                    }
                }
                // Newest first by lastModified before conversion.
                Collections.sort(matching, new Comparator<File>() {
                    @Override
                    public int compare(File leftSong, File rightSong) {

                        return leftSong.lastModified() - rightSong.lastModified() >= 0? -1 : 1;
                    }
                });

                // MusicMetadataUtil converts the matching files into Music objects.
                subscriber.onNext(MusicMetadataUtil.localMusicInfo(matching));
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Rebuilds the single stored LocalSongList from download records of one type and emits it.
     */
    @Override
    public Observable<LocalSongList> getDownloadedPlayList(final String plname,final int download_type,final Context context) {
        return Observable.create(new Observable.OnSubscribe<LocalSongList>() {
            @Override
            public void call(Subscriber<? super LocalSongList> subscriber) {
                List<LocalSongList> localSongLists = mLiteOrm.query(LocalSongList.class);
                LocalSongList model = null;
                if(localSongLists.isEmpty() || localSongLists.size() <= 0){
                    model = new LocalSongList();
                }else{
                    if(localSongLists != null && localSongLists.size()>0){
                        model = localSongLists.get(0);
                    }
                }
                // Every download record is read; MusicMetadataUtil does the filtering by
                // download_type.
                List<DownloadItem> items = mLiteOrm.query(DownloadItem.class);
                // The conversion and type filter are delegated, so the set of songs depends on
                // MusicMetadataUtil's rules.
                List<Song> songs =  MusicMetadataUtil.downloadSongs(items,download_type);
                model.setSongs(songs);
                // Clears the table and inserts the model, keeping one row, as getLocalPlayList
                // does.
                mLiteOrm.delete(LocalSongList.class);
                mLiteOrm.insert(model);
                subscriber.onNext(model);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Replaces the stored LocalSongList with the given model and emits it unchanged.
     */
    @Override
    public Observable<LocalSongList> saveLocalPlayList(final LocalSongList model) {
        return Observable.create(new Observable.OnSubscribe<LocalSongList>() {
            @Override
            public void call(Subscriber<? super LocalSongList> subscriber) {
                // All rows are deleted first, so at most one LocalSongList exists afterwards.
                mLiteOrm.delete(LocalSongList.class);
                mLiteOrm.insert(model);
                subscriber.onNext(model);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Splits files into a video group and a music group, each sorted newest first, and emits them
     * in that order.
     */
    @Override
    public Observable<List<DownFileResult>> filterDownFiles(final Context context, final List<File> files) {
        return Observable.create(new Observable.OnSubscribe<List<DownFileResult>>() {
            @Override
            public void call(Subscriber<? super List<DownFileResult>> subscriber) {
                // The result always holds two entries: index 0 for videos and index 1 for music.
                List<DownFileResult> fileLists = new ArrayList<>(2);
                List<File> videoLists = new ArrayList<>();
                List<File> musicLists = new ArrayList<>();
                fileLists.clear();
                videoLists.clear();
                musicLists.clear();
                DownFileResult videos = new DownFileResult();
                // Group names come from LocalizedStrings by index.
                videos.setName(LocalizedStrings.getInstance().getString(138));
                DownFileResult musics = new DownFileResult();
                musics.setName(LocalizedStrings.getInstance().getString(461));
                if(files != null){
                    for(int i=0; i < files.size();i++){
                        if(files.get(i) != null){
                            if(Utility.getFileType(files.get(i).getName()) == Utility.FileType.VIDEO){
                                videoLists.add(files.get(i));
                            }else if (Utility.getFileType(files.get(i).getName()) == Utility.FileType.MUSIC){
                                // Music under a path containing "_Podcast/" is left out of this
                                // result.
                                if(files.get(i).getPath().indexOf("_Podcast/")==-1){
                                    musicLists.add(files.get(i));
                                }
                            }
                        }
                    }
                }
                // Both groups sort newest first by lastModified.
                Collections.sort(musicLists, new Comparator<File>() {
                    @Override
                    public int compare(File leftSong, File rightSong) {

                        return leftSong.lastModified() - rightSong.lastModified() >= 0? -1 : 1;
                    }
                });
                Collections.sort(videoLists, new Comparator<File>() {
                    @Override
                    public int compare(File leftSong, File rightSong) {

                        return leftSong.lastModified() - rightSong.lastModified() >= 0? -1 : 1;
                    }
                });
                videos.setFiles(videoLists);
                musics.setFiles(musicLists);
                // Videos are added before music, which fixes the indexes callers read.
                fileLists.add(videos);
                fileLists.add(musics);

                subscriber.onNext(fileLists);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Same split as filterDownFiles plus a third podcast group taken from music files under a
     * "_Podcast/" path.
     */
    @Override
    public Observable<List<DownFileResult>> filterDownFilesAll(final Context context, final List<File> files) {
        return Observable.create(new Observable.OnSubscribe<List<DownFileResult>>() {
            @Override
            public void call(Subscriber<? super List<DownFileResult>> subscriber) {
                List<DownFileResult> fileLists = new ArrayList<>(2);
                List<File> videoLists = new ArrayList<>();
                List<File> musicLists = new ArrayList<>();
                List<File> PodcastsLists = new ArrayList<>();
                fileLists.clear();
                videoLists.clear();
                musicLists.clear();
                PodcastsLists.clear();
                DownFileResult videos = new DownFileResult();
                videos.setName(LocalizedStrings.getInstance().getString(138));
                DownFileResult musics = new DownFileResult();
                musics.setName(LocalizedStrings.getInstance().getString(461));
                DownFileResult podcasts = new DownFileResult();
                podcasts.setName(LocalizedStrings.getInstance().getString(607));
                if(files != null){
                    for(int i=0; i < files.size();i++){
                        if(files.get(i) != null){
                            if(Utility.getFileType(files.get(i).getName()) == Utility.FileType.VIDEO){
                                videoLists.add(files.get(i));
                            }else if (Utility.getFileType(files.get(i).getName()) == Utility.FileType.MUSIC){
                                // Music files go to the music group unless their path contains
                                // "_Podcast/", in which case they go to the podcast group.
                                if(files.get(i).getPath().indexOf("_Podcast/")==-1){
                                    musicLists.add(files.get(i));
                                }else{
                                    PodcastsLists.add(files.get(i));
                                }
                            }
                        }
                    }
                }
                // Only the music and video groups are sorted; podcast files keep the input order.
                Collections.sort(musicLists, new Comparator<File>() {
                    @Override
                    public int compare(File leftSong, File rightSong) {

                        return leftSong.lastModified() - rightSong.lastModified() >= 0? -1 : 1;
                    }
                });
                Collections.sort(videoLists, new Comparator<File>() {
                    @Override
                    public int compare(File leftSong, File rightSong) {

                        return leftSong.lastModified() - rightSong.lastModified() >= 0? -1 : 1;
                    }
                });
                videos.setFiles(videoLists);
                musics.setFiles(musicLists);
                // The podcast group gets its own localized name and list.
                podcasts.setFiles(PodcastsLists);
                fileLists.add(videos);
                fileLists.add(musics);
                // Order is videos, music, podcasts at indexes 0, 1 and 2.
                fileLists.add(podcasts);
                subscriber.onNext(fileLists);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits music files whose path contains "_Podcast/", newest first.
     */
    @Override
    public Observable<List<File>> filterDownPodcastsFiles(final List<File> files) {
        return Observable.create(new Observable.OnSubscribe<List<File>>() {
            @Override
            public void call(Subscriber<? super List<File>> subscriber) {
                List<File> PodcastsLists = new ArrayList<>();
                PodcastsLists.clear();
                if(files != null){
                    for(int i=0; i < files.size();i++){
                        if(files.get(i) != null){
                             if (Utility.getFileType(files.get(i).getName()) == Utility.FileType.MUSIC){
                                // Music files outside a "_Podcast/" path, and every non-music
                                // file, are skipped.
                                if(files.get(i).getPath().indexOf("_Podcast/")!=-1){
                                    PodcastsLists.add(files.get(i));
                                }
                            }
                        }
                    }
                }
                Collections.sort(PodcastsLists, new Comparator<File>() {
                    @Override
                    public int compare(File leftSong, File rightSong) {

                        return leftSong.lastModified() - rightSong.lastModified() >= 0? -1 : 1;
                    }
                });
                subscriber.onNext(PodcastsLists);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Emits device playlists whose type is not 1, so the folder and scan playlists created with
     * type 1 elsewhere here are left out.
     */
    @Override
    public Observable<List<LocalPlayList>> getPlayListDevice() {
        return Observable.create(new Observable.OnSubscribe<List<LocalPlayList>>() {
            @Override
            public void call(Subscriber<? super List<LocalPlayList>> subscriber) {
                List<LocalPlayList> localPlayLists = null;
                LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                if(localPlayListDao != null){
                    // detachAll clears greenDAO's identity scope, so the query builds fresh
                    // entities from the rows instead of returning cached instances.
                    localPlayListDao.detachAll();
                    // The filter excludes type 1 only; playlists saved without a type setting are
                    // included.
                    localPlayLists = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Type.notEq(1)).build().list();
                    subscriber.onNext(localPlayLists);
                }else {
                    subscriber.onError(new Exception(LocalizedStrings.getInstance().getString(457)));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Creates a device playlist with a new name and emits every device playlist. Duplicate names,
     * a null name, a failed insert and a missing DAO each produce onError with a localized
     * message.
     */
    @Override
    public Observable<List<LocalPlayList>> createPlayListDevice(final String plname) {
        return Observable.create(new Observable.OnSubscribe<List<LocalPlayList>>() {
            @Override
            public void call(Subscriber<? super List<LocalPlayList>> subscriber) {
                LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                List<LocalPlayList> localPlayLists = null;
                if(localPlayListDao != null){
                    if(plname != null){
                        // Names must be unique: any existing playlist with this name goes to the
                        // duplicate-name error.
                        long count = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Name.eq(plname)).count();
                        if(count<=0){
                            LocalPlayList localPlayList = new LocalPlayList();
                            localPlayList.setName(plname);
                            long resID = localPlayListDao.insert(localPlayList);
                            if(resID >0){
                                // Unlike getPlayListDevice this list is unfiltered, so type 1
                                // playlists are included.
                                localPlayLists = localPlayListDao.queryBuilder().build().list();
                                subscriber.onNext(localPlayLists);
                                RxBus.getDefault().post("PLAYLIST_LOCAL_REFRESH");
                            }else {
                                // A non-positive row id from insert is reported as failure.
                                subscriber.onError(new Throwable(LocalizedStrings.getInstance().getString(19)));
                            }
                        }else {
                            subscriber.onError(new Throwable(LocalizedStrings.getInstance().getString(10)));
                        }
                    }else {
                        subscriber.onError(new Exception(LocalizedStrings.getInstance().getString(457)));
                    }

                }else {
                    subscriber.onError(new Exception(LocalizedStrings.getInstance().getString(112)));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Links the given music to the playlist with that id, skipping pairs already linked, and emits
     * every device playlist. Music without an id gets it from the stored row with the same path,
     * and the caller's object is changed.
     */
    @Override
    public Observable<List<LocalPlayList>> insertPlayListDevices(final long playlistId,final List<LocalMusic> localMusicList) {
        return Observable.create(new Observable.OnSubscribe<List<LocalPlayList>>() {
            @Override
            public void call(Subscriber<? super List<LocalPlayList>> subscriber) {
                List<LocalPlayList> localPlayLists = null;
                LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                MusicJoinPlayListDao musicJoinPlayListDao = LocalDatabase.getInstance().getMusicJoinPlayListDao();
                LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();

                if(localPlayListDao != null){
                    // The playlist must exist; otherwise the method goes to onError.
                    localPlayLists = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Id.eq(playlistId)).list();
                }
                // Links are written only when the join DAO is present and the playlist was found.
                if(musicJoinPlayListDao != null && localPlayLists != null && localPlayLists.size() > 0 ){
                    List<MusicJoinPlayList> newLinks = new ArrayList<>();
                    for(int i = 0;i < localMusicList.size(); i++){
                        long resId = -1;
                        // With an id, the existing-link check uses it directly.
                        if(localMusicList.get(i).getId() != null){
                            resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(localPlayLists.get(0).getId())
                                    ,MusicJoinPlayListDao.Properties.MusicId.eq(localMusicList.get(i).getId())).count();
                        }else {
                            // Without an id, the stored LocalMusic with the same localPath
                            // supplies one, and that id is set on the caller's object.
                            String localPath = localMusicList.get(i).getLocalPath();
                            LocalMusic model = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(localPath)).unique();
                            if(model != null && model.getId() !=null){
                                resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(localPlayLists.get(0).getId())
                                        ,MusicJoinPlayListDao.Properties.MusicId.eq(model.getId())).count();
                                // This write changes the caller's list entry, so later use of it
                                // sees the stored id.
                                localMusicList.get(i).setId(model.getId());
                            }
                        }
                        // A link is added only when no join row for this playlist and music
                        // exists. Example: playlist 7 with music 3 already linked and music 5 not
                        // yields one new link (7, 5).
                        if(resId <= 0){
                            newLinks.add(new MusicJoinPlayList(null,playlistId,localMusicList.get(i).getId()));
                        }
                    }
                    // The new links are written together in one transaction.
                    musicJoinPlayListDao.insertOrReplaceInTx(newLinks);
                    // The emitted list covers all device playlists, not just the one changed.
                    localPlayLists = localPlayListDao.queryBuilder().build().list();

                    subscriber.onNext(localPlayLists);
                    RxBus.getDefault().post("PLAYLIST_LOCAL_REFRESH");
                }else {
                    subscriber.onError(new Exception(LocalizedStrings.getInstance().getString(457)));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Creates a playlist under a new name and links the given music to it in one step, with the
     * same id lookup and duplicate checks as insertPlayListDevices.
     */
    @Override
    public Observable<List<LocalPlayList>> createAndInsertPlayList(final String plname,final List<LocalMusic> localMusicList) {
        return Observable.create(new Observable.OnSubscribe<List<LocalPlayList>>() {
            @Override
            public void call(Subscriber<? super List<LocalPlayList>> subscriber) {
                List<LocalPlayList> localPlayLists = null;
                LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();
                if(localPlayListDao != null && plname != null ){
                    // An existing playlist of that name goes to the duplicate-name error, and
                    // nothing is linked.
                    long count = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Name.eq(plname)).count();
                    if(count<=0){
                        LocalPlayList localPlayList = new LocalPlayList();
                        localPlayList.setName(plname);
                        long resID = localPlayListDao.insert(localPlayList);
                        if(resID >0){
                            if(localMusicList != null && localMusicList.size() > 0){
                                // The new playlist is looked up again by name to get its stored id
                                // for the links.
                                List<LocalPlayList> playLists = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Name.eq(plname)).list();
                                if(playLists != null && playLists.size() >0){
                                    List<MusicJoinPlayList> newLinks = new ArrayList<>();
                                    MusicJoinPlayListDao musicJoinPlayListDao = LocalDatabase.getInstance().getMusicJoinPlayListDao();
                                    long playlistId = playLists.get(0).getId();
                                    for(int i = 0;i < localMusicList.size(); i++){
                                        long resId = -1;
                                        if(localMusicList.get(i).getId() != null){
                                            resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(playLists.get(0).getId())
                                                    ,MusicJoinPlayListDao.Properties.MusicId.eq(localMusicList.get(i).getId())).count();
                                        }else {
                                            String localPath = localMusicList.get(i).getLocalPath();
                                            LocalMusic model = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(localPath)).unique();
                                            if(model != null && model.getId() !=null){
                                                resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(playLists.get(0).getId())
                                                        ,MusicJoinPlayListDao.Properties.MusicId.eq(model.getId())).count();
                                                localMusicList.get(i).setId(model.getId());
                                            }
                                        }
                                        if(resId <= 0){
                                            newLinks.add(new MusicJoinPlayList(null,playlistId,localMusicList.get(i).getId()));
                                        }
                                    }
                                    // New links are written in one transaction with plain insert.
                                    musicJoinPlayListDao.insertInTx(newLinks);
                                }
                            }
                            // Emits every device playlist, including the new one.
                            localPlayLists = localPlayListDao.queryBuilder().list();
                            subscriber.onNext(localPlayLists);
                            RxBus.getDefault().post("PLAYLIST_LOCAL_REFRESH");
                        }else {
                            subscriber.onError(new Exception("create playlist failed"));
                        }
                    }else {
                        subscriber.onError(new Exception(LocalizedStrings.getInstance().getString(10)));
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Deletes the device playlist with the given key and emits the remaining playlists; join rows
     * that point at it are not touched here.
     */
    @Override
    public Observable<List<LocalPlayList>> deletePlayListDevices(final long id) {
        return Observable.create(new Observable.OnSubscribe<List<LocalPlayList>>() {
            @Override
            public void call(Subscriber<? super List<LocalPlayList>> subscriber) {
                List<LocalPlayList> localPlayLists = null;
                LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                if(localPlayListDao != null){
                    // deleteByKey on a missing key still proceeds to the query.
                    localPlayListDao.deleteByKey(id);
                    localPlayLists = localPlayListDao.queryBuilder().build().list();
                    subscriber.onNext(localPlayLists);
                    RxBus.getDefault().post("PLAYLIST_LOCAL_REFRESH");
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Removes the links between the playlist id and each given music, leaving the music rows in
     * place. An empty or null selection goes to onError.
     */
    @Override
    public Observable<Boolean> deletePlayListMusic(final long id, final List<LocalMusic> musicList) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if(musicList != null && musicList.size() >0){
                    MusicJoinPlayListDao musicJoinPlayListDao = LocalDatabase.getInstance().getMusicJoinPlayListDao();
                    List<MusicJoinPlayList> model = new ArrayList<>();
                    for(int i =0;i < musicList.size();i++){
                        // Collects every join row for this playlist and music id; duplicates are
                        // all included.
                        List<MusicJoinPlayList> musicLinks = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(id), MusicJoinPlayListDao.Properties.MusicId.eq(musicList.get(i).getId())).list();
                        if(musicLinks != null && musicLinks.size()>0){
                            model.addAll(musicLinks);
                        }
                    }
                    if(model.size()>0){
                        // Deleted in one transaction, and skipped when nothing matched.
                        musicJoinPlayListDao.deleteInTx(model);
                    }
                    // The refresh event is posted and true emitted even when no link matched.
                    RxBus.getDefault().post("PLAYLIST_LOCAL_REFRESH");
                    subscriber.onNext(true);
                }else {
                    subscriber.onError(new Exception(" Choosed empty to delete"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Renames a device playlist and emits all device playlists. No duplicate-name check is made
     * here, unlike creation.
     */
    @Override
    public Observable<List<LocalPlayList>> renamePlayListDevices(final long id, final String nameto) {
        return Observable.create(new Observable.OnSubscribe<List<LocalPlayList>>() {
            @Override
            public void call(Subscriber<? super List<LocalPlayList>> subscriber) {
                List<LocalPlayList> localPlayLists = null;
                LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                if(localPlayListDao != null){
                    // unique() returns null when no row matches, which leads to the not-found
                    // error.
                    LocalPlayList model = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Id.eq(id)).build().unique();
                    if(model != null){
                        model.setName(nameto);
                        // Only the name is changed; greenDAO updates the whole entity row.
                        localPlayListDao.update(model);
                        localPlayLists = localPlayListDao.queryBuilder().build().list();
                        RxBus.getDefault().post("PLAYLIST_LOCAL_REFRESH");
                        subscriber.onNext(localPlayLists);
                    }else {
                        subscriber.onError(new Exception("not such playlist!"));
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the device playlist whose name is localized string 385, the name the scan methods give
     * their type 1 playlist.
     */
    @Override
    public Observable<LocalPlayList> queryLocalPlayList() {
        return Observable.create(new Observable.OnSubscribe<LocalPlayList>() {
            @Override
            public void call(Subscriber<? super LocalPlayList> subscriber) {
                LocalPlayList localPlayList = null;
                LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                if(localPlayListDao != null){
                    // The name depends on the current localized string, so a playlist stored under
                    // another name is not found.
                    String faname = LocalizedStrings.getInstance().getString(385);
                    // greenDAO's unique() throws when more than one row matches and returns null
                    // for none.
                    localPlayList = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Name.eq(faname)).build().unique();
                    if(localPlayList != null){
                        subscriber.onNext(localPlayList);
                    }else {
                        subscriber.onError(new Exception("not such playlist!"));
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the music linked to a playlist id by collecting music ids from join rows and loading
     * those rows. No linked music goes to onError.
     */
    @Override
    public Observable<List<LocalMusic>> queryPlayListMusic(final long id) {
        return Observable.create(new Observable.OnSubscribe<List<LocalMusic>>() {
            @Override
            public void call(Subscriber<? super List<LocalMusic>> subscriber) {
                LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();
                MusicJoinPlayListDao musicJoinPlayListDao = LocalDatabase.getInstance().getMusicJoinPlayListDao();
                List<LocalMusic> musicList = null;
                if(localMusicDao != null){
                    // Join rows give music ids in their stored order.
                    List<MusicJoinPlayList> list = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(id)).list();
                    List<Long> ids = new ArrayList<>();
                    if(list != null && list.size() > 0){
                        for(int i = 0;i < list.size();i++){
                            ids.add(list.get(i).getMusicId());
                        }
                    }
                    // An in() query returns rows in database order, not join order.
                    musicList = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.Id.in(ids)).list();
                    if(musicList != null && musicList.size() > 0){
                        subscriber.onNext(musicList);
                    }else {
                        // The empty case goes to onError rather than emitting an empty list.
                        subscriber.onError(new Exception("Aqiu has no media!"));
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Inserts each given music whose localPath is not stored yet, then emits all stored music.
     */
    @Override
    public Observable<List<LocalMusic>> insertLocalMusic(final List<LocalMusic> localMusic) {
        return Observable.create(new Observable.OnSubscribe<List<LocalMusic>>() {
            @Override
            public void call(Subscriber<? super List<LocalMusic>> subscriber) {
                List<LocalMusic> localMusicList  = null;
                LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();
                if(localMusicDao != null){
                    if(localMusic != null && localMusic.size()>0 ){
                        for (int i = 0; i < localMusic.size(); i++) {
                            // The path is compared as text with an empty-string prefix, so a null
                            // path is matched as "null".
                            long resID = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(""+localMusic.get(i).getLocalPath())).count();
                            if(resID <= 0){
                                // Each new music is its own insert transaction.
                                localMusicDao.insertInTx(localMusic.get(i));
                            }
                        }
                    }
                    // Emits the whole table, not only the inserted rows.
                    localMusicList = localMusicDao.queryBuilder().build().list();
                    subscriber.onNext(localMusicList);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes one music by key and emits the remaining rows; join rows are not touched.
     */
    @Override
    public Observable<List<LocalMusic>> deleteLocalMusic(final long id) {
        return Observable.create(new Observable.OnSubscribe<List<LocalMusic>>() {
            @Override
            public void call(Subscriber<? super List<LocalMusic>> subscriber) {
                List<LocalMusic> localMusicList  = null;
                LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();
                if(localMusicDao != null){
                    localMusicDao.deleteByKey(id);
                    localMusicList = localMusicDao.queryBuilder().build().list();
                    subscriber.onNext(localMusicList);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits all stored music, or completes without emitting when the DAO is missing.
     */
    @Override
    public Observable<List<LocalMusic>> queryAllLocalMusic() {
        return Observable.create(new Observable.OnSubscribe<List<LocalMusic>>() {
            @Override
            public void call(Subscriber<? super List<LocalMusic>> subscriber) {
                List<LocalMusic> localMusicList  = null;
                LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();
                if(localMusicDao != null){
                    localMusicList = localMusicDao.queryBuilder().build().list();
                    subscriber.onNext(localMusicList);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Renames the music with the given id and emits all stored music.
     */
    @Override
    public Observable<List<LocalMusic>> updateLocalMusic(final int id, final String nameto) {
        return Observable.create(new Observable.OnSubscribe<List<LocalMusic>>() {
            @Override
            public void call(Subscriber<? super List<LocalMusic>> subscriber) {
                List<LocalMusic> localMusicList  = null;
                LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();
                if(localMusicDao != null && nameto != null){
                    // unique() gives null for a missing id, and setName is then called on that
                    // result.
                    LocalMusic model = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.Id.eq(id)).unique();
                    model.setName(nameto);
                    localMusicDao.update(model);
                    localMusicList = localMusicDao.queryBuilder().build().list();
                    subscriber.onNext(localMusicList);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Scans the device for music, reports how long the scan took, replaces the stored music with
     * the scan result, and relinks every stored music to the playlist named by localized string
     * 385.
     */
    @Override
    public Observable<List<LocalMusic>> scanLocalMusics(final int type, final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<LocalMusic>>() {
            @Override
            public void call(Subscriber<? super List<LocalMusic>> subscriber) {
                List<LocalMusic> localMusicList  = null;
                // Wall-clock timing around the scan only, not the database work.
                long st = System.currentTimeMillis();
                localMusicList = LocalMusicScanner.scanMusic(context);
                long et = System.currentTimeMillis();
                // Elapsed seconds with ten decimals. Example: 1234 ms gives "1.2340000000".
                String consume = String.format("%.10f",(double)(et-st)/1000);
                // A null scan result is reported as zero found.
                StatsReporter.logScanResult(type, consume, localMusicList == null ? 0 : localMusicList.size());
                LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();
                if(localMusicDao != null){
                    // A file scanned again keeps its id, so the playlists that link it still hold it.
                    Map<String, Long> storedIds = new HashMap<>();
                    for (LocalMusic stored : localMusicDao.loadAll()) storedIds.put(stored.getLocalPath(), stored.getId());
                    // Every stored row is removed, so files missing from this scan disappear from
                    // the table.
                    localMusicDao.deleteAll();
                    LocalMusic localMusic = null;
                    for(int i=0;i < localMusicList.size();i++ ){
                        localMusic = localMusicList.get(i);
                        if(localMusic != null && !TextUtils.isEmpty(localMusic.getLocalPath())){
                            // The path check skips later scan entries whose path was already
                            // inserted in this loop.
                            long resID = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(localMusic.getLocalPath())).count();
                             if(resID <= 0){
                                 // Reuses the id a path had before the wipe; a path new to this
                                 // scan gets null, so greenDAO assigns a new key.
                                 localMusic.setId(storedIds.get(localMusic.getLocalPath()));
                                 localMusicDao.insertInTx(localMusic);
                             }
                        }

                    }

                    // The list is re-read so the link step below uses stored ids.
                    localMusicList = localMusicDao.queryBuilder().build().list();
                    try {
                        // The playlist to relink is the one named by localized string 385; if none
                        // exists, get(0) throws and the empty catch leaves it with no links.
                        String faname = LocalizedStrings.getInstance().getString(385);
                        List<LocalPlayList>localPlayLists = LocalDatabase.getInstance().getLocalPlayListDao().queryBuilder().where(LocalPlayListDao.Properties.Name.eq(faname)).list();
                        MusicJoinPlayListDao musicJoinPlayListDao = LocalDatabase.getInstance().getMusicJoinPlayListDao();
                        if(musicJoinPlayListDao != null){
                            // Deletes all links of that playlist in the database without clearing
                            // cached entities.
                            musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(localPlayLists.get(0).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                        }
                        List<MusicJoinPlayList> newLinks = new ArrayList<>();
                        long playlistId = localPlayLists.get(0).getId();
                        // After the delete, the count check below finds nothing, so every stored
                        // music gets one link.
                        for(int i = 0;i < localMusicList.size(); i++){
                            long resID = -1;
                            resID = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(localPlayLists.get(0).getId())
                                    ,MusicJoinPlayListDao.Properties.MusicId.eq(localMusicList.get(i).getId())).count();
                            if(resID <= 0){
                                newLinks.add(new MusicJoinPlayList(null,playlistId,localMusicList.get(i).getId()));
                            }
                        }
                        // All new links are written together.
                        musicJoinPlayListDao.insertInTx(newLinks);
                    }catch (Exception e){}
                    // Emits the stored music list whatever happened in the link step.
                    subscriber.onNext(localMusicList);
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Scans the device, records each file's parent folder, stores the music with its folder id,
     * and creates the type 1 playlist named by localized string 385 with links to all music when
     * that playlist does not exist yet.
     */
    @Override
    public Observable<List<LocalMusic>> scanAndCreatePlayList(final int type, final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<LocalMusic>>() {
            @Override
            public void call(Subscriber<? super List<LocalMusic>> subscriber) {
                List<LocalMusic> localMusicList  = null;
                FolderDao folderDao = LocalDatabase.getInstance().getFolderDao();
                LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();
                long st = System.currentTimeMillis();
                localMusicList = LocalMusicScanner.scanMusic(context);
                long et = System.currentTimeMillis();
                String consume = String.format("%.10f",(double)(et-st)/1000);
                StatsReporter.logScanResult(type, consume, localMusicList == null ? 0 : localMusicList.size());
                if(localMusicDao != null){

                    LocalMusic localMusic = null;
                    for(int i=0;i < localMusicList.size();i++ ){
                        localMusic = localMusicList.get(i);
                        long leaderId = -1;
                        // Each file's parent directory becomes a Folder row; missing files keep
                        // leaderId -1.
                        File file = new File(localMusic.getLocalPath());
                        if (file != null && file.exists()) {
                            String path = file.getParent();
                            LogUtil.logDebug("scan==parentPath",path);
                            Folder folder = new Folder();
                            folder.setPath(path);
                            folder.setName(file.getParentFile().getName());
                            // A folder is inserted only when its path is not stored, so each
                            // directory gets one row.
                            if (folderDao.queryBuilder().where(FolderDao.Properties.Path.eq(path)).count() == 0) folderDao.insertOrReplaceInTx(folder);
                            // The stored folder supplies the id used as leaderId.
                            Folder storedFolder = folderDao.queryBuilder().where(FolderDao.Properties.Path.eq(path)).unique();
                            if(storedFolder != null){
                                leaderId = storedFolder.getId();
                            }
                        }
                        if(localMusic != null && !TextUtils.isEmpty(localMusic.getLocalPath())){
                            long resID = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(localMusic.getLocalPath())).count();
                            // New paths are inserted; known paths are replaced with their existing
                            // id, so the row is refreshed without a new key.
                            if(resID <= 0){
                                localMusic.setLeaderId(leaderId);
                                localMusicDao.insertOrReplaceInTx(localMusic);
                            }else {
                                localMusic.setLeaderId(leaderId);
                                // Reuses the stored id so insertOrReplace overwrites the same row
                                // and existing links stay valid.
                                localMusic.setId(localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(localMusic.getLocalPath())).unique().getId());
                                localMusicDao.insertOrReplaceInTx(localMusic);
                            }
                        }
                    }

                    // Re-read so the link step sees stored ids.
                    localMusicList = localMusicDao.queryBuilder().build().list();


                    LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                    LocalMusicDao localMusicDao1 = LocalDatabase.getInstance().getLocalMusicDao();
                    String faname = LocalizedStrings.getInstance().getString(385);
                    if(localPlayListDao != null && faname != null ){
                        long count = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Name.eq(faname)).count();
                        // The playlist is created only when absent; an existing one keeps its
                        // links unchanged here.
                        if(count<=0){
                            LocalPlayList localPlayList = new LocalPlayList();
                            localPlayList.setName(faname);
                            // Type 1 marks it as one of the playlists getPlayListDevice leaves
                            // out.
                            localPlayList.setType(1);
                            if(localMusicList != null)
                              localPlayList.setLocalMusics(localMusicList);
                            long resID = localPlayListDao.insert(localPlayList);
                            if(resID >0){
                                if(localMusicList != null && localMusicList.size() > 0){
                                    List<LocalPlayList> localPlayLists = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Name.eq(faname)).list();
                                    if(localPlayLists != null && localPlayLists.size() >0){
                                        List<MusicJoinPlayList> newLinks = new ArrayList<>();
                                        MusicJoinPlayListDao musicJoinPlayListDao = LocalDatabase.getInstance().getMusicJoinPlayListDao();
                                        // The new playlist's id is read back by name before links
                                        // are built.
                                        long playlistId = localPlayLists.get(0).getId();
                                        for(int i = 0;i < localMusicList.size(); i++){
                                            long resId = -1;
                                            if(localMusicList.get(i).getId() != null){
                                                resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(localPlayLists.get(0).getId())
                                                        ,MusicJoinPlayListDao.Properties.MusicId.eq(localMusicList.get(i).getId())).count();
                                            }else {
                                                String localPath = localMusicList.get(i).getLocalPath();
                                                LocalMusic model = localMusicDao1.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(localPath)).unique();
                                                if(model != null && model.getId() !=null){
                                                    resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(localPlayLists.get(0).getId())
                                                            ,MusicJoinPlayListDao.Properties.MusicId.eq(model.getId())).count();
                                                    localMusicList.get(i).setId(model.getId());
                                                }
                                            }
                                            if(resId <= 0){
                                                newLinks.add(new MusicJoinPlayList(null,playlistId,localMusicList.get(i).getId()));
                                            }
                                        }
                                        musicJoinPlayListDao.insertInTx(newLinks);
                                    }
                                }
                                // The refresh event is posted after links are written.
                                RxBus.getDefault().post("PLAYLIST_LOCAL_REFRESH");
                            }else {
                                subscriber.onError(new Exception("create playlist failed"));
                            }
                        }
                    }
                    // Emits the stored music list.
                    subscriber.onNext(localMusicList);
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Stored folders are emitted as they are. The scan, the folder rebuild and the creation of the
     * named playlist run only when the folder query gives no folders.
     */
    @Override
    public Observable<List<Folder>> scanFolders(final Context context) {
         return Observable.create(new Observable.OnSubscribe<List<Folder>>() {
            @Override
            public void call(Subscriber<? super List<Folder>> subscriber) {
                List<Folder> localMusicList  = null;
                FolderDao folderDao = LocalDatabase.getInstance().getFolderDao();
                // A missing folder DAO skips straight to onCompleted with nothing emitted.
                if(folderDao != null){
                    localMusicList = folderDao.queryBuilder().list();
                    if(localMusicList!= null && !localMusicList.isEmpty()){
                        subscriber.onNext(localMusicList);
                    }else {

                        // First-run path: no folders are stored, so the device is scanned here.
                        List<LocalMusic> scanmusic = LocalMusicScanner.scanMusic(context);
                        LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();
                        if(localMusicDao != null){
                            LocalMusic localMusic = null;
                            for (int i = 0; i < scanmusic.size(); i++) {
                                localMusic = scanmusic.get(i);
                                // leaderId stays -1 for files that no longer exist, which also
                                // means no Folder row for them.
                                long leaderId = -1;
                                File file = new File(localMusic.getLocalPath());
                                if (file != null && file.exists()) {
                                    String path = file.getParent();
                                    LogUtil.logDebug("scan==parentPath",path);
                                    Folder folder = new Folder();
                                    folder.setPath(path);
                                    folder.setName(file.getParentFile().getName());
                                    if (folderDao.queryBuilder().where(FolderDao.Properties.Path.eq(path)).count() == 0) folderDao.insertOrReplaceInTx(folder);
                                    Folder storedFolder = folderDao.queryBuilder().where(FolderDao.Properties.Path.eq(path)).unique();
                                    if(storedFolder != null){
                                        leaderId = storedFolder.getId();
                                    }
                                }
                                if(localMusic != null && !TextUtils.isEmpty(localMusic.getLocalPath())){
                                    long resID = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(localMusic.getLocalPath())).count();
                                    // New paths get a fresh insert; existing paths are replaced
                                    // under their stored id.
                                    if(resID <= 0){
                                        localMusic.setLeaderId(leaderId);
                                        localMusicDao.insertInTx(localMusic);
                                    }else {
                                        localMusic.setLeaderId(leaderId);
                                        localMusic.setId(localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(localMusic.getLocalPath())).unique().getId());
                                        localMusicDao.insertOrReplaceInTx(localMusic);
                                    }
                                }

                            }
                            // The playlist step uses the stored music list, not the raw scan.
                            List<LocalMusic> localMusicList1 = localMusicDao.queryBuilder().build().list();
                            LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                            LocalMusicDao localMusicDao1 = LocalDatabase.getInstance().getLocalMusicDao();
                            String faname = LocalizedStrings.getInstance().getString(385);
                            if(localPlayListDao != null && faname != null ){
                                long count = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Name.eq(faname)).count();
                                if(count<=0){
                                    LocalPlayList localPlayList = new LocalPlayList();
                                    localPlayList.setName(faname);
                                    localPlayList.setType(1);
                                    long resID = localPlayListDao.insert(localPlayList);
                                    if(resID >0){
                                        if(localMusicList1 != null && localMusicList1.size() > 0){
                                            List<LocalPlayList> localPlayLists = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Name.eq(faname)).list();
                                            if(localPlayLists != null && localPlayLists.size() >0){
                                                List<MusicJoinPlayList> newLinks = new ArrayList<>();
                                                MusicJoinPlayListDao musicJoinPlayListDao = LocalDatabase.getInstance().getMusicJoinPlayListDao();
                                                long playlistId = localPlayLists.get(0).getId();
                                                for(int i = 0;i < localMusicList1.size(); i++){
                                                    long resId = -1;
                                                    if(localMusicList1.get(i).getId() != null){
                                                        resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(localPlayLists.get(0).getId())
                                                                ,MusicJoinPlayListDao.Properties.MusicId.eq(localMusicList1.get(i).getId())).count();
                                                    }else {
                                                        String localPath = localMusicList1.get(i).getLocalPath();
                                                        LocalMusic model = localMusicDao1.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(localPath)).unique();
                                                        if(model != null && model.getId() !=null){
                                                            resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(localPlayLists.get(0).getId())
                                                                    ,MusicJoinPlayListDao.Properties.MusicId.eq(model.getId())).count();
                                                            localMusicList1.get(i).setId(model.getId());
                                                        }
                                                    }
                                                    if(resId <= 0){
                                                        newLinks.add(new MusicJoinPlayList(null,playlistId,localMusicList1.get(i).getId()));
                                                    }
                                                }
                                                musicJoinPlayListDao.insertInTx(newLinks);
                                            }
                                        }
                                        RxBus.getDefault().post("PLAYLIST_LOCAL_REFRESH");
                                    }else {
                                        subscriber.onError(new Exception("create playlist failed"));
                                    }
                                }
                            }
                        }
                        // Re-reads folders after the scan, so the newly added folder rows are
                        // emitted.
                        localMusicList = folderDao.queryBuilder().list();
                        if(localMusicList!= null){
                            subscriber.onNext(localMusicList);
                        }else {
                            subscriber.onError(new Exception(LocalizedStrings.getInstance().getString(504)));
                        }
                    }

                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Ensures one type 1 playlist per folder path, linking the folder's music to it. Creates the
     * playlist when missing, otherwise refreshes its name and adds missing links, then emits the
     * playlist.
     */
    @Override
    public Observable<LocalPlayList> createPlayListFolder(final Folder folder) {
        return Observable.create(new Observable.OnSubscribe<LocalPlayList>() {
            @Override
            public void call(Subscriber<? super LocalPlayList> subscriber) {
                LocalPlayList localPlayLists = null;
                LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
                LocalMusicDao localMusicDao = LocalDatabase.getInstance().getLocalMusicDao();
                if(localPlayListDao != null){
                    if(folder != null && folder.getPath() !=null){
                        // unique() returns null when no type 1 playlist has this folder path and
                        // throws if several do.
                        LocalPlayList localPlayList = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.FolderPath.eq(folder.getPath()), LocalPlayListDao.Properties.Type.eq(1)).unique();
                        // New case: insert first, then read back to get the id used for links.
                        if(localPlayList == null){
                            localPlayList = new LocalPlayList();
                            localPlayList.setType(1);
                            localPlayList.setName(folder.getName());
                            localPlayList.setFolderPath(folder.getPath());
                            // insertOrReplace stores the playlist so its id can be queried.
                            localPlayListDao.insertOrReplaceInTx(localPlayList);
                            if(folder.getMusicList() != null && folder.getMusicList().size()>0){
                                // Read back by folder path and type to find the stored row.
                                List<LocalPlayList> folderPlayLists = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.FolderPath.eq(folder.getPath()), LocalPlayListDao.Properties.Type.eq(1)).list();
                                    if(folderPlayLists != null && folderPlayLists.size() >0){
                                        List<MusicJoinPlayList> newLinks = new ArrayList<>();
                                        MusicJoinPlayListDao musicJoinPlayListDao = LocalDatabase.getInstance().getMusicJoinPlayListDao();
                                        long playlistId = folderPlayLists.get(0).getId();
                                        for(int i = 0;i < folder.getMusicList().size(); i++){
                                            long resId = -1;
                                            if(folder.getMusicList().get(i).getId() != null){
                                                resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(folderPlayLists.get(0).getId())
                                                        ,MusicJoinPlayListDao.Properties.MusicId.eq(folder.getMusicList().get(i).getId())).count();
                                            }else {
                                                String localPath = folder.getMusicList().get(i).getLocalPath();
                                                LocalMusic model = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(localPath)).unique();
                                                if(model != null && model.getId() !=null){
                                                    resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(folderPlayLists.get(0).getId())
                                                            ,MusicJoinPlayListDao.Properties.MusicId.eq(model.getId())).count();
                                                    folder.getMusicList().get(i).setId(model.getId());
                                                }
                                            }
                                            if(resId <= 0){
                                                newLinks.add(new MusicJoinPlayList(null,playlistId,folder.getMusicList().get(i).getId()));
                                            }
                                        }
                                        musicJoinPlayListDao.insertInTx(newLinks);
                                    }


                            }
                            // Emitted object is re-read from the database, so it carries the
                            // stored id.
                            localPlayList = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.FolderPath.eq(folder.getPath()), LocalPlayListDao.Properties.Type.eq(1)).unique();
                            subscriber.onNext(localPlayList);
                        }else {
                            // Existing case: the name is refreshed from the folder, and the type
                            // and path are set again.
                            localPlayList.setType(1);
                            localPlayList.setName(folder.getName());
                            localPlayList.setFolderPath(folder.getPath());
                            if(folder.getMusicList() != null && folder.getMusicList().size()>0){
                                List<LocalPlayList> folderPlayLists = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.FolderPath.eq(folder.getPath()), LocalPlayListDao.Properties.Type.eq(1)).list();
                                if(folderPlayLists != null && folderPlayLists.size() >0){
                                    List<MusicJoinPlayList> newLinks = new ArrayList<>();
                                    MusicJoinPlayListDao musicJoinPlayListDao = LocalDatabase.getInstance().getMusicJoinPlayListDao();
                                    long playlistId = folderPlayLists.get(0).getId();
                                    for(int i = 0;i < folder.getMusicList().size(); i++){
                                        long resId = -1;
                                        if(folder.getMusicList().get(i).getId() != null){
                                            resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(folderPlayLists.get(0).getId())
                                                    ,MusicJoinPlayListDao.Properties.MusicId.eq(folder.getMusicList().get(i).getId())).count();
                                        }else {
                                            String localPath = folder.getMusicList().get(i).getLocalPath();
                                            LocalMusic model = localMusicDao.queryBuilder().where(LocalMusicDao.Properties.LocalPath.eq(localPath)).unique();
                                            if(model != null && model.getId() !=null){
                                                resId = musicJoinPlayListDao.queryBuilder().where(MusicJoinPlayListDao.Properties.PlayylistId.eq(folderPlayLists.get(0).getId())
                                                        ,MusicJoinPlayListDao.Properties.MusicId.eq(model.getId())).count();
                                                folder.getMusicList().get(i).setId(model.getId());
                                            }
                                        }
                                        if(resId <= 0){
                                            newLinks.add(new MusicJoinPlayList(null,playlistId,folder.getMusicList().get(i).getId()));
                                        }
                                    }
                                    musicJoinPlayListDao.insertInTx(newLinks);
                                }


                            }
                            // The updated playlist is written back with insertOrReplace before
                            // being emitted.
                            localPlayListDao.insertOrReplaceInTx(localPlayList);
                            subscriber.onNext(localPlayList);
                        }
                    }else {
                        subscriber.onError(new Exception(LocalizedStrings.getInstance().getString(457)));
                    }
                }else {
                    subscriber.onError(new Exception(LocalizedStrings.getInstance().getString(112)));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Stores a favourite video from detail data, reads the stored row back by its Youtubeid and
     * emits it, then marks the column_fav_video red point.
     */
    @Override
    public Observable<YtbFavVideo> insertFavYtbVideos(final VideoDetail.DataBean model) {
        return Observable.create(new Observable.OnSubscribe<YtbFavVideo>() {
            @Override
            public void call(Subscriber<? super YtbFavVideo> subscriber) {
                YtbFavVideo localPlayLists = null;
                YtbFavVideoDao localPlayListDao = LocalDatabase.getInstance().getYtbFavVideoDao();
                if(model != null && localPlayListDao != null){
                    // A null key lets greenDAO assign one; the last field is also null.
                    YtbFavVideo localPlayList = new YtbFavVideo(null,model.getName(),model.getCover(),model.getBrowser_count(), model.getCategory(),model.getYoutube_id(), model.getVideo_id(),null);
                       // insertOrReplace, so a clashing row is replaced.
                       localPlayListDao.insertOrReplaceInTx(localPlayList);
                       // unique() on Youtubeid returns the stored row and throws when several rows
                       // share it.
                       localPlayList = localPlayListDao.queryBuilder().where(YtbFavVideoDao.Properties.Youtubeid.eq(model.getYoutube_id())).unique();

                       // The point has no playlistId, only the name column_fav_video, which
                       // deleteRedPoint later clears.
                       RedPoint pointBean = new RedPoint();
                       pointBean.setHasPoint(true);
                       pointBean.setNet(false);
                       pointBean.setPointName("column_fav_video");
                       Observable<RedPoint> insertpoint = AppRepository.getInstance().insertOrUpdate(pointBean);
                       insertpoint.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RedPoint>() {
                           @Override
                           public void onCompleted() {
                               DebugLog.log("---------------onCompleted4");
                               RxBus.getDefault().post("RX_RED_POINT");
                               mContext.sendBroadcast(new Intent("com.media.movzy.REDPOINT"));
                           }

                           @Override
                           public void onError(Throwable e) {
                           }

                           @Override
                           public void onNext(RedPoint redPoint) {
                           }
                       });

                       // The outer onNext runs without waiting for the red-point write.
                       subscriber.onNext(localPlayList);
                }else {
                    subscriber.onError(new Exception("favorite youtube video failed!"));
                }

                subscriber.onCompleted();
            }
        });
    }
    /**
     * Same as the detail overload but built from search results.
     */
    @Override
    public Observable<YtbFavVideo> insertFavYtbVideos(final VideoSearchResponse.DataBean model) {
        return Observable.create(new Observable.OnSubscribe<YtbFavVideo>() {
            @Override
            public void call(Subscriber<? super YtbFavVideo> subscriber) {
                YtbFavVideo localPlayLists = null;
                YtbFavVideoDao localPlayListDao = LocalDatabase.getInstance().getYtbFavVideoDao();
                if(model != null && localPlayListDao != null){
                    YtbFavVideo localPlayList = new YtbFavVideo(null,model.getName(),model.getCover(),model.getBrowser_count(), model.getCategory(),model.getYoutube_id(), model.getVideo_id(),null);
                    localPlayListDao.insertOrReplaceInTx(localPlayList);
                    localPlayList = localPlayListDao.queryBuilder().where(YtbFavVideoDao.Properties.Youtubeid.eq(model.getYoutube_id())).unique();

                    RedPoint pointBean = new RedPoint();
                    pointBean.setHasPoint(true);
                    pointBean.setNet(false);
                    pointBean.setPointName("column_fav_video");
                    Observable<RedPoint> insertpoint = AppRepository.getInstance().insertOrUpdate(pointBean);
                    insertpoint.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RedPoint>() {
                        @Override
                        public void onCompleted() {
                            DebugLog.log("---------------onCompleted5");
                            RxBus.getDefault().post("RX_RED_POINT");
                            mContext.sendBroadcast(new Intent("com.media.movzy.REDPOINT"));
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(RedPoint redPoint) {
                        }
                    });
                    subscriber.onNext(localPlayList);
                }else {
                    subscriber.onError(new Exception("favorite youtube video failed!"));
                }

                subscriber.onCompleted();
            }
        });
    }
    /**
     * Deletes the favourite video with that key and emits the remaining rows.
     */
    @Override
    public Observable<List<YtbFavVideo>> deleteFavYtbVideos(final long id) {
        return Observable.create(new Observable.OnSubscribe<List<YtbFavVideo>>() {
            @Override
            public void call(Subscriber<? super List<YtbFavVideo>> subscriber) {
                List<YtbFavVideo> localPlayLists = null;
                YtbFavVideoDao localPlayListDao = LocalDatabase.getInstance().getYtbFavVideoDao();
                if(localPlayListDao != null){
                    // A missing key is not reported; the remaining list is still emitted.
                    localPlayListDao.deleteByKey(id);
                    localPlayLists = localPlayListDao.queryBuilder().build().list();
                    subscriber.onNext(localPlayLists);
                }else {
                    subscriber.onError(new Exception("cancel favorite youtube video failed!"));
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Deletes every favourite video and emits the now empty list.
     */
    @Override
    public Observable<List<YtbFavVideo>> clearFavYtbVideos() {
        return Observable.create(new Observable.OnSubscribe<List<YtbFavVideo>>() {
            @Override
            public void call(Subscriber<? super List<YtbFavVideo>> subscriber) {
                List<YtbFavVideo> localPlayLists = null;
                YtbFavVideoDao localPlayListDao = LocalDatabase.getInstance().getYtbFavVideoDao();
                if(localPlayListDao != null){
                    localPlayListDao.deleteAll();
                    localPlayLists = localPlayListDao.queryBuilder().build().list();
                    subscriber.onNext(localPlayLists);
                }else {
                    subscriber.onError(new Exception("Clear favorite youtube videos failed!"));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits every stored favourite video, or onError when the DAO is missing.
     */
    @Override
    public Observable<List<YtbFavVideo>> queueFavYtbVideos() {
        return Observable.create(new Observable.OnSubscribe<List<YtbFavVideo>>() {
            @Override
            public void call(Subscriber<? super List<YtbFavVideo>> subscriber) {
                List<YtbFavVideo> localPlayLists = null;
                YtbFavVideoDao localPlayListDao = LocalDatabase.getInstance().getYtbFavVideoDao();
                if(localPlayListDao != null){
                    localPlayLists = localPlayListDao.queryBuilder().build().list();
                    subscriber.onNext(localPlayLists);
                }else {
                    subscriber.onError(new Exception("Queue favorite youtube videos failed!"));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the favourite video with this Youtubeid, or null when none is stored.
     */
    @Override
    public Observable<YtbFavVideo> queueFavYtbVideo(final String youtubeid) {
        return Observable.create(new Observable.OnSubscribe<YtbFavVideo>() {
            @Override
            public void call(Subscriber<? super YtbFavVideo> subscriber) {
                YtbFavVideo favVideo = null;
                YtbFavVideoDao localPlayListDao = LocalDatabase.getInstance().getYtbFavVideoDao();
                if(localPlayListDao != null){
                    // unique() returns null for no match, which is what reaches onNext.
                    favVideo = localPlayListDao.queryBuilder().where(YtbFavVideoDao.Properties.Youtubeid.eq(youtubeid)).unique();
                   subscriber.onNext(favVideo);
                }else {
                    subscriber.onError(new Exception("Queue favorite youtube videos failed!"));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits every stored Podcast row.
     */
    @Override
    public Observable<List<Podcast>> getPodcastSubList() {
        return Observable.create(new Observable.OnSubscribe<List<Podcast>>() {
            @Override
            public void call(Subscriber<? super List<Podcast>> subscriber) {
                subscriber.onNext(mLiteOrm.query(Podcast.class));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits true when a Podcast with this id is stored, else false.
     */
    @Override
    public Observable<Boolean> selectPodcastSub(Podcast podcastSubList) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber ) {
                // Equality on the id column only.
                List<Podcast> playLists = mLiteOrm.query(QueryBuilder.create(Podcast.class).whereEquals("id", podcastSubList.id));
                if(playLists.isEmpty()|| (playLists.size()<=0)){
                    subscriber.onNext(false);
                }else {
                    subscriber.onNext(true);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Stamps createdAt and updatedAt with one Date and inserts with Abort; a clash goes to
     * onError.
     */
    @Override
    public Observable<Podcast> createPodcastSub(Podcast podcastSubList) {
        return Observable.create(new Observable.OnSubscribe<Podcast>() {
            @Override
            public void call(Subscriber<? super Podcast> subscriber) {
                Date now = new Date();
                podcastSubList.createdAt = now;
                podcastSubList.updatedAt = now;

                // Abort leaves a conflicting stored row untouched.
                long newId = mLiteOrm.insert(podcastSubList, ConflictAlgorithm.Abort);

                if (newId > 0) {
                    subscriber.onNext(podcastSubList);
                } else {
                    subscriber.onError(new Exception("Create play list failed"));
                }

                subscriber.onCompleted();
            }
        });
    }

    /**
     * Refreshes updatedAt and updates with Abort; both branches emit the model.
     */
    @Override
    public Observable<Podcast> updatePodcastSub(final Podcast model) {
        return Observable.create(new Observable.OnSubscribe<Podcast>() {
            @Override
            public void call(Subscriber<? super Podcast> subscriber) {
                model.updatedAt = new Date();

                // The row count is read but the emitted item is the same in either case.
                long rowId = mLiteOrm.update(model, ConflictAlgorithm.Abort);
                if (rowId > 0) {
                    subscriber.onNext(model);
                } else {
                    subscriber.onNext(model);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes a podcast by entity, falling back to the first stored podcast with the same
     * non-empty id, as the playlist delete does with albumId.
     */
    @Override
    public Observable<Podcast> deletePodcastSub(final Podcast model) {
            return Observable.create(new Observable.OnSubscribe<Podcast>() {
                @Override
                public void call(Subscriber<? super Podcast> subscriber) {
                    long rowId = mLiteOrm.delete(model);
                    if (rowId > 0) {
                        subscriber.onNext(model);
                    } else {
                        // An empty id skips the fallback and goes straight to onError.
                        if(!TextUtils.isEmpty(model.id)){
                            List<Podcast> podcasts = mLiteOrm.query(Podcast.class);
                            Podcast sameId = null;
                            if(!podcasts.isEmpty()){
                                for(int index = 0;index < podcasts.size() ; index ++){
                                    if(!TextUtils.isEmpty(podcasts.get(index).id)){
                                        if(podcasts.get(index).id.equals(model.id)){
                                            sameId = podcasts.get(index);
                                            rowId = mLiteOrm.delete(sameId);
                                            if (rowId > 0) {
                                                subscriber.onNext(sameId);
                                                break;
                                            }else {
                                                subscriber.onError(new Exception("Delete play list failed"));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }else {
                            subscriber.onError(new Exception("Delete play list failed"));
                        }

                    }
                    subscriber.onCompleted();
                }
            });
    }

    /**
     * Emits every stored PlaylistEntity.
     */
    @Override
    public Observable<List<PlaylistEntity>> getLocalSongNewList() {
        return Observable.create(new Observable.OnSubscribe<List<PlaylistEntity>>() {
            @Override
            public void call(Subscriber<? super List<PlaylistEntity>> subscriber) {
                subscriber.onNext(mLiteOrm.query(PlaylistEntity.class));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Stamps lastModify in epoch milliseconds, inserts with Abort, then emits the first stored
     * entity with the same name.
     */
    @Override
    public Observable<PlaylistEntity> createLocalSongNew(final PlaylistEntity localSongNew) {
        return Observable.create(new Observable.OnSubscribe<PlaylistEntity>() {
            @Override
            public void call(Subscriber<? super PlaylistEntity> subscriber) {
                // System.currentTimeMillis gives the stamp, so later edits compare by this value.
                localSongNew.setLastModify(System.currentTimeMillis());

                long newId = mLiteOrm.insert(localSongNew, ConflictAlgorithm.Abort);

                if (newId > 0) {
                    // Read back through LiteOrmHelper rather than mLiteOrm; whereIn with one name
                    // acts as equality.
                    List<PlaylistEntity> localSongLists = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class)
                            .whereIn("name", localSongNew.getName()));

                    // With no row of that name found, nothing is emitted before onCompleted.
                    if(localSongLists != null && localSongLists.size() >0){
                        subscriber.onNext(localSongLists.get(0));
                    }

                } else {
                    subscriber.onError(new Exception("Create play list failed"));
                }

                subscriber.onCompleted();
            }
        });
    }

    /**
     * Stamps lastModify and updates with Abort; the entity is emitted either way.
     */
    @Override
    public Observable<PlaylistEntity> updateLocalSongNew(final PlaylistEntity localSongNew) {
        return Observable.create(new Observable.OnSubscribe<PlaylistEntity>() {
            @Override
            public void call(Subscriber<? super PlaylistEntity> subscriber) {
                localSongNew.setLastModify(System.currentTimeMillis());

                long rowId = mLiteOrm.update(localSongNew, ConflictAlgorithm.Abort);
                if (rowId > 0) {
                    subscriber.onNext(localSongNew);
                } else {
                    subscriber.onNext(localSongNew);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes a PlaylistEntity and the LocalSong rows whose songId equals its id, then emits the
     * remaining entities.
     */
    @Override
    public Observable<List<PlaylistEntity>> deleteLocalSongNew(final PlaylistEntity localSongNew) {
        return Observable.create(new Observable.OnSubscribe<List<PlaylistEntity>>() {
            @Override
            public void call(Subscriber<? super List<PlaylistEntity>> subscriber) {
                long rowId = mLiteOrm.delete(localSongNew);
                if (rowId > 0) {
                  // Every LocalSong row is loaded and filtered in memory.
                  List<LocalSong>  localSongs = mLiteOrm.query(LocalSong.class);
                  if(localSongs != null && localSongs.size() > 0){
                      for(int index = 0; index < localSongs.size(); index++){
                          // Rows are matched by comparing songId with the entity id using ==.
                          if(localSongs.get(index).getSongId() == localSongNew.getId()){
                              rowId = mLiteOrm.delete(localSongs.get(index));
                              if(rowId < 0){
                                  subscriber.onError(new Exception("Delete play list failed"));
                              }
                          }
                      }
                  }
                    // Emitted only after a successful entity delete; otherwise just onCompleted.
                    subscriber.onNext(mLiteOrm.query(PlaylistEntity.class));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits every stored LocalSong.
     */
    @Override
    public Observable<List<LocalSong>> getLocalSongList() {
        return Observable.create(new Observable.OnSubscribe<List<LocalSong>>() {
            @Override
            public void call(Subscriber<? super List<LocalSong>> subscriber) {
                subscriber.onNext(mLiteOrm.query(LocalSong.class));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Stamps lastModify and inserts one LocalSong with Abort; a clash goes to onError.
     */
    @Override
    public Observable<LocalSong> createLocalSongList(final LocalSong localSongList) {
        return Observable.create(new Observable.OnSubscribe<LocalSong>() {
            @Override
            public void call(Subscriber<? super LocalSong> subscriber) {
                localSongList.setLastModify(System.currentTimeMillis());

                long newId = mLiteOrm.insert(localSongList, ConflictAlgorithm.Abort);

                if (newId > 0) {
                    subscriber.onNext(localSongList);
                } else {
                    subscriber.onError(new Exception("Create play list failed"));
                }

                subscriber.onCompleted();
            }
        });
    }
    /**
     * Inserts the whole list in one LiteOrm call and emits it unchanged when the result is
     * positive.
     */
    @Override
    public Observable<List<LocalSong>> createLocalSongList(final List<LocalSong> localSongList) {
        return Observable.create(new Observable.OnSubscribe<List<LocalSong>>() {
            @Override
            public void call(Subscriber<? super List<LocalSong>> subscriber) {

                // No lastModify stamp is set here, unlike the single-item version.
                long newId = mLiteOrm.insert(localSongList);

                if (newId > 0) {
                    subscriber.onNext(localSongList);
                } else {
                    subscriber.onError(new Exception("Create play list failed"));
                }

                subscriber.onCompleted();
            }
        });
    }
    /**
     * Deletes a LocalSong and emits it only when a row was removed.
     */
    @Override
    public Observable<LocalSong> deleteLocalSongList(final LocalSong localSongList) {
        return Observable.create(new Observable.OnSubscribe<LocalSong>() {
            @Override
            public void call(Subscriber<? super LocalSong> subscriber) {
                long rowId = mLiteOrm.delete(localSongList);
                // A failed delete emits nothing and raises no error.
                if (rowId > 0) {
                    subscriber.onNext(localSongList);
                }
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Stamps lastModify and updates with Abort; zero rows affected goes to onError.
     */
    @Override
    public Observable<LocalSong> updateLocalSongList(final LocalSong localSongList) {
        return Observable.create(new Observable.OnSubscribe<LocalSong>() {
            @Override
            public void call(Subscriber<? super LocalSong> subscriber) {
                localSongList.setLastModify(System.currentTimeMillis());

                long rowId = mLiteOrm.update(localSongList, ConflictAlgorithm.Abort);

                if (rowId > 0) {
                    subscriber.onNext(localSongList);
                } else {
                    subscriber.onError(new Exception("Create play list failed"));
                }

                subscriber.onCompleted();
            }
        });
    }
}
