/*
 * Inflates the portfolio_assets_fragment layout and builds a PortfolioAssetsBinding from it. Each
 * required child is looked up by ID in turn. The first one that is absent stops inflation with a
 * NullPointerException that names the missing resource, so a layout that drops or renames any
 * listed ID fails at inflate time rather than later. Only when every lookup succeeds is the root
 * cast to ConstraintLayout and the binding constructed.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PortfolioAssetsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.facebook.shimmer.ShimmerFrameLayout
import androidx.viewbinding.ViewBindings

/**
 * The object holds no state, so one shared instance serves as the inflater function for every
 * inflation.
 */
object PortfolioAssetsBindingInflater : Function1<LayoutInflater, PortfolioAssetsBinding> {

    override fun invoke(p1: LayoutInflater): PortfolioAssetsBinding {
        // Passing null as parent with attachToRoot false returns the layout's own root, detached.
        // The caller must attach it, and layout_* attributes that need a parent are not applied
        // here.
        val rootView = p1.inflate(R.layout.portfolio_assets_fragment, null, false)
        // findChildViewById searches the root's descendants for the ID. A missing view yields null
        // here and reaches the explicit check below. A view of a different type under this ID
        // would instead throw ClassCastException at the cast.
        val groupPortfolioAssetsFilterShimmer =
            ViewBindings.findChildViewById(rootView, R.id.groupPortfolioAssetsFilterShimmer) as Group?
        if (groupPortfolioAssetsFilterShimmer == null) {
            // getResourceName turns the numeric ID into its full package:id/name string, so the
            // exception message identifies which view the layout lacks.
            val missingId = rootView.resources.getResourceName(R.id.groupPortfolioAssetsFilterShimmer)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val groupPortfolioAssetsFilterViews =
            ViewBindings.findChildViewById(rootView, R.id.groupPortfolioAssetsFilterViews) as Group?
        if (groupPortfolioAssetsFilterViews == null) {
            val missingId = rootView.resources.getResourceName(R.id.groupPortfolioAssetsFilterViews)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The guideline and the shimmer wrappers are checked the same way. Removing any of them
        // from the layout makes inflation throw, even though the binding is built from the other
        // views.
        val guideIcons = ViewBindings.findChildViewById(rootView, R.id.guideIcons) as Guideline?
        if (guideIcons == null) {
            val missingId = rootView.resources.getResourceName(R.id.guideIcons)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val ivProfitLossType = ViewBindings.findChildViewById(rootView, R.id.ivProfitLossType) as AppCompatImageView?
        if (ivProfitLossType == null) {
            val missingId = rootView.resources.getResourceName(R.id.ivProfitLossType)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val layoutPortfolioAssetsEmpty = ViewBindings.findChildViewById(rootView, R.id.layoutPortfolioAssetsEmpty) as EmptyStateView?
        if (layoutPortfolioAssetsEmpty == null) {
            val missingId = rootView.resources.getResourceName(R.id.layoutPortfolioAssetsEmpty)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val layoutPortfolioAssetsContent = ViewBindings.findChildViewById(rootView, R.id.layoutPortfolioAssetsContent) as ConstraintLayout?
        if (layoutPortfolioAssetsContent == null) {
            val missingId = rootView.resources.getResourceName(R.id.layoutPortfolioAssetsContent)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val portfoliosShimmersItems = ViewBindings.findChildViewById(rootView, R.id.portfoliosShimmersItems) as LinearLayout?
        if (portfoliosShimmersItems == null) {
            val missingId = rootView.resources.getResourceName(R.id.portfoliosShimmersItems)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val rvAssets = ViewBindings.findChildViewById(rootView, R.id.rvAssets) as RecyclerView?
        if (rvAssets == null) {
            val missingId = rootView.resources.getResourceName(R.id.rvAssets)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val tvAssetsTitle = ViewBindings.findChildViewById(rootView, R.id.tvAssetsTitle) as AppCompatTextView?
        if (tvAssetsTitle == null) {
            val missingId = rootView.resources.getResourceName(R.id.tvAssetsTitle)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // Title, value and profit each pair a text view with a ShimmerFrameLayout of matching
        // name, and both halves of every pair must be present.
        val shimmerTvAssetsTitle = ViewBindings.findChildViewById(rootView, R.id.shimmerTvAssetsTitle) as ShimmerFrameLayout?
        if (shimmerTvAssetsTitle == null) {
            val missingId = rootView.resources.getResourceName(R.id.shimmerTvAssetsTitle)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val tvAssetsValue = ViewBindings.findChildViewById(rootView, R.id.tvAssetsValue) as AppCompatTextView?
        if (tvAssetsValue == null) {
            val missingId = rootView.resources.getResourceName(R.id.tvAssetsValue)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val shimmerTvAssetsValue = ViewBindings.findChildViewById(rootView, R.id.shimmerTvAssetsValue) as ShimmerFrameLayout?
        if (shimmerTvAssetsValue == null) {
            val missingId = rootView.resources.getResourceName(R.id.shimmerTvAssetsValue)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val tvAssetsProfit = ViewBindings.findChildViewById(rootView, R.id.tvAssetsProfit) as AppCompatTextView?
        if (tvAssetsProfit == null) {
            val missingId = rootView.resources.getResourceName(R.id.tvAssetsProfit)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The last lookup inverts the pattern: success returns the binding directly, and the else
        // branch raises the same missing-view error.
        val shimmerTvAssetsProfit = ViewBindings.findChildViewById(rootView, R.id.shimmerTvAssetsProfit) as ShimmerFrameLayout?
        if (shimmerTvAssetsProfit != null) {
            // The constructor arguments are positional, so their order must match
            // PortfolioAssetsBinding's parameters. The root must be a ConstraintLayout, or the
            // cast throws ClassCastException.
            return PortfolioAssetsBinding((rootView as ConstraintLayout), groupPortfolioAssetsFilterShimmer, groupPortfolioAssetsFilterViews, ivProfitLossType, layoutPortfolioAssetsEmpty, layoutPortfolioAssetsContent, portfoliosShimmersItems, rvAssets, tvAssetsTitle, tvAssetsValue, tvAssetsProfit)
        } else {
            val missingId = rootView.resources.getResourceName(R.id.shimmerTvAssetsProfit)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }
}
