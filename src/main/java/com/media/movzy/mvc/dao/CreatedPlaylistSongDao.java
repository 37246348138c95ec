/*
 * Stores the songs of user-created playlists in the table DBManager names tableCreate, one row per
 * song, scoped by uid and playlist_id. Every method reaches the database through
 * DBManager.getDatabase(), so all of them share one connection and its transaction state. Writes
 * bind bean fields as SQL arguments, and reads copy each row back into a SyncedPlaylistSongBean
 * field by field. replaceSongs runs deleteByPlaylist and insertAll inside one outer transaction,
 * so a playlist's songs are swapped as a whole.
 */
package com.media.movzy.mvc.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.media.movzy.mvc.model.SyncedPlaylistSongBean;

import java.util.ArrayList;
import java.util.List;

public class CreatedPlaylistSongDao {
    /**
     * Holds the same table name DBManager uses in createCreateSql, so the column lists in this
     * class must stay in step with that create statement.
     */
    public static String tableName = DBManager.tableCreate;

    /**
     * 插入一数据
     */
    public static void insert(SyncedPlaylistSongBean playlistSongBean) {
        // id_auto_increment is left out so SQLite assigns it. The bean's order field goes to
        // column order_m, because a column named order would clash with the SQL keyword ORDER. No
        // existence check is made, so inserting the same song twice leaves two rows.
        DBManager.getDatabase().execSQL("Insert Into " + tableName + "(expandStr, uid, playlist_id, id, youtube_id, album_name, artist_name, " +
                        "length, order_m, song_name ) Values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{playlistSongBean.expandStr, playlistSongBean.uid, playlistSongBean.playlist_id, playlistSongBean.id,
                        playlistSongBean.youtube_id, playlistSongBean.album_name, playlistSongBean.artist_name,
                        playlistSongBean.length, playlistSongBean.order, playlistSongBean.song_name});
    }

    /**
     * 批量插入
     */
    public static void insertAll(List<SyncedPlaylistSongBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // Wraps all inserts in one transaction. If one insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the inserts already made. An empty list commits
        // nothing.
        db.beginTransaction();
        try {
            for (SyncedPlaylistSongBean org : list) {
                insert(org);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取
     */
    public static List<SyncedPlaylistSongBean> getSongs(String uid, String playlist_id) {
        List<SyncedPlaylistSongBean> list = new ArrayList<>();
        SQLiteDatabase db = DBManager.getDatabase();
        // There is no ORDER BY, so rows come back in SQLite's order, and order_m is loaded but not
        // used for sorting. A playlist with no rows yields an empty list, not null.
        Cursor cursor = db.rawQuery("Select * From " + tableName + " where uid = ? and playlist_id = ?", new String[]{uid, playlist_id});
        while (cursor.moveToNext()) {
            SyncedPlaylistSongBean org = new SyncedPlaylistSongBean();
            org.id_auto_increment = cursor.getInt(cursor.getColumnIndex("id_auto_increment"));
            org.expandStr = cursor.getString(cursor.getColumnIndex("expandStr"));
            org.playlist_id = cursor.getString(cursor.getColumnIndex("playlist_id"));
            org.uid = cursor.getString(cursor.getColumnIndex("uid"));

            org.id = cursor.getLong(cursor.getColumnIndex("id"));
            org.youtube_id = cursor.getString(cursor.getColumnIndex("youtube_id"));
            org.album_name = cursor.getString(cursor.getColumnIndex("album_name"));
            org.artist_name = cursor.getString(cursor.getColumnIndex("artist_name"));
            org.length = cursor.getLong(cursor.getColumnIndex("length"));
            org.order = cursor.getInt(cursor.getColumnIndex("order_m"));
            org.song_name = cursor.getString(cursor.getColumnIndex("song_name"));

            list.add(org);
        }
        cursor.close();
        return list;
    }

    /**
     * 修改
     */
    public static void update(SyncedPlaylistSongBean org) {
        String expandStr = org.expandStr;
        String uid = org.uid;
        String playlist_id = org.playlist_id;

        long id = org.id;
        String youtube_id = org.youtube_id;
        String album_name = org.album_name;
        String artist_name = org.artist_name;
        long length = org.length;
        int orderMain = org.order;
        String song_name = org.song_name;
        // Matches on uid, playlist_id and youtube_id, so those three fields pick the row and
        // cannot be changed here. Every row with that triple is updated, and nothing happens if
        // the song was never inserted.
        DBManager.getDatabase().execSQL("update " + tableName + " set expandStr =?, id =?, album_name =?, artist_name =?, " +
                        "length =?, order_m =?, song_name = ? where uid =? and playlist_id =? and youtube_id = ?",
                new Object[]{expandStr, id, album_name, artist_name, length, orderMain, song_name, uid, playlist_id, youtube_id});
    }

    /**
     * 删除
     */
    public static void delete(String uid, String playlist_id, String youtube_id) {
        // Removes every row for that song in that playlist, including duplicates left by repeated
        // inserts.
        DBManager.getDatabase().execSQL("Delete From " + tableName + " Where uid =? and playlist_id =? and youtube_id = ?",
                new Object[]{uid, playlist_id, youtube_id});
    }

    /**
     * 根据ID删除
     */
    public static void deleteById(int id_auto_increment) {
        DBManager.getDatabase().execSQL("Delete From " + tableName + " Where id_auto_increment = ?", new Object[]{id_auto_increment});
    }

    /**
     * 批量删除
     */
    public static void deleteSongs(List<SyncedPlaylistSongBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // Each delete runs inside this transaction, so the whole batch commits once at
        // endTransaction.
        db.beginTransaction();
        for (SyncedPlaylistSongBean org : list) {
            delete(org.uid, org.playlist_id, org.youtube_id);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 根据uid和playlist_id删除
     */
    public static void deleteByPlaylist(String uid, String playlist_id) {
        DBManager.getDatabase().execSQL("Delete From " + tableName + " Where uid = ? and playlist_id = ?",
                new Object[]{uid, playlist_id});
    }

    public static void replaceSongs(String uid, String playlist_id, List<SyncedPlaylistSongBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // deleteByPlaylist runs on this outer transaction and insertAll opens a nested one. If any
        // insert throws, the nested endTransaction marks the outer transaction failed, the delete
        // is rolled back too, and the old songs stay.
        db.beginTransaction();
        try {
            deleteByPlaylist(uid, playlist_id);
            insertAll(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
