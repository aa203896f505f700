/*
 * Wraps one private SharedPreferences file with typed getters that return a fixed default when a
 * key is absent. Setters write through a single shared editor with apply(), so changes are queued
 * asynchronously rather than written before the call returns.
 */
package com.miravan.anyplayiptv.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.miravan.anyplayiptv.IPTVApplication;

public class Preferences {

    private final SharedPreferences sharedPreferences;

    /**
     * One editor is reused for every write; each setter applies at once, so no call leaves edits
     * pending.
     */
    private final SharedPreferences.Editor editor;

    /**
     * Package-private and needs the application context, which Project.init relies on when it
     * creates the instance.
     */
    Preferences() {
        sharedPreferences = IPTVApplication.getAppContext().getSharedPreferences("com.miravan.anyplayiptv.preferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public Integer getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Unlike getInt, a missing key gives -1, letting callers tell an unset value from a stored 0.
     */
    public Integer getInt2(String key) {
        return sharedPreferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public Boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public Long getLong(String key) {
        return sharedPreferences.getLong(key, 0L);
    }

    public void putLong(String key, Long value) {
        editor.putLong(key, value).apply();
    }

    public Float getFloat(String key) {
        return sharedPreferences.getFloat(key, 0f);
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public void removePreference(String key) {
        editor.remove(key);
        editor.apply();
    }

    /**
     * Removes every key in this preferences file, not only those set through this class.
     */
    public void clearPreference() {
        editor.clear();
        editor.apply();
    }

}
