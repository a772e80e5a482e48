/*
 * Rewrites the kiosk's web view URLs right after the inherited adapter is built. Each entry
 * holding the placeholder "[url_details]" gets that placeholder replaced by a regional string
 * resource. The resource is picked from the first of the user's selected customer paths, and the
 * Düsseldorf resource is the fallback for any path that is not listed.
 */
package com.velrotor.areader.ui;

import androidx.annotation.Keep;

import com.velrotor.reader.Application;
import com.velrotor.reader.BaseActivity;
import com.velrotor.reader.base.model.FullRSS;
import com.velrotor.reader.base.model.ProvisionalKt;
import com.velrotor.reader.base.model.Teaser;
import com.velrotor.reader.base.utils.UserConfig;
import com.velrotor.reader.base.utils.VolatileResources;
import com.velrotor.reader.ui.YoutubeContentItem;
import com.velrotor.reader.ui.kioskcontent.KioskContentAdapter;
import com.velrotor.reader.ui.kioskcontent.OnListCollapsedListener;

import de.westdeutschezeitung.areader.R;

import java.util.List;

/**
 * androidx Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class WZKioskContentAdapter extends KioskContentAdapter {

    public WZKioskContentAdapter(
            BaseActivity activity,
            ProvisionalKt.ProvisionalItem backgroundImageProvisionalItem,
            List<Teaser> nativeTeasers,
            List<YoutubeContentItem> youtubeContentItems,
            List<FullRSS> rssFeeds,
            boolean hasHeader,
            ProvisionalKt.ProvisionalItem logoProvisionalItem,
            boolean hideSortingFooter,
            OnListCollapsedListener onListCollapsedListener) {
        super(
                activity,
                backgroundImageProvisionalItem,
                nativeTeasers,
                youtubeContentItems,
                rssFeeds,
                hasHeader,
                logoProvisionalItem,
                hideSortingFooter,
                onListCollapsedListener);
        // Runs after super so the inherited mWebViewUrls array is already in place; entries are
        // replaced inside that same array, so the base adapter sees the rewritten URLs without any
        // reassignment.
        enrichWZWebViewUrls(mWebViewUrls);
    }

    /**
     * Replace [url_details] with current wz edition
     *
     */
    private void enrichWZWebViewUrls(String[] webViewUrls) {
        // A null array leaves nothing to rewrite; entries without the placeholder stay untouched.
        if (webViewUrls != null) {
            for (int i = 0; i < webViewUrls.length; i++) {
                String webViewUrl = webViewUrls[i];
                if (webViewUrl.contains("[url_details]")) {
                    // String.replace swaps every occurrence within the entry, and the region
                    // lookup runs again for each matching entry, reading the current selection
                    // each time.
                    webViewUrls[i] = webViewUrl.replace("[url_details]", getCustomerUrlDetails(UserConfig.getSelectedCustomerPaths()));
                }
            }
        }
    }

    private String getCustomerUrlDetails(String[] customerPath) {
        // returns "dusseldorf" as fallback

        VolatileResources resources = Application.getVolatileResources();
        // Starting from an empty string rather than null keeps the String switch below from
        // throwing on a null or empty path array; such input falls to the default branch.
        String first = "";
        if (customerPath != null && customerPath.length > 0) {
            first = customerPath[0];
        }

        // Only an exact match on the whole first path counts: a first path of "wzkrefeld/4816"
        // yields the Krefeld resource, while any other spelling, or the same value with extra
        // characters, yields the Düsseldorf one.
        switch (first) {
            case "wzdusseldorf/4802":
                return resources.getString(R.string.beilagen_url_dusseldorf);
            case "wzkrefeld/4816":
                return resources.getString(R.string.beilagen_url_krefeld);
            case "wzmettmannost/6831":
                return resources.getString(R.string.beilagen_url_mettmann_ost);
            case "wzmettmannwest/6833":
                return resources.getString(R.string.beilagen_url_mettmann_west);
            case "wzneuss/6832":
                return resources.getString(R.string.beilagen_url_neuss);
            case "wzniederrhein/6629":
                return resources.getString(R.string.beilagen_url_niederrhein);
            case "wzwuppertal/4811":
                return resources.getString(R.string.beilagen_url_wuppertal);
            default:
                return resources.getString(R.string.beilagen_url_dusseldorf);
        }
    }
}
