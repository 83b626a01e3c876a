/*
 * Static helpers over DBFlow for reading, deleting and saving BaseModel tables, with where and
 * orderBy clauses passed as raw SQL strings. The repositories use get by id to load cached rows
 * and the save overloads to store fetched ones.
 */
package com.alnetia.comic.repository;

import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class RepoModel {

    public static <T extends BaseModel> List<T> list(Class<T> clzz, String where, int offset, int limit, String orderBy) {
        // A null or empty filter becomes "1 = 1", which matches every row; ordering defaults to
        // the highest id first.
        if (where == null || where.isEmpty()) where = "1 = 1";
        if (orderBy == null || orderBy.isEmpty()) orderBy = "id desc";

        return new Select()   // 创建查询语句
                .from(clzz) // 从clzz对应的table中读取
                .where(where) // 根据字段进行限制
                .limit(limit)
                .offset(offset)
                .orderBy(orderBy)
                .queryList(); // 查询列表
    }

    public static <T extends BaseModel> T get(Class<T> clzz, String where) {
        return new Select()   // 创建查询语句
                .from(clzz) // 从clzz对应的table中读取
                .where(where) // 根据字段进行限制
                .querySingle();
    }

    public static <T extends BaseModel> T get (Class<T> clzz, long id) {
        // Builds the clause from the numeric id, so 42 gives "id == 42".
        return get(clzz, "id == " + id);
    }

    public void create () {

    }

    public void update () {

    }

    public void delete (Class clzz, String where) {
        new Delete()   // 创建删除语句
                .from(clzz) // 从clzz对应的table中删除
                .where(where) // 根据字段进行限制
                .query();
    }

    /**
     * With no where clause, every row of the table is deleted.
     */
    public void clear(Class clzz) {
        new Delete()   // 创建删除语句
                .from(clzz) // 从clzz对应的table中删除
                .query();
    }

    public static <T extends BaseModel> void save(T model) {
        model.save();
    }

    public static <T extends BaseModel> void save(List<T> list) {
        // The list goes to DBFlow's TransactionManager as one save transaction, while the
        // single-model overload saves directly through model.save().
        TransactionManager.getInstance().addTransaction(new SaveModelTransaction<>(ProcessModelInfo.withModels(list)));
    }
}
