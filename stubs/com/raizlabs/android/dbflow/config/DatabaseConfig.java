// Stands in for DBFlow's DatabaseConfig (DBFlow is not served by Maven Central): which @Database
// class to open.
package com.raizlabs.android.dbflow.config;

public class DatabaseConfig {
    final Class<?> databaseClass;

    DatabaseConfig(Class<?> databaseClass) {
        this.databaseClass = databaseClass;
    }

    /**
     * DBFlow's builder also takes an open helper and other settings.
     */
    public static class Builder {
        private final Class<?> databaseClass;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(databaseClass);
        }
    }
}
