// Stands in for DBFlow's Operator (DBFlow is not served by Maven Central): a "column = value"
// condition; the value goes to SQLite as a parameter.
package com.raizlabs.android.dbflow.sql.language;

/**
 * Only equality is offered, unlike DBFlow's Operator.
 */
public class Operator<T> {
    final String columnName;
    final T value;

    public Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }
}
