package com.velrotor.reader.base.model;

import java.util.Objects;

/**
 * A hit on a page of an issue; hits on the same page of the same issue are equal.
 */
public class SearchResult {
    private final String customer;
    private final int issueId;
    private final int page;

    public SearchResult(String customer, int issueId, int page) {
        this.customer = customer;
        this.issueId = issueId;
        this.page = page;
    }

    public String getCustomer() {
        return customer;
    }

    public int getIssueId() {
        return issueId;
    }

    public int getPage() {
        return page;
    }

    /**
     * Equal by customer, issue and page only; subclass fields such as title are ignored. customer
     * must not be null.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && customer.equals(((SearchResult) o).customer)
            && issueId == ((SearchResult) o).issueId && page == ((SearchResult) o).page;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal hits fall into the same hash bucket.
        return Objects.hash(customer, issueId, page);
    }
}
