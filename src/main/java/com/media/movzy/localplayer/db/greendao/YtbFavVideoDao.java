/*
 * Maps YtbFavVideo objects to the eight-column YTB_FAV_VIDEO table. bindValues fills slots 1 to 8
 * in createTable's order; it binds each string only when it is not null and each int always.
 * readEntity builds an empty entity and fills it from a cursor offset. After an insert the row id
 * is copied back into the entity.
 */
package com.media.movzy.localplayer.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.media.movzy.data.dbtable.YtbFavVideo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "YTB_FAV_VIDEO"; youtubeid is unique, so a video is stored once. */
public class YtbFavVideoDao extends AbstractDao<YtbFavVideo, Long> {

    public static final String TABLENAME = "YTB_FAV_VIDEO";

    /** Properties of entity YtbFavVideo. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Cover = new Property(2, String.class, "cover", false, "COVER");
        /**
         * Browsercount, Category and VideoId are primitive ints in NOT NULL columns. Youtubeid is
         * the only column besides _id with a UNIQUE rule.
         */
        public final static Property Browsercount = new Property(3, int.class, "browsercount", false, "BROWSERCOUNT");
        public final static Property Category = new Property(4, int.class, "category", false, "CATEGORY");
        public final static Property Youtubeid = new Property(5, String.class, "youtubeid", false, "YOUTUBEID");
        public final static Property VideoId = new Property(6, int.class, "videoId", false, "VIDEO_ID");
        public final static Property DefaultStr = new Property(7, String.class, "defaultStr", false, "DEFAULT_STR");
    }

    public YtbFavVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because YOUTUBEID is UNIQUE, a plain insert of a video whose id is already stored fails.
        // Rows with a NULL youtubeid never clash with each other.
        db.execSQL("CREATE TABLE " + constraint + "\"YTB_FAV_VIDEO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"COVER\" TEXT," + // 2: cover
                "\"BROWSERCOUNT\" INTEGER NOT NULL ," + // 3: browsercount
                "\"CATEGORY\" INTEGER NOT NULL ," + // 4: category
                "\"YOUTUBEID\" TEXT UNIQUE ," + // 5: youtubeid
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 6: videoId
                "\"DEFAULT_STR\" TEXT);"); // 7: defaultStr
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YTB_FAV_VIDEO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YtbFavVideo entity) {
        // Without this reset, a reused statement would keep an earlier video's cover, youtubeid or
        // defaultStr in any slot that is skipped below for a null value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
        // Each statement slot is the column index plus one. BROWSERCOUNT, column 3, goes to slot
        // 4, and CATEGORY, column 4, goes to slot 5.
        stmt.bindLong(4, entity.getBrowsercount());
        stmt.bindLong(5, entity.getCategory());
        String youtubeid = entity.getYoutubeid();
        if (youtubeid != null) {
            stmt.bindString(6, youtubeid);
        }
        // VIDEO_ID is column 6, so it goes to slot 7; DEFAULT_STR, column 7, goes to slot 8.
        stmt.bindLong(7, entity.getVideoId());
        String defaultStr = entity.getDefaultStr();
        if (defaultStr != null) {
            stmt.bindString(8, defaultStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, YtbFavVideo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public YtbFavVideo readEntity(Cursor cursor, int offset) {
        // Using the no-argument constructor and then the setter overload keeps one column mapping
        // for both read paths.
        YtbFavVideo entity = new YtbFavVideo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, YtbFavVideo entity, int offset) {
        // With offset 0, columns 0 to 7 are read in order. The string columns at 1, 2, 5 and 7
        // become null when NULL, and the int columns at 3, 4 and 6 are read directly.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrowsercount(cursor.getInt(offset + 3));
        entity.setCategory(cursor.getInt(offset + 4));
        entity.setYoutubeid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoId(cursor.getInt(offset + 6));
        entity.setDefaultStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(YtbFavVideo entity, long rowId) {
        // Copies the SQLite row id into the entity, so hasKey turns true and later updates target
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(YtbFavVideo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(YtbFavVideo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
