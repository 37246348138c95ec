/*
 * Maps LocalMusic objects to the LOCAL_MUSIC table and resolves two lists of tracks. One list
 * holds the tracks whose LEADER_ID equals a given id, for a folder's music list. The other holds
 * the tracks linked to a playlist through MUSIC_JOIN_PLAY_LIST. Both queries are built once on
 * first use, under a lock on the DAO, and cached in fields; each call then takes a copy for its
 * thread, sets the id and lists the rows.
 */
package com.media.movzy.localplayer.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.MusicJoinPlayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/** DAO for table "LOCAL_MUSIC". */
public class LocalMusicDao extends AbstractDao<LocalMusic, Long> {

    public static final String TABLENAME = "LOCAL_MUSIC";

    /** Properties of entity LocalMusic. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * Duration, FileSize and LeaderId are primitive long and match NOT NULL columns, so they
         * are always bound and read without a null check.
         */
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property FileSize = new Property(4, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property LeaderId = new Property(5, long.class, "leaderId", false, "LEADER_ID");
    }

    /**
     * Built lazily by the two query methods below and reused for every later call. Each stays null
     * until its method is first called.
     */
    private Query<LocalMusic> folder_MusicListQuery;
    private Query<LocalMusic> localPlayList_LocalMusicsQuery;

    public LocalMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LOCAL_PATH is UNIQUE, so one file path can be stored only once. LEADER_ID holds the
        // value that _queryFolder_MusicList matches.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MUSIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LOCAL_PATH\" TEXT UNIQUE ," + // 2: localPath
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 4: fileSize
                "\"LEADER_ID\" INTEGER NOT NULL );"); // 5: leaderId
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_MUSIC\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMusic entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
        // The three primitive fields are bound unconditionally, so slots 4 to 6 always hold a
        // value, even when that value is 0.
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getFileSize());
        stmt.bindLong(6, entity.getLeaderId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMusic entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LocalMusic readEntity(Cursor cursor, int offset) {
        // Unlike FolderDao, this builds an empty entity with the no-argument constructor and fills
        // it through the setter overload below, so both read paths share one column mapping.
        LocalMusic entity = new LocalMusic();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalMusic entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setFileSize(cursor.getLong(offset + 4));
        entity.setLeaderId(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalMusic entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalMusic entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LocalMusic entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "musicList" to-many relationship of Folder. */
    public List<LocalMusic> _queryFolder_MusicList(Long leaderId) {
        // The lock guards only the one-time build, so two threads cannot both build and store the
        // query. The shared query itself is never run directly.
        synchronized (this) {
            if (folder_MusicListQuery == null) {
                QueryBuilder<LocalMusic> queryBuilder = queryBuilder();
                // The null is a placeholder; the real id is set on each call at parameter index 0.
                queryBuilder.where(Properties.LeaderId.eq(null));
                folder_MusicListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for this thread, so setting the parameter here
        // does not change what another thread's call sees. For example, leaderId 3 returns every
        // track whose LEADER_ID is 3, and an id with no tracks gives an empty list.
        Query<LocalMusic> query = folder_MusicListQuery.forCurrentThread();
        query.setParameter(0, leaderId);
        return query.list();
    }

    /** Internal query to resolve the "localMusics" to-many relationship of LocalPlayList. */
    public List<LocalMusic> _queryLocalPlayList_LocalMusics(Long playylistId) {
        synchronized (this) {
            if (localPlayList_LocalMusicsQuery == null) {
                QueryBuilder<LocalMusic> queryBuilder = queryBuilder();
                // The join matches MUSIC_JOIN_PLAY_LIST.MUSIC_ID to this table's primary key, so
                // each link row for the playlist yields its track.
                queryBuilder.join(MusicJoinPlayList.class, MusicJoinPlayListDao.Properties.MusicId)
                        .where(MusicJoinPlayListDao.Properties.PlayylistId.eq(playylistId));
                localPlayList_LocalMusicsQuery = queryBuilder.build();
            }
        }
        Query<LocalMusic> query = localPlayList_LocalMusicsQuery.forCurrentThread();
        // The id from the first call is built into the cached query, so this line sets the current
        // id on every call, including later calls for other playlists.
        query.setParameter(0, playylistId);
        return query.list();
    }
}
