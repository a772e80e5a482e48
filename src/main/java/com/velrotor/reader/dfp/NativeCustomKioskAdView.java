/*
 * Frame view that keeps the ad it shows and that ad's asset name; performAssetClick reports a
 * click on a named asset to the ad.
 */
package com.velrotor.reader.dfp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Holds a loaded custom template ad and the name of the asset it shows.
 */
public class NativeCustomKioskAdView extends FrameLayout {
    /**
     * Null until setNativeAd is called; clicks that come before then are dropped.
     */
    private NativeCustomTemplateAd nativeAd;
    private String assetName;

    public NativeCustomKioskAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeCustomTemplateAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void performAssetClick(String assetName) {
        if (nativeAd != null) {
            nativeAd.performClick(assetName);
        }
    }
}
