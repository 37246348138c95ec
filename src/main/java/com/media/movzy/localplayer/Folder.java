package com.media.movzy.localplayer;

import com.media.movzy.localplayer.db.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * A directory holding device music, stored by FolderDao (path is unique). Its music are the
 * LocalMusic rows whose leaderId is this folder's id, loaded on first access.
 */
public class Folder {
    private Long id;
    private String name;
    private String path;
    private List<LocalMusic> musicList;
    private transient DaoSession daoSession;

    public Folder(Long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }
    public Folder() {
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
    public String getPath() {
        return this.path;
    }
    public void setPath(String path) {
        this.path = path;
    }

    /** Resolves the to-many relation musicList; the list is cached until the entity is reloaded. */
    public List<LocalMusic> getMusicList() {
        if (musicList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<LocalMusic> musicListNew = daoSession.getLocalMusicDao()._queryFolder_MusicList(id);
            synchronized (this) {
                if (musicList == null) {
                    musicList = musicListNew;
                }
            }
        }
        return musicList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
