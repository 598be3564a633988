/*
 * Inflates the new-home ad banner layout and looks up its required child views one by one through
 * wzd.r. It packs them into a uc6 holder and adds the inflated root as a child of this
 * FrameLayout. Construction either ends with binding set or throws, naming the first missing view.
 * getBinding then exposes that holder.
 */
package com.fenmetix.crypto.home.new_home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.AdContainerLayout;
import com.walletconnect.pr5;
import com.walletconnect.uc6;
import com.walletconnect.wzd;

public final class NewHomeBanner extends FrameLayout {

    /**
     * Passed as defStyleAttr, so no theme attribute supplies default styling for this FrameLayout.
     */
    public static final int DEFAULT_ZERO = 0;

    /**
     * final and assigned only on the success path, so every banner that finishes construction has
     * it set.
     */
    public final uc6 binding;
    public boolean isInitialized;

    public NewHomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_ZERO);
        pr5.g(context, "context");

        // Inflated with no parent, so layout attributes on the layout's root are not applied.
        // addView below gives it FrameLayout's default match_parent width and height.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_ad_container_new_home, null, false);

        // i tracks the ID under lookup, so after any null result it still points at the view that
        // was missing.
        int i = R.id.action_ad;
        Button button = (Button) wzd.r(rootView, R.id.action_ad);
        if (button != null) {
            i = R.id.btn_new_home_banner_action;
            AppCompatButton btnAction = (AppCompatButton) wzd.r(rootView, R.id.btn_new_home_banner_action);
            if (btnAction != null) {
                i = R.id.container_ads_new_home;
                AdContainerLayout container = (AdContainerLayout) wzd.r(rootView, R.id.container_ads_new_home);
                if (container != null) {
                    i = R.id.container_ads_new_home_big_image;
                    AdContainerLayout containerBigImage = (AdContainerLayout) wzd.r(rootView, R.id.container_ads_new_home_big_image);
                    if (containerBigImage != null) {
                        i = R.id.image_ad_icon;
                        ImageView image = (ImageView) wzd.r(rootView, R.id.image_ad_icon);
                        if (image != null) {
                            i = R.id.image_sponsored;
                            ImageView imageSponsored = (ImageView) wzd.r(rootView, R.id.image_sponsored);
                            if (imageSponsored != null) {
                                i = R.id.iv_new_home_banner_big_image;
                                AppCompatImageView imageBigImage = (AppCompatImageView) wzd.r(rootView, R.id.iv_new_home_banner_big_image);
                                if (imageBigImage != null) {
                                    i = R.id.label_ad_subtitle;
                                    TextView textSubtitle = (TextView) wzd.r(rootView, R.id.label_ad_subtitle);
                                    if (textSubtitle != null) {
                                        i = R.id.label_ad_title;
                                        TextView textTitle = (TextView) wzd.r(rootView, R.id.label_ad_title);
                                        if (textTitle != null) {
                                            i = R.id.label_sponsored;
                                            TextView textSponsored = (TextView) wzd.r(rootView, R.id.label_sponsored);
                                            if (textSponsored != null) {
                                                i = R.id.tv_new_home_banner_text;
                                                AppCompatTextView tvBanner = (AppCompatTextView) wzd.r(rootView, R.id.tv_new_home_banner_text);
                                                if (tvBanner != null) {
                                                    // The cast holds only while the layout's root
                                                    // element is a FrameLayout.
                                                    FrameLayout root = (FrameLayout) rootView;

                                                    binding = new uc6(root, button, btnAction, container, containerBigImage, image, imageSponsored, imageBigImage, textSubtitle, textTitle, tvBanner);

                                                    // Runs after binding is assigned, so the holder is
                                                    // complete before the root enters the view tree.
                                                    addView(root);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if label_ad_title is absent, the chain stops at that check and the message
        // carries that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Never null for a constructed banner, because the constructor throws rather than leave
     * binding unset.
     */
    public final uc6 getBinding() {
        return binding;
    }
}
