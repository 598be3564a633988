package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.widgets.AdContainerLayout;

/**
 * Views of coin_details_ad_view, merged into CoinDetailsAdView (read by it and by
 * ads.AdTextLayoutListener kind 1): the ad's action button, its container, image, title and text,
 * and the "more" label that opens the ad options.
 */
public final class CoinDetailsAdBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final AppCompatButton actionAd;
    public final AdContainerLayout adContainer;
    public final AppCompatImageView imageAd;
    public final AppCompatTextView labelAdTitle;
    public final AppCompatTextView adDescriptionTextView;
    public final AppCompatTextView tvAdMore;

    public CoinDetailsAdBinding(FrameLayout rootView, AppCompatButton actionAd, AdContainerLayout adContainer, AppCompatImageView imageAd,
                                AppCompatTextView labelAdTitle, AppCompatTextView adDescriptionTextView, AppCompatTextView tvAdMore) {
        this.rootView = rootView;
        this.actionAd = actionAd;
        this.adContainer = adContainer;
        this.imageAd = imageAd;
        this.labelAdTitle = labelAdTitle;
        this.adDescriptionTextView = adDescriptionTextView;
        this.tvAdMore = tvAdMore;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
