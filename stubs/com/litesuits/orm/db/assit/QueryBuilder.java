// Stand-in for LiteOrm's QueryBuilder (litesuits-orm, not served): SELECT of one class's table with a WHERE clause.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> clazz;
    private final WhereBuilder w;

    private QueryBuilder(Class<T> c) { clazz = c; w = new WhereBuilder(c); }

    public static <T> QueryBuilder<T> create(Class<T> c) { return new QueryBuilder<>(c); }

    public Class<T> getQueryClass() { return clazz; }

    public String getWhere() { return w.getWhere(); }

    public String[] getWhereArgs() { return w.getWhereArgs(); }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        w.where.append(column).append("=?");
        w.args.add(value);
        return this;
    }

    public QueryBuilder<T> whereIn(String column, Object... values) {
        w.where.append(column).append(" IN (");
        for (int i = 0; i < values.length; i++) {
            w.where.append(i == 0 ? "?" : ",?");
            w.args.add(values[i]);
        }
        w.where.append(')');
        return this;
    }

    public QueryBuilder<T> whereAppendAnd() {
        w.where.append(" AND ");
        return this;
    }
}
