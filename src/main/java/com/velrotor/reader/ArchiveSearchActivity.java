/*
 * Runs the archive search screen. An editor action on the query field calls search, which fetches
 * tab-separated rows from the backend on an I/O thread and turns each row into an
 * ArchiveSearchResult. The results go into one result set, which is handed to a new
 * ArchiveSearchAdapter on the main thread. bindToLifecycle ends the request along with the
 * activity. setLoading is public, and ArchiveSearchAdapterAuthenticate calls it to hide the
 * loading view when a sign-in ends.
 */
package com.velrotor.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.reader.adapters.ArchiveSearchAdapter;
import com.velrotor.reader.base.network.URLHelper;
import com.velrotor.reader.base.repository.ProvisionalRepository;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.model.content.search.ArchiveSearchResult;
import com.velrotor.reader.model.content.search.ArchiveSearchResultSet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArchiveSearchActivity extends BaseActivity {
    private static final String logTag = ArchiveSearchActivity.class.getSimpleName();

    public ProvisionalRepository provisionalRepository = new ProvisionalRepository();
    private RecyclerView resultList;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_search);
        loadingView = findViewById(R.id.archive_search_loading);
        resultList = findViewById(R.id.archive_search_list);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        EditText queryView = findViewById(R.id.archive_search_query);
        // Any editor action starts a search, and returning true consumes the action. The text is
        // trimmed, so a query of only spaces becomes empty.
        queryView.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString().trim());
            return true;
        });
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void search(String query) {
        // An empty query sends no request and leaves the current adapter in place, so before the
        // first real search the list has no adapter.
        if (query.isEmpty()) {
            return;
        }
        // A fresh adapter for each search keeps the results of an earlier query out of the new
        // list.
        ArchiveSearchAdapter adapter = new ArchiveSearchAdapter(this);
        resultList.setAdapter(adapter);
        // Marked unfinished before the request starts; both callbacks below mark it finished
        // again.
        adapter.setSearchFinished(false);
        Observable.fromCallable(() -> {
                // SimpleDateFormat is not thread-safe, so each search builds its own formatter
                // inside the background callable.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                List<ArchiveSearchResult> results = new ArrayList<>();
                // customer, issue id, page, title, date, snippet, thumbnail url
                for (String[] f : URLHelper.fetch("search?q=" + URLEncoder.encode(query, "UTF-8"))) {
                    // Each row needs at least seven fields, with a numeric issue id and page and a
                    // yyyy-MM-dd date, e.g. customer wzkrefeld/4816, issue 101, page 1. A short
                    // row, a non-number or a bad date throws, and the whole search then ends in
                    // the error callback.
                    results.add(new ArchiveSearchResult(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                        f[3], dateFormat.parse(f[4]), f[5], f[6]));
                }
                // Offset 0 and a count equal to the list size, so the set holds every hit of the
                // answer.
                ArchiveSearchResultSet resultSet = new ArchiveSearchResultSet(0, results.size(), results);
                resultSet.setQuery(query);
                return resultSet;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(resultSet -> {
                // Results are added before the search is marked finished.
                adapter.addResultSet(resultSet);
                adapter.setSearchFinished(true);
            }, t -> {
                // A failure also marks the search finished, and is then logged with its message.
                adapter.setSearchFinished(true);
                L.logException(logTag, t.getMessage(), t);
            });
    }
}
