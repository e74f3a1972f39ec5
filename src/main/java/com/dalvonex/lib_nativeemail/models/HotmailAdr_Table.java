/*
 * Column properties that queries use to name HotmailAdr's columns, as in SyncService's where
 * clause on Email; each name string must match the field name in HotmailAdr exactly.
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of HotmailAdr, written by hand as DBFlow's annotation processor would generate them.
 */
public final class HotmailAdr_Table {
    public static final Property<String> EmailType = new Property<String>(HotmailAdr.class, "EmailType");
    public static final Property<String> Email = new Property<String>(HotmailAdr.class, "Email");
    public static final Property<String> UID = new Property<String>(HotmailAdr.class, "UID");
}
