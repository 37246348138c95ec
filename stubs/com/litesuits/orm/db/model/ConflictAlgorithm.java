// Stand-in for LiteOrm's ConflictAlgorithm (litesuits-orm, not served): maps to SQLiteDatabase.CONFLICT_*.
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

public enum ConflictAlgorithm {
    None(SQLiteDatabase.CONFLICT_NONE), Rollback(SQLiteDatabase.CONFLICT_ROLLBACK), Abort(SQLiteDatabase.CONFLICT_ABORT),
    Fail(SQLiteDatabase.CONFLICT_FAIL), Ignore(SQLiteDatabase.CONFLICT_IGNORE), Replace(SQLiteDatabase.CONFLICT_REPLACE);
    public final int code;
    ConflictAlgorithm(int code) { this.code = code; }
}
