package com.fenmetix.crypto.ad;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.crypto.billing.e;
import com.fenmetix.crypto.models_kt.CoinzillaAd;
import com.fenmetix.crypto.models_kt.TopAd;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.AdContainerLayout;
import com.walletconnect.bld;
import com.walletconnect.cld;
import com.walletconnect.dt3;
import com.walletconnect.eld;
import com.walletconnect.fsc;
import com.walletconnect.ge6;
import com.walletconnect.ksd;
import com.walletconnect.lf4;
import com.walletconnect.moc;
import com.walletconnect.mtc;
import com.walletconnect.pr5;
import com.walletconnect.wzd;
import com.walletconnect.x42;
import com.walletconnect.zi;

import java.util.Iterator;
import java.util.List;

/**
 * Banner that shows either a configured top ad or a Coinzilla ad, using one title, one action
 * button and one "more" icon.
 */
public final class TopAdView extends FrameLayout {
    public lf4<? super e.b, moc> adsMoreListener;
    public lf4<? super CoinzillaAd, moc> adsVisibleListener;
    public final ge6 binding;
    public String source;
    public static final int $stable = 0;

    public TopAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        pr5.g(context, "context");
        LayoutInflater.from(context).inflate(R.layout.layout_top_ad, this);
        // i always holds the id currently being looked up, so the exception names the first view
        // missing from the layout.
        int i = R.id.action_top_ad;
        TextView textView = (TextView) wzd.r(this, R.id.action_top_ad);
        if (textView != null) {
            i = R.id.container_root;
            AdContainerLayout adContainerLayout = (AdContainerLayout) wzd.r(this, R.id.container_root);
            if (adContainerLayout != null) {
                i = R.id.image_top_ad_more;
                ImageView imageView = (ImageView) wzd.r(this, R.id.image_top_ad_more);
                if (imageView != null) {
                    i = R.id.label_top_ad_title;
                    TextView textView2 = (TextView) wzd.r(this, R.id.label_top_ad_title);
                    if (textView2 != null) {
                        this.binding = new ge6(this, textView, adContainerLayout, imageView, textView2);
                        // Source defaults to the coin-details value until setSource replaces it.
                        this.source = x42.COIN_DETAILS.getSource();
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
    }

    public final ge6 getBinding() {
        return this.binding;
    }

    // Shows the Coinzilla ad only when the top ad is not going to be shown.
    public final void bindAds(TopAd topAd, final CoinzillaAd coinzillaAd) {
        pr5.g(coinzillaAd, "coinzillaAd");
        boolean userFlag = fsc.N();
        // The first excluded package for which mtc.q returns true ends the scan; a null or empty
        // list leaves the flag false.
        boolean hasExcludedPackage = false;
        if (topAd != null) {
            List<String> excludedPackages = topAd.getExcludedPackages();
            if (excludedPackages != null && !excludedPackages.isEmpty()) {
                for (String packageName : excludedPackages) {
                    if (mtc.q(getContext(), packageName)) {
                        hasExcludedPackage = true;
                        break;
                    }
                }
            }
        }
        // If the top ad is going to be shown, return without touching visibility or listeners, so
        // the top ad's layout stays in place.
        if (topAd != null && topAd.shouldShow(userFlag, hasExcludedPackage)) {
            return;
        }
        if (coinzillaAd.shouldShow(userFlag, hasExcludedPackage)) {
            this.binding.c.setOnVisibleListener(new AdContainerLayout.a() {
                @Override
                public void a() {
                    // adsVisibleListener is read when the callback fires, so a listener set after
                    // binding is still used; if it is null, nothing is reported.
                    lf4<? super CoinzillaAd, moc> listener = TopAdView.this.adsVisibleListener;
                    if (listener != null) {
                        listener.invoke(coinzillaAd);
                    }
                }
            });
            dt3.k0(this);
            this.binding.e.setText(coinzillaAd.getDescriptionShort());
            this.binding.e.setSelected(true);
            CharSequence ctaButton = coinzillaAd.getCtaButton();
            // A null or empty CTA hides the button (8 is View.GONE) and makes the title the click
            // target instead.
            if (ctaButton == null || ctaButton.length() == 0) {
                View actionTopAd = this.binding.b;
                pr5.f(actionTopAd, "binding.actionTopAd");
                actionTopAd.setVisibility(8);
                this.binding.e.setOnClickListener(new eld(this, coinzillaAd, 3));
            } else {
                View actionTopAd = this.binding.b;
                pr5.f(actionTopAd, "binding.actionTopAd");
                actionTopAd.setVisibility(0);
                this.binding.b.setText(coinzillaAd.getCtaButton());
                // Color 0 makes the button background transparent; the text takes the theme accent
                // color.
                this.binding.b.setBackgroundColor(0);
                TextView textView = this.binding.b;
                Context context = getContext();
                pr5.f(context, "context");
                textView.setTextColor(dt3.t(context, R.attr.colorAccent, true));
                this.binding.b.setOnClickListener(new ksd(this, coinzillaAd, 2));
            }
            this.binding.d.setOnClickListener(new cld(this, 5));
            return;
        }
        // Reached when neither ad qualifies.
        dt3.E(this);
    }

    public final void bindTopAd(TopAd topAd) {
        boolean hasExcludedPackage = false;
        if (topAd != null) {
            List<String> excludedPackages = topAd.getExcludedPackages();
            if (excludedPackages != null && !excludedPackages.isEmpty()) {
                Iterator<String> it = excludedPackages.iterator();
                while (it.hasNext()) {
                    if (mtc.q(getContext(), it.next())) {
                        hasExcludedPackage = true;
                        break;
                    }
                }
            }
        }
        if (topAd != null && topAd.shouldShow(fsc.N(), hasExcludedPackage)) {
            // Only positions containing "c", or an empty position, are laid out here; any other
            // position is treated like a hidden ad.
            if (topAd.getPosition().contains("c") || topAd.getPosition().isEmpty()) {
                dt3.k0(this);
                this.binding.e.setText(topAd.getText());
                this.binding.e.setSelected(true);
                // Colors are stored without '#', so one is prefixed before parsing; for example
                // "1A2B3C" becomes "#1A2B3C". A malformed value makes Color.parseColor throw
                // IllegalArgumentException.
                if (topAd.getBackgroundColor().length() > 0) {
                    setBackgroundColor(Color.parseColor(zi.l('#').append(topAd.getBackgroundColor()).toString()));
                } else {
                    Context context = getContext();
                    pr5.f(context, "context");
                    setBackgroundColor(dt3.t(context, R.attr.f3Color, true));
                }
                if (topAd.getTitleColor().length() > 0) {
                    this.binding.e.setTextColor(ColorStateList.valueOf(Color.parseColor(zi.l('#').append(topAd.getTitleColor()).toString())));
                } else {
                    TextView textView = this.binding.e;
                    Context context = getContext();
                    pr5.f(context, "context");
                    textView.setTextColor(dt3.t(context, R.attr.f80Color, true));
                }
                if (topAd.getAdText().length() > 0) {
                    View actionTopAd = this.binding.b;
                    pr5.f(actionTopAd, "binding.actionTopAd");
                    actionTopAd.setVisibility(0);
                    this.binding.b.setText(topAd.getAdText());
                    // The button text color is set only when one is given; otherwise the button
                    // keeps whatever color it had before.
                    if (!TextUtils.isEmpty(topAd.getButtonTextColor())) {
                        this.binding.b.setTextColor(Color.parseColor(zi.l('#').append(topAd.getButtonTextColor()).toString()));
                    }
                    this.binding.b.setOnClickListener(new eld(this, topAd, 2));
                } else {
                    View actionTopAd = this.binding.b;
                    pr5.f(actionTopAd, "binding.actionTopAd");
                    actionTopAd.setVisibility(8);
                    this.binding.e.setOnClickListener(new ksd(this, topAd, 1));
                }
                // The title color also tints the "more" icon, so title and icon always match; the
                // icon otherwise falls back to the f35Color attribute.
                if (topAd.getTitleColor().length() > 0) {
                    this.binding.d.setImageTintList(ColorStateList.valueOf(Color.parseColor(zi.l('#').append(topAd.getTitleColor()).toString())));
                } else {
                    ImageView imageView = this.binding.d;
                    Context context = getContext();
                    pr5.f(context, "context");
                    imageView.setImageTintList(ColorStateList.valueOf(dt3.t(context, R.attr.f35Color, true)));
                }
                // The "more" icon appears only for entries flagged as ads.
                if (topAd.isAd()) {
                    this.binding.d.setVisibility(0);
                } else {
                    this.binding.d.setVisibility(8);
                }
                this.binding.d.setOnClickListener(new bld(this, 7));
                return;
            }
            dt3.E(this);
        } else {
            // A null top ad goes down the same path as one that should not be shown.
            dt3.E(this);
        }
    }

    public final String getSource() {
        return this.source;
    }

    public final void setAdsMoreListener(lf4<? super e.b, moc> adsMoreClickListener) {
        pr5.g(adsMoreClickListener, "adsMoreClickListener");
        this.adsMoreListener = adsMoreClickListener;
    }

    public final void setAdsVisibleListener(lf4<? super CoinzillaAd, moc> adsVisibleListener) {
        pr5.g(adsVisibleListener, "adsVisibleListener");
        this.adsVisibleListener = adsVisibleListener;
    }

    public final void setSource(String str) {
        this.source = str;
    }
}
