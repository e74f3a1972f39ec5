/*
 * One DBFlow row per mail account, keyed by address, holding the provider type, the password used
 * for the IMAP login and the last notified UID as text. SyncService reads rows by Email; the
 * Hotmail task updates UID with setUID and then writes it with BaseModel's save().
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A stored mail account: its provider ("Gmail" or "Hotmail"), address, IMAP password and, for
 * Hotmail, the highest IMAP UID already notified.
 */
@Table(database = AppDatabase.class)
public class HotmailAdr extends BaseModel {
    @Column
    String EmailType;
    @PrimaryKey
    String Email;
    @Column
    String Password;
    @Column
    String UID;

    /**
     * DBFlow uses the no-argument constructor to build the rows it loads.
     */
    public HotmailAdr() {
    }

    public HotmailAdr(String emailType, String email, String password, String uid) {
        EmailType = emailType;
        Email = email;
        Password = password;
        UID = uid;
    }

    public String getEmail() {
        return Email;
    }

    public String getPassword() {
        return Password;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uid) {
        UID = uid;
    }
}
