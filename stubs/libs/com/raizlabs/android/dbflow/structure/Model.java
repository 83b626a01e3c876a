// Stand-in for DBFlow 2's Model interface: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

/**
 * A row object that can store itself through its ModelAdapter.
 */
public interface Model {

    void save();
}
