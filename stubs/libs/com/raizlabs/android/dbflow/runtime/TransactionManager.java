// Stand-in for DBFlow 2's TransactionManager: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.runtime;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs transactions one after another on a single background thread, in the order they were
 * added.
 */
public class TransactionManager {

    private static final String TAG = "TransactionManager";
    private static final TransactionManager INSTANCE = new TransactionManager();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow transactions");
        thread.setDaemon(true);
        return thread;
    });

    public static TransactionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the transaction. A failure is logged rather than thrown on the worker thread.
     */
    public void addTransaction(final Runnable transaction) {
        mExecutor.execute(() -> {
            try {
                transaction.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "transaction failed", e);
            }
        });
    }
}
