package app.home.view

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.g0_2
import app.analytics.onGlobalLayout
import com.fenmetix.crypto.category.fragment.HomeCategoriesFragment
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment

// Shared by HomeCategoriesFragment and PortfolioNetworkSelectionFragment;
// `kind` selects which fragment's logic runs.
class ViewUpdateTask(
    val fragment: Fragment,
    val recyclerView: RecyclerView,
    val kind: Int
) : g0_2() {
    companion object {
        const val KIND_CATEGORIES = 0
    }

    override fun a() {
        when (kind) {
            KIND_CATEGORIES -> {
                // Any kind other than KIND_CATEGORIES is treated as the network-selection
                // fragment; a mismatched fragment fails this cast.
                val f = fragment as HomeCategoriesFragment
                val emptyView =
                    (f.binding.emptyViewCategories as EmptyStateView)
                // The empty view shows only when an adapter is attached and holds zero items; with
                // no adapter it stays hidden.
                emptyView.visibility =
                    if (recyclerView.adapter != null && recyclerView.adapter!!.itemCount == 0)
                        View.VISIBLE
                    else View.GONE
            }
            else -> {
                val f = fragment as PortfolioNetworkSelectionFragment
                if (f.needsUpdate) {
                    f.updateItems()
                }
                // After the next layout pass the list is nudged by one pixel.
                recyclerView.onGlobalLayout {
                    recyclerView.scrollBy(0, 1)
                }
            }
        }
    }
}
