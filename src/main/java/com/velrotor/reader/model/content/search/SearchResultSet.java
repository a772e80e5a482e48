/*
 * Holds a list of hits and the query that produced them. The query is null until setQuery is
 * called, and ArchiveSearchActivity calls it right after building the set.
 */
package com.velrotor.reader.model.content.search;

import com.velrotor.reader.base.model.SearchResult;

import java.util.List;

public class SearchResultSet {
    private final List<? extends SearchResult> results;
    private String query;

    public SearchResultSet(List<? extends SearchResult> results) {
        this.results = results;
    }

    public List<? extends SearchResult> getResults() {
        return results;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
