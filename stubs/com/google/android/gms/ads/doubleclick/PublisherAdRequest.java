/* Stand-in for the ad network SDK (not served here): only the members the app calls. */
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds targeting strings and per-adapter extras; build() returns the builder's single request.
 */
public class PublisherAdRequest {
    private final Bundle customTargeting = new Bundle();
    private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static class Builder {
        private final PublisherAdRequest request = new PublisherAdRequest();

        public Builder addCustomTargeting(String key, String value) {
            request.customTargeting.putString(key, value);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            request.networkExtras.put(adapterClass, extras);
            return this;
        }

        public PublisherAdRequest build() {
            return request;
        }
    }
}
