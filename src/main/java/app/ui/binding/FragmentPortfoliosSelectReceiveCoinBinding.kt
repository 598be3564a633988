package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView

/**
 * Views of fragment_portfolios_select_receive_coin kept by SelectReceiveCoinBindingInflater: the loader, the empty view, the coins list and the search field (its action bar and divider are looked up but not kept).
 */
class FragmentPortfoliosSelectReceiveCoinBinding(
    private val rootView: ConstraintLayout,
    @JvmField val containerSelectReceiveCoinLoader: FrameLayout,
    @JvmField val emptyView: EmptyStateView,
    @JvmField val rvSelectCoins: RecyclerView,
    @JvmField val vSearch: CSSearchView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
