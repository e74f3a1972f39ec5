// Stands in for DBFlow's @Table (DBFlow is not served by Maven Central): a model stored in a database;
// its table is named after the class.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    Class<?> database();
}
