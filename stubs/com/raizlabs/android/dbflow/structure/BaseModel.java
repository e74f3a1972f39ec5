// Stands in for DBFlow's BaseModel (DBFlow is not served by Maven Central): save() writes the model's
// columns as one row, replacing the row with the same primary key.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Field;

public class BaseModel {
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : FlowManager.getColumns(getClass())) {
                // A column field that is not a String throws ClassCastException here; DBFlow
                // converts typed columns.
                values.put(field.getName(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return FlowManager.getDatabaseForTable(getClass()).insertWithOnConflict(getClass().getSimpleName(), null,
                values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
