// The rest of ViewUpdateTask (src/main/java/app/home/view/ViewUpdateTask.kt holds KIND_CATEGORIES,
// HomeCategoriesFragment's empty view): the else kind, PortfolioNetworkSelectionFragment's list update.
// That fragment is built, but it has no needsUpdate/updateItems and
// no line, built or pending, constructs ViewUpdateTask with this kind or registers it on that fragment, so no line
// shows what those members do. Once a caller registers it there, this branch goes back into onChanged's when and
// this file is deleted. g0_2 is RecyclerView.AdapterDataObserver, a() its onChanged().
package app.home.view

import androidx.recyclerview.widget.RecyclerView
import extensions.onGlobalLayout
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
