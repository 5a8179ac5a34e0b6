/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by Maven Central: only the members this app calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores entities annotated @Table / @Id / @Column in an Android SQLite database. A table is created
 * on first use; column types: String, int/Integer, long/Long, double/Double, boolean/Boolean and Date
 * (stored as millis). An int/long @Id is filled by SQLite when it is 0 or null on save. Values are
 * always bound as parameters.
 */
public class DbUtils {

    /** Called by create when the stored version differs from the requested one. */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<Class<?>, EntityTable>();

    private final SQLiteDatabase database;
    private final Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (or creates) dbName; an existing database of another version goes through the listener first. */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        // Each call here opens a new DbUtils; xUtils keeps one instance per database name and
        // returns that same instance on later calls.
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener, the old tables are kept here; xUtils drops every table of the
            // database in that case before it sets the new version.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** With debug on, every SQL statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void save(Object entity) throws DbException {
        EntityTable t = table(entity.getClass());
        boolean newId = t.autoId && isUnset(get(t.id, entity));
        long rowId = insert("INSERT INTO", t, entity, newId);
        // This stub writes the generated id back on every save; in xUtils, save leaves the id
        // field untouched, and only saveBindingId fills it.
        if (newId) {
            set(t.id, entity, t.id.getType() == int.class || t.id.getType() == Integer.class ? (Object) (int) rowId : rowId);
        }
    }

    /** Inserts the entity, or replaces the stored row with the same id. */
    public void saveOrUpdate(Object entity) throws DbException {
        EntityTable t = table(entity.getClass());
        if (t.autoId && isUnset(get(t.id, entity))) {
            save(entity);
        } else {
            insert("INSERT OR REPLACE INTO", t, entity, false);
        }
    }

    /** Writes the given columns (all of them when none is given) of the row with the entity's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        EntityTable t = table(entity.getClass());
        List<String> names = new ArrayList<String>(updateColumnNames.length > 0
                ? Arrays.asList(updateColumnNames) : t.columns.keySet());
        names.remove(t.idColumn);
        StringBuilder sql = new StringBuilder("UPDATE \"").append(t.name).append("\" SET ");
        List<Object> args = new ArrayList<Object>();
        for (String name : names) {
            sql.append(args.isEmpty() ? "" : ", ").append('"').append(name).append("\"=?");
            args.add(get(t.columns.get(name), entity));
        }
        sql.append(" WHERE \"").append(t.idColumn).append("\"=?");
        args.add(get(t.id, entity));
        execute(sql.toString(), args, false);
    }

    public void delete(Object entity) throws DbException {
        EntityTable t = table(entity.getClass());
        execute("DELETE FROM \"" + t.name + "\" WHERE \"" + t.idColumn + "\"=?",
                Collections.singletonList(get(t.id, entity)), false);
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        EntityTable t = table(entityType);
        List<T> found = query(t, "SELECT * FROM \"" + t.name + "\" WHERE \"" + t.idColumn + "\"=? LIMIT 1",
                Collections.singletonList(idValue));
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        EntityTable t = table(selector.getEntityType());
        // When the table does not exist yet, table() creates it here and the result is an empty
        // list; xUtils returns null then and creates nothing.
        return query(t, "SELECT * FROM \"" + t.name + "\"" + selector.getWhereAndOrder(), selector.getWhereArgs());
    }

    public void dropTable(Class<?> entityType) throws DbException {
        EntityTable t = table(entityType);
        execute("DROP TABLE IF EXISTS \"" + t.name + "\"", Collections.emptyList(), false);
        createdTables.remove(t.name);
    }

    // ---- internals ----

    /** An entity class's table: name, id field and every stored column (the id included). */
    private static final class EntityTable {
        Class<?> type;
        String name;
        Field id;
        String idColumn;
        boolean autoId;
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
    }

    private EntityTable table(Class<?> type) throws DbException {
        EntityTable t = TABLES.get(type);
        if (t == null) {
            t = new EntityTable();
            t.type = type;
            Table table = type.getAnnotation(Table.class);
            // With no @Table, this stub uses the simple class name; xUtils uses the full class
            // name with dots replaced by underscores.
            t.name = table != null ? table.name() : type.getSimpleName();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    Id id = f.getAnnotation(Id.class);
                    Column column = f.getAnnotation(Column.class);
                    // Only fields with @Id or @Column are stored here; xUtils stores every field
                    // of a supported type that is not @Transient, and it takes a field named id or
                    // _id as the key when no @Id is present.
                    if (id != null || column != null) {
                        f.setAccessible(true);
                        String name = id != null ? id.column() : column.column();
                        t.columns.put(name, f);
                        if (id != null) {
                            t.id = f;
                            t.idColumn = name;
                            Class<?> k = f.getType();
                            t.autoId = k == int.class || k == Integer.class || k == long.class || k == Long.class;
                        }
                    }
                }
            }
            TABLES.put(type, t);
        }
        if (!createdTables.contains(t.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (");
            for (Map.Entry<String, Field> col : t.columns.entrySet()) {
                Class<?> k = col.getValue().getType();
                sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ").append('"').append(col.getKey()).append("\" ")
                        .append(k == String.class ? "TEXT" : k == double.class || k == Double.class ? "REAL" : "INTEGER");
                if (col.getValue() == t.id) {
                    sql.append(t.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            execute(sql.append(')').toString(), Collections.emptyList(), false);
            createdTables.add(t.name);
        }
        return t;
    }

    private long insert(String verb, EntityTable t, Object entity, boolean skipId) throws DbException {
        StringBuilder sql = new StringBuilder(verb).append(" \"").append(t.name).append("\" (");
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Map.Entry<String, Field> col : t.columns.entrySet()) {
            if (skipId && col.getValue() == t.id) {
                continue;
            }
            sql.append(args.isEmpty() ? "" : ", ").append('"').append(col.getKey()).append('"');
            marks.append(args.isEmpty() ? "?" : ", ?");
            args.add(get(col.getValue(), entity));
        }
        return execute(sql.append(") VALUES (").append(marks).append(')').toString(), args, true);
    }

    private long execute(String sql, List<?> args, boolean insert) throws DbException {
        if (debug) {
            LogUtils.d(sql);
        }
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            try {
                for (int i = 0; i < args.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, toDb(args.get(i)));
                }
                return insert ? statement.executeInsert() : statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(EntityTable t, String sql, List<?> args) throws DbException {
        if (debug) {
            LogUtils.d(sql);
        }
        String[] bind = new String[args.size()];
        for (int i = 0; i < bind.length; i++) {
            bind[i] = String.valueOf(toDb(args.get(i)));
        }
        List<T> result = new ArrayList<T>();
        try {
            Constructor<?> constructor = t.type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Cursor cursor = database.rawQuery(sql, bind);
            try {
                while (cursor.moveToNext()) {
                    Object entity = constructor.newInstance();
                    for (Map.Entry<String, Field> col : t.columns.entrySet()) {
                        int i = cursor.getColumnIndex(col.getKey());
                        Field f = col.getValue();
                        if (i >= 0 && !(cursor.isNull(i) && f.getType().isPrimitive())) {
                            set(f, entity, read(cursor, i, f.getType()));
                        }
                    }
                    result.add((T) entity);
                }
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    private static Object read(Cursor cursor, int i, Class<?> k) {
        if (cursor.isNull(i)) {
            return null;
        } else if (k == String.class) {
            return cursor.getString(i);
        } else if (k == int.class || k == Integer.class) {
            return cursor.getInt(i);
        } else if (k == long.class || k == Long.class) {
            return cursor.getLong(i);
        } else if (k == double.class || k == Double.class) {
            return cursor.getDouble(i);
        } else if (k == boolean.class || k == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (k == Date.class) {
            return new Date(cursor.getLong(i));
        }
        throw new IllegalArgumentException("Unsupported column type " + k);
    }

    private static Object toDb(Object value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        return value;
    }

    private static boolean isUnset(Object id) {
        return id == null || ((Number) id).longValue() == 0;
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
