/*
 * Stores links between playlists and tracks in MUSIC_JOIN_PLAY_LIST, one row per link.
 * LocalMusicDao joins this table on MUSIC_ID to list a playlist's tracks, so the rows here decide
 * what that query returns. Binding, reading and key handling follow createTable's column order,
 * and the generated row id is written back after an insert.
 */
package com.media.movzy.localplayer.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.media.movzy.localplayer.MusicJoinPlayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "MUSIC_JOIN_PLAY_LIST". */
public class MusicJoinPlayListDao extends AbstractDao<MusicJoinPlayList, Long> {

    public static final String TABLENAME = "MUSIC_JOIN_PLAY_LIST";

    /** Properties of entity MusicJoinPlayList. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * PlayylistId is a primitive long in a NOT NULL column, while MusicId is a nullable Long;
         * a link with a null MusicId joins to no track.
         */
        public final static Property PlayylistId = new Property(1, long.class, "playylistId", false, "PLAYYLIST_ID");
        public final static Property MusicId = new Property(2, Long.class, "musicId", false, "MUSIC_ID");
    }

    /**
     * Unlike FolderDao and LocalPlayListDao, this DAO keeps no session reference and does not
     * override attachEntity.
     */
    public MusicJoinPlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No UNIQUE rule covers the playlist and music pair. The same track can therefore be
        // linked to a playlist more than once, and the join then returns it once per link.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_JOIN_PLAY_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYYLIST_ID\" INTEGER NOT NULL ," + // 1: playylistId
                "\"MUSIC_ID\" INTEGER);"); // 2: musicId
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_JOIN_PLAY_LIST\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicJoinPlayList entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because the column is NOT NULL and the getter returns a primitive.
        stmt.bindLong(2, entity.getPlayylistId());
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(3, musicId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicJoinPlayList entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MusicJoinPlayList readEntity(Cursor cursor, int offset) {
        // Reads columns in order: the id at offset, the playlist id at offset+1 read straight as a
        // long, and the music id at offset+2, kept null when the column is NULL.
        return new MusicJoinPlayList(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, MusicJoinPlayList entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPlayylistId(cursor.getLong(offset + 1));
        entity.setMusicId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(MusicJoinPlayList entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MusicJoinPlayList entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MusicJoinPlayList entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
