/*
 * Drives ArchiveSearchActivity under Robolectric against a test backend. setUp gives each test a
 * fresh activity; the tests type queries through Start.search, click result cards, and check the
 * cards' texts, the toasts and any started activities. openFirstCard waits for the loading view to
 * close, which ArchiveSearchAdapterAuthenticate does on a grant, a refusal and a failure alike.
 * The sign-in test depends on the order of its steps: a refused click, then a grant at the
 * backend, then two more clicks.
 */
package com.velrotor.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArchiveSearchTest {
    private ArchiveSearchActivity activity;
    private View loading;

    @Before
    public void setUp() throws Exception {
        Start.useBackend();
        activity = Robolectric.buildActivity(ArchiveSearchActivity.class).setup().get();
        // Kept so the tests can wait on it and check it, since the sign-in flow hides it when
        // done.
        loading = activity.findViewById(R.id.archive_search_loading);
    }

    private void openFirstCard(RecyclerView list) throws InterruptedException {
        Start.card(list, 0).performClick();
        // A click returns at once while the sign-in runs on an I/O thread, so the test waits until
        // the loading view is gone.
        Start.await(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void searchShowsEachHitOnceAsACard() throws Exception {
        // A blank query is trimmed to empty, so search returns before setting any adapter.
        assertNull(Start.search(activity, " ").getAdapter());

        // five pages name the word; two hits are on page 3 of the same issue
        RecyclerView list = Start.search(activity, "markt");
        // There are five hits, but the two on page 3 are equal under SearchResult.equals, which
        // compares only customer, issue id and page. They make one card, which gives four.
        assertEquals(4, list.getAdapter().getItemCount());
        View card = Start.card(list, 0);
        assertEquals("Rathaus plant neuen Markt", Start.text(card, R.id.archive_search_title));
        // The date and the page share one text.
        assertEquals("02.03.2026, Seite 1", Start.text(card, R.id.archive_search_date));
        Spanned snippet = (Spanned) ((TextView) card.findViewById(R.id.archive_search_snippet_text)).getText();
        assertEquals("Der Markt am Rathaus soll im Sommer öffnen.", snippet.toString());
        // The marking span starts at index 4, where "Markt" follows "Der ".
        assertEquals(4, snippet.getSpanStart(snippet.getSpans(0, snippet.length(), StyleSpan.class)[0]));
        assertEquals("Kommentar", Start.text(Start.card(list, 1), R.id.archive_search_title));
        assertEquals("Wochenmarkt zieht um", Start.text(Start.card(list, 2), R.id.archive_search_title));
    }

    @Test
    public void hitOfAnUnknownIssueIsNotFound() throws Exception {
        // The backend does not know this hit's issue, so only the not-found toast appears and no
        // screen opens.
        openFirstCard(Start.search(activity, "Schwebebahn"));
        assertEquals(activity.getString(R.string.publication_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signInRefusesThenGrantsAndTheIssueOpensFromTheDatabase() throws Exception {
        RecyclerView list = Start.search(activity, "Rathaus");
        openFirstCard(list);
        // Without a grant, the sign-in answer is not "granted": the refusal toast shows and
        // SpreadActivity is not started.
        assertEquals(activity.getString(R.string.signin_refused), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // From here on the backend grants this customer path and issue, and the same card is
        // opened again.
        Backend.grant("wzkrefeld/4816", 101);
        openFirstCard(list);
        Intent spread = shadowOf(activity).getNextStartedActivity();
        TextView spreadView = (TextView) ((android.view.ViewGroup) Robolectric.buildActivity(SpreadActivity.class, spread)
            .setup().get().findViewById(android.R.id.content)).getChildAt(0);
        // The text follows SpreadActivity.start: the publication and issue come from the stored
        // catalog, the page is 1 from the hit, and 2 is the size of the result set for "Rathaus".
        assertEquals("wzkrefeld/4816, Ausgabe 101: Seite 1, 2 Treffer", spreadView.getText().toString());

        // Checked without waiting: the granted sign-in stored the issue as accessible, so it opens
        // at once and the loading view stays hidden.
        Start.card(list, 0).performClick();
        assertEquals(View.GONE, loading.getVisibility());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
