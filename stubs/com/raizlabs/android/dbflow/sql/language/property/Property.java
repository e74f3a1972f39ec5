// Stands in for DBFlow's Property (DBFlow is not served by Maven Central): a model's column, as the
// generated <Model>_Table classes name them.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> {
    private final String name;

    /**
     * The table is ignored here, unlike DBFlow's Property, which keeps it.
     */
    public Property(Class<?> table, String name) {
        this.name = name;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(name, value);
    }
}
