/* Replacement for the LitePal ORM (not served by any registry here): a query with WHERE
 * conditions, plus the reflection mapping between model fields and table columns. */
package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Query built by {@link LitePal#where}; values are always bound as arguments. */
public class FluentQuery {

    private static final String TAG = "LitePal";

    private final String selection;
    private final String[] selectionArgs;

    FluentQuery(String[] conditions) {
        if (conditions == null || conditions.length == 0
                || conditions[0] == null || conditions[0].trim().isEmpty()) {
            selection = null;
            selectionArgs = null;
        } else {
            selection = conditions[0];
            selectionArgs = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, selectionArgs, 0, selectionArgs.length);
        }
    }

    /** Returns the first matching row as a new instance, or null when none matches. */
    public <T> T findFirst(Class<T> modelClass) {
        List<Field> fields = columnFields(modelClass);
        synchronized (LitePal.lock()) {
            SQLiteDatabase db = LitePal.database();
            ensureTable(db, modelClass, fields);
            try (Cursor cursor = db.query(tableName(modelClass), null, selection, selectionArgs,
                    null, null, "id", "1")) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                return readRow(cursor, modelClass, fields);
            }
        }
    }

    /**
     * Used by {@link LitePalSupport}: with no conditions inserts {@code model}; otherwise updates
     * every matching row (or inserts when none matches) and sets the model's id.
     */
    public boolean saveOrUpdate(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        List<Field> fields = columnFields(modelClass);
        Field idField = idField(fields);
        ContentValues values = toValues(model, fields, idField);
        String table = tableName(modelClass);
        synchronized (LitePal.lock()) {
            SQLiteDatabase db = LitePal.database();
            ensureTable(db, modelClass, fields);
            db.beginTransaction();
            try {
                long id = -1;
                if (selection != null) {
                    try (Cursor cursor = db.query(table, new String[] {"id"}, selection,
                            selectionArgs, null, null, "id", "1")) {
                        if (cursor.moveToFirst()) {
                            id = cursor.getLong(0);
                        }
                    }
                }
                if (id == -1) {
                    id = db.insert(table, null, values);
                    if (id == -1) {
                        return false;
                    }
                } else {
                    db.update(table, values, selection, selectionArgs);
                }
                db.setTransactionSuccessful();
                setId(model, idField, id);
                return true;
            } catch (RuntimeException e) {
                Log.e(TAG, "saveOrUpdate failed for " + table, e);
                return false;
            } finally {
                db.endTransaction();
            }
        }
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** Non-static, non-transient fields of supported types, from the class down to the base. */
    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
                c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null
                        || !names.add(field.getName().toLowerCase(Locale.ROOT))) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isIdField(Field field) {
        Class<?> t = field.getType();
        return field.getName().equalsIgnoreCase("id") && (t == long.class || t == int.class
                || t == Long.class || t == Integer.class);
    }

    private static Field idField(List<Field> fields) {
        for (Field field : fields) {
            if (isIdField(field)) {
                return field;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "text";
        }
        if (t == int.class || t == long.class || t == short.class || t == byte.class
                || t == boolean.class || t == Integer.class || t == Long.class
                || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "integer";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "real";
        }
        return null;
    }

    /** Creates the table on first use, adding any column an older table lacks. */
    private static void ensureTable(SQLiteDatabase db, Class<?> modelClass, List<Field> fields) {
        if (LitePal.createdTables().contains(modelClass)) {
            return;
        }
        String table = tableName(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id integer primary key autoincrement");
        for (Field field : fields) {
            if (!isIdField(field)) {
                sql.append(", ").append(field.getName()).append(' ')
                        .append(sqlType(field.getType()));
            }
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + ' '
                        + sqlType(field.getType()));
            }
        }
        LitePal.createdTables().add(modelClass);
    }

    private static ContentValues toValues(Object model, List<Field> fields, Field idField) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                if (field == idField) {
                    continue;
                }
                String key = field.getName();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(key, ((Number) value).doubleValue());
                } else {
                    values.put(key, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void setId(Object model, Field idField, long id) {
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            if (t == long.class || t == Long.class) {
                idField.set(model, id);
            } else {
                idField.set(model, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T readRow(Cursor cursor, Class<T> modelClass, List<Field> fields) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(model, null);
                    }
                    continue;
                }
                field.set(model, readValue(cursor, index, t));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + modelClass.getName(), e);
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == short.class || t == Short.class) {
            return cursor.getShort(index);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }
}
