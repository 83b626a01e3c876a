// Stand-in for DBFlow 2's Delete: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * Starts "DELETE FROM table ...".
 */
public class Delete {

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table, true);
    }
}
