package handlers

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.image.ImageLoader
import app.nft.model.NFTAssetModel
import app.ui.binding.NftAssetBinding
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsActivity
import com.fenmetix.crypto.nft.nft_asset_holdings_tab.NFTAssetsHoldingsFragment
import com.fenmetix.crypto.nft.nft_asset_holdings_tab.NFTAssetsHoldingsSortingDialogFragment

// The holdings tab's tiles, sorting icon and the observers of its view model
// (nft_asset_holdings_tab.NFTAssetsHoldingsFragment).

/** Fills a held token's tile. */
class ItemBindHandler(private val fragment: NFTAssetsHoldingsFragment) : (NftAssetBinding, NFTAssetModel) -> Unit {
    override fun invoke(binding: NftAssetBinding, asset: NFTAssetModel) {
        binding.tvNftAssetName.text = asset.name
        binding.tvNftAssetPrice.text = asset.listPrice
        binding.tvNftAssetValue.text = asset.priceFiat
        ImageLoader.loadOptional(asset.image, view = binding.ivNftAssetImage)
        ImageLoader.loadOptional(asset.currencyLogo, view = binding.ivNftAssetCurrencyIcon)
    }
}

/** A tapped token opens its page, with the collection. */
class ItemClickHandler(private val fragment: NFTAssetsHoldingsFragment) : (NFTAssetModel) -> Unit {
    override fun invoke(asset: NFTAssetModel) {
        fragment.activityLauncher.launch(
            Intent(fragment.requireContext(), NFTAssetDetailsActivity::class.java)
                .putExtra("nft_asset_id", asset.id)
                .putExtra("nft_collection_info", fragment.viewModel.collectionInfo)
        )
    }
}

/** The sorting icon opens the sorting sheet on the order in force; a new order loads the holdings again. */
class SortingIconClickListener(private val fragment: NFTAssetsHoldingsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = fragment.viewModel
        NFTAssetsHoldingsSortingDialogFragment(viewModel.sortType) { viewModel.sort(it) }
            .show(fragment.childFragmentManager, NFTAssetsHoldingsSortingDialogFragment::class.java.simpleName)
    }
}

/** The loader shows and runs while loading; when done the grid shows the list it holds. */
class LoadingStateHandler(private val fragment: NFTAssetsHoldingsFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.binding.ivNftAssetsHoldingsLoader.visibility = if (value) View.VISIBLE else View.GONE
        if (value) {
            fragment.loaderAnimation?.start()
        } else {
            fragment.loaderAnimation?.stop()
            fragment.adapter.notifyDataSetChanged()
        }
    }
}

/** The empty state's text. */
class MessageStateHandler(private val fragment: NFTAssetsHoldingsFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        fragment.binding.layoutNftCollectionEmptyAssets.tvNftNoAssets.text = value
    }
}

/** No tokens held: the empty state in place of the grid. */
class EmptyStateHandler(private val fragment: NFTAssetsHoldingsFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val binding = fragment.binding
        binding.layoutNftCollectionEmptyAssets.root.visibility = if (value) View.VISIBLE else View.GONE
        binding.rvNftAsset.visibility = if (value) View.GONE else View.VISIBLE
    }
}

/** The sorting icon only while there is something to sort. */
class SortingStateHandler(private val fragment: NFTAssetsHoldingsFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.binding.ivNftAssetSortingIcon.visibility = if (value) View.VISIBLE else View.GONE
    }
}

/** A failed load: the server's message. */
class ErrorStateHandler(private val fragment: NFTAssetsHoldingsFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        if (!value.isNullOrEmpty()) Toast.makeText(fragment.requireContext(), value, Toast.LENGTH_SHORT).show()
    }
}

/** Token tiles take one column; any other row the whole width. */
class SpanSizeHandler(
    private val fragment: NFTAssetsHoldingsFragment,
    private val layoutManager: GridLayoutManager,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (fragment.viewModel.assets.getOrNull(position) is NFTAssetModel) 1 else layoutManager.spanCount
}
