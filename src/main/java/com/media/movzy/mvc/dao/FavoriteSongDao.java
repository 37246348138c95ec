/*
 * Keeps each user's favorite songs in the favorites table, one row per SongBean, keyed by uid and
 * youtube_id with no playlist column. All access goes through DBManager's single connection.
 * Writes bind bean fields as arguments, and reads copy rows back field by field. replaceSongs
 * clears a user's rows and reinserts the given list in one outer transaction, so the set is
 * swapped as a whole.
 */
package com.media.movzy.mvc.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.media.movzy.mvc.model.SongBean;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSongDao {
    public static String tableName = DBManager.tableFavorite;

    /**
     * 插入一数据
     */
    public static void insert(SongBean org) {
        // id_auto_increment is omitted so SQLite numbers the row, and order is stored in order_m.
        // Nothing stops the same uid and youtube_id from being inserted twice.
        DBManager.getDatabase().execSQL("Insert Into " + tableName + "(expandStr, uid, id, youtube_id, album_name, artist_name, " +
                        "length, order_m, song_name ) Values(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{org.expandStr, org.uid, org.id,
                        org.youtube_id, org.album_name, org.artist_name,
                        org.length, org.order, org.song_name});
    }

    /**
     * 批量插入
     */
    public static void insertAll(List<SongBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // The batch runs in one transaction. A failing insert leaves it unmarked, so
        // endTransaction also rolls back the earlier inserts.
        db.beginTransaction();
        try {
            for (SongBean org : list) {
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
    public static List<SongBean> getSongs(String uid) {
        List<SongBean> list = new ArrayList<>();
        SQLiteDatabase db = DBManager.getDatabase();
        // A uid with no favorites gives an empty list. With no ORDER BY, the stored order_m does
        // not decide the list order.
        Cursor cursor = db.rawQuery("Select * From " + tableName + " where uid = ?", new String[]{uid});
        while (cursor.moveToNext()) {
            SongBean org = new SongBean();
            org.id_auto_increment = cursor.getInt(cursor.getColumnIndex("id_auto_increment"));
            org.expandStr = cursor.getString(cursor.getColumnIndex("expandStr"));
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
    public static void update(SongBean org) {
        String expandStr = org.expandStr;
        String uid = org.uid;

        long id = org.id;
        String youtube_id = org.youtube_id;
        String album_name = org.album_name;
        String artist_name = org.artist_name;
        long length = org.length;
        int orderMain = org.order;
        String song_name = org.song_name;
        // The WHERE uses uid and youtube_id, so those two fields pick the row and cannot be
        // changed through this call. A song that is not yet stored stays absent; it is not
        // inserted.
        DBManager.getDatabase().execSQL("update " + tableName + " set expandStr =?, id =?, album_name =?, artist_name =?, " +
                        "length =?, order_m =?, song_name = ? where uid =? and youtube_id = ?",
                new Object[]{expandStr, id, album_name, artist_name, length, orderMain, song_name, uid, youtube_id});
    }

    /**
     * 删除
     */
    public static void delete(String uid, String youtube_id) {
        DBManager.getDatabase().execSQL("Delete From " + tableName + " Where uid =? and youtube_id = ?",
                new Object[]{uid, youtube_id});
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
    public static void deleteSongs(List<SongBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // All deletes share one transaction and commit together at endTransaction.
        db.beginTransaction();
        for (SongBean org : list) {
            delete(org.uid, org.youtube_id);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 根据uid删除
     */
    public static void deleteByUid(String uid) {
        DBManager.getDatabase().execSQL("Delete From " + tableName + " Where uid = ?", new Object[]{uid});
    }

    public static void replaceSongs(String uid, List<SongBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // insertAll nests its own transaction inside this one. If it fails, the outer transaction
        // is rolled back and the deleted favorites come back.
        db.beginTransaction();
        try {
            deleteByUid(uid);
            insertAll(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
