// The rest of ViewUpdateTask (src/main/java/app/home/view/ViewUpdateTask.kt holds KIND_CATEGORIES,
// HomeCategoriesFragment's empty view, home s30): the else kind, PortfolioNetworkSelectionFragment's list update. That
// fragment (needsUpdate, updateItems) is not in the build and app.analytics has no onGlobalLayout; once it is built
// this branch goes back into onChanged's when and this file is deleted. g0_2 is RecyclerView.AdapterDataObserver,
// a() its onChanged().
package app.home.view

import androidx.recyclerview.widget.RecyclerView
import app.analytics.onGlobalLayout
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment

class ViewUpdateTask(
    val fragment: androidx.fragment.app.Fragment,
    val recyclerView: RecyclerView,
    val kind: Int
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        when (kind) {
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
