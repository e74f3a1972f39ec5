// Stands in for DBFlow's FlowManager (DBFlow is not served by Maven Central): opens each configured
// @Database on Android's SQLite and creates a model's table from its annotated fields when the model
// is first used. Every column is text: the app's models keep their columns as Strings.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlowManager {
    private static final Map<Class<?>, SQLiteDatabase> databases = new HashMap<>();
    private static final Set<Class<?>> createdTables = new HashSet<>();

    public static synchronized void init(FlowConfig config) {
        databases.clear();
        createdTables.clear();
        for (DatabaseConfig databaseConfig : config.databaseConfigs) {
            Database database = databaseConfig.databaseClass.getAnnotation(Database.class);
            SQLiteDatabase db = config.context.openOrCreateDatabase(database.name() + ".db", Context.MODE_PRIVATE, null);
            // Only the version number is stored; unlike DBFlow, no upgrade or migration runs when
            // it changes.
            db.setVersion(database.version());
            databases.put(databaseConfig.databaseClass, db);
        }
    }

    public static synchronized SQLiteDatabase getDatabaseForTable(Class<?> table) {
        SQLiteDatabase db = databases.get(table.getAnnotation(Table.class).database());
        // Each table is created the first time its model is used, whereas DBFlow creates a
        // database's tables when it opens that database.
        if (createdTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table.getSimpleName() + " (");
            List<Field> columns = getColumns(table);
            for (int i = 0; i < columns.size(); i++) {
                Field field = columns.get(i);
                sql.append(i > 0 ? ", " : "").append(field.getName()).append(" TEXT");
                if (field.isAnnotationPresent(PrimaryKey.class)) sql.append(" PRIMARY KEY");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    public static List<Field> getColumns(Class<?> table) {
        List<Field> columns = new ArrayList<>();
        for (Field field : table.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class) || field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }
}
