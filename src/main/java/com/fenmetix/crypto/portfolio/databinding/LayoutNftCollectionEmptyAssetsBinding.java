/*
 * Binds an inflated empty-assets layout, whose root is a LinearLayout, to its two required
 * children: a ParallaxImageView and an AppCompatTextView. bind looks each child up by id in turn
 * and builds the binding only when both are found, and getRoot returns the root it was given.
 */
package com.fenmetix.crypto.portfolio.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.widgets.ParallaxImageView;

/**
 * layout_nft_collection_empty_assets.
 */
public final class LayoutNftCollectionEmptyAssetsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ParallaxImageView ivFrontNoAssets;
    public final AppCompatTextView tvNftNoAssets;

    public LayoutNftCollectionEmptyAssetsBinding(LinearLayout rootView, ParallaxImageView ivFrontNoAssets,
            AppCompatTextView tvNftNoAssets) {
        this.rootView = rootView;
        this.ivFrontNoAssets = ivFrontNoAssets;
        this.tvNftNoAssets = tvNftNoAssets;
    }

    public static LayoutNftCollectionEmptyAssetsBinding bind(View root) {
        // id is reused so that the exception below names the lookup that failed: the image's id if
        // it is absent, otherwise the text's.
        int id = R.id.iv_front_no_assets;
        ParallaxImageView front = ViewBindings.findChildViewById(root, id);
        if (front != null) {
            id = R.id.tv_nft_no_assets;
            AppCompatTextView text = ViewBindings.findChildViewById(root, id);
            if (text != null) {
                // The cast expects the layout's LinearLayout root; any other view type throws
                // ClassCastException here.
                return new LayoutNftCollectionEmptyAssetsBinding((LinearLayout) root, front, text);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
