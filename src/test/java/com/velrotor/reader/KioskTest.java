/*
 * Launches KioskActivity under Robolectric and checks the kiosk and its ad card. Each test first
 * writes preferences through prefs and sets the ad with AdLoader.serve, and only then calls
 * launch, so both are in place when the activity is built. Afterwards it reads the ad unit and
 * request recorded by AdLoader and checks which of the card's views are visible. The cases are the
 * edition in the kiosk URLs, an image ad on a landscape tablet, a web URL ad with targeting and
 * outside links, inline HTML, and an ad with no usable asset.
 */
package com.velrotor.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.velrotor.areader.ui.KioskActivity;
import com.velrotor.reader.dfp.NativeCustomKioskAdView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class KioskTest {

    /**
     * commit writes synchronously, so the value is stored before the next launch reads it.
     */
    private static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    private static Activity launch() {
        // setup takes the activity through create, start and resume, so the grid and the ad
        // request exist once it returns.
        return Robolectric.buildActivity(KioskActivity.class).setup().get();
    }

    @Test
    public void kioskUrlsCarryTheSelectedEdition() {
        // Each pair is a stored selection and the expected end of the first kiosk URL. An empty
        // selection gives dusseldorf, while two selected paths give krefeld, the edition of the
        // first path.
        for (String[] c : new String[][]{{"", "dusseldorf"}, {"wzkrefeld/4816,wzneuss/6832", "krefeld"}}) {
            prefs().putString("selection", c[0]).commit();
            // The first child of the content view is the grid that KioskActivity set, and the
            // grid's first child is the first web card.
            ViewGroup grid = (ViewGroup) ((ViewGroup) launch().findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("https://www.example.com/beilagen/" + c[1], shadowOf((WebView) grid.getChildAt(0)).getLastLoadedUrl());
        }
    }

    /**
     * xlarge-land makes both Screen.isTablet and Screen.isLandscape true, the case in which the
     * full ad unit and a full-span card are expected.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void imageAdOnALandscapeTabletSpansTheGrid() {
        // An image ad whose asset is landscape_tablet and whose text is Beilage; the image is a
        // real file from the app's drawables.
        AdLoader.serve(new NativeCustomTemplateAd("any", Uri.parse("file:///any.png"), "html_url", "https://ads.example.com/a",
            "landscape_tablet", Uri.fromFile(new File("src/main/res/drawable/ic_error_red.png")), "Headline", "Beilage"));
        Activity kiosk = launch();
        assertEquals("/1000/kiosk_full", AdLoader.lastAdUnitId);
        assertEquals("landscape_tablet", ((NativeCustomKioskAdView) kiosk.findViewById(R.id.dfp_kiosk_view)).getAssetName());
        assertEquals("Beilage", ((TextView) kiosk.findViewById(R.id.text)).getText().toString());
        // While an image is shown, the card's web view stays hidden.
        assertEquals(View.GONE, kiosk.findViewById(R.id.web_view).getVisibility());
        View card = kiosk.findViewById(R.id.dfp_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The card spans every column of the three-column tablet grid.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) card.getLayoutParams()).isFullSpan());
    }

    @Test
    public void webUrlAdTargetsTheEditionAndOpensLinksOutside() {
        prefs().putString("selection", "wzkrefeld/4816").commit();
        // An ad with an html_url and an empty html asset, so it is shown as a web page.
        AdLoader.serve(new NativeCustomTemplateAd("html_url", "https://ads.example.com/a", "html", ""));
        Activity kiosk = launch();
        // Without the landscape tablet configuration, the normal ad unit is used.
        assertEquals("/1000/kiosk_normal", AdLoader.lastAdUnitId);
        Bundle targeting = AdLoader.lastRequest.getCustomTargeting();
        // Targeting splits the selected path wzkrefeld/4816 into the issue wzkrefeld and the
        // folderid 4816.
        assertEquals("wzkrefeld 4816", targeting.getString("issue") + " " + targeting.getString("folderid"));
        // personalised_ads_allowed is not set, so AppPrefs reads false and the request carries npa
        // "1".
        assertEquals("1", AdLoader.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        WebView web = kiosk.findViewById(R.id.web_view);
        assertEquals("https://ads.example.com/a", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, kiosk.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, kiosk.findViewById(R.id.dfp_card).getVisibility());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "www.example.com/offer"));
        assertEquals("http://www.example.com/offer", shadowOf(kiosk).getNextStartedActivity().getDataString());
    }

    @Test
    public void inlineHtmlAdReachesTheWebViewWhole() {
        // The # and % in the markup would break a plain data URL, so the test checks that the
        // loaded data decodes from base64 back to the exact string.
        String html = "<p style='color:#c00'>100%</p>";
        AdLoader.serve(new NativeCustomTemplateAd("html", html));
        WebView web = launch().findViewById(R.id.web_view);
        assertEquals(html, new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT)));
    }

    @Test
    public void adWithoutUsableAssetLeavesTheCardHidden() {
        // Personalised ads are allowed, so the request has no AdMob extras and no npa flag.
        prefs().putBoolean("personalised_ads_allowed", true).commit();
        // Both html_url and html are empty, so the ad has nothing to show.
        AdLoader.serve(new NativeCustomTemplateAd("html_url", "", "html", ""));
        Activity kiosk = launch();
        assertNull(AdLoader.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class));
        // This test stores no selection, and the custom targeting stays empty.
        assertTrue(AdLoader.lastRequest.getCustomTargeting().isEmpty());
        // With no usable asset, the ad view gets no tag and the card stays hidden.
        assertNull(kiosk.findViewById(R.id.dfp_kiosk_view).getTag());
        assertEquals(View.GONE, kiosk.findViewById(R.id.dfp_card).getVisibility());
    }
}
