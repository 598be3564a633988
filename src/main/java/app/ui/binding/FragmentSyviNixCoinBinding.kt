package app.ui.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView

/**
 * The DeFi coin list (fragment_defi_portfolio_coin), built by app.defi2.CoinBindingInflater: the
 * search bar, the empty state, the loading animation and the coins.
 */
class FragmentSyviNixCoinBinding(
    val rootView: ConstraintLayout,
    val searchView: CSSearchView,
    val emptyStateDefiCoinSearch: EmptyStateView,
    val progressBarDefiCoins: LottieAnimationView,
    val rvDefiCoins: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
