package com.velrotor.reader.base.model;

import java.util.List;

/**
 * The backend's answer to an issue lookup: one item per issue found.
 */
public class ProvisionalKt {
    /**
     * Only the number of items carries information, one per answer line.
     */
    private final List<ProvisionalItem> provisionalItems;

    public ProvisionalKt(List<ProvisionalItem> provisionalItems) {
        this.provisionalItems = provisionalItems;
    }

    public List<ProvisionalItem> getProvisionalItems() {
        return provisionalItems;
    }

    /**
     * Has no fields; items are told apart only by position.
     */
    public static class ProvisionalItem {
    }
}
