/*
 * Defines schema version 1 of the local database and its five tables. The constructor registers
 * each DAO class so its column config enters daoConfigMap, which newSession passes to DaoSession
 * to build the DAOs. The nested helpers decide what happens when the file is opened: OpenHelper
 * creates every table on first open, and DevOpenHelper adds a drop-and-recreate on upgrade.
 */
package com.media.movzy.localplayer.db.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 1): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Stored in the database file. Raising it makes DevOpenHelper drop and rebuild every table on
     * the next open, losing all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FolderDao.createTable(db, ifNotExists);
        LocalMusicDao.createTable(db, ifNotExists);
        LocalPlayListDao.createTable(db, ifNotExists);
        MusicJoinPlayListDao.createTable(db, ifNotExists);
        YtbFavVideoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FolderDao.dropTable(db, ifExists);
        LocalMusicDao.dropTable(db, ifExists);
        LocalPlayListDao.dropTable(db, ifExists);
        MusicJoinPlayListDao.dropTable(db, ifExists);
        YtbFavVideoDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FolderDao.class);
        registerDaoClass(LocalMusicDao.class);
        registerDaoClass(LocalPlayListDao.class);
        registerDaoClass(MusicJoinPlayListDao.class);
        registerDaoClass(YtbFavVideoDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one cached object per row key, so loading the same row twice in this
        // session returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only on a fresh file, where no table exists yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Runs when the file's stored version is lower than SCHEMA_VERSION. Tables are dropped
            // with IF EXISTS so a missing table does not stop the rebuild.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
