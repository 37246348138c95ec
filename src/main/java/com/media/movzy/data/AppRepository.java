/*
 * Gives the app one shared entry point to locally stored data: play lists, songs, notices,
 * downloads, search history, saved YouTube play lists, channels and videos, red points, cover
 * images, device play lists, local music, podcast subscriptions and local song lists. Nearly every
 * method passes its arguments to a single AppLocalDataSource and returns that source's RxJava
 * Observable as is. So when the work runs, on which thread, and how errors surface are all decided
 * there and by the subscriber. The one exception is playLists(), whose emissions are also copied
 * into an in-memory list that cachedPlayLists() exposes.
 */
package com.media.movzy.data;

import android.content.Context;

import com.media.movzy.base.App;
import com.media.movzy.data.bean.LocalSongList;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.NoticeResponse;
import com.media.movzy.data.bean.DownFileResult;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.Podcast;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.data.bean.RedPoint;
import com.media.movzy.data.bean.SearchHistory;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.SyncData;
import com.media.movzy.data.bean.UserPlaylists;
import com.media.movzy.data.bean.YtbChannel;
import com.media.movzy.data.bean.YtbPlaylist;
import com.media.movzy.data.bean.VideoSearchResponse;
import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.data.dbtable.YtbFavVideo;
import com.media.movzy.localplayer.Folder;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.localplayer.Music;
import com.media.movzy.util.DebugLog2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 数据提供者
 */
public class AppRepository implements AppContract {

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check of getInstance()
     * also sees a fully built repository, which the double-checked locking relies on.
     */
    private static volatile AppRepository sInstance;

    /**
     * Backend for every data operation here; set once in the constructor and never replaced.
     */
    private AppLocalDataSource mLocalDataSource;
    /**
     * Mirror of the latest list emitted by playLists(); the same list object for the repository's
     * whole life, only cleared and refilled.
     */
    private List<PlayList> mCachedPlayLists;

    private AppRepository() {
        mCachedPlayLists = new ArrayList<>();
        // Built from the App and LiteOrmHelper singletons, so the first getInstance() call must
        // come after the App instance is available.
        mLocalDataSource = new AppLocalDataSource(App.getInstance(), LiteOrmHelper.getInstance());
    }

    /**
     * Lazily creates the single repository. The outer null check skips locking once it exists, and
     * the inner check under the class lock stops two threads that both saw null from each building
     * one.
     */
    public static AppRepository getInstance() {
        if (sInstance == null) {
            synchronized (AppRepository.class) {
                if (sInstance == null) {
                    sInstance = new AppRepository();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Observable<List<PlayList>> playLists() {
        // doOnNext runs once per emission and only after someone subscribes; merely building this
        // Observable leaves the cache untouched.
        return mLocalDataSource.playLists().doOnNext(new Action1<List<PlayList>>() {
            @Override
            public void call(List<PlayList> playLists) {
                // Clear then addAll replaces rather than merges, so the cache matches the newest
                // emission exactly: an emission of 3 lists after one of 5 leaves 3.
                mCachedPlayLists.clear();
                mCachedPlayLists.addAll(playLists);
            }
        });
    }

    @Override
    public List<PlayList> cachedPlayLists() {
        // Returns the live cache list itself, not a copy, so holders see later refreshes; it stays
        // empty until playLists() has emitted at least once.
        return (mCachedPlayLists == null ? new ArrayList<PlayList>(0) : mCachedPlayLists);
    }

    @Override
    public Observable<PlayList> create(final PlayList list) {
        // Create, update and delete of a PlayList go straight to the data source without touching
        // mCachedPlayLists, so cachedPlayLists() lags until playLists() is subscribed again.
        return mLocalDataSource.create(list);
    }

    @Override
    public Observable<PlayList> update(final PlayList list) {
        return mLocalDataSource.update(list);
    }

    @Override
    public Observable<PlayList> delete(final PlayList list) {
        return mLocalDataSource.delete(list);
    }

    /**
     * Inserts songs as a batch; the Observable emits a list rather than one item per song.
     */
    @Override
    public Observable<List<Song>> insert(List<Song> songs) {
        return mLocalDataSource.insert(songs);
    }

    @Override
    public Observable<Song> update(Song song) {
        return mLocalDataSource.update(song);
    }

    /**
     * Favorite flag for a single Song; the overload below takes a whole PlayList and emits the
     * PlayList instead.
     */
    @Override
    public Observable<Song> setSongAsFavorite(Song song, boolean isFavorite) {
        return mLocalDataSource.setSongAsFavorite(song, isFavorite);
    }

    @Override
    public Observable<PlayList> setSongAsFavorite(PlayList list, boolean isFavorite) {
        return mLocalDataSource.setSongAsFavorite(list, isFavorite);
    }


    /**
     * Same favorite pattern applied to a RadioStation, emitting the bean passed to the data
     * source.
     */
    public Observable<RadioStation> setRadioFavorite(RadioStation bean, boolean isFavorite) {
        return mLocalDataSource.setRadioFavorite(bean, isFavorite);
    }


    /**
     * Single-notice delete; the overload below takes a list and emits a list.
     */
    @Override
    public Observable<NoticeResponse.DataBean> deleteNotice(NoticeResponse.DataBean bean) {
        return mLocalDataSource.deleteNotice(bean);
    }

    @Override
    public Observable<List<NoticeResponse.DataBean>> deleteNotice(List<NoticeResponse.DataBean> beans) {
        return mLocalDataSource.deleteNotice(beans);
    }

    @Override
    public Observable<List<NoticeResponse.DataBean>> insertNotices(List<NoticeResponse.DataBean> beans) {
        // The log runs when insertNotices is called, not when the returned Observable is
        // subscribed, so it appears even if the insert never executes.
        DebugLog2.logDebug("insertNotices==");
        return mLocalDataSource.insertNotices(beans);
    }

    @Override
    public Observable<NoticeResponse.DataBean> updateNotice(NoticeResponse.DataBean bean) {
        return mLocalDataSource.updateNotice(bean);
    }

    @Override
    public Observable<List<NoticeResponse.DataBean>> updateNotices(List<NoticeResponse.DataBean> beans) {
        return mLocalDataSource.updateNotices(beans);
    }

    /**
     * Emits the notice list, not a count, after the data source clears unread marks.
     */
    @Override
    public Observable<List<NoticeResponse.DataBean>> clearNoticesUnread() {
        return mLocalDataSource.clearNoticesUnread();
    }

    @Override
    public Observable<List<NoticeResponse.DataBean>> noticeList() {
        return mLocalDataSource.noticeList();
    }

    /**
     * The two sync reads differ only in what they emit: SyncData here, UserPlaylists from
     * getSyncDatasPush().
     */
    @Override
    public Observable<SyncData> getSyncDatas() {
        return mLocalDataSource.getSyncDatas();
    }

    @Override
    public Observable<UserPlaylists> getSyncDatasPush() {
        return mLocalDataSource.getSyncDatasPush();
    }

    @Override
    public Observable<List<Song>> deleteSongsAtFavList(List<Song> result) {
        return mLocalDataSource.deleteSongsAtFavList(result);
    }

    /**
     * Like deleteSongsAtFavList, but also hands a list name to the data source; the next method
     * follows the same shape.
     */
    @Override
    public Observable<List<Song>> deleteSongsAtSelfCreateList(List<Song> result, String name) {
        return mLocalDataSource.deleteSongsAtSelfCreateList(result, name);
    }

    @Override
    public Observable<List<Song>> deleteSongsAtFavPlayList(List<Song> result, String name) {
        return mLocalDataSource.deleteSongsAtFavPlayList(result, name);
    }

    /**
     * Context-taking methods pass the caller's Context on unchanged; the data source decides what
     * it is used for.
     */
    @Override
    public Observable<List<File>> getLocalDownLoadFiles(Context context) {
        return mLocalDataSource.getLocalDownLoadFiles(context);
    }

    @Override
    public Observable<List<DownloadItem>> getDownloads(Context context) {
        return mLocalDataSource.getDownloads(context);
    }

    /**
     * passionFilePath is forwarded exactly as given; no checks are done here.
     */
    @Override
    public Observable<List<DownloadItem>> getPassionDownloads(Context context, String passionFilePath) {
        return mLocalDataSource.getPassionDownloads(context, passionFilePath);
    }

    /**
     * Looks up a download by songId as a String.
     */
    @Override
    public Observable<DownloadItem> getDownVideo(String songId) {
        return mLocalDataSource.getDownVideo(songId);
    }

    @Override
    public Observable<DownloadItem> refreshData(Context context) {
        return mLocalDataSource.refreshData(context);
    }

    @Override
    public Observable<DownloadItem> updateDownVideo(DownloadItem downloadItem) {
        return mLocalDataSource.updateDownVideo(downloadItem);
    }

    @Override
    public Observable<DownloadItem> insertDownVideo(DownloadItem downloadItem) {

        return mLocalDataSource.insertDownVideo(downloadItem);
    }

    /**
     * Removal emits a Boolean result instead of the item, unlike insert and update above.
     */
    @Override
    public Observable<Boolean> removeDownVideo(DownloadItem downloadItem) {
        return mLocalDataSource.removeDownVideo(downloadItem);
    }

    @Override
    public Observable<Boolean> clearVideo() {
        return mLocalDataSource.clearVideo();
    }

    /**
     * Emits the stored ids as a list of Long values.
     */
    @Override
    public Observable<List<Long>> getAllRemoveIds() {
        return mLocalDataSource.getAllRemoveIds();
    }

    @Override
    public Observable<List<File>> getLocalVideos(Context context) {
        return mLocalDataSource.getLocalVideos(context);
    }

    /**
     * Emits a SearchHistory list after the key is added, rather than the single new entry.
     */
    @Override
    public Observable<List<SearchHistory>> insertSearchHistory(String key) {
        return mLocalDataSource.insertSearchHistory(key);
    }

    @Override
    public Observable<List<SearchHistory>> getSearchHistory() {
        return mLocalDataSource.getSearchHistory();
    }

    @Override
    public Observable<List<SearchHistory>> deleteSearchHistory(SearchHistory history) {
        return mLocalDataSource.deleteSearchHistory(history);
    }

    @Override
    public Observable<Boolean> clearSearchHistory() {
        return mLocalDataSource.clearSearchHistory();
    }

    @Override
    public Observable<List<YtbPlaylist>> insertFavYtbPlayList(YtbPlaylist dataBean) {
        return mLocalDataSource.insertFavYtbPlayList(dataBean);
    }

    /**
     * Two ways to delete a saved YouTube play list: by the YtbPlaylist bean here, or by its id
     * string below; both emit a list.
     */
    @Override
    public Observable<List<YtbPlaylist>> deleteYtbPlayList(YtbPlaylist ytb) {
        return mLocalDataSource.deleteYtbPlayList(ytb);
    }

    @Override
    public Observable<List<YtbPlaylist>> deleteYtbPlayList(String playListId) {
        return mLocalDataSource.deleteYtbPlayList(playListId);
    }

    @Override
    public Observable<List<YtbPlaylist>> getYtbPlayList() {
        return mLocalDataSource.getYtbPlayList();
    }

    @Override
    public Observable<List<YtbPlaylist>> clearYtbPlayList() {
        return mLocalDataSource.clearYtbPlayList();
    }

    /**
     * Channel methods mirror the play list ones: each emits a YtbChannel list.
     */
    @Override
    public Observable<List<YtbChannel>> insertFavYtbChannel(YtbChannel channel) {
        return mLocalDataSource.insertFavYtbChannel(channel);
    }

    @Override
    public Observable<List<YtbChannel>> deleteYtbChannel(YtbChannel channel) {
        return mLocalDataSource.deleteYtbChannel(channel);
    }

    @Override
    public Observable<List<YtbChannel>> getYtbChannel() {
        return mLocalDataSource.getYtbChannel();
    }

    @Override
    public Observable<List<YtbChannel>> clearYtbChannel() {
        return mLocalDataSource.clearYtbChannel();
    }

    /**
     * One call covers both insert and update of a RedPoint; the data source picks which.
     */
    @Override
    public Observable<RedPoint> insertOrUpdate(RedPoint redPoint) {
        return mLocalDataSource.insertOrUpdate(redPoint);
    }

    @Override
    public Observable<Boolean> selectAllRedPoint(boolean isAll) {
        return mLocalDataSource.selectAllRedPoint(isAll);
    }

    @Override
    public Observable<Boolean> selectRedPoint(RedPoint redPoint) {
        return mLocalDataSource.selectRedPoint(redPoint);
    }

    /**
     * Overload of selectRedPoint that also carries an explicit isSelect flag.
     */
    @Override
    public Observable<Boolean> selectRedPoint(RedPoint redPoint, boolean isSelect) {
        return mLocalDataSource.selectRedPoint(redPoint, isSelect);
    }

    /**
     * Both flags are forwarded as given; their effect is defined by the data source.
     */
    @Override
    public Observable<Boolean> deleteRedPoint(boolean backup, boolean clear) {
        return mLocalDataSource.deleteRedPoint(backup, clear);
    }

    /**
     * Two image-saving variants with the same url and fileName arguments, each emitting the
     * resulting File.
     */
    @Override
    public Observable<File> saveImageToLocal(String url, String fileName) {
        return mLocalDataSource.saveImageToLocal(url, fileName);
    }

    @Override
    public Observable<File> saveImageToLocalFromUrl(String url, String fileName) {
        return mLocalDataSource.saveImageToLocalFromUrl(url, fileName);
    }

    @Override
    public Observable<File> getLocalCover(String fileName) {
        return mLocalDataSource.getLocalCover(fileName);
    }

    /**
     * Takes the DownloadItem and emits a DownloadItem.
     */
    @Override
    public Observable<DownloadItem> getCurrentProgress(Context context, DownloadItem downloadItem) {
        return mLocalDataSource.getCurrentProgress(context, downloadItem);
    }

    @Override
    public Observable<LocalSongList> getLocalPlayList(String inputFolder, Context context) {
        return mLocalDataSource.getLocalPlayList(inputFolder, context);
    }

    @Override
    public Observable<List<Music>> getLocalMusicByThumbnail(String inputFolder, Context context) {
        return mLocalDataSource.getLocalMusicByThumbnail(inputFolder, context);
    }

    /**
     * position is forwarded unchanged alongside the folder and context.
     */
    @Override
    public Observable<LocalSongList> getDownloadedPlayList(String inputFolder, int position, Context context) {
        return mLocalDataSource.getDownloadedPlayList(inputFolder, position, context);
    }

    @Override
    public Observable<List<LocalPlayList>> getPlayListDevice() {
        return mLocalDataSource.getPlayListDevice();
    }

    @Override
    public Observable<List<LocalPlayList>> createPlayListDevice(String name) {
        return mLocalDataSource.createPlayListDevice(name);
    }

    /**
     * deviceId selects the target device play list; the musics list is forwarded as given.
     */
    @Override
    public Observable<List<LocalPlayList>> insertPlayListDevices(long deviceId, List<LocalMusic> musics) {
        return mLocalDataSource.insertPlayListDevices(deviceId, musics);
    }

    /**
     * Creation and insertion happen in one data-source call rather than two separate repository
     * calls.
     */
    @Override
    public Observable<List<LocalPlayList>> createAndInsertPlayList(String name, List<LocalMusic> copy) {
        return mLocalDataSource.createAndInsertPlayList(name, copy);
    }

    @Override
    public Observable<List<LocalPlayList>> deletePlayListDevices(long deviceId) {
        return mLocalDataSource.deletePlayListDevices(deviceId);
    }

    /**
     * Emits a Boolean, unlike the neighbouring device play list methods, which emit the list of
     * play lists.
     */
    @Override
    public Observable<Boolean> deletePlayListMusic(long playListId, List<LocalMusic> copy) {
        return mLocalDataSource.deletePlayListMusic(playListId,copy);
    }


    @Override
    public Observable<List<LocalPlayList>> renamePlayListDevices(long deviceId, String newName) {
        return mLocalDataSource.renamePlayListDevices(deviceId, newName);
    }

    @Override
    public Observable<LocalPlayList> queryLocalPlayList(){
        return mLocalDataSource.queryLocalPlayList();
    }

    /**
     * Reads the LocalMusic entries of one play list by its long id.
     */
    @Override
    public Observable<List<LocalMusic>> queryPlayListMusic(long playListId) {
        return mLocalDataSource.queryPlayListMusic(playListId);
    }

    @Override
    public Observable<List<LocalMusic>> insertLocalMusic(List<LocalMusic> musicList) {
        return mLocalDataSource.insertLocalMusic(musicList);
    }

    @Override
    public Observable<List<LocalMusic>> deleteLocalMusic(long localMusicId) {
        return mLocalDataSource.deleteLocalMusic(localMusicId);
    }

    @Override
    public Observable<List<LocalMusic>> queryAllLocalMusic() {
        return mLocalDataSource.queryAllLocalMusic();
    }

    @Override
    public Observable<List<LocalMusic>> updateLocalMusic(int id, String path) {
        return mLocalDataSource.updateLocalMusic(id, path);
    }

    /**
     * filterSize is passed through unchanged; its meaning is up to the data source.
     */
    @Override
    public Observable<List<LocalMusic>> scanLocalMusics(int filterSize, Context context) {
        return mLocalDataSource.scanLocalMusics(filterSize, context);
    }

    /**
     * Same inputs as scanLocalMusics, but the data source also builds a play list from the scan.
     */
    @Override
    public Observable<List<LocalMusic>> scanAndCreatePlayList(int filterSize, Context context) {
        return mLocalDataSource.scanAndCreatePlayList(filterSize, context);
    }

    @Override
    public Observable<List<Folder>> scanFolders(Context context) {
        return mLocalDataSource.scanFolders(context);
    }

    /**
     * Builds a LocalPlayList from a scanned Folder, such as one emitted by scanFolders.
     */
    @Override
    public Observable<LocalPlayList> createPlayListFolder(Folder folder) {
        return mLocalDataSource.createPlayListFolder(folder);
    }

    /**
     * Two overloads store a favourite video, one from a search result bean and one from a detail
     * bean; both emit the stored YtbFavVideo.
     */
    @Override
    public Observable<YtbFavVideo> insertFavYtbVideos(VideoSearchResponse.DataBean searchEntry) {
        return mLocalDataSource.insertFavYtbVideos(searchEntry);
    }


    @Override
    public Observable<YtbFavVideo> insertFavYtbVideos(VideoDetail.DataBean searchEntry) {
        return mLocalDataSource.insertFavYtbVideos(searchEntry);
    }

    @Override
    public Observable<List<YtbFavVideo>> deleteFavYtbVideos(long id) {
        return mLocalDataSource.deleteFavYtbVideos(id);
    }

    @Override
    public Observable<List<YtbFavVideo>> clearFavYtbVideos() {
        return mLocalDataSource.clearFavYtbVideos();
    }

    /**
     * Emits every favourite video; queueFavYtbVideo below fetches one by its String id.
     */
    @Override
    public Observable<List<YtbFavVideo>> queueFavYtbVideos() {
        return mLocalDataSource.queueFavYtbVideos();
    }

    @Override
    public Observable<YtbFavVideo> queueFavYtbVideo(String id) {
        return mLocalDataSource.queueFavYtbVideo(id);
    }

    @Override
    public Observable<LocalSongList> saveLocalPlayList(LocalSongList entity) {
        return mLocalDataSource.saveLocalPlayList(entity);
    }

    /**
     * Same signature as filterDownFilesAll below; which files each keeps is decided by the data
     * source.
     */
    @Override
    public Observable<List<DownFileResult>> filterDownFiles(Context context,List<File> downFiles) {
        return mLocalDataSource.filterDownFiles(context,downFiles);
    }

    @Override
    public Observable<List<DownFileResult>> filterDownFilesAll(Context context,List<File> downFiles) {
        return mLocalDataSource.filterDownFilesAll(context,downFiles);
    }

    @Override
    public Observable<List<File>> filterDownPodcastsFiles(List<File> downFiles) {
        return mLocalDataSource.filterDownPodcastsFiles(downFiles);
    }

    /**
     * Podcast subscriptions: list, create, check, update and delete, each forwarded unchanged.
     */
    @Override
    public Observable<List<Podcast>> getPodcastSubList() {
        return mLocalDataSource.getPodcastSubList();
    }

    @Override
    public Observable<Podcast> createPodcastSub(Podcast podcast) {
        return mLocalDataSource.createPodcastSub( podcast);
    }

    @Override
    public Observable<Boolean> selectPodcastSub(Podcast podcast) {
        return mLocalDataSource.selectPodcastSub(podcast);
    }

    @Override
    public Observable<Podcast> updatePodcastSub(Podcast podcast) {
        return mLocalDataSource.updatePodcastSub(podcast);
    }

    @Override
    public Observable<Podcast> deletePodcastSub(Podcast podcast) {
        return mLocalDataSource.deletePodcastSub(podcast);
    }

    /**
     * PlaylistEntity methods; delete emits a list while create and update emit the single entity.
     */
    @Override
    public Observable<List<PlaylistEntity>> getLocalSongNewList() {
        return mLocalDataSource.getLocalSongNewList();
    }

    @Override
    public Observable<PlaylistEntity> createLocalSongNew(PlaylistEntity entity) {
        return mLocalDataSource.createLocalSongNew(entity);
    }

    @Override
    public Observable<PlaylistEntity> updateLocalSongNew(PlaylistEntity entity) {
        return mLocalDataSource.updateLocalSongNew(entity);
    }

    @Override
    public Observable<List<PlaylistEntity>> deleteLocalSongNew(PlaylistEntity entity) {
        return mLocalDataSource.deleteLocalSongNew(entity);
    }

    @Override
    public Observable<List<LocalSong>> getLocalSongList() {
        return mLocalDataSource.getLocalSongList();
    }

    @Override
    public Observable<LocalSong> createLocalSongList(LocalSong entity) {
        return mLocalDataSource.createLocalSongList(entity);
    }

    /**
     * Batch overload of createLocalSongList taking and emitting a list of LocalSong.
     */
    @Override
    public Observable<List<LocalSong>> createLocalSongList(List<LocalSong> entity) {
        return mLocalDataSource.createLocalSongList(entity);
    }

    @Override
    public Observable<LocalSong> deleteLocalSongList(LocalSong entity) {
        return mLocalDataSource.deleteLocalSongList(entity);
    }

    /**
     * Last LocalSong operation; like the rest, it returns the data source's Observable as is.
     */
    @Override
    public Observable<LocalSong> updateLocalSongList(LocalSong entity) {
        return mLocalDataSource.updateLocalSongList(entity);
    }
}
