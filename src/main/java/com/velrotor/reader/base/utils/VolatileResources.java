/*
 * Forwards string, boolean and formatted-string lookups to the Resources object it wraps;
 * getFormattedString passes its extra arguments as the string's format arguments.
 */
package com.velrotor.reader.base.utils;

import android.content.res.Resources;

public class VolatileResources {
    private final Resources resources;

    public VolatileResources(Resources resources) {
        this.resources = resources;
    }

    public String getString(int id) {
        return resources.getString(id);
    }

    public boolean getBoolean(int id) {
        return resources.getBoolean(id);
    }

    public String getFormattedString(int id, Object... args) {
        return resources.getString(id, args);
    }
}
