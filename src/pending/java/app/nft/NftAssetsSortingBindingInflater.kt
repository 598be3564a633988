package app.nft

import android.view.LayoutInflater

import app.ui.binding.NftAssetsHoldingsSortingBinding

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to the binding's one-argument inflate, so it can be passed where a
 * LayoutInflater-to-binding function is expected.
 */
object NftAssetsSortingBindingInflater : FunctionReferenceImpl(
    1,
    NftAssetsHoldingsSortingBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentDialogNftAssetsHoldingsSortingBinding;",
    0
), Function1<LayoutInflater, NftAssetsHoldingsSortingBinding> {
    override fun invoke(inflater: LayoutInflater): NftAssetsHoldingsSortingBinding {
        return NftAssetsHoldingsSortingBinding.inflate(inflater);
    }
}
