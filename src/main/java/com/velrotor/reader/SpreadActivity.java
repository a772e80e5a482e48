package com.velrotor.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.model.content.search.SearchResultSet;

/**
 * The page view of an issue. The page renderer is not part of this app: the screen names the
 * issue, the page and the number of search hits it was opened with.
 */
public class SpreadActivity extends BaseActivity {

    /**
     * Only the number of hits goes into the intent, not the hits themselves. resultSet and catalog
     * must not be null.
     */
    public static void start(Activity activity, Catalog catalog, int page, SearchResultSet resultSet) {
        activity.startActivity(new Intent(activity, SpreadActivity.class)
            .putExtra("publication", catalog.getPublication())
            .putExtra("issueId", catalog.getIssueId())
            .putExtra("page", page)
            .putExtra("hits", resultSet.getResults().size()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView textView = new TextView(this);
        // Missing extras show as 0 and a null publication. A full example reads "wzkrefeld/4816,
        // Ausgabe 101: Seite 1, 2 Treffer".
        textView.setText(getString(R.string.spread_info, intent.getStringExtra("publication"),
            intent.getIntExtra("issueId", 0), intent.getIntExtra("page", 0), intent.getIntExtra("hits", 0)));
        setContentView(textView);
    }
}
