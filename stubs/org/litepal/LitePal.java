/* Replacement for the LitePal ORM: models stored by reflection in SQLite ("litepal.db"). */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LitePal {

    private static SQLiteDatabase database;

    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
        }
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    /** conditions[0] is a WHERE clause with ? placeholders, the rest are its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static synchronized <T> T findFirst(Class<T> modelClass, String... conditions) {
        List<Field> fields = columnFields(modelClass);
        try (Cursor cursor = firstMatch(openTable(modelClass, fields), conditions)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndexOrThrow(field.getName());
                if (field.getType() == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (field.getType() == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else {
                    field.setLong(model, cursor.getLong(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inserts the model when there are no conditions or no row matches them, otherwise updates
     * every match; then sets the model's id to the new row's or the first match's.
     */
    public static synchronized boolean saveOrUpdate(Object model, String... conditions) {
        List<Field> fields = columnFields(model.getClass());
        String table = openTable(model.getClass(), fields);
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : fields) {
                if (field.getName().equals("id")) {
                    idField = field;
                } else if (field.getType() == String.class) {
                    values.put(field.getName(), (String) field.get(model));
                } else {
                    values.put(field.getName(), field.getLong(model));
                }
            }
            long id;
            try (Cursor cursor = firstMatch(table, conditions)) {
                // With no conditions this always inserts a new row, even for a model whose id is
                // already set, whereas LitePal's save() updates the row of a model it has already
                // saved.
                if (conditions.length > 0 && cursor.moveToFirst()) {
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    database.update(table, values, conditions[0], arguments(conditions));
                } else {
                    id = database.insert(table, null, values);
                }
            }
            if (id != -1 && idField != null) {
                idField.setLong(model, id);
            }
            return id != -1;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The model's String, int and long fields; "id" is the primary key. */
    private static List<Field> columnFields(Class<?> modelClass) {
        // Only String, int and long fields become columns, whereas LitePal also stores fields such
        // as boolean, float, double and Date; fields of other types are neither saved nor read
        // here.
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (!Modifier.isStatic(field.getModifiers())
                    && (type == String.class || type == int.class || type == long.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Creates the model's table if missing; returns its name. */
    private static String openTable(Class<?> modelClass, List<Field> fields) {
        String table = modelClass.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                + " (id integer primary key autoincrement");
        for (Field field : fields) {
            if (!field.getName().equals("id")) {
                sql.append(", ").append(field.getName())
                        .append(field.getType() == String.class ? " text" : " integer");
            }
        }
        database.execSQL(sql.append(')').toString());
        return table;
    }

    private static Cursor firstMatch(String table, String[] conditions) {
        boolean all = conditions.length == 0;
        return database.query(table, null, all ? null : conditions[0],
                all ? null : arguments(conditions), null, null, "id", "1");
    }

    private static String[] arguments(String[] conditions) {
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
