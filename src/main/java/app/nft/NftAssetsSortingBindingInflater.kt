/*
 * Wraps the sorting binding's inflate as a function object, so it can be passed where a
 * LayoutInflater-to-binding function is expected.
 */
package app.nft

import android.view.LayoutInflater

import app.ui.binding.NftAssetsHoldingsSortingBinding


object NftAssetsSortingBindingInflater : Function1<LayoutInflater, NftAssetsHoldingsSortingBinding> {
    override fun invoke(inflater: LayoutInflater): NftAssetsHoldingsSortingBinding {
        return NftAssetsHoldingsSortingBinding.inflate(inflater);
    }
}
