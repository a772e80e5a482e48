package com.velrotor.reader.model.content.search;

import java.util.List;

/**
 * The hits from offset on, count of them, of an archive search.
 */
public class ArchiveSearchResultSet extends SearchResultSet {
    /**
     * For a set built by the archive search, offset is 0 and count equals the number of results.
     */
    private final int offset;
    private final int count;

    public ArchiveSearchResultSet(int offset, int count, List<ArchiveSearchResult> results) {
        super(results);
        this.offset = offset;
        this.count = count;
    }
}
