// Stand-in for LiteOrm's SQLiteHelper (litesuits-orm, not served): the SQLiteOpenHelper behind LiteOrm.
package com.litesuits.orm.db.assit;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.litesuits.orm.db.DataBaseConfig;

public class SQLiteHelper extends SQLiteOpenHelper {
    public interface OnUpdateListener { void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion); }

    private final OnUpdateListener listener;

    public SQLiteHelper(DataBaseConfig config) {
        super(config.context, config.dbName, null, config.dbVersion);
        listener = config.onUpdateListener;
    }

    @Override public void onCreate(SQLiteDatabase db) {} // tables are made on first use of each class

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (listener != null) listener.onUpdate(db, oldVersion, newVersion);
    }
}
