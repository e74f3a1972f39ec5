// Stands in for DBFlow's @PrimaryKey (DBFlow is not served by Maven Central): the column that
// identifies a row, so save() replaces the row with the same key.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PrimaryKey {
}
