/*
 * Wraps one named SharedPreferences file opened in private mode; subclasses read and write typed
 * values through the protected methods, and a getter returns the given default when the key is
 * absent.
 */
package com.fenrilio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A private SharedPreferences file; every put is written at once.
 */
public class AppPreferences {

    private SharedPreferences preferences;

    public AppPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected void putString(String key, String value) {
        // commit() writes synchronously on the calling thread, and its boolean success result is
        // dropped.
        preferences.edit().putString(key, value).commit();
    }

    protected String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

}
