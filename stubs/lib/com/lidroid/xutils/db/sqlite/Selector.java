/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by Maven Central: only the members this app calls. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one entity class for DbUtils.findAll: column conditions joined with AND
 * (values are bound as parameters) and an order.
 */
public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<Object>();
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** op is an SQL comparison such as "=", "<>", "<", "<=", ">", ">=" or "like". */
    public Selector where(String column, String op, Object value) {
        return and(column, op, value);
    }

    public Selector and(String column, String op, Object value) {
        where.append(where.length() == 0 ? "" : " AND ").append('"').append(column).append("\" ").append(op).append(" ?");
        whereArgs.add(value);
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy.append(orderBy.length() == 0 ? "" : ", ").append('"').append(column).append(desc ? "\" DESC" : "\"");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** " WHERE ... ORDER BY ..." with ? placeholders, or "". */
    public String getWhereAndOrder() {
        return (where.length() == 0 ? "" : " WHERE " + where) + (orderBy.length() == 0 ? "" : " ORDER BY " + orderBy);
    }

    public List<Object> getWhereArgs() {
        return whereArgs;
    }
}
