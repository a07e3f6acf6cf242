/*
 * Wraps android.util.Log so every message goes out under the single tag LogUtil, and only when
 * BuildConfig.DEBUG is true; release builds log nothing. Each level has a one-argument form and a
 * two-argument form that prints prefix:msg, for example "net" and "ok" become "net:ok".
 */
package com.obmevo.cnew.utils;

import android.util.Log;

import com.obmevo.cnew.BuildConfig;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void logInfo(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void logInfo(String prefix, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, prefix + ":" + msg);
        }
    }

    public static void logDebug(String msg) {
        if (BuildConfig.DEBUG) {
            // Appending an empty string turns a null msg into the text "null"; the other
            // one-argument forms pass msg unchanged.
            Log.d(TAG, msg + "");
        }
    }

    public static void logDebug(String prefix, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, prefix + ":" + msg);
        }
    }

    public static void logErr(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void logErr(String prefix, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, prefix + ":" + msg);
        }
    }

    public static void logVer(String msg) {
        if (BuildConfig.DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void logVer(String prefix, String msg) {
        if (BuildConfig.DEBUG) {
            Log.v(TAG, prefix + ":" + msg);
        }
    }
}
