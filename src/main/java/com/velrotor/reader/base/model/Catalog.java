/*
 * Immutable record of an issue: its publication, its issue id and whether it may be opened.
 * DatabaseHelper stores and rebuilds it, and SpreadActivity.start reads its publication and issue
 * id.
 */
package com.velrotor.reader.base.model;

/**
 * An issue of a publication as stored on the device.
 */
public class Catalog {
    private final String publication;
    private final int issueId;
    private final boolean accessible;

    public Catalog(String publication, int issueId, boolean accessible) {
        this.publication = publication;
        this.issueId = issueId;
        this.accessible = accessible;
    }

    public String getPublication() {
        return publication;
    }

    public int getIssueId() {
        return issueId;
    }

    public boolean isAccessible() {
        return accessible;
    }
}
