// Stand-in for DBFlow 2's SaveModelTransaction: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * Saves every model in one database transaction; meant for TransactionManager.addTransaction.
 */
public class SaveModelTransaction<T extends Model> implements Runnable {

    private final ProcessModelInfo<T> mInfo;

    public SaveModelTransaction(ProcessModelInfo<T> info) {
        mInfo = info;
    }

    @Override
    public void run() {
        if (mInfo.getModels().isEmpty()) {
            return;
        }
        SQLiteDatabase db = FlowManager.getWritableDatabase();
        db.beginTransaction();
        try {
            for (T model : mInfo.getModels()) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
