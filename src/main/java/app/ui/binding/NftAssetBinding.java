/*
 * Holds one NFT asset row: the row layout, image, currency icon, and name, price and value texts.
 * The fields are public final and set once by the constructor. The adapter that creates the row
 * passes in views it has already found, and the view holder writes asset data into them.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * One asset of a collection (portfolio.nft.adapter.AssetAdapter builds it from item_nft_asset;
 * MultiTypeViewHolder2 kind 10 binds an NFT asset row into it).
 */
public final class NftAssetBinding implements ViewBinding {
    /**
     * This layout is both a public field and the root that getRoot returns.
     */
    public final ConstraintLayout layoutNftAsset;
    public final AppCompatImageView ivNftAssetCurrencyIcon;
    public final ShapeableImageView ivNftAssetImage;
    public final AppCompatTextView tvNftAssetName;
    public final AppCompatTextView tvNftAssetPrice;
    public final AppCompatTextView tvNftAssetValue;

    /**
     * The constructor does no lookups or checks. Each reference is stored exactly as the caller
     * passes it.
     */
    public NftAssetBinding(ConstraintLayout layoutNftAsset, AppCompatImageView ivNftAssetCurrencyIcon,
            ShapeableImageView ivNftAssetImage, AppCompatTextView tvNftAssetName, AppCompatTextView tvNftAssetPrice,
            AppCompatTextView tvNftAssetValue) {
        this.layoutNftAsset = layoutNftAsset;
        this.ivNftAssetCurrencyIcon = ivNftAssetCurrencyIcon;
        this.ivNftAssetImage = ivNftAssetImage;
        this.tvNftAssetName = tvNftAssetName;
        this.tvNftAssetPrice = tvNftAssetPrice;
        this.tvNftAssetValue = tvNftAssetValue;
    }

    /**
     * This returns the same object as layoutNftAsset, widened to View for the ViewBinding
     * contract.
     */
    @Override
    @NonNull
    public View getRoot() {
        return layoutNftAsset;
    }
}
