/*
 * Static data-access helpers for the downloads table, binding values through ? placeholders on the
 * shared database from DBManager.getDatabase(). Rows are written with video_type normalized, and
 * updates and deletes find rows by uid, ytbid and video_type, with update also matching id. Batch
 * insert and the replace operation run their single-row calls inside a transaction; replaceVideos
 * nests insertVideos's transaction in its own, so clearing a uid and inserting the new list commit
 * together.
 */
package com.media.movzy.mvc.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.media.movzy.mvc.model.LocalVideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoDao {
	
	/**
	 * Public and non-final, so reassigning it redirects every statement built in this class
	 * afterwards.
	 */
	public static String tableName = DBManager.tableMydl;
	
	/**
	 * 插入一条数据
	 * @param bean
	 */
	public static void insertVideo(LocalVideoBean bean){
		// bean.video_type must not be null. Types equal to folder or mp4 in any case are stored in
		// upper case, for example "mp4" becomes "MP4", while anything else, such as "m4a", is
		// stored as "MP3".
		String mediaType = bean.video_type.toUpperCase();
		if(!"folder".equalsIgnoreCase(mediaType) && !"mp4".equalsIgnoreCase(mediaType)){
			mediaType = "MP3";
		}
		// id_auto_increment is omitted so the database generates it; the ten values bind in the
		// order of the column list.
		String sql = "Insert Into " + tableName + "(uid, id, ytbid, artist, date,definition, path, size, title, video_type ) "
					+ "Values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		DBManager.getDatabase().execSQL(sql, new Object[]{bean.uid, bean.id, bean.ytbid, bean.artist,
				bean.date, bean.definition, bean.path, bean.size, bean.title, mediaType});
	}
	
	/**
	 * 插入多条数据
	 * @param listBean
	 */
	public static void insertVideos(List<LocalVideoBean> listBean){
		SQLiteDatabase db = DBManager.getDatabase();
		// All inserts share one transaction, so a throwing insert rolls back the whole batch
		// through the finally block.
		db.beginTransaction();
		try {
			for(LocalVideoBean bean : listBean){
				insertVideo(bean);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 获取某个用户有多少条数据
	 * @param uid
	 * @return
	 */
	public static int countVideosByUid(String uid){
		String sql = "Select Count(*) From " + tableName + " Where uid=?";
		Cursor cursor = DBManager.getDatabase().rawQuery(sql, new String[]{uid});
		try {
			// Count(*) always yields exactly one row, so one move and a read of column 0 give the
			// count, 0 for an unknown uid; finally closes the cursor even when reading throws.
			cursor.moveToNext();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * 获取某个用户所有的数据
	 * @param uid
	 * @return
	 */
	public static List<LocalVideoBean> queryVideosByUid(String uid){
		// Returns an empty list, never null, when the uid has no rows; video_type comes back in
		// the normalized form insertVideo stored.
		List<LocalVideoBean> listBeans = new ArrayList<LocalVideoBean>();
		String sql = "Select * From " + tableName + " where uid = ?";
		Cursor cursor = DBManager.getDatabase().rawQuery(sql, new String[]{uid});
		while(cursor.moveToNext()){
			LocalVideoBean bean = new LocalVideoBean();
			bean.id_auto_increment = (cursor.getInt(cursor.getColumnIndex("id_auto_increment")));
			bean.uid = (cursor.getString(cursor.getColumnIndex("uid")));
			bean.ytbid = (cursor.getString(cursor.getColumnIndex("ytbid")));
			bean.id = (cursor.getLong(cursor.getColumnIndex("id")));
			bean.artist = (cursor.getString(cursor.getColumnIndex("artist")));
			bean.date = (cursor.getString(cursor.getColumnIndex("date")));
			bean.definition = (cursor.getString(cursor.getColumnIndex("definition")));
			bean.path = (cursor.getString(cursor.getColumnIndex("path")));
			bean.size = (cursor.getString(cursor.getColumnIndex("size")));
			bean.title= (cursor.getString(cursor.getColumnIndex("title")));
			bean.video_type = (cursor.getString(cursor.getColumnIndex("video_type")));
			listBeans.add(bean);
		}
		cursor.close();
		return listBeans;
	}
	
	/**
	 * 修改一个数据
	 * @param bean
	 */
	public static void updateVideo(LocalVideoBean bean){
		String uid = bean.uid;
		String ytbid = bean.ytbid;
		String video_type = bean.video_type;
		long id = bean.id;
		String artist = bean.artist;
		String date = bean.date;
		String Definition = bean.definition;
		String path = bean.path;
		String size = bean.size;
		String title = bean.title;
		// The row is located by uid, ytbid, video_type and id together and only the other six
		// columns change. The stored video_type is the normalized form written by insertVideo, for
		// example MP4 or MP3, so the bean's value is compared against that form.
		String sql = "update " + tableName + " set artist =?, date =?, definition =?, "
				+"path =?, size =?, title = ? where uid =? and ytbid =? and video_type =? and id = ?"; 
		DBManager.getDatabase().execSQL(sql, new Object[]{artist, date, Definition, path, 
				size, title, uid, ytbid, video_type, id});
	}
	
	/**
	 * 删除一个数据
	 * @param uid
	 * @param ytbId
	 * @param video_type
	 */
	public static void deleteVideo(String uid, String ytbId, String video_type){
		// Removes every row with this uid, ytbid and video_type; video_type is compared against
		// the normalized form that insertVideo stored.
		String sql = "Delete From " + tableName + " Where uid =? and ytbid =? and video_type = ?";
		DBManager.getDatabase().execSQL(sql, new Object[]{uid, ytbId, video_type});
	}
	
	/**
	 * 删除一个数据
	 * @param id
	 */
	public static void deleteVideoById(int id){
		// Targets exactly one row through the generated key read back by queryVideosByUid.
		String sql = "Delete From " + tableName + " Where id_auto_increment = ?";
		DBManager.getDatabase().execSQL(sql, new Object[]{id});
	}
	
	/**
	 * 批量删除
	 * @param listBean
	 */
	public static void deleteVideos(List<LocalVideoBean> listBean){
		SQLiteDatabase db = DBManager.getDatabase();
		db.beginTransaction();
		// Each bean is matched by its uid, ytbid and video_type triple, not by its generated id.
		for(LocalVideoBean bean : listBean){
			deleteVideo(bean.uid, bean.ytbid, bean.video_type);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 删除uid
	 * @param uid
	 */
	public static void deleteVideosByUid(String uid){
		String sql = "Delete From " + tableName + " Where uid = ?";
		DBManager.getDatabase().execSQL(sql, new Object[]{uid});
	}
	
	/**
	 * 替换所有uid对应的
	 * @param uid
	 * @param listBean
	 */
	public static void replaceVideos(String uid, List<LocalVideoBean> listBean){
		SQLiteDatabase db = DBManager.getDatabase();
		db.beginTransaction();
		try {
			// The delete and the nested inserts commit only when this outer transaction is marked
			// successful; if an insert throws, the deleted rows are restored.
			deleteVideosByUid(uid);
			insertVideos(listBean);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	
}
