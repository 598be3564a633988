/*
 * Observes a RecyclerView adapter and, for the categories kind, shows the fragment's empty-state
 * view only while the list has no items; any other kind value makes onChanged do nothing.
 */
package app.home.view

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.category.fragment.HomeCategoriesFragment
import com.fenmetix.crypto.empty_view.EmptyStateView

// Shared by HomeCategoriesFragment and PortfolioNetworkSelectionFragment;
// `kind` selects which fragment's logic runs. The network-selection kind waits in
// src/pending/java/app/home/view/ViewUpdateTask.2.kt.
class ViewUpdateTask(
    val fragment: Fragment,
    val recyclerView: RecyclerView,
    val kind: Int
) : RecyclerView.AdapterDataObserver() {
    companion object {
        const val KIND_CATEGORIES = 0
    }

    override fun onChanged() {
        when (kind) {
            KIND_CATEGORIES -> {
                // The cast throws if a categories-kind task was built with any other fragment
                // type.
                val f = fragment as HomeCategoriesFragment
                val emptyView =
                    (f.binding.emptyViewCategories as EmptyStateView)
                // With no adapter the view is hidden; it is shown only when an adapter is attached
                // and reports zero items.
                emptyView.visibility =
                    if (recyclerView.adapter != null && recyclerView.adapter!!.itemCount == 0)
                        View.VISIBLE
                    else View.GONE
            }
        }
    }
}
