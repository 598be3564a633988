/*
 * Binds the NFT assets sorting sheet: a root LinearLayout and the RadioGroup holding the sort
 * choices. inflate expands the layout with no parent and checks that the group exists. It then
 * returns the binding, whose root callers place in the sheet while they read the group's checked
 * choice.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

/**
 * dialog_nft_assets_sorting (app.nft.NftAssetsSortingBindingInflater inflates it for the NFT assets
 * sorting sheet; app.nft.NftSortingLambda reads its root and radio group).
 */
public final class NftAssetsHoldingsSortingBinding implements ViewBinding {
    public final LinearLayout layoutRoot;
    public final RadioGroup radioGroupSorting;

    public NftAssetsHoldingsSortingBinding(LinearLayout layoutRoot, RadioGroup radioGroupSorting) {
        this.layoutRoot = layoutRoot;
        this.radioGroupSorting = radioGroupSorting;
    }

    /**
     * The layout is inflated with a null parent, so the result is always a detached view.
     */
    public static NftAssetsHoldingsSortingBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.dialog_nft_assets_sorting, null, false);
        // findChildViewById searches below root for the id and returns null when nothing matches.
        RadioGroup group = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.radioGroupSorting);
        // A missing group fails here with the full resource name in the message, not later at
        // first use.
        if (group == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.radioGroupSorting));
        }
        // This cast assumes the layout's top element is a LinearLayout; any other type throws
        // ClassCastException.
        return new NftAssetsHoldingsSortingBinding((LinearLayout) root, group);
    }

    @Override
    @NonNull
    public View getRoot() {
        return layoutRoot;
    }
}
