/*
 * Holds the top ad's views once they have been found, so TopAdView reads them as fields instead of
 * looking each one up. The constructor only stores what it is given, and getRoot hands back the
 * TopAdView itself as the binding's root.
 */
package com.walletconnect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.coin_details.coin_overview.TopAdView;
import com.fenmetix.crypto.widgets.AdContainerLayout;

/**
 * View binding of layout_top_ad, held by TopAdView: the top ad's action, its
 * container, the "more" icon and the title.
 */
public final class LayoutTopAdBinding implements ViewBinding {
    public final TopAdView rootView;
    public final TextView actionTopAd;
    public final AdContainerLayout containerRoot;
    public final ImageView imageTopAdMore;
    public final TextView labelTopAdTitle;

    public LayoutTopAdBinding(TopAdView rootView, TextView actionTopAd, AdContainerLayout containerRoot, ImageView imageTopAdMore,
            TextView labelTopAdTitle) {
        this.rootView = rootView;
        this.actionTopAd = actionTopAd;
        this.containerRoot = containerRoot;
        this.imageTopAdMore = imageTopAdMore;
        this.labelTopAdTitle = labelTopAdTitle;
    }

    /**
     * Returns the TopAdView-typed field, which meets ViewBinding's plain View return type.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
