package com.velrotor.reader.base.utils;

import android.preference.PreferenceManager;

import com.velrotor.reader.Application;

/**
 * The selected editions, kept as comma separated customer paths such as "wzkrefeld/4816".
 */
public class UserConfig {

    public static String getSelection() {
        // An empty string when nothing was ever selected.
        return PreferenceManager.getDefaultSharedPreferences(Application.getAppContext()).getString("selection", "");
    }

    /**
     * @return the customer paths of the selection; with nothing selected one empty path
     */
    public static String[] toCustomerPaths(String selection) {
        // Splitting "" gives one empty path, and a trailing comma adds nothing. "a,b," gives ["a",
        // "b"].
        return selection.split(",");
    }

    public static String[] getSelectedCustomerPaths() {
        return toCustomerPaths(getSelection());
    }
}
