/*
 * Drives the app on Robolectric's main looper and prints what it shows. useBackend stores the
 * loopback server's URL in the default preferences before any activity exists. start then builds
 * the launcher activity and reports the web views directly under the content root's first child,
 * plus the ad card's visibility. For a query, the kiosk's next started intent is built into the
 * search activity, and the helpers type the query, pump the looper until results settle, and read
 * each bound row.
 */
package com.velrotor.reader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity
 * with the backend stand-in running and prints the kiosk; with -Dquery=WORD it also opens the
 * archive search from the kiosk's menu, submits WORD and prints the cards.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Runs before the activity is built, so the preference already exists when setup() runs
        // the lifecycle.
        useBackend();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives create, start and resume, so views exist on return; a null launch intent
        // fails here.
        Activity kiosk = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Only direct children are scanned; a WebView nested deeper is not printed.
        ViewGroup grid = (ViewGroup) ((ViewGroup) kiosk.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof WebView) {
                System.out.println("web view: " + shadowOf((WebView) grid.getChildAt(i)).getLastLoadedUrl());
            }
        }
        System.out.println("ad card: " + (kiosk.findViewById(R.id.dfp_card).isShown() ? "shown" : "hidden"));
        if (!System.getProperty("query", "").isEmpty()) {
            // Robolectric records started intents without launching them, so the search activity
            // is built by hand from the next one.
            shadowOf(kiosk).clickMenuItem(0);
            RecyclerView list = search(Robolectric.buildActivity(ArchiveSearchActivity.class, shadowOf(kiosk).getNextStartedActivity())
                .setup().get(), System.getProperty("query"));
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View card = card(list, i);
                System.out.println("card: " + text(card, R.id.archive_search_title) + " | " + text(card, R.id.archive_search_date)
                    + " | " + text(card, R.id.archive_search_snippet_text));
            }
        }
    }

    static void useBackend() throws Exception {
        // commit() writes synchronously; Backend.start() reuses its running server on repeat
        // calls.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("backend_url", Backend.start()).commit();
    }

    /**
     * Each pass sleeps 10 ms so the server thread can answer, then runs 10 ms of main-thread
     * tasks; after at most 500 passes (about 5 s) it stops waiting, then idles 100 ms more to
     * settle work posted last.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Types the query, submits it and waits for the search to end. */
    static RecyclerView search(ArchiveSearchActivity activity, String query) throws InterruptedException {
        EditText queryView = activity.findViewById(R.id.archive_search_query);
        queryView.setText(query);
        queryView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.archive_search_list);
        // The wait ends when no adapter is set or the last item's view type is 0, otherwise by
        // timeout.
        await(() -> list.getAdapter() == null || list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) == 0);
        return list;
    }

    static View card(RecyclerView list, int position) {
        // RecyclerView only has holders for laid-out rows, so scrolling and idling come first; a
        // row still not laid out gives null and fails on itemView.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
