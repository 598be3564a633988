package app.callbacks2

import android.content.Intent
import android.os.Bundle
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsActivity
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsFragment
import nft.collection.NftCollectionViewModel

// The other kinds wait in FragmentCallback.2.kt (pending); move each back into this when as its
// screen lands, then delete that file.
/**
 * Shared callback whose [kind] selects which screen action runs with the
 * captured [target] and [argument].
 */
class FragmentCallback(
    val kind: Int,
    val target: Any?,
    val argument: Any?) : (Any?) -> Any? {

    /**
     * kind selects the action. value is the event payload, while target and argument were captured
     * when the callback was built. Each branch casts them to the types it expects.
     */
    override fun invoke(value: Any?): Any? {
        when(kind) {
            7 -> {
                val assetId = value as String
                val nftAssetsFragment = target as NFTAssetsFragment
                val nftCollectionViewModel = argument as NftCollectionViewModel
                // Passes the asset id together with the view model's collection, so the details
                // screen receives the collection info.
                nftAssetsFragment.startActivity(
                    Intent(
                        nftAssetsFragment.requireActivity(),
                        NFTAssetDetailsActivity::class.java
                    ).apply {
                        putExtras(
                            Bundle().apply {
                                putString("nft_asset_id", assetId)
                                putParcelable(
                                    "nft_collection_info",
                                    nftCollectionViewModel.collection
                                )
                            }
                        )
                    }
                )
            }
        }
        return Unit
    }
}
