/*
 * Maps LocalPlayList objects to the LOCAL_PLAY_LIST table. bindValues writes slots 1 to 4 in
 * createTable's column order, and the readEntity overloads read the same columns from a cursor
 * offset. After an insert the new row id is set on the entity. attachEntity gives loaded and
 * inserted playlists the session, and a playlist's tracks are read by
 * LocalMusicDao._queryLocalPlayList_LocalMusics through the join table.
 */
package com.media.movzy.localplayer.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.media.movzy.localplayer.LocalPlayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "LOCAL_PLAY_LIST". */
public class LocalPlayListDao extends AbstractDao<LocalPlayList, Long> {

    public static final String TABLENAME = "LOCAL_PLAY_LIST";

    /** Properties of entity LocalPlayList. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Type is a primitive int held in a NOT NULL column. FolderPath is a nullable string with
         * no UNIQUE rule, so several playlists can share one path.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property FolderPath = new Property(3, String.class, "folderPath", false, "FOLDER_PATH");
    }

    private final DaoSession daoSession;

    public LocalPlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_PLAY_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"FOLDER_PATH\" TEXT);"); // 3: folderPath
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_PLAY_LIST\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalPlayList entity) {
        // The clear stops a reused statement from carrying a previous playlist's name or folder
        // path into a slot that is skipped below because the value is null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Bound without a null check because getType returns an int, so this path never writes
        // NULL to the TYPE column.
        stmt.bindLong(3, entity.getType());
        String folderPath = entity.getFolderPath();
        if (folderPath != null) {
            stmt.bindString(4, folderPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalPlayList entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(LocalPlayList entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LocalPlayList readEntity(Cursor cursor, int offset) {
        // Builds the playlist through the all-fields constructor in column order: offset holds the
        // id, offset+1 the name, offset+2 the type and offset+3 the folder path. The type is read
        // directly, while the other three become null when their column is NULL.
        return new LocalPlayList(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, LocalPlayList entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setFolderPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalPlayList entity, long rowId) {
        // rowId is the key SQLite assigned. Setting it makes hasKey true, so later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalPlayList entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LocalPlayList entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
