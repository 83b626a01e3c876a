/*
 * DBFlow model whose only field, id, is the table's primary key.
 */
package com.alnetia.comic.model.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Subscribe extends BaseModel{
    public long id;

}
