/*
 * Thin wrappers over android.util.Log. isDebug reads the debuggable flag from the application
 * info, so Application.onCreate must have run first.
 */
package com.velrotor.reader.base.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.velrotor.reader.Application;

public class L {

    public static boolean isDebug() {
        return (Application.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logException(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
