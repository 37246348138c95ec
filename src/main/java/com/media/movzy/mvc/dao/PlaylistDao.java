/*
 * Stores playlist headers (cover, name and song count) per user, one row per PlaylistBean,
 * identified by the triple uid, playlistType and playlist_id. The songs themselves are not read or
 * written here. save chooses update or insert by calling exists first. replacePlaylists swaps all
 * playlists of one uid and type by deleting and reinserting them inside a single outer
 * transaction.
 */
package com.media.movzy.mvc.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.media.movzy.mvc.model.PlaylistBean;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDao {
    public static String tableName = DBManager.tablePlaylist;

    /**
     * 插入一数据
     */
    public static void insert(PlaylistBean org) {
        // SQLite fills in id_auto_increment. This insert does not check the triple, so save is the
        // path when the row may already exist.
        DBManager.getDatabase().execSQL("Insert Into " + tableName + "(uid, playlistType, cover, name, playlist_id, songs_cnts ) " +
                        "Values(?, ?, ?, ?, ?, ?)",
                new Object[]{org.uid, org.playlistType, org.cover, org.name,
                        org.playlist_id, org.songs_cnts});
    }

    /**
     * 批量插入
     */
    public static void insertAll(List<PlaylistBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // All inserts commit as one, and a throwing insert makes endTransaction roll back the
        // rest.
        db.beginTransaction();
        try {
            for (PlaylistBean org : list) {
                insert(org);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static int countByUid(String uid) {
        SQLiteDatabase db = DBManager.getDatabase();
        // COUNT(*) yields one row even when nothing matches, so moveToNext lands on it. Column 0
        // holds the count, which is 0 when the uid has no playlists.
        Cursor cursor = db.rawQuery("Select Count(*) From " + tableName + " Where uid=?",new String[]{uid});
        cursor.moveToNext();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * 获取
     */
    public static List<PlaylistBean> getPlaylists(String uid) {
        List<PlaylistBean> list = new ArrayList<>();
        SQLiteDatabase db = DBManager.getDatabase();
        // Returns playlists of every type for the uid, in SQLite's row order, and an empty list
        // when none are stored.
        Cursor cursor = db.rawQuery("Select * From " + tableName + " where uid = ?", new String[]{uid});
        while (cursor.moveToNext()) {
            PlaylistBean org = new PlaylistBean();
            org.id_auto_increment = cursor.getInt(cursor.getColumnIndex("id_auto_increment"));
            org.uid = cursor.getString(cursor.getColumnIndex("uid"));
            org.playlistType = cursor.getInt(cursor.getColumnIndex("playlistType"));
            org.cover = cursor.getString(cursor.getColumnIndex("cover"));
            org.name = cursor.getString(cursor.getColumnIndex("name"));
            org.playlist_id = cursor.getString(cursor.getColumnIndex("playlist_id"));
            org.songs_cnts = cursor.getInt(cursor.getColumnIndex("songs_cnts"));
            list.add(org);
        }
        cursor.close();
        return list;
    }

    public static boolean exists(String uid,int playlistType, String playlist_id) {
        SQLiteDatabase db = DBManager.getDatabase();
        // rawQuery takes only String arguments, so the type is bound as text; for example, 2
        // becomes "2". The column's integer affinity lets SQLite compare it as the number 2. The
        // method uses only whether a first row exists.
        Cursor cursor = db.rawQuery("Select * From " + tableName + " where uid = ? and playlistType =? and playlist_id = ?", new String[]{uid,playlistType+"", playlist_id});
        if(cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public static void save(PlaylistBean org) {
        // Upserts on the triple: an existing row is updated, otherwise a new row is inserted. The
        // same playlist_id under another playlistType counts as a separate row.
        if (exists(org.uid, org.playlistType, org.playlist_id)) update(org);
        else insert(org);
    }

    /**
     * 修改
     */
    public static void update(PlaylistBean org) {
        String uid = org.uid;
        int playlistType = org.playlistType;
        String playlist_id = org.playlist_id;

        String cover = org.cover;
        String name = org.name;
        int songs_cnts = org.songs_cnts;
        // Only cover, name and songs_cnts change. The triple in the WHERE picks the row, so uid,
        // type and id cannot be edited through this call.
        DBManager.getDatabase().execSQL("update " + tableName + " set cover =?, name =?, songs_cnts = ? " +
                        "where uid =? and playlistType =? and playlist_id = ?",
                new Object[]{cover, name, songs_cnts, uid, playlistType, playlist_id});
    }

    /**
     * 修改
     */
    public static void updateName(String uid, int playlistType, String playlist_id,String name) {
        DBManager.getDatabase().execSQL("update " + tableName + " set name =? " +
                        "where uid =? and playlistType =? and playlist_id = ?",
                new Object[]{name, uid, playlistType, playlist_id});
    }

    public static void updateSongCount(String uid, int playlistType, String playlist_id, int songCount) {
        // Stores the given count as is; nothing in this method counts the rows of any song table.
        DBManager.getDatabase().execSQL("update " + tableName + " set songs_cnts =? " +
                        "where uid =? and playlistType =? and playlist_id = ?",
                new Object[]{songCount, uid, playlistType, playlist_id});
    }

    /**
     * 删除
     */
    public static void delete(String uid, int playlistType, String playlist_id) {
        DBManager.getDatabase().execSQL("Delete From " + tableName + " Where uid =? and playlistType =? and playlist_id = ?",
                new Object[]{uid, playlistType, playlist_id});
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
    public static void deletePlaylists(List<PlaylistBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // The deletes for the whole list commit together, or none do if one throws.
        db.beginTransaction();
        try {
            for (PlaylistBean org : list) {
                delete(org.uid, org.playlistType, org.playlist_id);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 根据uid和playlistType删除
     */
    public static void deleteByUidAndType(String uid, int playlistType) {
        DBManager.getDatabase().execSQL("Delete From " + tableName + " Where uid =? and playlistType = ?", new Object[]{uid, playlistType});
    }

    public static void replacePlaylists(String uid, int playlistType, List<PlaylistBean> list) {
        SQLiteDatabase db = DBManager.getDatabase();
        // The arguments only choose which rows are cleared; each bean in the list is inserted with
        // its own uid and playlistType. insertAll nests in this transaction, so a failed insert
        // also rolls back the delete.
        db.beginTransaction();
        try {
            deleteByUidAndType(uid, playlistType);
            insertAll(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
