/*
 * Static data-access helpers for the recently played table, running parameterized SQL on the
 * shared database returned by DBManager.getDatabase(). Most single-row operations find rows by the
 * pair uid plus youtube_id, and the batch methods reuse them inside a transaction so the batch
 * commits as one unit. replaceSongs opens its own transaction around deleteSongsByUid and
 * insertSongs, whose transaction nests inside it, so the delete and every insert commit or roll
 * back together.
 */
package com.media.movzy.mvc.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.media.movzy.mvc.model.RecentSongBean;

import java.util.ArrayList;
import java.util.List;

public class SongDao {
	
	/**
	 * Public and non-final, so reassigning it changes the table used by every statement built in
	 * this class afterwards.
	 */
	public static String tableName = DBManager.tableRecentlyPlayed;
	
	/**
	 * 插入一条数据
	 * @param bean
	 */
	public static void insertSong(RecentSongBean bean){
		// id_auto_increment is left out of the column list so the database assigns it; the four
		// values bind to the ? placeholders in array order.
		String sql = "Insert Into " + tableName + "(uid, youtube_id, artist_name, song_name ) "
					+ "Values(?, ?, ?, ?)";
		DBManager.getDatabase().execSQL(sql, new Object[]{bean.uid, bean.youtube_id, bean.artist_name, bean.song_name});
	}
	
	/**
	 * 插入多条数据
	 * @param listBean
	 */
	public static void insertSongs(List<RecentSongBean> listBean){
		SQLiteDatabase db = DBManager.getDatabase();
		// One transaction makes the batch all-or-nothing: if any insert throws, endTransaction
		// runs without the success mark and the rows inserted before it are rolled back; an empty
		// list commits nothing.
		db.beginTransaction();
		try {
			for(RecentSongBean bean : listBean){
				insertSong(bean);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 获取某个用户所有的歌曲
	 * @param uid
	 * @return
	 */
	public static List<RecentSongBean> querySongsByUid(String uid){
		// Returns an empty list, never null, when the uid has no rows; each row's generated id is
		// copied so deleteSongById can target that exact row later.
		List<RecentSongBean> listBeans = new ArrayList<RecentSongBean>();
		String sql = "Select * From " + tableName + " where uid = ?";
		Cursor cursor = DBManager.getDatabase().rawQuery(sql, new String[]{uid});
		while(cursor.moveToNext()){
			RecentSongBean bean = new RecentSongBean();
			bean.id_auto_increment = (cursor.getInt(cursor.getColumnIndex("id_auto_increment")));
			bean.uid = (cursor.getString(cursor.getColumnIndex("uid")));
			bean.youtube_id = (cursor.getString(cursor.getColumnIndex("youtube_id")));
			bean.artist_name = (cursor.getString(cursor.getColumnIndex("artist_name")));
			bean.song_name = (cursor.getString(cursor.getColumnIndex("song_name")));
			listBeans.add(bean);
		}
		cursor.close();
		return listBeans;
	}
	
	/**
	 * 修改一个数据
	 * @param bean
	 */
	public static void updateSong(RecentSongBean bean){
		String uid = bean.uid;
		String song_id = bean.youtube_id;
		String artist_name = bean.artist_name;
		String song_name = bean.song_name;
		// Only artist_name and song_name change; uid and youtube_id select the rows, so every row
		// with that pair is updated, or none if the pair is absent.
		String sql = "update " + tableName + " set artist_name =?, song_name = ? where uid =? and youtube_id = ?"; 
		DBManager.getDatabase().execSQL(sql, new Object[]{artist_name, song_name, uid, song_id});
	}
	
	/**
	 * 删除一个数据
	 * @param uid
	 * @param song_id
	 */
	public static void deleteSong(String uid, String song_id){
		String sql = "Delete From " + tableName + " Where uid =? and youtube_id = ?";
		DBManager.getDatabase().execSQL(sql, new Object[]{uid, song_id});
	}
	
	/**
	 * 删除一个数据
	 * @param id
	 */
	public static void deleteSongById(int id){
		String sql = "Delete From " + tableName + " Where id_auto_increment = ?";
		DBManager.getDatabase().execSQL(sql, new Object[]{id});
	}
	
	/**
	 * 批量删除
	 * @param listBean
	 */
	public static void deleteSongs(List<RecentSongBean> listBean){
		SQLiteDatabase db = DBManager.getDatabase();
		db.beginTransaction();
		// Each bean is matched by its uid and youtube_id, not by its generated id, so all rows
		// sharing that pair are removed.
		for(RecentSongBean bean : listBean){
			deleteSong(bean.uid, bean.youtube_id);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 删除uid
	 * @param uid
	 */
	public static void deleteSongsByUid(String uid){
		String sql = "Delete From " + tableName + " Where uid = ?";
		DBManager.getDatabase().execSQL(sql, new Object[]{uid});
	}
	
	/**
	 * 替换所有uid对应的
	 * @param uid
	 * @param listBean
	 */
	public static void replaceSongs(String uid, List<RecentSongBean> listBean){
		SQLiteDatabase db = DBManager.getDatabase();
		db.beginTransaction();
		try {
			// SQLiteDatabase nests the transaction opened inside insertSongs in this one, so its
			// rows are kept only when this outer transaction is marked successful; a failed insert
			// also restores the deleted rows.
			deleteSongsByUid(uid);
			insertSongs(listBean);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	
}
