package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView

/**
 * Views of portfolio_assets_fragment kept by PortfolioAssetsBindingInflater: the filter groups, the P/L type icon, the empty state, the content, the shimmer rows, the assets list and its title, value and profit (their shimmers and the icons' guide are looked up but not kept).
 */
class PortfolioAssetsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val groupPortfolioAssetsFilterShimmer: Group,
    @JvmField val groupPortfolioAssetsFilterViews: Group,
    @JvmField val ivProfitLossType: AppCompatImageView,
    @JvmField val layoutPortfolioAssetsEmpty: EmptyStateView,
    @JvmField val layoutPortfolioAssetsContent: ConstraintLayout,
    @JvmField val portfoliosShimmersItems: LinearLayout,
    @JvmField val rvAssets: RecyclerView,
    @JvmField val tvAssetsTitle: AppCompatTextView,
    @JvmField val tvAssetsValue: AppCompatTextView,
    @JvmField val tvAssetsProfit: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
