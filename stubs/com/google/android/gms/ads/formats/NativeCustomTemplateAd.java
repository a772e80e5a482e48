/* Stand-in for the ad network SDK (not served here): only the members the app calls. */
package com.google.android.gms.ads.formats;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * A custom template ad made from asset names and values: a Uri value is an image asset, any other
 * value a text asset.
 */
public class NativeCustomTemplateAd {
    private final Map<String, Object> assets = new HashMap<>();

    /**
     * Unlike the SDK, tests build ads here from name, value pairs.
     */
    public NativeCustomTemplateAd(Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            assets.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }

    public NativeAd.Image getImage(String assetName) {
        Object value = assets.get(assetName);
        return value instanceof Uri ? new NativeAd.Image((Uri) value) : null;
    }

    public CharSequence getText(String assetName) {
        Object value = assets.get(assetName);
        return value instanceof CharSequence ? (CharSequence) value : null;
    }

    /** The stand-in has no ad server to report the click to. */
    public void performClick(String assetName) {
    }

    public interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    public interface OnCustomClickListener {
    }
}
