/*
 * Adapts NftAssetDetailsBinding.inflate into a plain function value, usable wherever a
 * LayoutInflater-to-binding function is expected.
 */
package app.fenmetix.ui

import android.view.LayoutInflater
import app.ui.binding.NftAssetDetailsBinding

object NftAssetDetailsBindingInflater :
        (LayoutInflater) -> NftAssetDetailsBinding {
        override fun invoke(inflater: LayoutInflater): NftAssetDetailsBinding {
                val inflate = NftAssetDetailsBinding.inflate(inflater)
                return inflate
        }
}
