/*
 * Keeps the running application and a wrapper of its resources in static fields, so code without a
 * Context can reach them through the static getters. Both stay null until onCreate has run.
 */
package com.velrotor.reader;

import android.content.Context;

import com.velrotor.reader.base.utils.VolatileResources;

public class Application extends android.app.Application {
    private static Application instance;
    private static VolatileResources volatileResources;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        volatileResources = new VolatileResources(getResources());
    }

    public static Context getAppContext() {
        return instance;
    }

    public static VolatileResources getVolatileResources() {
        return volatileResources;
    }
}
