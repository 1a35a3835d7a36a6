/*
 * Wraps one private SharedPreferences file and picks the typed put or get from the runtime class
 * of the value or default. Callers cast the returned Object to the type they stored.
 */
package com.example.pwx.demo.utl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具，值的类型由存入的值或默认值决定
 */
public class SharedPreferencesUtil {
    private SharedPreferences sharedPreferences;

    public SharedPreferencesUtil(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types, including null, are stored as text: a Double 1.5 becomes "1.5" and null
            // becomes "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously; the new value is visible to reads on this object
        // right away.
        editor.apply();
    }

    /**
     * 读取数据，返回与默认值相同的类型
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        // The default decides the getter. Reading a key stored with another type throws
        // ClassCastException, and a Double default comes back as its String.
        if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        } else {
            // With a null default, an absent key returns null.
            return sharedPreferences.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
        }
    }

    /**
     * 移除某个key的值
     */
    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
