// Stands in for DBFlow's From and Where (DBFlow is not served by Maven Central): the rows of a model's
// table that match one condition, read back into model objects.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class From<T> {
    private final Class<T> table;
    private Operator<?> condition;

    From(Class<T> table) {
        this.table = table;
    }

    /**
     * Only one condition is kept, and a later call replaces it, unlike DBFlow, whose conditions
     * add up.
     */
    public From<T> where(Operator<?> condition) {
        this.condition = condition;
        return this;
    }

    public List<T> queryList() {
        List<T> rows = new ArrayList<>();
        // Without a where() call the condition is null and this throws, while DBFlow lists every
        // row.
        Cursor cursor = FlowManager.getDatabaseForTable(table).query(table.getSimpleName(), null,
                condition.columnName + " = ?", new String[]{String.valueOf(condition.value)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T row = table.getDeclaredConstructor().newInstance();
                for (Field field : FlowManager.getColumns(table)) {
                    field.set(row, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
