/*
 * Builds the NFT tab's binding by inflating its layout unattached and then resolving each child by
 * id, in constructor order. Callers get the loader, the refresh layout, the empty text, the list
 * and three sort labels from one object.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The view binding of res/layout/fragment_nft_collection_list.xml, the markets home's NFT tab
 * (zenrevo.NftCollectionListLambda and NFTCollectionListFragment).
 */
class FragmentNftCollectionListBinding(
    val rootView: FrameLayout,
    val loadingNftCollectionList: ProgressBar,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val nftCollectionEmptyView: TextView,
    val rvNftPage: RecyclerView,
    val tvNftCollectionSortByPrice: TextView,
    val tvNftCollectionSortByVolume: TextView,
    val tvNftCollectionSortByPriceChange: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentNftCollectionListBinding {
            // Because attachToRoot is false, parent only supplies layout params. The cast throws
            // ClassCastException if the layout's root is not a FrameLayout.
            val root = inflater.inflate(R.layout.fragment_nft_collection_list, parent, false) as FrameLayout
            // If an id is missing, findViewById returns null, and the non-null Kotlin parameter
            // then throws NullPointerException.
            return FragmentNftCollectionListBinding(
                root,
                root.findViewById(R.id.loading_nft_collection_list),
                root.findViewById(R.id.swipe_refresh_nft_collection_list),
                root.findViewById(R.id.nft_collection_empty_view),
                root.findViewById(R.id.rv_nft_page),
                root.findViewById(R.id.tv_nft_collection_sort_by_price),
                root.findViewById(R.id.tv_nft_collection_sort_by_volume),
                root.findViewById(R.id.tv_nft_collection_sort_by_price_change),
            )
        }
    }
}
