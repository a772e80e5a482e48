/*
 * Adds a title, a date, a snippet and a thumbnail URL to a search hit. equals and hashCode come
 * from SearchResult, so two hits on the same page of the same issue are equal whatever their
 * titles or snippets.
 */
package com.velrotor.reader.model.content.search;

import com.velrotor.reader.base.model.SearchResult;

import java.util.Date;

public class ArchiveSearchResult extends SearchResult {
    private final String title;
    /**
     * ArchiveSearchActivity parses this from a yyyy-MM-dd field, so the time of day is midnight in
     * the default time zone.
     */
    private final Date date;
    private final String snippet;
    private final String thumbnailUrl;

    public ArchiveSearchResult(String customer, int issueId, int page, String title, Date date, String snippet, String thumbnailUrl) {
        super(customer, issueId, page);
        this.title = title;
        this.date = date;
        this.snippet = snippet;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    /**
     * @return the text around the hit, HTML with the word marked
     */
    public String getSnippet() {
        return snippet;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
