/*
 * Holds the coin list screen's views as constructor-set fields: the list with its pull-to-refresh
 * layout, an empty state view, a Lottie loader, and four sort header texts, one for each column
 * CoinSortType orders by.
 */
package com.walletconnect

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.simform.refresh.SSPullToRefreshLayout

/** View binding of fragment_coin_list (a category's coin list with its sort headers). */
class FragmentCoinListBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val emptyViewCoins: EmptyStateView,
    @JvmField val loadingCoinList: LottieAnimationView,
    @JvmField val refreshLayoutCoinList: SSPullToRefreshLayout,
    @JvmField val rvCoinList: RecyclerView,
    @JvmField val tvSortBy24h: AppCompatTextView,
    @JvmField val tvSortByName: AppCompatTextView,
    @JvmField val tvSortByPrice: AppCompatTextView,
    @JvmField val tvSortByRank: AppCompatTextView,
) : ViewBinding {
    /**
     * Returns the ConstraintLayout given first, typed as View for ViewBinding.
     */
    override fun getRoot(): View = rootView
}
