/*
 * Owns the app's single SQLite database file and its schema, and hands out one shared writable
 * connection that every DAO uses. getDatabase lazily builds the one helper instance and reopens
 * the connection if it has been closed. onCreate builds all six tables for a fresh install.
 * onUpgrade adds only the tables an older version lacked, so both paths end with the same
 * version-3 schema.
 */
package com.media.movzy.mvc.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.media.movzy.base.App;
import com.media.movzy.mvc.utils.LogUtils;

/**
 * 单例数据库帮助类，共用同一个可写数据库连接
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "Music_YoungRadioPlus.db";

    /**
     * The table names are public because each DAO reads its own name from here. Changing one
     * changes the table used by both the create statement and the DAO.
     */
    public static String tableRecentlyPlayed = "Table_Recently_Played";
    public static String tablePlaylist = "Table_Collect_Playlist";
    public static String tableFavorite = "Table_Collect_Favorate";
    public static String tableMydl = "Table_Mydl";
    public static String tableCreate = "Table_Collect_Create";
    public static String tableOnlineFav = "Table_Collect_OnlineFav";
    /**
     * Each table gets an id_auto_increment primary key and no other unique constraint. Duplicate
     * song or playlist rows are therefore possible, and the DAOs match rows on their own key
     * columns.
     */
    private String createMydlSql = "create table " + tableMydl + " (id_auto_increment integer primary key AUTOINCREMENT, uid text, id long, ytbid text, artist text, date text," +
            " definition text,path text,size text,title text, video_type text)";

    private String createRecentlyPlayedSql = "create table " + tableRecentlyPlayed + " (id_auto_increment integer primary key AUTOINCREMENT, uid text, youtube_id text, " +
            "artist_name text, song_name text)";
    private String createPlaylistSql = "create table " + tablePlaylist + " (id_auto_increment integer primary key AUTOINCREMENT, uid text, playlistType integer, cover text, " +
            "name text, playlist_id text, songs_cnts integer)";
    private String createFavoriteSql = "create table " + tableFavorite + " (id_auto_increment integer primary key AUTOINCREMENT, uid text, id long, youtube_id text, " +
            "album_name text, artist_name text, length long, order_m integer, song_name text,expandStr text)";
    private String createCreateSql = "create table " + tableCreate + " (id_auto_increment integer primary key AUTOINCREMENT, uid text, playlist_id text, id long, " +
            "youtube_id text, album_name text, artist_name text, length long, order_m integer, song_name text,expandStr text)";
    private String createOnlineFavSql = "create table " + tableOnlineFav + " (id_auto_increment integer primary key AUTOINCREMENT, playlist_id text, id long, " +
            "youtube_id text, album_name text, artist_name text, length long, order_m integer, song_name text,expandStr text)";

    private static DBManager instance;
    private static SQLiteDatabase database;

    /**
     * Uses double-checked locking. The outer test skips the lock once the helper exists, and the
     * inner test stops two threads that both saw null from building two helpers.
     */
    private static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null)
                    instance = new DBManager();
            }
        }
        return instance;
    }

    public static SQLiteDatabase getDatabase() {
        // Reopens through the helper when the cached connection was closed elsewhere, so callers
        // get an open handle rather than a closed one.
        if (database == null || !database.isOpen()) {
            database = getInstance().getWritableDatabase();
        }
        return database;
    }

    private DBManager() {
        // onUpgrade compares stored databases against version 3, and raising this number runs
        // onUpgrade on existing installs.
        super(App.getAppContext(), DB_NAME, null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.log("DBManager", "onCreate...");

        db.beginTransaction();
        createTables(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.log("DBManager", "onUpgrade...oldVersion:" + oldVersion + ", newVersion:" + newVersion);

        db.beginTransaction();
        upgradeTables(db, oldVersion, newVersion);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(createMydlSql);
        db.execSQL(createRecentlyPlayedSql);
        db.execSQL(createPlaylistSql);
        db.execSQL(createFavoriteSql);
        db.execSQL(createCreateSql);
        db.execSQL(createOnlineFavSql);
    }

    private void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The branches are cumulative. A version-1 database gets both the created-playlist table
        // and the online-favorite table, while a version-2 database gets only the latter. A table
        // added to createTables needs a matching version-guarded branch here.
        if (oldVersion < 2) {
            db.execSQL(createCreateSql);
        }
        if (oldVersion < 3) {
            db.execSQL(createOnlineFavSql);
        }
    }
}
