/*
 * View binding for fragment_nft_assets_holdings. inflate inflates the layout without a parent and
 * looks up four children by id in a fixed order. It wraps the empty-state child in its own binding
 * and returns all of them in one instance. getRoot returns the ConstraintLayout root.
 */
package com.fenmetix.crypto.portfolio.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmetix.crypto.R;

/**
 * fragment_nft_assets_holdings, the NFT holdings grid with its loader, sorting icon and empty state.
 */
public final class FragmentNftAssetsHoldingsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatImageView ivNftAssetSortingIcon;
    public final AppCompatImageView ivNftAssetsHoldingsLoader;
    public final LayoutNftCollectionEmptyAssetsBinding layoutNftCollectionEmptyAssets;
    public final RecyclerView rvNftAsset;

    public FragmentNftAssetsHoldingsBinding(ConstraintLayout rootView, AppCompatImageView ivNftAssetSortingIcon,
            AppCompatImageView ivNftAssetsHoldingsLoader, LayoutNftCollectionEmptyAssetsBinding layoutNftCollectionEmptyAssets,
            RecyclerView rvNftAsset) {
        this.rootView = rootView;
        this.ivNftAssetSortingIcon = ivNftAssetSortingIcon;
        this.ivNftAssetsHoldingsLoader = ivNftAssetsHoldingsLoader;
        this.layoutNftCollectionEmptyAssets = layoutNftCollectionEmptyAssets;
        this.rvNftAsset = rvNftAsset;
    }

    public static FragmentNftAssetsHoldingsBinding inflate(LayoutInflater inflater) {
        // A null parent with attach false gives the root no parent layout params; the caller
        // places it.
        View root = inflater.inflate(R.layout.fragment_nft_assets_holdings, null, false);
        // id always holds the id being looked up, so the exception names the first view not found.
        int id = R.id.iv_nft_asset_sorting_icon;
        AppCompatImageView sortingIcon = ViewBindings.findChildViewById(root, id);
        if (sortingIcon != null) {
            id = R.id.iv_nft_assets_holdings_loader;
            AppCompatImageView loader = ViewBindings.findChildViewById(root, id);
            if (loader != null) {
                id = R.id.layout_nft_collection_empty_assets;
                View empty = ViewBindings.findChildViewById(root, id);
                if (empty != null) {
                    // The empty state is bound through LayoutNftCollectionEmptyAssetsBinding.bind
                    // on the found child.
                    LayoutNftCollectionEmptyAssetsBinding emptyBinding = LayoutNftCollectionEmptyAssetsBinding.bind(empty);
                    id = R.id.rv_nft_asset;
                    RecyclerView list = ViewBindings.findChildViewById(root, id);
                    if (list != null) {
                        // The layout's root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        return new FragmentNftAssetsHoldingsBinding((ConstraintLayout) root, sortingIcon, loader, emptyBinding, list);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. If the loader is missing, for instance, the
        // message names iv_nft_assets_holdings_loader's resource name.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
