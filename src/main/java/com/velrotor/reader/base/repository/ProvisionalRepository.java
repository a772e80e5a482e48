/*
 * Looks an issue up at the backend lazily: nothing is fetched until the returned Observable is
 * subscribed, and the fetch runs on the subscriber's scheduler.
 */
package com.velrotor.reader.base.repository;

import com.velrotor.reader.base.model.ProvisionalKt;
import com.velrotor.reader.base.network.URLHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ProvisionalRepository {

    /**
     * Looks the issue up at the backend when subscribed.
     */
    public Observable<ProvisionalKt> getProvisional(String publication, int issueId) {
        return Observable.fromCallable(() -> {
            List<ProvisionalKt.ProvisionalItem> items = new ArrayList<>();
            // Row contents are not read. Each answer line becomes one empty item, so the item
            // count equals the line count and an empty answer gives an empty list.
            for (String[] ignored : URLHelper.fetch("issue?publication=" + publication + "&issue=" + issueId)) {
                items.add(new ProvisionalKt.ProvisionalItem());
            }
            return new ProvisionalKt(items);
        });
    }
}
