// Stands in for DBFlow's @Column (DBFlow is not served by Maven Central): a field stored in a column
// of the same name.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
}
