/*
 * Lazily created singleton over the private preferences file SharedPs, holding one reused Editor.
 * Each put commits synchronously and returns whether the write succeeded. Each get returns an
 * empty string or false when the key is absent.
 */
package com.obmevo.cnew.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmevo.cnew.application.MyApplication;

public class SharedPreferencesUtils {

    SharedPreferences sharedPs;
    SharedPreferences.Editor editor;

    private static volatile SharedPreferencesUtils ins;

    /**
     * The first call must come after MyApplication.onCreate has set appContext, because the
     * constructor reads it.
     */
    public static SharedPreferencesUtils getInstance() {
        if (ins == null) {
            ins = new SharedPreferencesUtils();
        }
        return ins;
    }

    public SharedPreferencesUtils() {
        sharedPs = MyApplication.appContext.getSharedPreferences("SharedPs", Context.MODE_PRIVATE);
        editor = sharedPs.edit();
    }

    public boolean putString(String key, String val) {
        editor.putString(key, val);
        // commit writes to disk on the calling thread, and false means the write failed.
        return editor.commit();
    }

    public boolean putBoolean(String key, boolean flag) {
        editor.putBoolean(key, flag);
        return editor.commit();
    }

    public String getString(String key) {
        if (sharedPs.contains(key)) {
            return sharedPs.getString(key, "");
        }
        return "";
    }

    public boolean getBoolean(String key) {
        if (sharedPs.contains(key)) {
            return sharedPs.getBoolean(key, false);
        }
        return false;
    }
}
