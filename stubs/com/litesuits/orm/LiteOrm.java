// Stand-in for LiteOrm (litesuits-orm, not served): maps annotated classes to tables on the platform SQLite by reflection.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.*;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;

public class LiteOrm {
    private static final Gson GSON = new Gson();
    private final SQLiteHelper helper;
    private final Map<Class<?>, Table> tables = new HashMap<>();
    private boolean debugged;

    private LiteOrm(DataBaseConfig config) {
        helper = new SQLiteHelper(config);
        debugged = config.debugged;
    }

    public static LiteOrm newCascadeInstance(DataBaseConfig config) { return new LiteOrm(config); }

    public static LiteOrm newSingleInstance(DataBaseConfig config) { return new LiteOrm(config); }

    public void setDebugged(boolean debugged) { this.debugged = debugged; }

    // ---- writes ----

    public long save(Object o) { return insert(o, ConflictAlgorithm.Replace); }

    public long insert(Object o) { return insert(o, ConflictAlgorithm.None); }

    public synchronized long insert(Object o, ConflictAlgorithm algo) {
        Table t = table(o.getClass());
        ContentValues cv = t.values(o, true);
        log("insert " + t.name + " " + cv);
        long id;
        try {
            id = db().insertWithOnConflict(t.name, null, cv, algo.code);
        } catch (SQLException e) { // as LiteOrm: a failed write answers -1
            Log.w("LiteOrm", "insert " + t.name, e);
            return -1;
        }
        if (id != -1 && t.key != null && t.autoKey && isEmptyKey(t.key.get(o))) t.key.setId(o, id);
        return id;
    }

    public int insert(Collection<?> c) { return insert(c, ConflictAlgorithm.None); }

    public synchronized int insert(Collection<?> c, ConflictAlgorithm algo) {
        int n = 0;
        for (Object o : c) if (insert(o, algo) != -1) n++;
        return n;
    }

    public int update(Object o) { return update(o, ConflictAlgorithm.None); }

    public synchronized int update(Object o, ConflictAlgorithm algo) {
        Table t = table(o.getClass());
        ContentValues cv = t.values(o, false);
        log("update " + t.name + " " + cv);
        try {
            return db().updateWithOnConflict(t.name, cv, t.keyWhere(), new String[]{t.keyArg(o)}, algo.code);
        } catch (SQLException e) {
            Log.w("LiteOrm", "update " + t.name, e);
            return -1;
        }
    }

    public int update(Collection<?> c) { return update(c, ConflictAlgorithm.None); }

    public synchronized int update(Collection<?> c, ConflictAlgorithm algo) {
        int n = 0;
        for (Object o : c) n += update(o, algo);
        return n;
    }

    public synchronized int delete(Object o) {
        Table t = table(o.getClass());
        return db().delete(t.name, t.keyWhere(), new String[]{t.keyArg(o)});
    }

    public synchronized int delete(Collection<?> c) {
        int n = 0;
        for (Object o : c) n += delete(o);
        return n;
    }

    public <T> int delete(Class<T> c) { return deleteAll(c); }

    public synchronized <T> int deleteAll(Class<T> c) { return db().delete(table(c).name, "1", null); }

    public synchronized int delete(WhereBuilder w) {
        Table t = table(w.getTableClass());
        log("delete " + t.name + " where " + w.getWhere());
        return db().delete(t.name, w.getWhere(), w.getWhereArgs());
    }

    // ---- reads ----

    public <T> ArrayList<T> query(Class<T> c) { return query(QueryBuilder.create(c)); }

    @SuppressWarnings("unchecked")
    public synchronized <T> ArrayList<T> query(QueryBuilder<T> q) {
        Table t = table(q.getQueryClass());
        String where = q.getWhere();
        String sql = "SELECT * FROM `" + t.name + "`" + (where == null ? "" : " WHERE " + where);
        log(sql + " " + Arrays.toString(q.getWhereArgs()));
        ArrayList<T> list = new ArrayList<>();
        Cursor cur = db().rawQuery(sql, q.getWhereArgs());
        try {
            while (cur.moveToNext()) list.add((T) t.read(cur));
        } finally {
            cur.close();
        }
        return list;
    }

    // ---- mapping ----

    private SQLiteDatabase db() { return helper.getWritableDatabase(); }

    private void log(String s) { if (debugged) Log.d("LiteOrm", s); }

    private static boolean isEmptyKey(Object v) { return v == null || (v instanceof Number && ((Number) v).longValue() == 0); }

    /** Table info for a class; the table is created, and missing columns added, on first use. */
    private synchronized Table table(Class<?> c) {
        Table t = tables.get(c);
        if (t != null) return t;
        t = new Table(c);
        SQLiteDatabase db = db();
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(t.name).append("` (");
        for (int i = 0; i < t.cols.size(); i++) sb.append(i == 0 ? "" : ", ").append(t.cols.get(i).def());
        db.execSQL(sb.append(')').toString());
        Set<String> have = new HashSet<>();
        Cursor cur = db.rawQuery("PRAGMA table_info(`" + t.name + "`)", null);
        while (cur.moveToNext()) have.add(cur.getString(1).toLowerCase(Locale.US));
        cur.close();
        for (Col col : t.cols)
            if (!have.contains(col.name.toLowerCase(Locale.US)) && col != t.key)
                db.execSQL("ALTER TABLE `" + t.name + "` ADD COLUMN " + col.def().replace(" UNIQUE", ""));
        tables.put(c, t);
        return t;
    }

    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Col> cols = new ArrayList<>();
        Col key;
        boolean autoKey;

        Table(Class<?> c) {
            type = c;
            com.litesuits.orm.db.annotation.Table ta = c.getAnnotation(com.litesuits.orm.db.annotation.Table.class);
            name = ta != null ? ta.value() : c.getName().replace('.', '_');
            Set<String> seen = new HashSet<>();
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isFinal(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class)) continue;
                    Col col = new Col(f);
                    if (!seen.add(col.name.toLowerCase(Locale.US))) continue;
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null) { key = col; autoKey = pk.value() == AssignType.AUTO_INCREMENT; }
                    cols.add(col);
                }
            }
            if (key == null) for (Col col : cols) // as LiteOrm: an unannotated "_id"/"id" field is the key
                if (col.field.getName().equals("_id") || col.field.getName().equals("id")) {
                    key = col;
                    autoKey = col.kind == Col.INT;
                    break;
                }
            if (key == null) throw new RuntimeException("LiteOrm: no primary key in " + c.getName());
            key.isKey = true;
            key.auto = autoKey;
        }

        String keyWhere() { return "`" + key.name + "`=?"; }

        String keyArg(Object o) { return WhereBuilder.toArg(key.get(o)); }

        ContentValues values(Object o, boolean insert) {
            ContentValues cv = new ContentValues();
            for (Col col : cols) {
                Object v = col.get(o);
                if (col == key && (!insert || (autoKey && isEmptyKey(v)))) continue;
                col.put(cv, v);
            }
            return cv;
        }

        Object read(Cursor cur) {
            Object o = newInstance(type);
            for (Col col : cols) {
                int i = cur.getColumnIndex(col.name);
                if (i >= 0 && !cur.isNull(i)) col.set(o, cur, i);
            }
            return o;
        }

        private static Object newInstance(Class<?> c) {
            try {
                Constructor<?> best = null;
                for (Constructor<?> k : c.getDeclaredConstructors())
                    if (best == null || k.getParameterTypes().length < best.getParameterTypes().length) best = k;
                best.setAccessible(true);
                Class<?>[] ps = best.getParameterTypes();
                Object[] args = new Object[ps.length];
                for (int i = 0; i < ps.length; i++) args[i] = Col.zero(ps[i]);
                return best.newInstance(args);
            } catch (Exception e) {
                throw new RuntimeException("LiteOrm: cannot create " + c.getName(), e);
            }
        }
    }

    private static final class Col {
        static final int INT = 0, REAL = 1, TEXT = 2, BOOL = 3, BLOB = 4, DATE = 5, ENUM = 6, CHAR = 7, JSON = 8;
        final Field field;
        final String name;
        final int kind;
        boolean isKey, auto;

        Col(Field f) {
            field = f;
            f.setAccessible(true);
            Column c = f.getAnnotation(Column.class);
            name = c != null ? c.value() : f.getName();
            Class<?> t = f.getType();
            if (t == int.class || t == long.class || t == short.class || t == byte.class || t == Integer.class
                    || t == Long.class || t == Short.class || t == Byte.class) kind = INT;
            else if (t == float.class || t == double.class || t == Float.class || t == Double.class) kind = REAL;
            else if (t == boolean.class || t == Boolean.class) kind = BOOL;
            else if (t == String.class) kind = TEXT;
            else if (t == char.class || t == Character.class) kind = CHAR;
            else if (t == byte[].class) kind = BLOB;
            else if (Date.class.isAssignableFrom(t)) kind = DATE;
            else if (t.isEnum()) kind = ENUM;
            else kind = JSON; // other objects and @Mapping collections are kept as JSON in the owner's row
        }

        String def() {
            String type = kind == INT || kind == DATE ? "INTEGER" : kind == REAL ? "REAL" : kind == BLOB ? "BLOB" : "TEXT";
            StringBuilder sb = new StringBuilder("`").append(name).append("` ").append(type);
            if (isKey) sb.append(auto ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            if (!isKey && field.isAnnotationPresent(Unique.class)) sb.append(" UNIQUE");
            if (field.isAnnotationPresent(NotNull.class)) sb.append(" NOT NULL");
            Default d = field.getAnnotation(Default.class);
            if (d != null) sb.append(" DEFAULT ").append(android.database.DatabaseUtils.sqlEscapeString(d.value()));
            return sb.toString();
        }

        Object get(Object o) {
            try {
                return field.get(o);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        void setId(Object o, long id) {
            Class<?> t = field.getType();
            try {
                if (t == int.class || t == Integer.class) field.set(o, (int) id);
                else if (t == long.class || t == Long.class) field.set(o, id);
                else if (t == String.class) field.set(o, String.valueOf(id));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        void put(ContentValues cv, Object v) {
            if (v == null) { cv.putNull(name); return; }
            switch (kind) {
                case INT: cv.put(name, ((Number) v).longValue()); break;
                case REAL: cv.put(name, ((Number) v).doubleValue()); break;
                case BLOB: cv.put(name, (byte[]) v); break;
                case DATE: cv.put(name, ((Date) v).getTime()); break;
                case ENUM: cv.put(name, ((Enum<?>) v).name()); break;
                case JSON: cv.put(name, GSON.toJson(v, field.getGenericType())); break;
                default: cv.put(name, String.valueOf(v)); // TEXT, CHAR, BOOL ("true"/"false")
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void set(Object o, Cursor cur, int i) {
            Class<?> t = field.getType();
            Object v;
            switch (kind) {
                case INT: {
                    long l = cur.getLong(i);
                    v = t == int.class || t == Integer.class ? (Object) (int) l : t == short.class || t == Short.class
                            ? (Object) (short) l : t == byte.class || t == Byte.class ? (Object) (byte) l : (Object) l;
                    break;
                }
                case REAL: v = t == float.class || t == Float.class ? (Object) cur.getFloat(i) : (Object) cur.getDouble(i); break;
                case BOOL: { String s = cur.getString(i); v = "true".equalsIgnoreCase(s) || "1".equals(s); break; }
                case CHAR: { String s = cur.getString(i); if (s.isEmpty()) return; v = s.charAt(0); break; }
                case BLOB: v = cur.getBlob(i); break;
                case DATE: v = new Date(cur.getLong(i)); break;
                case ENUM: v = Enum.valueOf((Class<Enum>) t, cur.getString(i)); break;
                case JSON: v = GSON.fromJson(cur.getString(i), field.getGenericType()); break;
                default: v = cur.getString(i);
            }
            try {
                field.set(o, v);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        static Object zero(Class<?> t) {
            if (!t.isPrimitive()) return null;
            if (t == boolean.class) return false;
            if (t == char.class) return (char) 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            if (t == byte.class) return (byte) 0;
            if (t == short.class) return (short) 0;
            return 0;
        }
    }
}
