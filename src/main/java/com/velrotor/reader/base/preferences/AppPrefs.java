/*
 * Reads whether personalised ads are allowed from the default preferences, false when the value
 * was never set. Companion holds one instance, and getInstance returns the instance it is called
 * on.
 */
package com.velrotor.reader.base.preferences;

import android.preference.PreferenceManager;

import com.velrotor.reader.Application;

public class AppPrefs {
    public static final AppPrefs Companion = new AppPrefs();

    public AppPrefs getInstance() {
        return this;
    }

    public boolean isPersonalisedAdsAllowed() {
        return PreferenceManager.getDefaultSharedPreferences(Application.getAppContext())
            .getBoolean("personalised_ads_allowed", false);
    }
}
