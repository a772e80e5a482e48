/*
 * Looks up a string through the application context, which exists only after Application.onCreate
 * has run.
 */
package com.velrotor.reader.utilities.android;

import com.velrotor.reader.Application;

public class ResourcesUtilities {

    public static String getString(int id) {
        return Application.getAppContext().getString(id);
    }
}
