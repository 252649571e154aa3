/* Replacement for the LitePal ORM (not served by any registry here): keeps one SQLite database,
 * "litepal.db", opened from the context given to initialize(). */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/** Entry point: initialisation and queries. */
public final class LitePal {

    private static final Object LOCK = new Object();
    private static Context appContext;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private LitePal() {
    }

    /** Remembers the application context; the database is opened on first use. */
    public static void initialize(Context context) {
        synchronized (LOCK) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
            if (database != null) {
                database.close();
                database = null;
            }
            createdTables.clear();
        }
    }

    /**
     * Starts a query: {@code conditions[0]} is a WHERE clause with {@code ?} placeholders, the
     * rest are its arguments.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Lock that guards the database and the set of created tables. */
    static Object lock() {
        return LOCK;
    }

    /** Returns the open database (caller holds {@link #lock()}). */
    static SQLiteDatabase database() {
        if (appContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (database == null || !database.isOpen()) {
            database = appContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /** Model classes whose table exists in the open database (caller holds {@link #lock()}). */
    static Set<Class<?>> createdTables() {
        return createdTables;
    }
}
