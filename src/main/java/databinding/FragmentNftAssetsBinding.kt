package databinding

import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView

/**
 * app.nft.NftAssetsBindingFactory builds it from fragment_nft_assets (the NFT collection page's
 * Items tab); app.nft.NftAssetsLambda reads the same views under the names it uses (the filter
 * group, the empty view, the sort icon and the loader).
 */
class FragmentNftAssetsBinding(
    val rootView: ConstraintLayout,
    val assetFilterIcon: AppCompatImageView,
    val assetSortIcon: AppCompatImageView,
    val emptyView: EmptyStateView,
    val radios: RadioGroup,
    val rvNfts: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The All / Listed / Favourite filter. */
    val rgNftAssetsFilter: RadioGroup get() = radios
    val layoutNftCollectionEmptyAssets: EmptyStateView get() = emptyView
    val ivNftAssetSortingIcon: AppCompatImageView get() = assetSortIcon
    /** The spinner shown while a page loads. */
    val ivNftAssetsHoldingsLoader: View get() = rootView.findViewById(R.id.ivNftAssetsHoldingsLoader)
}
