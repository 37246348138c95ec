/*
 * Builds the five DAOs from the master's config map and binds each one to its entity class. Each
 * DAO gets a clone of the master's config, and the clone's identity scope is then set to the
 * requested type, so the master's map entries are left as they were. The getters return the DAOs
 * made here for the life of the session.
 */
package com.media.movzy.localplayer.db.greendao;

import com.media.movzy.data.dbtable.YtbFavVideo;
import com.media.movzy.localplayer.Folder;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.localplayer.MusicJoinPlayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** Holds one DAO per entity, sharing the session's identity scope. */
public class DaoSession extends AbstractDaoSession {
    private final FolderDao folderDao;
    private final LocalMusicDao localMusicDao;
    private final LocalPlayListDao localPlayListDao;
    private final MusicJoinPlayListDao musicJoinPlayListDao;
    private final YtbFavVideoDao ytbFavVideoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        folderDao = new FolderDao(config(daoConfigMap, FolderDao.class, type), this);
        localMusicDao = new LocalMusicDao(config(daoConfigMap, LocalMusicDao.class, type), this);
        localPlayListDao = new LocalPlayListDao(config(daoConfigMap, LocalPlayListDao.class, type), this);
        musicJoinPlayListDao = new MusicJoinPlayListDao(config(daoConfigMap, MusicJoinPlayListDao.class, type), this);
        ytbFavVideoDao = new YtbFavVideoDao(config(daoConfigMap, YtbFavVideoDao.class, type), this);
        // registerDao keys each DAO by entity class, so the session's generic insert, load and
        // delete calls find the right DAO from the object passed.
        registerDao(Folder.class, folderDao);
        registerDao(LocalMusic.class, localMusicDao);
        registerDao(LocalPlayList.class, localPlayListDao);
        registerDao(MusicJoinPlayList.class, musicJoinPlayListDao);
        registerDao(YtbFavVideo.class, ytbFavVideoDao);
    }

    /**
     * map.get returns null for a DAO class DaoMaster did not register, and clone would then throw
     * a NullPointerException. The five classes used here match DaoMaster's constructor.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public LocalMusicDao getLocalMusicDao() {
        return localMusicDao;
    }

    public LocalPlayListDao getLocalPlayListDao() {
        return localPlayListDao;
    }

    public MusicJoinPlayListDao getMusicJoinPlayListDao() {
        return musicJoinPlayListDao;
    }

    public YtbFavVideoDao getYtbFavVideoDao() {
        return ytbFavVideoDao;
    }
}
