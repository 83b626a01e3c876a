// Stand-in for DBFlow 2's FlowContentObserver: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.runtime;

import android.content.Context;
import android.util.Log;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells its listeners about saves and deletes of the tables it is registered for. Registered
 * observers sit in a static, thread-safe list; BaseModel.save and deletes call
 * notifyModelChanged, so listeners run on the thread that made the change.
 */
public class FlowContentObserver {

    private static final String TAG = "FlowContentObserver";
    private static final CopyOnWriteArrayList<FlowContentObserver> sRegistered = new CopyOnWriteArrayList<>();

    private final Set<Class<? extends Model>> mTables = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArrayList<OnModelStateChangedListener> mListeners = new CopyOnWriteArrayList<>();

    public interface OnModelStateChangedListener {
        void onModelStateChanged(Class<? extends Model> table, BaseModel.Action action);
    }

    public FlowContentObserver() {
    }

    public void registerForContentChanges(Context context, Class<? extends Model> table) {
        mTables.add(table);
        sRegistered.addIfAbsent(this);
    }

    /**
     * Stops hearing every table this observer was registered for.
     */
    public void unregisterForContentChanges(Context context) {
        sRegistered.remove(this);
        mTables.clear();
    }

    public void addModelChangeListener(OnModelStateChangedListener listener) {
        mListeners.addIfAbsent(listener);
    }

    /**
     * Called after a change has been written. A listener that throws is logged, so the change
     * itself still counts as done and the other listeners still hear it.
     */
    public static void notifyModelChanged(Class<? extends Model> table, BaseModel.Action action) {
        for (FlowContentObserver observer : sRegistered) {
            if (!observer.mTables.contains(table)) {
                continue;
            }
            List<OnModelStateChangedListener> listeners = observer.mListeners;
            for (OnModelStateChangedListener listener : listeners) {
                try {
                    listener.onModelStateChanged(table, action);
                } catch (RuntimeException e) {
                    Log.e(TAG, "listener failed on " + action + " of " + table.getSimpleName(), e);
                }
            }
        }
    }
}
