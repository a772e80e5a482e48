/*
 * Shows archive search hits in a RecyclerView, one card per distinct result, optionally followed
 * by a loading footer row while a search is still running. Results are stored in insertion order,
 * each mapped to the whole result set it arrived in. A tap on a card gathers that set's hits for
 * the same customer and issue into a sub-set and opens the issue. If the local catalog entry is
 * missing or inaccessible, it first fetches provisional data on an io thread and then
 * authenticates. The owning activity's loading indicator is switched on at the tap and cleared on
 * the toast, error and direct-open paths.
 */
package com.velrotor.reader.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrotor.reader.Application;
import com.velrotor.reader.ArchiveSearchActivity;
import com.velrotor.reader.R;
import com.velrotor.reader.SpreadActivity;
import com.velrotor.reader.base.database.DatabaseHelper;
import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.ProvisionalKt;
import com.velrotor.reader.base.model.SearchResult;
import com.velrotor.reader.base.utils.DateHelper;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.base.utils.StringHelper;
import com.velrotor.reader.base.utils.VolatileResources;
import com.velrotor.reader.base.view.AspectImageView;
import com.velrotor.reader.model.content.search.ArchiveSearchResult;
import com.velrotor.reader.model.content.search.ArchiveSearchResultSet;
import com.velrotor.reader.model.content.search.SearchResultSet;
import com.velrotor.reader.utilities.android.ResourcesUtilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This class is responsible for holding the result from an archive search or full text search
 * (And at some point displaying the data)
 */
public class ArchiveSearchAdapter extends RecyclerView.Adapter<ArchiveSearchAdapter.ArchiveSearchViewHolder> {
    /**
     * Tag passed to the logger when the provisional lookup fails.
     */
    private static final String logTag = ArchiveSearchAdapter.class.getSimpleName();

    private ArchiveSearchActivity activity;

    /**
     * LinkedHashMap keeps insertion order, so position n is the nth key ever added; each value is
     * the full set the key came from, which buildSubset later scans for sibling hits.
     */
    private LinkedHashMap<SearchResult, SearchResultSet> resultSets = new LinkedHashMap<>();
    /**
     * When true, one extra row of view type 1 is appended after the results.
     */
    private boolean showLoadingFooter = false;

    public ArchiveSearchAdapter(ArchiveSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Example: 5 results with the footer on give 6 rows, the last one being the footer.
        return showLoadingFooter ? resultSets.size() + 1 : resultSets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 results and the footer on, position 5 is type 1 (footer) and positions 0 to 4 are
        // type 0 (result cards).
        return showLoadingFooter && position >= getItemCount() - 1 ? 1 : 0;
    }

    /**
     * Gets the search result currently displayed at the given position
     *
     * @param position
     */
    private SearchResult getResultAt(int position) {
        // LinkedHashMap has no indexed access, so this walks the keys in order, which costs O(n)
        // per call; a position past the last key, such as the footer's, returns null.
        int count = 0;
        for (SearchResult nextKey : resultSets.keySet()) {
            if (count == position) {
                return nextKey;
            } else {
                count++;
            }
        }

        return null;
    }

    @Override
    public ArchiveSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The footer layout is inflated for type 1; findViewById on it returns null for card
        // views, which is why the holder guards those lookups.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.archive_search_loading_more_layout, parent, false);
            return new ArchiveSearchViewHolder(v);
        }

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.archive_search_card_layout, parent, false);
        return new ArchiveSearchViewHolder(v);
    }

    /**
     * Inverse flag: an unfinished search shows the footer. notifyDataSetChanged redraws every row,
     * which also makes results added through addResultSet appear.
     */
    public void setSearchFinished(boolean finished){
        showLoadingFooter = !finished;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ArchiveSearchViewHolder viewHolder, int position) {
        // The application context is used for Glide, so image loads are not tied to a single
        // activity.
        Context c = Application.getAppContext();

        // Footer rows have nothing to bind.
        if(getItemViewType(position) == 0){
            // Every key added through addResultSet must be an ArchiveSearchResult, otherwise this
            // cast throws.
            ArchiveSearchResult searchResult = (ArchiveSearchResult)getResultAt(position);

            if (searchResult != null) {
                // get and bind thumb.
                if (viewHolder.thumbView != null) {
                    String thumb = searchResult.getThumbnailUrl();
                    if (thumb != null) {
                        // Glide loads the thumbnail URL asynchronously into the recycled image
                        // view.
                        Glide.with(c).load(thumb).into(viewHolder.thumbView);
                    } else {
                        // Holders are recycled, so clearing the image keeps a previous row's
                        // thumbnail from showing on a result that has none.
                        viewHolder.thumbView.setImageDrawable(null);
                    }
                }

                // get and bind snippets.
                String snippetStr = searchResult.getSnippet();
                // The snippet is parsed as HTML so markup inside it is rendered rather than shown
                // as raw tags.
                viewHolder.snippetView.setText(Html.fromHtml(snippetStr));

                // get and bind title + date.
                String title = searchResult.getTitle();
                viewHolder.titleView.setText(title);

                VolatileResources r = Application.getVolatileResources();
                // The page number is formatted on its own first and then nested into the combined
                // date/page string, with the date formatted by a pattern that also comes from
                // resources.
                String pageText = r.getFormattedString(R.string.page, searchResult.getPage());
                String dateString = DateHelper.format(searchResult.getDate(), r.getString(R.string.archive_search_date));

                String fullString = r.getFormattedString(R.string.archive_search_date_page, pageText, dateString);
                viewHolder.dateView.setText(fullString);
            }
        }
    }

    /**
     * Takes the series of results associated with a given publication and returns an SearchResultSet
     * specifically for that publication
     *
     * @param allResults    The set of all results
     * @param forKey        The value to display
     */
    private ArchiveSearchResultSet buildSubset(SearchResultSet allResults, SearchResult forKey) {
        // Scans every result of the originating set and keeps those with the same issue id (int
        // equality) and an equal customer string; the clicked result itself always matches.
        List<ArchiveSearchResult> matches = new ArrayList<>();
        for (SearchResult nextResult : allResults.getResults()) {
            if (forKey.getIssueId() == nextResult.getIssueId() &&
                forKey.getCustomer().equals(nextResult.getCustomer())) {
                matches.add((ArchiveSearchResult)nextResult);
            }
        }

        // The new set is built from 0, the match count and the matches, and it carries over the
        // original query.
        ArchiveSearchResultSet resultSet = new ArchiveSearchResultSet(0, matches.size(), matches);
        resultSet.setQuery(allResults.getQuery());
        return resultSet;
    }

    /**
     * Starts the activity for the given result
     *
     * @param publication   The publication id
     * @param issueId       The issueId
     * @param page          The page to display
     * @param issueResults  The results belonging to the same publication and issue
     */
    private void openResult(View view, final String publication, final int issueId, int page, final SearchResultSet issueResults) {
        // The local database is checked first; only an existing, accessible catalog can be opened
        // directly.
        final Catalog catalog = DatabaseHelper.getInstance().getCatalog(publication, issueId);
        boolean catalogIsAccessible = catalog != null && catalog.isAccessible();

        if (!catalogIsAccessible) {
            // The filter runs upstream of observeOn, so it executes on the io thread; that is why
            // the toast and the loading reset are posted with runOnUiThread. A filtered-out item
            // never reaches the subscriber, so the loading state has to be cleared here.
            activity.provisionalRepository.getProvisional(publication, issueId)
                .filter(provisionalKt -> {
                    boolean isPublicationFound = !provisionalKt.getProvisionalItems().isEmpty();
                    if  (!isPublicationFound) {
                        final String toastText = StringHelper.toDisplayString(ResourcesUtilities.getString(R.string.publication_not_found));
                        activity.runOnUiThread(() -> {
                                Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
                                activity.setLoading(false);
                        });
                    }
                    return isPublicationFound;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new Consumer<ProvisionalKt>() {
                    public void accept(ProvisionalKt provisionalKt) {
                        // The filter only lets through non-empty item lists, so index 0 exists
                        // here.
                        ProvisionalKt.ProvisionalItem item = provisionalKt.getProvisionalItems().get(0);

                        ArchiveSearchAdapterAuthenticate.Companion.authenticateAndOpen(activity, publication, issueId, item, page, issueResults);
                    }
                }, new Consumer<Throwable>() {
                    // On failure the spinner is cleared and the exception is logged with its
                    // message.
                    public void accept(Throwable t) {
                        activity.setLoading(false);
                        L.logException(logTag, t.getMessage(), t);
                    }
                });
        }
        else {
            // Direct path: the spread view opens with the page and the issue sub-set, and the
            // loading state is reset at once.
            SpreadActivity.start(activity,catalog, page, issueResults);
            activity.setLoading(false);
        }
    }

    /**
     * Adds a set of SearchResults to the set of existing results
     *
     * @param resultSet The results being added
     */
    public void addResultSet(SearchResultSet resultSet) {
        // A null set is ignored. A result already present keeps its first set, so repeats do not
        // add rows. No notify call happens here.
        if(resultSet != null){
            for(SearchResult result: resultSet.getResults()){
                if(!resultSets.containsKey(result)){
                    resultSets.put(result, resultSet);
                }
            }
        }
    }

    /**
     * Non-static inner class so the click handler can reach the adapter's activity, map and
     * getResultAt.
     */
    public class ArchiveSearchViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView dateView;
        private TextView snippetView;
        private AspectImageView thumbView;
        private CardView cardView;

        public ArchiveSearchViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.archive_search_title);
            dateView = itemView.findViewById(R.id.archive_search_date);
            snippetView = itemView.findViewById(R.id.archive_search_snippet_text);

            // Null checks let the same holder class serve the footer layout, which lacks these
            // views.
            if (snippetView != null) {
                snippetView.setMaxLines(20);
            }

            thumbView = itemView.findViewById(R.id.archive_search_thumb_image);

            if (thumbView != null) {
                thumbView.setAspectRatio(1024, 1420);
            }

            cardView = itemView.findViewById(R.id.archive_search_cardview);

            if (cardView != null) {
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // NO_POSITION occurs while the adapter has pending changes; such clicks
                        // are ignored.
                        int clickedItemPosition = getAdapterPosition();
                        if (clickedItemPosition != RecyclerView.NO_POSITION) {
                            // The loading state is switched on before the lookup; openResult's
                            // toast, error and direct-open branches switch it off again.
                            activity.setLoading(true);
                            ArchiveSearchResult searchResult = (ArchiveSearchResult)getResultAt(clickedItemPosition);
                            if (searchResult != null) {

                                // The map yields the whole set this result arrived in, which is
                                // the input for buildSubset.
                                SearchResultSet set = resultSets.get(searchResult);

                                /**
                                 * iterate all publications, to get the ones with the matching name
                                 * and issueId that was selected previously, and put them in a new subset.
                                 */
                                String customer = searchResult.getCustomer();
                                int issueId = searchResult.getIssueId();
                                int page = searchResult.getPage();
                                openResult(v, customer, issueId, page, buildSubset(set, searchResult));
                            }
                        }
                    }});
            }
        }
    }
}
