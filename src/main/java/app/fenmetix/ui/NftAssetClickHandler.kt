/*
 * Handles a click on the NFT asset details screen in one of two ways, fixed when the handler is
 * built. The back action hides the keyboard and dispatches a back press. The other action closes
 * the hosting activity with a result when the chart controller holds an owned NFT. Otherwise it
 * opens the collection details screen for the current asset. Both actions read the fragment's
 * state at click time, not at construction.
 */
package app.fenmetix.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.asActivity
import app.ui.binding.NftAssetDetailsBinding as FragmentNftAssetDetailsBinding
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsFragment
import com.fenmetix.crypto.nft.NFTCollectionDetailsActivity
import app.ui.ToastUtils

/**
 * The private kind value is set only by the two public constructors: 0 for the back action and 1
 * for the collection action.
 */
class NftAssetClickHandler private constructor(
    private val kind: Int,
    private val fragment: NFTAssetDetailsFragment,
    private val binding: FragmentNftAssetDetailsBinding
) : Function1<View, Unit> {
    // The argument order selects the action: binding first goes back, fragment first opens the collection.
    constructor(binding: FragmentNftAssetDetailsBinding, fragment: NFTAssetDetailsFragment) : this(0, fragment, binding)

    constructor(fragment: NFTAssetDetailsFragment, binding: FragmentNftAssetDetailsBinding) : this(1, fragment, binding)

    @Override
    override fun invoke(p: View) {
        when (kind) {
            0 -> {
                ToastUtils.hideKeyboard(binding.root.context, p)
                val context = fragment.requireContext()
                context.asActivity().onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                val ownedNft = fragment.chartController().ownedNft
                // An owned NFT takes priority. The screen closes with result -1, which is
                // Activity.RESULT_OK, instead of opening the collection.
                if (ownedNft != null) {
                    ToastUtils.hideKeyboard(binding.root.context, p)
                    fragment.requireActivity().setResult(-1)
                    fragment.requireActivity().finish()
                } else {
                    val assetInfo = fragment.chartController().assetInfo.value
                    // If the asset info has not loaded yet or has no collection id, the click does
                    // nothing.
                    assetInfo?.let { assetInfo ->
                        assetInfo.collectionId?.let { collectionId ->
                            val context = fragment.requireContext()
                            val bundle = Bundle()
                            bundle.putString("nft_collection_id", collectionId)
                            bundle.putString("source", "assets")
                            // The portfolio id is put explicitly as null, and select_holdings is
                            // put as false, for this entry point.
                            bundle.putString("portfolio_id", null)
                            bundle.putBoolean(
                                "select_holdings",
                                false,
                            )
                            val intent = Intent(context, NFTCollectionDetailsActivity::class.java)
                            intent.putExtras(bundle)
                            fragment.requireContext().startActivity(intent)
                        }
                    }
                }
            }
        }
    }
}
