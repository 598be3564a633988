/*
 * A FrameLayout that inflates the top-ad layout into itself and binds its four child views into a
 * LayoutTopAdBinding, throwing if any of them is absent. It also holds a more-action callback, a
 * visibility callback and an analytics source string, all of which callers supply; this class only
 * stores them.
 */
package com.fenmetix.crypto.coin_details.coin_overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.di2.AnalyticsSource;
import com.fenmetix.crypto.billing.BillingAds;
import com.fenmetix.crypto.models_kt.CoinzillaAd;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.AdContainerLayout;
import com.walletconnect.LayoutTopAdBinding;

import androidx.viewbinding.ViewBindings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TopAdView extends FrameLayout {

    /**
     * Set to 0 in the static block, and nothing in this class reads it.
     */
    public static final int INITIAL_STATE;
    public final LayoutTopAdBinding binding;
    /**
     * Set through setAdsMoreListener, which rejects null. Because the field is public, it can also
     * be assigned directly.
     */
    public Function1<? super BillingAds.MoreAction, Unit> adsMoreListener;
    public Function1<? super CoinzillaAd, Unit> adsVisibleListener;
    /** The screen the ad's tap reports (ads.actions.TopAdClickListener); the coin page unless a screen sets its own. */
    public String source = AnalyticsSource.COIN_DETAILS.getSource();

    static {
        INITIAL_STATE = 0;
    }

    public TopAdView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with this as the root attaches the children to this view, so the lookups below
        // search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.layout_top_ad, this);
        // i tracks the ID being looked up, so the exception after the nested checks names the
        // first view that was missing.
        int i = R.id.action_top_ad;
        TextView actionTopAd = (TextView) ViewBindings.findChildViewById(this, R.id.action_top_ad);
        if (actionTopAd != null) {
            i = R.id.container_root;
            AdContainerLayout recAlertItem = (AdContainerLayout) ViewBindings.findChildViewById(this, R.id.container_root);
            if (recAlertItem != null) {
                i = R.id.image_top_ad_more;
                ImageView imageTopAdMore = (ImageView) ViewBindings.findChildViewById(this, R.id.image_top_ad_more);
                if (imageTopAdMore != null) {
                    i = R.id.label_top_ad_title;
                    TextView labelTopAdTitle = (TextView) ViewBindings.findChildViewById(this, R.id.label_top_ad_title);
                    if (labelTopAdTitle != null) {
                        // The return is reached only when all four views were found, which skips
                        // the throw below.
                        this.binding = new LayoutTopAdBinding(this, actionTopAd, recAlertItem, imageTopAdMore, labelTopAdTitle);
                        return;
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name, so the message shows a
        // readable name instead of a number.
        String resourceName = getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final LayoutTopAdBinding getBinding() {
        return this.binding;
    }

    public final void setAdsMoreListener(Function1<? super BillingAds.MoreAction, Unit> adsMoreClickListener) {
        Intrinsics.checkNotNullParameter(adsMoreClickListener, "adsMoreClickListener");
        this.adsMoreListener = adsMoreClickListener;
    }

    public final void setAdsVisibleListener(Function1<? super CoinzillaAd, Unit> adsVisibleListener) {
        Intrinsics.checkNotNullParameter(adsVisibleListener, "adsVisibleListener");
        this.adsVisibleListener = adsVisibleListener;
    }

}
