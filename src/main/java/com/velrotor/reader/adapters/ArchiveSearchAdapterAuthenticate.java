/*
 * Signs the user in for one issue and then opens it. The sign-in request runs on an I/O thread,
 * ends with the activity's lifecycle, and its answer is handled on the main thread. A granted
 * answer stores the issue as accessible and starts SpreadActivity with the page and the result
 * set; any other answer shows a refusal toast. The activity's loading view is hidden on every
 * outcome, failures included.
 */
package com.velrotor.reader.adapters;

import android.widget.Toast;

import com.velrotor.reader.ArchiveSearchActivity;
import com.velrotor.reader.R;
import com.velrotor.reader.SpreadActivity;
import com.velrotor.reader.base.database.DatabaseHelper;
import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.ProvisionalKt;
import com.velrotor.reader.base.network.URLHelper;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.model.content.search.SearchResultSet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs the user in for an issue found in the archive search and opens it.
 */
public class ArchiveSearchAdapterAuthenticate {
    private static final String logTag = ArchiveSearchAdapterAuthenticate.class.getSimpleName();

    /**
     * One shared instance; the object has no fields, so this one instance serves every caller.
     */
    public static final ArchiveSearchAdapterAuthenticate Companion = new ArchiveSearchAdapterAuthenticate();

    public void authenticateAndOpen(ArchiveSearchActivity activity, String publication, int issueId,
                                    ProvisionalKt.ProvisionalItem item, int page, SearchResultSet resultSet) {
        Observable.fromCallable(() -> URLHelper.fetch("signin?publication=" + publication + "&issue=" + issueId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle())
            .subscribe(rows -> {
                // Access counts as granted only when the first field of the first row is exactly
                // "granted"; an empty answer or any other text is a refusal.
                if (!rows.isEmpty() && "granted".equals(rows.get(0)[0])) {
                    // Stored with accessible set to true and replaced on conflict, so from now on
                    // DatabaseHelper.getCatalog returns it as accessible, over any earlier entry.
                    Catalog catalog = new Catalog(publication, issueId, true);
                    DatabaseHelper.getInstance().storeCatalog(catalog);
                    SpreadActivity.start(activity, catalog, page, resultSet);
                } else {
                    Toast.makeText(activity, R.string.signin_refused, Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches, once the new activity has been started or the toast
                // shown.
                activity.setLoading(false);
            }, t -> {
                // A network or parse failure shows no toast; it only hides the loading view and
                // logs the error.
                activity.setLoading(false);
                L.logException(logTag, t.getMessage(), t);
            });
    }
}
