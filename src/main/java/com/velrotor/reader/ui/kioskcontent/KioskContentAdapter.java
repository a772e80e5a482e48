/*
 * Fills the kiosk list from the kiosk_web_view_urls string array. Each URL gets a web view card at
 * its own position, and one ad card follows at the end. The ad card is loaded through a
 * DfpKioskHelper built in the constructor. Each method decides by position alone: any position
 * below the URL count is a web card, and the position equal to the URL count is the ad card.
 */
package com.velrotor.reader.ui.kioskcontent;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.reader.BaseActivity;
import com.velrotor.reader.R;
import com.velrotor.reader.base.model.FullRSS;
import com.velrotor.reader.base.model.ProvisionalKt;
import com.velrotor.reader.base.model.Teaser;
import com.velrotor.reader.dfp.DfpKioskHelper;
import com.velrotor.reader.ui.YoutubeContentItem;

import java.util.List;

/**
 * The kiosk: one web view card per kiosk URL, then the ad card.
 */
public class KioskContentAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Read from resources once, in the constructor; every position below its length is a web card.
     */
    protected String[] mWebViewUrls;
    private final DfpKioskHelper dfpKioskHelper;

    public KioskContentAdapter(
            BaseActivity activity,
            ProvisionalKt.ProvisionalItem backgroundImageProvisionalItem,
            List<Teaser> nativeTeasers,
            List<YoutubeContentItem> youtubeContentItems,
            List<FullRSS> rssFeeds,
            boolean hasHeader,
            ProvisionalKt.ProvisionalItem logoProvisionalItem,
            boolean hideSortingFooter,
            OnListCollapsedListener onListCollapsedListener) {
        mWebViewUrls = activity.getResources().getStringArray(R.array.kiosk_web_view_urls);
        dfpKioskHelper = new DfpKioskHelper(activity, true);
    }

    @Override
    public int getItemCount() {
        // One more than the number of URLs, for the ad card. E.g. three URLs give four items, with
        // the ad at position 3; an empty array leaves only the ad.
        return mWebViewUrls.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is a web card and 1 is the ad card, so RecyclerView reuses a holder only for
        // a row of the same kind.
        return position < mWebViewUrls.length ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The web card is a bare WebView built in code, without a layout.
            return new ViewHolder(new WebView(parent.getContext()));
        }
        // attachToRoot is false because RecyclerView attaches the card itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kiosk_dfp_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A holder of view type 0 always wraps a WebView, so the cast matches; each rebind loads
        // the URL again.
        if (position < mWebViewUrls.length) {
            ((WebView) holder.layoutView).loadUrl(mWebViewUrls[position]);
        } else {
            // The helper receives the whole holder and fills the inflated ad card.
            dfpKioskHelper.loadAd(holder);
        }
    }
}
