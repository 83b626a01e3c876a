// Stand-in for DBFlow 2's ProcessModelInfo: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The models a process transaction works on, copied when it is made so later changes to the
 * caller's collection do not reach the background thread.
 */
public class ProcessModelInfo<T extends Model> {

    private final List<T> mModels;

    private ProcessModelInfo(Collection<T> models) {
        mModels = Collections.unmodifiableList(new ArrayList<>(models));
    }

    public static <T extends Model> ProcessModelInfo<T> withModels(Collection<T> models) {
        return new ProcessModelInfo<>(models);
    }

    public List<T> getModels() {
        return mModels;
    }
}
