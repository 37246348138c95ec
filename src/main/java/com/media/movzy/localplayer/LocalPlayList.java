package com.media.movzy.localplayer;

import com.media.movzy.localplayer.db.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * A device playlist, stored by LocalPlayListDao. type 1 marks the playlists made by the app (the
 * default list and folder lists, which carry folderPath). Its music are linked through
 * MusicJoinPlayList rows and loaded on first access.
 */
public class LocalPlayList {
    private Long id;
    private String name;
    private int type;
    private String folderPath;
    private List<LocalMusic> localMusics;
    private transient DaoSession daoSession;

    public LocalPlayList(Long id, String name, int type, String folderPath) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.folderPath = folderPath;
    }
    public LocalPlayList() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getFolderPath() {
        return this.folderPath;
    }
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /** Resolves the to-many relation localMusics; the list is cached until the entity is reloaded. */
    public List<LocalMusic> getLocalMusics() {
        if (localMusics == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<LocalMusic> localMusicsNew = daoSession.getLocalMusicDao()._queryLocalPlayList_LocalMusics(id);
            synchronized (this) {
                if (localMusics == null) {
                    localMusics = localMusicsNew;
                }
            }
        }
        return localMusics;
    }
    public void setLocalMusics(List<LocalMusic> localMusics) {
        this.localMusics = localMusics;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
