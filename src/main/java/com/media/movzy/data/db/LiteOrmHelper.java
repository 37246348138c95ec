/*
 * Opens one shared LiteOrm database, created on first use, and upgrades older on-device schemas by
 * adding columns. getInstance builds the config, attaches the upgrade listener and stores the
 * cascade instance in sInstance, which every later call returns. During an upgrade the listener
 * calls haveData and isFieldExist against the raw SQLiteDatabase before each ALTER TABLE. A column
 * is added only when its table exists, holds at least one row and does not already mention that
 * column.
 */
package com.media.movzy.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.media.movzy.base.App;
import com.media.movzy.util.DebugLog2;

/**
 * Get the db instance;
 * <p>
 * hand LITE model database update,use onUpdateListener
 */

public class LiteOrmHelper {
    private static volatile LiteOrm sInstance; // volatile 保证双重检查时其他线程能看到已创建的实例
    private static final String DB_NAME = "imusic.db"; // 数据库名
    /**
     * When the version stored on the device is lower than this, the listener below receives the
     * old and new numbers.
     */
    private static final int version = 10;//数据库版本号

    private LiteOrmHelper() {
    }

    /**
     * Returns the single LiteOrm for the process; only the first caller that finds sInstance null
     * builds it.
     */
    public static LiteOrm getInstance() {
        if (sInstance == null) //  第一次检查，synchronized只在第一次需要实例化的时候才进行同步，性能更高
        {
            synchronized (LiteOrmHelper.class) // 同步准确创建实例
            {
                if (sInstance == null) //  第二次检查，为 null 则创建新实例
                {
                    // App.getInstance() must already return the application object here, so the
                    // first call cannot come before it is set up.
                    DataBaseConfig config = new DataBaseConfig(App.getInstance(), DB_NAME);
                    config.debugged = true; //  sql语句的log
                    config.dbVersion = version; //  数据库版本(不能<1)
                    // The version checks are separate ifs, not else-ifs, so every step above the
                    // old version runs in order. For example, oldVersion 4 skips the first block
                    // and runs the blocks for 5, 8, 9, 10 and 11.
                    config.onUpdateListener = new SQLiteHelper.OnUpdateListener() {
                        @Override
                        public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
                            //  升级时为已有数据的表补充缺少的列
                            DebugLog2.logDebug("LiteOrmHelper--- " + oldVersion);

                            // An empty or absent downvideobean1 is left untouched, because
                            // haveData returns false for both.
                            if (oldVersion < 3) {//-----------------------------------------版本号---------------3
                                if (haveData(db, "downvideobean1")) {
                                    DebugLog2.logDebug("-----表存在");
                                    boolean hasColumn = isFieldExist(db, "downvideobean1", "isRead");
                                    if (!hasColumn) {
                                        DebugLog2.logDebug("-----isRead  表字段不存在");
                                        db.execSQL("ALTER TABLE `downvideobean1` ADD COLUMN isRead Boolean;");
                                    }
                                }
                            }
                            // The two columns are checked one at a time, so a table that already
                            // has totalSize still gets loadingLength if that one is absent.
                            if (oldVersion < 5) {//-----------------------------------------版本号---------------5
                                if (haveData(db, "downvideobean1")) {
                                    DebugLog2.logDebug("-----表存在");
                                    boolean hasColumn = isFieldExist(db, "downvideobean1", "totalSize");
                                    if (!hasColumn) {
                                        DebugLog2.logDebug("-----totalSize  表字段不存在");
                                        db.execSQL("ALTER TABLE `downvideobean1` ADD COLUMN totalSize LONG;");
                                    }
                                    hasColumn = isFieldExist(db, "downvideobean1", "loadingLength");
                                    if (!hasColumn) {
                                        DebugLog2.logDebug("-----loadingLength  表字段不存在");
                                        db.execSQL("ALTER TABLE `downvideobean1` ADD COLUMN loadingLength LONG;");
                                    }
                                }
                            }
                            if (oldVersion < 8) {//-----------------------------------------版本号---------------8
                                if (haveData(db, "downvideobean1")) {
                                    boolean hasColumn = isFieldExist(db, "downvideobean1", "error_Analytical_Info");
                                    if (!hasColumn) {
                                        DebugLog2.logDebug("-----totalSize  表字段不存在");
                                        db.execSQL("ALTER TABLE `downvideobean1` ADD COLUMN error_Analytical_Info String;");
                                    }
                                }
                            }
                            if (oldVersion < 9) {//-----------------------------------------版本号---------------9
                                if (haveData(db, "songlist")) {
                                    boolean hasColumn = isFieldExist(db, "songlist", "updatedfavouriteAt");
                                    if (!hasColumn) {
                                        DebugLog2.logDebug("-----totalSize  表字段不存在");
                                        db.execSQL("ALTER TABLE `songlist` ADD COLUMN updatedfavouriteAt Date;");
                                    }
                                }
                            }
                            if (oldVersion < 10) {//-----------------------------------------版本号---------------10
                                if (haveData(db, "moviefavorite")) {
                                    boolean hasColumn = isFieldExist(db, "moviefavorite", "eps_cnts");
                                    if (!hasColumn) {
                                        DebugLog2.logDebug("-----totalSize  表字段不存在");
                                        db.execSQL("ALTER TABLE `moviefavorite` ADD COLUMN eps_cnts String;");
                                    }
                                }
                            }

                            if (oldVersion < 11) {//-----------------------------------------版本号---------------11
                                // Only the presence of isPlayv_720p decides whether all four
                                // columns below are added together.
                                if (haveData(db, "downmoviebean")) {
                                    boolean hasColumn = isFieldExist(db, "downmoviebean", "isPlayv_720p");
                                    if (!hasColumn) {
                                        DebugLog2.logDebug("-----totalSize  表字段不存在");
                                        db.execSQL("ALTER TABLE `downmoviebean` ADD COLUMN isPlayv_720p String;");
                                        db.execSQL("ALTER TABLE `downmoviebean` ADD COLUMN isPlayv_360p String;");
                                        db.execSQL("ALTER TABLE `downmoviebean` ADD COLUMN isPlayNowUrlType int;");
                                        db.execSQL("ALTER TABLE `downmoviebean` ADD COLUMN playingType int;");
                                    }
                                }
                            }
                        }
                    };

                    // Only this assignment publishes the instance; the volatile field lets other
                    // threads see it once it is set.
                    sInstance = LiteOrm.newCascadeInstance(config); //  LiteOrm implement cascade mapping

                    // SQL logging is requested in the config while the instance is built and is
                    // then switched off on the returned object.
                    sInstance.setDebugged(false); // close the log
                }
            }
        }
        return sInstance;
    }

    /**
     * Check out any data column in the table
     */
    public static Boolean isFieldExist(SQLiteDatabase db, String TableName, String FieldName) {
        // The table name is placed straight into the query text, so it must be a known table name.
        String queryStr = String.format("select sql from sqlite_master where type = 'table' and name = '%s'", TableName);
        String sql = null;

        Cursor cursor = db.rawQuery(queryStr, null);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    sql = cursor.getString(cursor.getColumnIndex("sql"));//获取该表的建表语句
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }

        if (null != cursor) {
            cursor.close();
        }

        // This is a substring test on the whole CREATE text, so "Size" counts as present when the
        // statement contains "totalSize".
        return null != sql && sql.contains(FieldName);
    }

    /**
     * Returns true only when the table exists and has at least one row.
     */
    public static boolean haveData(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' ", null);
        boolean tableExists = false;
        // The loop does not stop at a match, so it logs every table name in the database.
        while (cursor.moveToNext()) {
            //遍历出表名
            String name = cursor.getString(0);
            if (name.equals(table)) {
                tableExists = true;
            }
            DebugLog2.logDebug(name);
        }
        cursor.close();
        if (!tableExists) {
            return false;
        }

        // Counts the rows by querying the whole table with no filter.
        Cursor tableCursor = db.query(table, null, null, null, null, null, null);
        int rowCount = tableCursor.getCount();
        tableCursor.close();
        if (rowCount > 0) {
            return true;
        }
        return false;
    }
}
