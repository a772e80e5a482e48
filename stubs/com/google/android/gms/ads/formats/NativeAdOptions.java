/* Stand-in for the ad network SDK (not served here): only the members the app calls. */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {
        /**
         * Ignored here; in the SDK, true skips downloading image assets.
         */
        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
