/* Stand-in for the ad network SDK (not served here): only the members the app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Serves no ad unless a test's own call to serve() supplies one for the next request; the answer
 * comes on the main thread. The last request and its ad unit stay readable.
 */
public class AdLoader {
    private static NativeCustomTemplateAd nextAd;
    public static String lastAdUnitId;
    public static PublisherAdRequest lastRequest;
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public static void serve(NativeCustomTemplateAd ad) {
        nextAd = ad;
    }

    public void loadAd(PublisherAdRequest request) {
        lastAdUnitId = builder.adUnitId;
        lastRequest = request;
        NativeCustomTemplateAd ad = nextAd;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                builder.templateListener.onCustomTemplateAdLoaded(ad);
            } else if (builder.adListener != null) {
                builder.adListener.onAdFailedToLoad(3);
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener templateListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /**
         * Unlike the SDK, the template id and click listener are ignored; every served ad reaches
         * this listener.
         */
        public Builder forCustomTemplateAd(String templateId, NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener listener,
                                           NativeCustomTemplateAd.OnCustomClickListener clickListener) {
            templateListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
