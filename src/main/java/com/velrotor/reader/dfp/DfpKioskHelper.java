/*
 * Loads a Google Ad Manager custom-template native ad into a kiosk list cell. loadAd picks the ad
 * unit by device type and a config flag, and passes a listener that hides or reveals the cell's
 * card. loadNativeAd wires the cell's image, text and WebView, then builds an AdLoader. Its
 * template callback shows the best-fitting image asset, else an HTML URL, else inline HTML, and
 * otherwise reports failure. The request optionally adds regional targeting from the user's
 * selection and a non-personalised flag. Links inside the WebView are sent to an external
 * ACTION_VIEW intent instead of loading in place.
 */
package com.velrotor.reader.dfp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.velrotor.reader.Application;
import com.velrotor.reader.BaseActivity;
import com.velrotor.reader.R;
import com.velrotor.reader.base.network.URLHelper;
import com.velrotor.reader.base.preferences.AppPrefs;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.base.utils.Screen;
import com.velrotor.reader.base.utils.UserConfig;
import com.velrotor.reader.base.utils.VolatileResources;
import com.velrotor.reader.ui.kioskcontent.ViewHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Helper for Dfp in Kiosket
 */
public class DfpKioskHelper {
    /**
     * Tag used for every debug and error log line of this helper.
     */
    private static final String logTag = DfpKioskHelper.class.getSimpleName();
    private BaseActivity activity;
    private VolatileResources resources;
    /**
     * When true, a loaded ad on a tablet is stretched across all grid columns in onAdLoaded.
     */
    private Boolean fullSpan;

    public DfpKioskHelper(BaseActivity activity, Boolean fullSpan) {
        this.activity = activity;
        this.resources = Application.getVolatileResources();
        this.fullSpan = fullSpan;
    }

    /**
     * This listener only logs. It is attached to the AdLoader itself, while the holder's own
     * listener is called directly from the template callback.
     */
    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                L.debug(logTag, "Dfp ad closed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                L.debug(logTag, "DFP interstitial couldn't load");
                // Codes 0 to 3 get descriptive messages; any other code is logged as a raw number.
                if (errorCode == 3) {
                    L.error(logTag, "The ad request was successful, but no ad was returned due to lack of ad inventory.");
                } else if (errorCode == 2) {
                    L.error(logTag, "The ad request was unsuccessful due to network connectivity.");
                } else if (errorCode == 1) {
                    L.error(logTag, "The ad request was invalid; for instance, the ad unit ID was incorrect.");
                } else if (errorCode == 0) {
                    L.error(logTag, "Something happened internally; for instance, an invalid response was received from the ad server.");
                } else {
                    L.error(logTag, "Error. Reason: "+errorCode);
                }
            }

            @Override
            public void onAdLeftApplication() {
                L.debug(logTag, "Dfp ad left app");
            }

            @Override
            public void onAdLoaded() {
                L.debug(logTag, "Dfp ad loaded");
            }

            @Override
            public void onAdOpened() {
                L.debug(logTag, "Dfp ad opened");
            }
        };
    }

    private static void openUrl(Context context, String url) {
        if (url != null && !url.contains("://")) {
            url = "http://" + url;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLHelper.prepareUrl(url)));
        context.startActivity(intent);
    }

    public void loadAd(final ViewHolder holder) {
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure hides the whole ad card, so an empty slot does not take space in the
                // kiosk list.
                View card = holder.layoutView.findViewById(R.id.dfp_card);
                card.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // The span is widened only after a successful load, and only when the constructor
                // flag is true on a tablet.
                if (fullSpan && Screen.isTablet())
                {
                    setFullSpan(holder);
                }
                View card = holder.layoutView.findViewById(R.id.dfp_card);
                card.setVisibility(View.VISIBLE);
            }
        };

        //load entry with request
        boolean isTablet = Screen.isTablet();
        String adId;

        // The full-width unit is requested only when the resource flag is set and the device is a
        // tablet; every other case uses the normal unit. This is a separate flag from the fullSpan
        // field.
        if (resources.getBoolean(R.bool.kiosk_dfp_view_full_span) && isTablet) {
            adId = resources.getString(R.string.kiosk_dfp_unit_id_full);
        } else {
            adId = resources.getString(R.string.kiosk_dfp_unit_id_normal);
        }
        loadNativeAd(activity, adId, adListener, holder.layoutView);
    }

    protected void setFullSpan(ViewHolder holder) {
        // The cast requires the item to be laid out by a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
        lp.setFullSpan(true);
    }

    private void loadNativeAd(Context context, String adId, final AdListener adListener, View layoutView) {
        // Create the new adLoader with vars to be used when load has occurred
        final NativeCustomKioskAdView adView = layoutView.findViewById(R.id.dfp_kiosk_view);
        final ImageView imageView = adView.findViewById(R.id.image);
        final WebView webView = adView.findViewById(R.id.web_view);
        configureWebView(webView);
        // Image clicks are forwarded to the ad with the asset name chosen at load time, so the
        // click is attributed to the asset actually shown.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignored) {
                // Perform the click on the custom native ad template object
                adView.performAssetClick(adView.getAssetName());
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        });

        final TextView textView = adView.findViewById(R.id.text);
        // The template id comes from resources and must match the custom template served for the
        // ad unit.
        String template = resources.getString(R.string.kiosk_dfp_template);
        AdLoader adLoader = new AdLoader.Builder(context, adId)
            // Creates a new NativeCustomTemplateAd once the ad is loaded.
            .forCustomTemplateAd(template, new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
                @Override
                public void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad) {
                    L.debug(logTag, "Native custom template ad loaded");
                    adView.setNativeAd(ad);

                    // order the assets to prioritize correct, but accept non-optimal sizes
                    boolean isTablet = Screen.isTablet();
                    boolean isLandscape = Screen.isLandscape();
                    // Candidates run from most to least specific. A tablet in landscape tries
                    // "landscape_tablet", then "any_tablet", then "any", and the first image with
                    // a URI wins and becomes the click asset.
                    List<String> assetNames = new ArrayList<String>(3);
                    assetNames.add((isLandscape ? "landscape" : "portrait") + "_" + (isTablet ? "tablet" : "phone"));
                    assetNames.add("any_" + (isTablet ? "tablet" : "phone"));
                    assetNames.add("any");
                    Uri imageUrl = null;
                    for (String assetName : assetNames) {
                        NativeAd.Image image = ad.getImage(assetName);
                        if (image != null && image.getUri() != null) {
                            adView.setAssetName(assetName);
                            imageUrl = image.getUri();
                            break;
                        }
                    }

                    // Objects.toString with a null default turns a missing text asset into null,
                    // so TextUtils.isEmpty treats missing and empty alike.
                    String htmlUrl = Objects.toString(ad.getText("html_url"), null);
                    String htmlContent = Objects.toString(ad.getText("html"), null);

                    // Priority is image, then hosted HTML, then inline HTML. Each branch hides the
                    // views that the other branches would use.
                    if (imageUrl != null) {
                        webView.setVisibility(View.GONE);
                        Glide.with(Application.getAppContext())
                            .load(imageUrl)
                            .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).error(R.drawable.ic_error_red))
                            .into(imageView);
                    } else if (!TextUtils.isEmpty(htmlUrl)) {
                        imageView.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        adView.setAssetName("html_url");
                        webView.loadUrl(htmlUrl);
                    } else if (!TextUtils.isEmpty(htmlContent)) {
                        imageView.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        adView.setAssetName("html");
                        // Base64 encoding stops loadData from reading characters such as # or % in
                        // the markup as URL syntax.
                        webView.loadData(Base64.encodeToString(htmlContent.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html", "base64");
                    } else {
                        L.debug(logTag, "No image matching orientation and size");
                        if (adListener != null) {
                            // With no usable asset, code 0 goes to the holder listener, which
                            // hides the card. The early return also skips the SUCCESS tag and
                            // onAdLoaded.
                            adListener.onAdFailedToLoad(0);
                        }
                        return;
                    }

                    // A missing headline hides the text view; otherwise the headline is shown over
                    // the ad.
                    if (!TextUtils.isEmpty(ad.getText("Headline"))) {
                        textView.setText(ad.getText("Headline"));
                    } else {
                        textView.setVisibility(View.GONE);
                    }

                    // The tag is set only after an asset has been bound.
                    adView.setTag("SUCCESS");
                    if (adListener != null) {
                        // Tells the holder listener to reveal the card and, where applicable,
                        // widen its span.
                        adListener.onAdLoaded();
                    }
                }
            }, null)
            .withAdListener(createAdListener())
            .withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).build())
            .build();

        // load the ad.
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

        /*
        This snippet determines if we want to use regionalised dfp in kiosk
         */
        if (resources.getBoolean(R.bool.use_regionalised_dfp_in_kiosk)){
            // The first customer path is split at its first slash. A path "abc/12" sends issue
            // "abc" and folderid "12"; a path without a slash adds no targeting.
            String publication = UserConfig.toCustomerPaths(UserConfig.getSelection())[0];
            int indexOf = publication.indexOf("/");
            if (indexOf >= 0){
                String appId  = publication.substring(0, indexOf);
                String folderId = publication.substring(indexOf + 1);
                builder.addCustomTargeting("issue", appId);
                builder.addCustomTargeting("folderid", folderId);
            }
        }

        // If we can't show personalised ads, send a non personalised ad request
        if(!AppPrefs.Companion.getInstance().isPersonalisedAdsAllowed()) {
            Bundle extras = new Bundle();
            // AdMob's "npa" = "1" extra requests non-personalised ads.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        // The request is asynchronous; results arrive in the template callback and the AdLoader
        // listener.
        adLoader.loadAd(builder.build());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        // JavaScript is enabled so HTML creatives loaded by URL or inline can run their scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openUrl(view.getContext(), url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });

        // In debug builds this replaces the plain chrome client with one that logs page console
        // messages; returning true marks each message as handled.
        if (L.isDebug()) {
            // Needed for having console in html/js debugged
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    L.debug(logTag, cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                    return true;
                }
            });
        }

        // Enables remote web inspector
        if (L.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
