// Stand-in for the LiteOrm library, written from the app's callers (app/storage/DbUtil.java and the @Table entities).
package com.litesuits.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small ORM over android.database.sqlite.
 * <p>
 * One table per entity class (name from @Table), one column per non-static, non-transient field of
 * the class and its superclasses, named by the field. The top-most @PrimaryKey of the hierarchy is the
 * key; any other @PrimaryKey field is an ordinary column. Fields of types other than numbers, boolean,
 * String and byte[] are stored as a BLOB by Java serialization (null when not Serializable).
 * A @Mapping(OneToMany) list is kept in the child's own table plus a link table
 * "parentTable_childTable" (parentKey, childKey), whose row order is the list order.
 * <p>
 * {@link #cascade()} follows the @Mapping lists on save, update, query and delete; {@link #single()}
 * ignores them, but for a deleted row's links. The instance made by {@link #newCascadeInstance} is the
 * cascade view.
 */
public class LiteOrm {

    private static final String TAG = "LiteOrm";

    /** State shared by the single and cascade views of one database. */
    private static final class Store {
        SQLiteDatabase db;
        boolean debugged;
        final Map<Class<?>, Info> infos = new HashMap<>();
        final Set<String> readyTables = new HashSet<>();
    }

    /** What the ORM knows about one entity class. */
    private static final class Info {
        Class<?> type;
        String table;
        Field key;
        boolean auto;
        final List<Field> columns = new ArrayList<>();
        final List<Field> relations = new ArrayList<>();
    }

    private interface Op {
        long run();
    }

    private final Store store;
    private final boolean cascade;
    private LiteOrm other;

    private LiteOrm(Store store, boolean cascade) {
        this.store = store;
        this.cascade = cascade;
    }

    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Store store = new Store();
        store.db = app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        LiteOrm cascadeOrm = new LiteOrm(store, true);
        LiteOrm singleOrm = new LiteOrm(store, false);
        cascadeOrm.other = singleOrm;
        singleOrm.other = cascadeOrm;
        return cascadeOrm;
    }

    /** When true, every SQL statement is logged with android.util.Log. */
    public void setDebugged(boolean debugged) {
        store.debugged = debugged;
    }

    public LiteOrm single() {
        return cascade ? other : this;
    }

    public LiteOrm cascade() {
        return cascade ? this : other;
    }

    // ---------------------------------------------------------------- save / update

    /** Inserts or replaces the row; returns its rowid (> 0), or -1 on failure. */
    public <T> long save(T entity) {
        if (entity == null) {
            return -1;
        }
        if (entity instanceof Collection) {
            return save((Collection<?>) entity);
        }
        return write(() -> saveOne(entity, info(entity.getClass()), new IdentityHashMap<>()));
    }

    /** Saves each element; returns how many were saved, or -1 when the whole batch failed. */
    public <T> int save(Collection<T> collection) {
        if (collection == null) {
            return -1;
        }
        return (int) write(() -> {
            IdentityHashMap<Object, Boolean> visited = new IdentityHashMap<>();
            int count = 0;
            for (Object o : collection) {
                if (o != null && saveOne(o, info(o.getClass()), visited) > 0) {
                    count++;
                }
            }
            return count;
        });
    }

    public <T> int update(T entity) {
        return update(entity, null);
    }

    /** Updates the row with the entity's key; returns the number of rows changed, or -1 on failure. */
    public <T> int update(T entity, ConflictAlgorithm algorithm) {
        if (entity == null) {
            return -1;
        }
        return (int) write(() -> updateOne(entity, algorithm));
    }

    // ---------------------------------------------------------------- delete

    /** Deletes the entity's row (or each element of a Collection); returns the rows deleted. */
    public <T> int delete(T entity) {
        if (entity == null) {
            return 0;
        }
        return (int) write(() -> deleteObject(entity));
    }

    public int delete(WhereBuilder where) {
        if (where == null) {
            return 0;
        }
        return (int) write(() -> deleteWhere(info(where.getTableClass()), where.getWhere(), where.getWhereArgs()));
    }

    public <T> int deleteAll(Class<T> type) {
        return (int) write(() -> deleteWhere(info(type), null, null));
    }

    // ---------------------------------------------------------------- query

    public <T> ArrayList<T> query(Class<T> type) {
        return select(type, null, null, null);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        // Only the builder's class, where clause, arguments and limit reach the SQL; the ordering,
        // grouping, distinct and column selection that the library's QueryBuilder can add are not
        // applied in this stub.
        return select(builder.getQueryClass(), builder.getWhere(), builder.getWhereArgs(), builder.getLimit());
    }

    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> select(Class<T> type, String where, Object[] args, String limit) {
        synchronized (store) {
            Info in = info(type);
            ensureTable(in);
            String sql = "SELECT * FROM " + q(in.table)
                    + (where != null ? " WHERE " + where : "")
                    + (limit != null ? " LIMIT " + limit : "");
            return (ArrayList<T>) load(in, sql, args);
        }
    }

    // ---------------------------------------------------------------- internals

    private long write(Op op) {
        synchronized (store) {
            SQLiteDatabase db = store.db;
            db.beginTransaction();
            try {
                long result = op.run();
                db.setTransactionSuccessful();
                return result;
            } catch (RuntimeException e) {
                Log.e(TAG, "write failed", e);
                // tables created in the rolled-back transaction are gone again
                store.readyTables.clear();
                return -1;
            } finally {
                db.endTransaction();
            }
        }
    }

    private long saveOne(Object o, Info in, IdentityHashMap<Object, Boolean> visited) {
        visited.put(o, Boolean.TRUE);
        ensureTable(in);
        Object key = in.key == null ? null : get(in.key, o);
        boolean withKey = in.key != null && !(in.auto && isZero(key));
        if (withKey && key == null) {
            return -1;
        }
        List<String> cols = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        if (withKey) {
            cols.add(in.key.getName());
            vals.add(key);
        }
        for (Field f : in.columns) {
            cols.add(f.getName());
            vals.add(get(f, o));
        }
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO ").append(q(in.table));
        if (cols.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder marks = new StringBuilder();
            sql.append(" (");
            for (int i = 0; i < cols.size(); i++) {
                sql.append(i > 0 ? "," : "").append(q(cols.get(i)));
                marks.append(i > 0 ? ",?" : "?");
            }
            sql.append(") VALUES (").append(marks).append(")");
        }
        long rowId;
        SQLiteStatement st = statement(sql.toString(), vals.toArray());
        try {
            rowId = st.executeInsert();
        } finally {
            st.close();
        }
        if (rowId > 0 && in.key != null && !withKey) {
            setKey(in.key, o, rowId);
        }
        if (rowId > 0 && cascade) {
            saveRelations(o, in, visited);
        }
        return rowId;
    }

    private int updateOne(Object o, ConflictAlgorithm algorithm) {
        Info in = info(o.getClass());
        ensureTable(in);
        if (in.key == null) {
            return 0;
        }
        Object key = get(in.key, o);
        // the key is set to itself so the SET list is never empty
        StringBuilder sql = new StringBuilder("UPDATE ");
        if (algorithm != null) {
            sql.append("OR ").append(algorithm.name().toUpperCase()).append(' ');
        }
        sql.append(q(in.table)).append(" SET ").append(q(in.key.getName())).append("=?");
        List<Object> vals = new ArrayList<>();
        vals.add(key);
        for (Field f : in.columns) {
            sql.append(",").append(q(f.getName())).append("=?");
            vals.add(get(f, o));
        }
        sql.append(" WHERE ").append(q(in.key.getName())).append("=?");
        vals.add(key);
        int changed = change(sql.toString(), vals.toArray());
        if (changed > 0 && cascade) {
            IdentityHashMap<Object, Boolean> visited = new IdentityHashMap<>();
            visited.put(o, Boolean.TRUE);
            saveRelations(o, in, visited);
        }
        return changed;
    }

    /** Saves the children of each non-null @Mapping list and replaces this parent's links with them. */
    private void saveRelations(Object o, Info in, IdentityHashMap<Object, Boolean> visited) {
        for (Field f : in.relations) {
            Collection<?> list = (Collection<?>) get(f, o);
            Info child = info(elementType(f));
            if (list == null || in.key == null || child.key == null) {
                continue;
            }
            ensureTable(child);
            String link = link(in, child);
            Object parentKey = get(in.key, o);
            change("DELETE FROM " + q(link) + " WHERE parentKey=?", parentKey);
            for (Object c : list) {
                if (c == null) {
                    continue;
                }
                if (!visited.containsKey(c) && saveOne(c, child, visited) <= 0) {
                    continue;
                }
                change("INSERT INTO " + q(link) + " (parentKey, childKey) VALUES (?,?)", parentKey, get(child.key, c));
            }
        }
    }

    private int deleteObject(Object o) {
        if (o instanceof Collection) {
            int count = 0;
            for (Object each : (Collection<?>) o) {
                if (each != null) {
                    count += deleteObject(each);
                }
            }
            return count;
        }
        Info in = info(o.getClass());
        ensureTable(in);
        if (in.key == null) {
            return 0;
        }
        return deleteByKey(in, get(in.key, o));
    }

    private int deleteWhere(Info in, String where, Object[] args) {
        ensureTable(in);
        String condition = where == null ? "" : " WHERE " + where;
        if (cascade && in.key != null && !in.relations.isEmpty()) {
            int count = 0;
            for (String key : firstColumn("SELECT " + q(in.key.getName()) + " FROM " + q(in.table) + condition, args)) {
                count += deleteByKey(in, key);
            }
            return count;
        }
        return change("DELETE FROM " + q(in.table) + condition, args);
    }

    /** Deletes one row and its links; on the cascade view also its linked children (recursively). */
    private int deleteByKey(Info in, Object key) {
        if (key == null) {
            return 0;
        }
        for (Field f : in.relations) {
            Info child = info(elementType(f));
            if (child.key == null) {
                continue;
            }
            ensureTable(child);
            String link = link(in, child);
            if (cascade) {
                for (String childKey : firstColumn("SELECT childKey FROM " + q(link) + " WHERE parentKey=?", key)) {
                    deleteByKey(child, childKey);
                }
            }
            change("DELETE FROM " + q(link) + " WHERE parentKey=?", key);
        }
        return change("DELETE FROM " + q(in.table) + " WHERE " + q(in.key.getName()) + "=?", key);
    }

    /** Runs a query on the table of in; on the cascade view fills the @Mapping lists too. */
    private ArrayList<Object> load(Info in, String sql, Object[] args) {
        ArrayList<Object> out = new ArrayList<>();
        Cursor c = cursor(sql, args);
        try {
            while (c.moveToNext()) {
                Object o = newInstance(in.type);
                if (in.key != null) {
                    readField(in.key, o, c);
                }
                for (Field f : in.columns) {
                    readField(f, o, c);
                }
                out.add(o);
            }
        } finally {
            c.close();
        }
        if (cascade) {
            for (Object o : out) {
                loadRelations(o, in);
            }
        }
        return out;
    }

    private void loadRelations(Object o, Info in) {
        for (Field f : in.relations) {
            Info child = info(elementType(f));
            if (in.key == null || child.key == null || !f.getType().isAssignableFrom(ArrayList.class)) {
                continue;
            }
            ensureTable(child);
            String link = link(in, child);
            String sql = "SELECT " + q(child.table) + ".* FROM " + q(child.table) + " INNER JOIN " + q(link)
                    + " ON " + q(child.table) + "." + q(child.key.getName()) + "=" + q(link) + ".childKey"
                    + " WHERE " + q(link) + ".parentKey=? ORDER BY " + q(link) + ".rowid";
            ArrayList<Object> children = load(child, sql, new Object[]{get(in.key, o)});
            if (!children.isEmpty()) {
                set(f, o, children);
            }
        }
    }

    // ---------------------------------------------------------------- tables

    private Info info(Class<?> type) {
        Info in = store.infos.get(type);
        if (in != null) {
            return in;
        }
        in = new Info();
        in.type = type;
        Table table = type.getAnnotation(Table.class);
        in.table = table != null && !table.value().isEmpty() ? table.value() : type.getSimpleName();
        Set<String> names = new HashSet<>();
        // subclass fields first; a @PrimaryKey higher up replaces the one found below it
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !names.add(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    if (in.key != null) {
                        in.columns.add(in.key);
                    }
                    in.key = f;
                } else if (f.isAnnotationPresent(Mapping.class) && Collection.class.isAssignableFrom(f.getType())
                        && elementType(f) != null) {
                    // Only collection fields become relations, and the kind of relation given in
                    // @Mapping is not read, so many-to-many is handled like one-to-many; a
                    // @Mapping on a single-entity field is stored as an ordinary serialized
                    // column, where the library links it as a one-to-one or many-to-one row.
                    in.relations.add(f);
                } else {
                    in.columns.add(f);
                }
            }
        }
        in.auto = in.key != null && in.key.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT;
        store.infos.put(type, in);
        return in;
    }

    /** CREATE TABLE IF NOT EXISTS, then ALTER TABLE ADD COLUMN for fields the old table lacks. */
    private void ensureTable(Info in) {
        if (store.readyTables.contains(in.table)) {
            return;
        }
        List<String> names = new ArrayList<>();
        List<String> types = new ArrayList<>();
        List<String> defs = new ArrayList<>();
        if (in.key != null) {
            String type = sqlType(in.key.getType());
            names.add(in.key.getName());
            types.add(type);
            defs.add(q(in.key.getName()) + " " + type + " PRIMARY KEY"
                    + (in.auto && type.equals("INTEGER") ? " AUTOINCREMENT" : ""));
        }
        for (Field f : in.columns) {
            String type = sqlType(f.getType());
            names.add(f.getName());
            types.add(type);
            // @Unique is the only annotation that becomes a constraint; the library's @NotNull,
            // @Default, @Check and @UniqueCombine add nothing to the table in this stub.
            defs.add(q(f.getName()) + " " + type + (f.isAnnotationPresent(Unique.class) ? " UNIQUE" : ""));
        }
        if (defs.isEmpty()) {
            throw new IllegalStateException("no columns in " + in.type.getName());
        }
        exec("CREATE TABLE IF NOT EXISTS " + q(in.table) + " (" + String.join(", ", defs) + ")");
        Set<String> existing = new HashSet<>();
        Cursor c = cursor("PRAGMA table_info(" + q(in.table) + ")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex));
            }
        } finally {
            c.close();
        }
        for (int i = 0; i < names.size(); i++) {
            if (!existing.contains(names.get(i))) {
                exec("ALTER TABLE " + q(in.table) + " ADD COLUMN " + q(names.get(i)) + " " + types.get(i));
            }
        }
        store.readyTables.add(in.table);
    }

    private String link(Info parent, Info child) {
        String name = parent.table + "_" + child.table;
        if (!store.readyTables.contains(name)) {
            exec("CREATE TABLE IF NOT EXISTS " + q(name) + " (parentKey " + sqlType(parent.key.getType())
                    + ", childKey " + sqlType(child.key.getType()) + ")");
            store.readyTables.add(name);
        }
        return name;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        return "BLOB";
    }

    private static Class<?> elementType(Field f) {
        Type g = f.getGenericType();
        if (g instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) g).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- SQL helpers

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    private void log(String sql) {
        if (store.debugged) {
            Log.d(TAG, sql);
        }
    }

    private void exec(String sql) {
        log(sql);
        store.db.execSQL(sql);
    }

    private SQLiteStatement statement(String sql, Object... args) {
        log(sql);
        SQLiteStatement st = store.db.compileStatement(sql);
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                bind(st, i + 1, args[i]);
            }
        }
        return st;
    }

    /** Runs an UPDATE/DELETE/INSERT statement; returns the number of rows changed. */
    private int change(String sql, Object... args) {
        SQLiteStatement st = statement(sql, args);
        try {
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    private Cursor cursor(String sql, Object[] args) {
        log(sql);
        String[] strings = null;
        if (args != null) {
            strings = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                Object a = args[i];
                strings[i] = a instanceof Boolean ? ((Boolean) a ? "1" : "0") : String.valueOf(a);
            }
        }
        return store.db.rawQuery(sql, strings);
    }

    private List<String> firstColumn(String sql, Object... args) {
        List<String> out = new ArrayList<>();
        Cursor c = cursor(sql, args);
        try {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return out;
    }

    private static void bind(SQLiteStatement st, int index, Object v) {
        if (v == null) {
            st.bindNull(index);
        } else if (v instanceof Boolean) {
            st.bindLong(index, (Boolean) v ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            st.bindDouble(index, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            st.bindLong(index, ((Number) v).longValue());
        } else if (v instanceof String) {
            st.bindString(index, (String) v);
        } else if (v instanceof byte[]) {
            st.bindBlob(index, (byte[]) v);
        } else {
            byte[] bytes = serialize(v);
            if (bytes == null) {
                st.bindNull(index);
            } else {
                st.bindBlob(index, bytes);
            }
        }
    }

    private static void readField(Field f, Object o, Cursor c) {
        int i = c.getColumnIndex(f.getName());
        if (i < 0) {
            return;
        }
        Class<?> t = f.getType();
        Object v;
        if (c.isNull(i)) {
            v = null;
        } else if (t == int.class || t == Integer.class) {
            v = c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            v = c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            v = c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            v = (byte) c.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            v = c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            v = c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            v = c.getDouble(i);
        } else if (t == String.class) {
            v = c.getString(i);
        } else if (t == byte[].class) {
            v = c.getBlob(i);
        } else {
            v = deserialize(c.getBlob(i));
        }
        if (v == null && t.isPrimitive()) {
            return;
        }
        set(f, o, v);
    }

    private static byte[] serialize(Object v) {
        if (!(v instanceof Serializable)) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(v);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            Log.w(TAG, "cannot serialize " + v.getClass().getName(), e);
            return null;
        }
    }

    private static Object deserialize(byte[] bytes) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot deserialize a column", e);
            return null;
        }
    }

    // ---------------------------------------------------------------- reflection helpers

    private static boolean isZero(Object key) {
        return key == null || (key instanceof Number && ((Number) key).longValue() == 0);
    }

    private static void setKey(Field f, Object o, long id) {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            set(f, o, (int) id);
        } else if (t == long.class || t == Long.class) {
            set(f, o, id);
        } else if (t == short.class || t == Short.class) {
            set(f, o, (short) id);
        } else if (t == String.class) {
            set(f, o, String.valueOf(id));
        }
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
