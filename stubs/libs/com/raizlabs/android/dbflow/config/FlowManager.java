// Stand-in for DBFlow 2's FlowManager: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens the app's one database, named and versioned by its model.db.AppDatabase class, and hands
 * out the generated ModelAdapter of each model class. A table is created the first time it is used.
 */
public final class FlowManager {

    private static final Map<Class<?>, ModelAdapter<?>> sAdapters = new ConcurrentHashMap<>();
    private static volatile Context sContext;
    private static volatile Helper sHelper;

    /**
     * The database and the tables made in it, kept together so that a thread still working on an
     * earlier database never counts a table as made in the new one.
     */
    private static final class Helper extends SQLiteOpenHelper {
        final Set<String> createdTables = ConcurrentHashMap.newKeySet();

        Helper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created on first use, see getModelAdapter.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private FlowManager() {
    }

    /**
     * Remembers the application context and opens the database. Calling it again with the same
     * application does nothing; a new application (as in tests) gets its own database.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sHelper != null && sContext == app) {
            return;
        }
        String name;
        int version;
        try {
            Class<?> database = Class.forName(app.getPackageName() + ".model.db.AppDatabase");
            name = (String) database.getField("NAME").get(null);
            version = database.getField("VERSION").getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("FlowManager: cannot read NAME and VERSION of "
                    + app.getPackageName() + ".model.db.AppDatabase", e);
        }
        if (sHelper != null) {
            sHelper.close();
        }
        sContext = app;
        sHelper = new Helper(app, name + ".db", version);
    }

    public static SQLiteDatabase getWritableDatabase() {
        return helper().getWritableDatabase();
    }

    private static Helper helper() {
        Helper helper = sHelper;
        if (helper == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return helper;
    }

    /**
     * Returns the generated adapter (modelClass's name + "$Adapter") and makes sure its table
     * exists. The creation query uses IF NOT EXISTS, so running it twice from two threads is
     * harmless; no lock is held while SQL runs.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Model> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) sAdapters.get(modelClass);
        if (adapter == null) {
            try {
                Class<?> adapterClass = Class.forName(modelClass.getName() + "$Adapter", true,
                        modelClass.getClassLoader());
                adapter = (ModelAdapter<T>) adapterClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No model adapter for " + modelClass.getName(), e);
            }
            sAdapters.put(modelClass, adapter);
        }
        String table = adapter.getTableName();
        Helper helper = helper();
        if (!helper.createdTables.contains(table)) {
            helper.getWritableDatabase().execSQL(adapter.getCreationQuery());
            helper.createdTables.add(table);
        }
        return adapter;
    }
}
