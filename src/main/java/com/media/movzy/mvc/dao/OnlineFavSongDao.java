/*
 * Caches the songs of online playlists in their own table, keyed only by playlist_id and
 * youtube_id. Unlike the other song tables it has no uid column, so its rows are shared by every
 * user. All access goes through DBManager's one connection: PlaylistSongBean fields are bound on
 * write and copied back on read. replaceSongs deletes a playlist's rows and reinserts the new list
 * in one outer transaction.
 */
package com.media.movzy.mvc.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.media.movzy.mvc.model.PlaylistSongBean;

import java.util.ArrayList;
import java.util.List;

public class OnlineFavSongDao {
    public static String tableName = DBManager.tableOnlineFav;

    /**
     * 插入一数据
     */
    public static void insert(PlaylistSongBean org) {
        // SQLite supplies the row number, and order goes to order_m. There is no duplicate check,
        // so inserting the same playlist_id and youtube_id again adds a second row.
        DBManager.getDatabase().execSQL("Insert Into " + tableName + "(expandStr, playlist_id, id, youtube_id, album_name, artist_name, " +
                        "length, order_m, song_name ) Values(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{org.expandStr, org.playlist_id, org.id,
                        org.youtube_id, org.album_name, org.artist_name,
                        org.length, org.order, org.song_name});
    }

    /**
     * 批量插入
     */
    public static void insertAll(List<PlaylistSongBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // The batch inserts commit together. If one insert throws, setTransactionSuccessful is
        // skipped and endTransaction undoes the earlier rows.
        db.beginTransaction();
        try {
            for (PlaylistSongBean org : list) {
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
    public static List<PlaylistSongBean> getSongs(String playlist_id) {
        List<PlaylistSongBean> list = new ArrayList<>();
        SQLiteDatabase db = DBManager.getDatabase();
        // Filters by playlist_id alone, and a playlist with no cached rows yields an empty list.
        // Without ORDER BY, order_m is loaded but does not sort the result.
        Cursor cursor = db.rawQuery("Select * From " + tableName + " where playlist_id = ?", new String[]{playlist_id});
        while (cursor.moveToNext()) {
            PlaylistSongBean org = new PlaylistSongBean();
            org.id_auto_increment = cursor.getInt(cursor.getColumnIndex("id_auto_increment"));
            org.expandStr = cursor.getString(cursor.getColumnIndex("expandStr"));
            org.playlist_id = cursor.getString(cursor.getColumnIndex("playlist_id"));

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
    public static void update(PlaylistSongBean org) {
        String expandStr = org.expandStr;
        String playlist_id = org.playlist_id;

        long id = org.id;
        String youtube_id = org.youtube_id;
        String album_name = org.album_name;
        String artist_name = org.artist_name;
        long length = org.length;
        int orderMain = org.order;
        String song_name = org.song_name;
        // playlist_id and youtube_id locate the row and are not themselves updated. Every row with
        // that pair changes, and none does if the pair is not stored.
        DBManager.getDatabase().execSQL("update " + tableName + " set expandStr =?, id =?, album_name =?, artist_name =?, " +
                        "length =?, order_m =?, song_name = ? where playlist_id =? and youtube_id = ?",
                new Object[]{expandStr, id, album_name, artist_name, length, orderMain, song_name, playlist_id, youtube_id});
    }

    /**
     * 删除
     */
    public static void delete(String playlist_id, String youtube_id) {
        // Removes every row of that song in that playlist, duplicates included.
        DBManager.getDatabase().execSQL("Delete From " + tableName + " Where playlist_id =? and youtube_id = ?",
                new Object[]{playlist_id, youtube_id});
    }

    /**
     * 根据ID删除
     */
    public static void deleteById(int id_auto_increment) {
        DBManager.getDatabase().execSQL("Delete From " + tableName + " Where id_auto_increment = ?", new Object[]{id_auto_increment});
    }

    /**
     * 根据playlist_id删除
     */
    public static void deleteByPlaylist(String playlist_id) {
        // Clears a whole cached playlist; replaceSongs runs this before reinserting.
        DBManager.getDatabase().execSQL("Delete From " + tableName + " Where playlist_id = ?", new Object[]{playlist_id});
    }

    /**
     * 批量删除
     */
    public static void deleteSongs(List<PlaylistSongBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // One transaction surrounds the loop, so the deletes commit together.
        db.beginTransaction();
        for (PlaylistSongBean org : list) {
            delete(org.playlist_id, org.youtube_id);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static void replaceSongs(String playlist_id, List<PlaylistSongBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // insertAll's transaction nests in this one, so an insert failure also rolls back
        // deleteByPlaylist and the previous cache survives.
        db.beginTransaction();
        try {
            deleteByPlaylist(playlist_id);
            insertAll(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
