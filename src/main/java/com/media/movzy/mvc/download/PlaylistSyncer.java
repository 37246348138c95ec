/*
 * syncSongLists reads a cached flag and returns at once when it is true. Otherwise it copies
 * PlayList rows, skipping the two reserved names and any row with an albumId, then copies local
 * playlists whose type is not 1 and that have songs. playlistNameMap counts the playlists taken
 * on, with keys 1, 2, 3 in that order. The callback and the stored flag are set together in three
 * places: when the local DAO is null, when it returns no playlists, and after the second loop.
 */
package com.media.movzy.mvc.download;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.localplayer.db.LocalDatabase;
import com.media.movzy.localplayer.db.greendao.LocalPlayListDao;
import com.media.movzy.util.CacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Copies playlists from PlayList rows and from the local playlist store into PlaylistEntity rows,
 * with their songs as LocalSong rows. The done flag is set once the store holds at least as many
 * rows as were copied, rows made before the copy included. Until then every call repeats the whole
 * copy.
 */
public class PlaylistSyncer {
    /**
     * Notified when the sync is marked done, on the thread that called syncSongLists.
     */
    public interface SyncCallback {
        void onSyncDone();
    }

    /**
     * Must not be null, as it is invoked without a check once the sync completes.
     */
    private SyncCallback callback;

    public PlaylistSyncer(SyncCallback callback) {
        this.callback = callback;
    }

    /**
     * All queries and inserts run synchronously on the calling thread.
     */
    public void syncSongLists() {
        // The cache read defaults to false, so the copy runs until the flag has been stored.
        boolean isSyncDone = (boolean) CacheUtils.getCache(App.getInstance() ,"SYNC_SONGLIST_STATUS", false);
        if(isSyncDone) {
            return;
        }

        // Only put, size and clear are used, so its size is the number of playlists taken on in
        // this call.
        Map<Integer, String> playlistNameMap =new HashMap<Integer, String>();

        List<PlayList> playLists = LiteOrmHelper.getInstance().query(PlayList.class);
        if (playLists !=null && playLists.size() > 0) {
            for (int x = 0; x < playLists.size(); x++) {
                PlayList playList = playLists.get(x);
                // playList.name must not be null, since equals is called on it.
                if(playList.name.equals("_KEY_RECENTLY") ||
                        playList.name.equals("_KEY_FAVORITE") || playList.albumId != null) {
                    continue;
                }
                // Counted before its row is saved, so a failed save still counts.
                playlistNameMap.put(playlistNameMap.size()+1,playList.name);
                String path = "";
                if(playList.songs != null && playList.songs.size() > 0) {
                    // The cover is built from the last song's id, and stays "" when there are no
                    // songs or the last song is null.
                    Song songInfo = playList.songs.get(playList.songs.size() -1);
                    if(songInfo != null) {
                        path = "https://i.ytimg.com/vi/" + songInfo.getYoutube_id() + "/hqdefault.jpg";
                    }
                }

                PlaylistEntity playlistEntity = new PlaylistEntity();
                playlistEntity.setName(playList.name);
                playlistEntity.setCover(path);
                // The song count comes from numOfSongs, not from the size of the songs list.
                playlistEntity.setSongNumber(playList.numOfSongs);
                playlistEntity.setLastModify(System.currentTimeMillis());
                LiteOrmHelper.getInstance().save(playlistEntity);
                // The row just saved is queried again by its generated id.
                ArrayList<PlaylistEntity> playlistEntityList =LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class)
                        .whereEquals("id", playlistEntity.getId()));
                if(playlistEntityList !=null && playlistEntityList.size()>0) {
                    PlaylistEntity newPlaylist =playlistEntityList.get(0);
                    if(newPlaylist !=null && playList.songs !=null) {

                        for(Song songItem:playList.songs) {
                            LocalSong localSong = new LocalSong();
                            // The song is linked to the new playlist through its id.
                            localSong.setSongId(newPlaylist.getId());
                            localSong.setYoutubeId(songItem.getYoutube_id());
                            localSong.setArtistName(songItem.getArtist_name());
                            localSong.setLastModify(System.currentTimeMillis());
                            localSong.setTitle(songItem.getSong_name());
                            // Type 1 marks songs copied from PlayList rows; songs from the local
                            // store get type 2.
                            localSong.setType(1);
                            LiteOrmHelper.getInstance().insert(localSong, ConflictAlgorithm.Abort);
                        }
                    }
                }

            }

        }
        // With no DAO, only the first copy has run before the completion check.
        LocalPlayListDao localPlayListDao = LocalDatabase.getInstance().getLocalPlayListDao();
        if(localPlayListDao ==null) {
            List<PlaylistEntity>  localPlaylsits =LiteOrmHelper.getInstance().query(PlaylistEntity.class);
            if(localPlaylsits !=null && localPlaylsits.size() >= playlistNameMap.size()) {
                callback.onSyncDone();
                playlistNameMap.clear();
                CacheUtils.putCache(App.getInstance(), "SYNC_SONGLIST_STATUS", true);
            }
            return;
        }


        // Clears greenDAO's identity scope so the query builds fresh entities instead of returning
        // cached ones.
        localPlayListDao.detachAll();
        List<LocalPlayList> localPlayLists = localPlayListDao.queryBuilder().where(LocalPlayListDao.Properties.Type.notEq(1), new WhereCondition[0]).build().list();

        if(localPlayLists ==null || localPlayLists.size() ==0 ) {
            List<PlaylistEntity>  localPlaylsits =LiteOrmHelper.getInstance().query(PlaylistEntity.class);
            if(localPlaylsits !=null && localPlaylsits.size() >= playlistNameMap.size()) {
                callback.onSyncDone();
                playlistNameMap.clear();
                CacheUtils.putCache(App.getInstance(), "SYNC_SONGLIST_STATUS", true);
            }
            return;
        }

        for(LocalPlayList localPlayList:localPlayLists) {

            // Local playlists with no songs are skipped and not counted, unlike the first loop,
            // which copies PlayList rows even with empty song lists.
            if(localPlayList.getLocalMusics() !=null && localPlayList.getLocalMusics().size() >  0) {
                LocalMusic localMusic = localPlayList.getLocalMusics().get(localPlayList.getLocalMusics().size() -1);
                String path = "";
                if(localMusic != null) {
                    File file = new File(localMusic.getLocalPath());
                    if(file.exists()) {
                        // The cover is an image path next to the last song's file, set only when
                        // that song file exists; the image itself is not checked.
                        path = file.getParent() + "/hqdefault.jpg";
                    }
                }
                // Counted before the insert, so a playlist whose inserts both fail still counts.
                playlistNameMap.put(playlistNameMap.size()+1,localPlayList.getName());
                PlaylistEntity playlistEntity = new PlaylistEntity();
                playlistEntity.setName(localPlayList.getName());
                playlistEntity.setCover(path);
                playlistEntity.setSongNumber(localPlayList.getLocalMusics().size());
                playlistEntity.setLastModify(System.currentTimeMillis());
                // A returned id of zero or less is taken as a failed insert.
                long _id = LiteOrmHelper.getInstance().insert(playlistEntity, ConflictAlgorithm.Abort);
                String pName =localPlayList.getName();
                // If the insert fails, it is retried once under a suffixed name.
                if(_id <=0) {
                    // Only one suffix is tried, so "Mix" becomes "Mix(1)". If the second insert
                    // also fails, the row has no id and the query below finds no playlist, so the
                    // songs of this local playlist are not copied.
                    pName = pName + "(1)";
                    playlistEntity.setName(pName);
                    LiteOrmHelper.getInstance().insert(playlistEntity, ConflictAlgorithm.Abort);
                }

                // Looks up the stored row by the id the insert left on the entity before copying
                // songs.
                ArrayList<PlaylistEntity> playlistEntityList =LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class)
                        .whereEquals("id", playlistEntity.getId()));
                if(playlistEntityList !=null && playlistEntityList.size()>0) {
                    PlaylistEntity newPlaylist =playlistEntityList.get(0);
                    if(newPlaylist !=null && localPlayList.getLocalMusics() !=null) {

                        for(LocalMusic songItem:localPlayList.getLocalMusics()) {
                            LocalSong localSong = new LocalSong();
                            localSong.setSongId(newPlaylist.getId());
                            localSong.setLastModify(System.currentTimeMillis());
                            localSong.setTitle(songItem.getName());
                            localSong.setDuration(songItem.getDuration());
                            localSong.setFilesize(songItem.getFileSize());
                            localSong.setAddress(songItem.getLocalPath());
                            localSong.setType(2);
                            LiteOrmHelper.getInstance().insert(localSong, ConflictAlgorithm.Abort);
                        }
                    }
                }

            }
        }
        // E.g. two PlayList rows and one local playlist give a count of 3; if the second insert
        // for the local one also fails and no older rows exist, only 2 rows are found and the flag
        // stays false.
        List<PlaylistEntity>  localPlaylsits =LiteOrmHelper.getInstance().query(PlaylistEntity.class);
        // The total number of PlaylistEntity rows, rows that existed before included, must reach
        // the number copied in this call; otherwise the flag stays false and the sync runs again
        // on the next call.
        if(localPlaylsits !=null && localPlaylsits.size() >= playlistNameMap.size()) {
            callback.onSyncDone();
            playlistNameMap.clear();
            CacheUtils.putCache(App.getInstance(), "SYNC_SONGLIST_STATUS", true);
        }
    }
}
