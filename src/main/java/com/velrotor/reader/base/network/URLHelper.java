/*
 * Builds backend URLs and reads the answers as lines of tab-separated fields. The calls block, and
 * the shown callers run fetch on a background scheduler.
 */
package com.velrotor.reader.base.network;

import android.preference.PreferenceManager;

import com.velrotor.reader.Application;
import com.velrotor.reader.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class URLHelper {

    public static String prepareUrl(String url) {
        // Trims the text and encodes only spaces, e.g. " a b " becomes "a%20b"; null stays null.
        return url == null ? null : url.trim().replace(" ", "%20");
    }

    /**
     * Asks the backend, whose base URL is the setting "backend_url", and returns the answer's
     * lines split at tabs.
     */
    public static List<String[]> fetch(String pathAndQuery) throws IOException {
        // A stored backend_url preference overrides the default taken from resources.
        String base = PreferenceManager.getDefaultSharedPreferences(Application.getAppContext())
            .getString("backend_url", Application.getVolatileResources().getString(R.string.backend_url));
        // The path is appended as it is, so the base must end with "/" for a path such as
        // "search?q=x" to be joined correctly.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        List<String[]> rows = new ArrayList<>();
        // getInputStream throws IOException for an error status; the exception reaches the caller
        // after disconnect has run.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // String.split drops trailing empty fields, so "a\tb\t\t" gives two elements, not
                // four.
                rows.add(line.split("\t"));
            }
        } finally {
            connection.disconnect();
        }
        return rows;
    }
}
