// Stand-in for LiteOrm's WhereBuilder (litesuits-orm, not served): a WHERE clause with bound arguments.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
    final Class<?> tableClass;
    final StringBuilder where = new StringBuilder();
    final List<Object> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) { this.tableClass = tableClass; }

    public WhereBuilder(Class<?> tableClass, String where, Object[] whereArgs) {
        this(tableClass);
        if (where != null) this.where.append(where);
        if (whereArgs != null) args.addAll(Arrays.asList(whereArgs));
    }

    public static WhereBuilder create(Class<?> tableClass) { return new WhereBuilder(tableClass); }

    public WhereBuilder andEquals(String column, Object value) {
        if (where.length() > 0) where.append(" AND ");
        where.append(column).append("=?");
        args.add(value);
        return this;
    }

    public Class<?> getTableClass() { return tableClass; }

    public String getWhere() { return where.length() == 0 ? null : where.toString(); }

    public String[] getWhereArgs() {
        String[] a = new String[args.size()];
        for (int i = 0; i < a.length; i++) a[i] = toArg(args.get(i));
        return a;
    }

    /** Values are bound as text, the way LiteOrm writes them (booleans "true"/"false", dates as millis). */
    public static String toArg(Object v) {
        if (v == null) return null;
        if (v instanceof Date) return String.valueOf(((Date) v).getTime());
        if (v instanceof Enum) return ((Enum<?>) v).name();
        return String.valueOf(v);
    }
}
