// Stand-in for DBFlow 2's ConditionQueryBuilder: a small working replacement on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins conditions into "`col` = ? AND ..." with the values as String arguments. A null value
 * becomes "`col` IS NULL" with no argument.
 */
public class ConditionQueryBuilder<T extends Model> {

    private final String mQuery;
    private final String[] mArgs;

    public ConditionQueryBuilder(Class<T> table, Condition... conditions) {
        StringBuilder query = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (Condition condition : conditions) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            query.append(quote(condition.columnName()));
            Object value = condition.value();
            if (value == null) {
                query.append(" IS NULL");
            } else {
                query.append(" = ?");
                args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
            }
        }
        mQuery = query.toString();
        mArgs = args.toArray(new String[0]);
    }

    /**
     * Quotes a column name as an SQL identifier.
     */
    public static String quote(String identifier) {
        return "`" + identifier.replace("`", "``") + "`";
    }

    /**
     * The clause without "WHERE"; empty when there are no conditions.
     */
    public String getQuery() {
        return mQuery;
    }

    public String[] getArgs() {
        return mArgs.clone();
    }
}
