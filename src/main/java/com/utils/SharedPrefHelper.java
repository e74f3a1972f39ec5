/*
 * Holds the SharedPreferences chosen at construction for its whole life. Reads go through getPref
 * and writes through the one editor, and the caller must apply or commit that editor itself.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One preferences file and one editor for it. A null name means the app's default preferences.
 */
public class SharedPrefHelper {
    private final SharedPreferences pref;
    private SharedPreferences.Editor editor;

    public SharedPrefHelper(String name, Context context) {
        if (name == null) {
            pref = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public SharedPreferences getPref() {
        return pref;
    }

    /**
     * The same editor on every call, so values put through several calls go out with one apply().
     */
    public SharedPreferences.Editor getEditor() {
        // Created on first request rather than in the constructor, so a helper used only for
        // reading never opens an editor.
        if (editor == null) editor = pref.edit();
        return editor;
    }
}
