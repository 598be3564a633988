/*
 * Keeps the views of the NFT sorting dialog as final fields: a radio group, six sort buttons
 * covering three sort keys in both directions, and a title. The constructor sets each field once.
 * The root constraint layout is private, unlike every other field, so it is read only through
 * getRoot.
 */
package ub;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * fragment_dialog_nft_assets_holdings_sorting
 * (nft_asset_holdings_tab.NFTAssetsHoldingsSortingDialogFragment finds the views and reads these fields).
 */
public final class FragmentNftSortBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RadioGroup radioGroupNftAssetSort;
    /**
     * The RadioButton fields come in pairs by sort key (list price, rarity, sale price), with
     * high-to-low before low-to-high in each pair.
     */
    public final RadioButton rbNftSortListPriceHighToLow;
    public final RadioButton rbNftSortListPriceLowToHigh;
    public final RadioButton rbNftSortRarityHighToLow;
    public final RadioButton rbNftSortRarityLowToHigh;
    public final RadioButton rbNftSortSalePriceHighToLow;
    public final RadioButton rbNftSortSalePriceLowToHigh;
    public final AppCompatTextView tvNftSortPageTitle;

    /**
     * The RadioButton parameters share one type, so swapping two of them still compiles but binds
     * a field to the wrong button. Callers must pass them in the listed pair order.
     */
    public FragmentNftSortBinding(ConstraintLayout rootView, RadioGroup radioGroupNftAssetSort,
            RadioButton rbNftSortListPriceHighToLow, RadioButton rbNftSortListPriceLowToHigh,
            RadioButton rbNftSortRarityHighToLow, RadioButton rbNftSortRarityLowToHigh,
            RadioButton rbNftSortSalePriceHighToLow, RadioButton rbNftSortSalePriceLowToHigh,
            AppCompatTextView tvNftSortPageTitle) {
        this.rootView = rootView;
        this.radioGroupNftAssetSort = radioGroupNftAssetSort;
        this.rbNftSortListPriceHighToLow = rbNftSortListPriceHighToLow;
        this.rbNftSortListPriceLowToHigh = rbNftSortListPriceLowToHigh;
        this.rbNftSortRarityHighToLow = rbNftSortRarityHighToLow;
        this.rbNftSortRarityLowToHigh = rbNftSortRarityLowToHigh;
        this.rbNftSortSalePriceHighToLow = rbNftSortSalePriceHighToLow;
        this.rbNftSortSalePriceLowToHigh = rbNftSortSalePriceLowToHigh;
        this.tvNftSortPageTitle = tvNftSortPageTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
