/*
 * Callback whose kind selects the update it applies to an NFT collection list fragment. Kind 0
 * shows a message, kind 1 toggles the loading view, kind 2 shows a new list, and any other kind
 * restyles the three sort headers. Each kind casts its argument to the type it expects, so an
 * argument of the wrong type throws ClassCastException.
 */
package zenrevo

import androidx.core.view.isVisible
import app.analytics.ListItem as NftCollectionItem
import app.analytics.setTextColorRes
import app.analytics.showFragmentMessage
import app.nft.model.NftSortState
import common.setCompoundDrawablesWithIcons
import com.fenmetix.crypto.nft.collection_list.NFTCollectionListFragment

class NftCollectionListLambda(
    private val kind: Int,
    private val fragment: NFTCollectionListFragment
) : Function1<Any?, Unit> {

    override operator fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                val it = p0 as String
                fragment.showFragmentMessage(it)
            }

            1 -> {
                val it = p0 as Boolean
                fragment.binding.loadingNftCollectionList.isVisible = it
            }

            2 -> {
                val it = p0 as List<NftCollectionItem>
                // The pull-to-refresh spinner stops for any list. An empty list shows the empty
                // view and hides the list. Because the adapter is refilled only for a non-empty
                // list, it keeps its previous items behind the hidden view.
                fragment.binding.swipeRefreshLayout.setRefreshing(false)
                fragment.binding.nftCollectionEmptyView.isVisible = it.isEmpty()
                fragment.binding.rvNftPage.isVisible = it.isNotEmpty()
                if (it.isNotEmpty()) {
                    fragment.adapter?.run {
                        items.clear()
                        items.addAll(it)
                        notifyDataSetChanged()
                    }
                }
            }

            else -> {
                val it = p0 as NftSortState
                // Each header takes its own text color and end icon from the sort state.
                setTextColorRes(fragment.binding.tvNftCollectionSortByPrice, it.priceColor)
                setTextColorRes(fragment.binding.tvNftCollectionSortByVolume, it.volumeColor)
                setTextColorRes(fragment.binding.tvNftCollectionSortByPriceChange, it.priceChangeColor)
                fragment.binding.tvNftCollectionSortByPrice.setCompoundDrawablesWithIcons(
                    end = it.priceIcon
                )
                fragment.binding.tvNftCollectionSortByVolume.setCompoundDrawablesWithIcons(
                    end = it.volumeIcon
                )
                fragment.binding.tvNftCollectionSortByPriceChange.setCompoundDrawablesWithIcons(
                    end = it.priceChangeIcon
                )
            }
        }
    }
}
