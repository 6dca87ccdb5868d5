/*
 * Small working replacement for LitePal's Connector (the LitePal library is not served here).
 * Opens the SQLite database that assets/litepal.xml names and creates one table per mapped class:
 * the class name in lower case, "id integer primary key autoincrement", and a column per other
 * non-static field.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

public class Connector {

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final List<String> sMappings = new ArrayList<String>();

    /**
     * The helper reopens the database when a caller has closed it.
     */
    public static synchronized SQLiteDatabase getWritableDatabase() {
        Context context = LitePalApplication.getContext();
        if (sHelper == null || sContext != context) {
            sContext = context;
            sHelper = createHelper(context);
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * The database with a reference held for the caller, who releases it when done, so that a
     * close by another thread (DbManager closes what it is handed) waits for the caller. One that
     * was closed meanwhile is opened again.
     */
    public static SQLiteDatabase acquireDatabase() {
        while (true) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.acquireReference();
                return db;
            } catch (IllegalStateException closed) {
                // closed by another thread since getWritableDatabase: open it again
            }
        }
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /**
     * Non-static fields of the class and its superclasses below DataSupport, id excluded.
     */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.getName().equals("id")
                        && columnType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * The column type of a field: the stored beans hold ints, longs and strings; other fields are
     * not stored.
     */
    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class) {
            return "integer";
        }
        return type == String.class ? "text" : null;
    }

    private static SQLiteOpenHelper createHelper(Context context) {
        String name = "litepal";
        int version = 1;
        sMappings.clear();
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    name = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(parser.getName())) {
                    sMappings.add(parser.getAttributeValue(null, "class"));
                }
            }
            in.close();
        } catch (Exception e) {
            throw new RuntimeException("litepal.xml could not be read", e);
        }
        if (!name.endsWith(".db")) {
            name = name + ".db";
        }
        return new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
            }
        };
    }

    private static void createTables(SQLiteDatabase db) {
        for (String className : sMappings) {
            Class<?> modelClass;
            try {
                modelClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("mapping class not found: " + className, e);
            }
            StringBuilder sql = new StringBuilder("create table if not exists ").append(tableName(modelClass))
                    .append(" (id integer primary key autoincrement");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName().toLowerCase()).append(' ').append(columnType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
    }
}
