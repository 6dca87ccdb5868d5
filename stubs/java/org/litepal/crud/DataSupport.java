/*
 * Small working replacement for LitePal's DataSupport (the LitePal library is not served here):
 * the base class of stored beans, with the inserts, updates, deletes and queries that the app
 * calls, on the database that Connector opens.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.litepal.tablemanager.Connector;

public class DataSupport {

    /**
     * Inserts this bean; its id then holds the new row id.
     */
    public boolean save() {
        SQLiteDatabase db = Connector.acquireDatabase();
        try {
            long rowId = db.insert(Connector.tableName(getClass()), null, toValues());
            if (rowId == -1) {
                return false;
            }
            setBaseId(rowId);
            return true;
        } finally {
            db.releaseReference();
        }
    }

    public int delete() {
        SQLiteDatabase db = Connector.acquireDatabase();
        try {
            return db.delete(Connector.tableName(getClass()), "id = ?", new String[] { String.valueOf(getBaseId()) });
        } finally {
            db.releaseReference();
        }
    }

    /**
     * Writes every column of this bean into the row with the given id.
     */
    public int update(long id) {
        SQLiteDatabase db = Connector.acquireDatabase();
        try {
            return db.update(Connector.tableName(getClass()), toValues(), "id = ?", new String[] { String.valueOf(id) });
        } finally {
            db.releaseReference();
        }
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = Connector.acquireDatabase();
        try {
            db.beginTransaction();
            try {
                for (T bean : collection) {
                    if (!bean.save()) {
                        throw new IllegalStateException("insert failed");
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.releaseReference();
        }
    }

    /**
     * conditions[0] is the where clause, the rest its "?" values; none deletes every row.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = Connector.acquireDatabase();
        try {
            return db.delete(Connector.tableName(modelClass), ClusterQuery.selection(conditions),
                    ClusterQuery.selectionArgs(conditions));
        } finally {
            db.releaseReference();
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        // With no ids given, LitePal's findAll also returns every row; here the rows always come
        // back ordered by id.
        return new ClusterQuery().order("id").find(modelClass);
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : Connector.columns(getClass())) {
                String column = field.getName().toLowerCase();
                Object value = field.get(this);
                if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalStateException(modelClass.getName() + " has no id field");
    }

    private long getBaseId() {
        try {
            return ((Number) idField(getClass()).get(this)).longValue();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void setBaseId(long id) {
        setNumber(idField(getClass()), this, id);
    }

    private static void setNumber(Field field, Object bean, long value) {
        try {
            if (field.getType() == int.class) {
                field.set(bean, (int) value);
            } else {
                field.set(bean, value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a bean from the cursor's current row.
     */
    static <T> T fromCursor(Class<T> modelClass, Cursor cursor) throws Exception {
        java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        T bean = constructor.newInstance();
        setNumber(idField(modelClass), bean, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        for (Field field : Connector.columns(modelClass)) {
            int index = cursor.getColumnIndex(field.getName().toLowerCase());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            if (field.getType() == String.class) {
                field.set(bean, cursor.getString(index));
            } else {
                setNumber(field, bean, cursor.getLong(index));
            }
        }
        return bean;
    }

    /**
     * Rows of the model's table for the given query parts, as beans.
     */
    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        List<T> beans = new ArrayList<T>();
        SQLiteDatabase db = Connector.acquireDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(Connector.tableName(modelClass), null, ClusterQuery.selection(conditions),
                    ClusterQuery.selectionArgs(conditions), null, null, orderBy, limit);
            while (cursor.moveToNext()) {
                beans.add(fromCursor(modelClass, cursor));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.releaseReference();
        }
        return beans;
    }
}
