/*
 * Opens one greenDAO SQLite database file and hands out its DAOs through a single process-wide
 * instance. getInstance creates the holder lazily, and init must run before any getter: it builds
 * the open helper, opens the writable database and creates the session that all five DAOs come
 * from.
 */
package com.media.movzy.localplayer.db;

import android.content.Context;

import com.media.movzy.localplayer.db.greendao.DaoMaster;
import com.media.movzy.localplayer.db.greendao.DaoSession;
import com.media.movzy.localplayer.db.greendao.FolderDao;
import com.media.movzy.localplayer.db.greendao.LocalMusicDao;
import com.media.movzy.localplayer.db.greendao.LocalPlayListDao;
import com.media.movzy.localplayer.db.greendao.MusicJoinPlayListDao;
import com.media.movzy.localplayer.db.greendao.YtbFavVideoDao;

/**
 * The greenDAO database of local music, playlists, folders and favourite videos. Every DAO getter
 * returns null until init has opened the database.
 */
public class LocalDatabase {
    private static final String DB_NAME = "local_music.db";
    private static LocalDatabase instance;
    private DaoSession daoSession;

    public static synchronized LocalDatabase getInstance() {
        if (instance == null) {
            instance = new LocalDatabase();
        }
        return instance;
    }

    /**
     * Uses the application context so the helper holds no screen. Calling init again opens a new
     * session and replaces the old one, while DAOs fetched earlier still belong to the previous
     * session.
     */
    public void init(Context context) {
        // Opening the writable database creates the tables on a fresh file, and DevOpenHelper
        // wipes every table when the stored version is below the schema version.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public FolderDao getFolderDao() {
        return daoSession == null ? null : daoSession.getFolderDao();
    }

    public LocalMusicDao getLocalMusicDao() {
        return daoSession == null ? null : daoSession.getLocalMusicDao();
    }

    public LocalPlayListDao getLocalPlayListDao() {
        return daoSession == null ? null : daoSession.getLocalPlayListDao();
    }

    public MusicJoinPlayListDao getMusicJoinPlayListDao() {
        return daoSession == null ? null : daoSession.getMusicJoinPlayListDao();
    }

    public YtbFavVideoDao getYtbFavVideoDao() {
        return daoSession == null ? null : daoSession.getYtbFavVideoDao();
    }
}
