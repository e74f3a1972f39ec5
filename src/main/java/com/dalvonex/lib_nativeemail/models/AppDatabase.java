/*
 * Declares the DBFlow database, by name and schema version, in which the HotmailAdr table is
 * registered.
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {
    public static final String NAME = "AppDatabase";
    public static final int VERSION = 1;
}
