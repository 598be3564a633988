/*
 * Wraps an inflated discover groups page: its root view plus the selection strip, list, progress
 * bar and empty-state text, each looked up by id. Use the companion's inflate to create it; it
 * inflates the layout, optionally attaches the root, and collects the four children.
 */
package discover.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The binding of the discover groups page (layout fragment_discover_groups; R8 merged its generated
 * binding into a PageBinding), with the names DiscoverGroupsFragment reads.
 */
class FragmentDiscoverGroupsBinding(
    private val rootView: View,
    @JvmField val portfolioSelectionView: DiscoverPortfolioSelectionView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val progressLayout: ProgressBar,
    @JvmField val emptyStateView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDiscoverGroupsBinding {
            // Inflated without attaching, so the same root is returned either way. The parent,
            // when present, still supplies the root's layout params.
            val root = inflater.inflate(R.layout.fragment_discover_groups, parent, false)
            // When attachToParent is true but parent is null, the root simply stays detached.
            if (attachToParent) parent?.addView(root)
            // The layout must contain all four ids, because each view is passed as a non-null
            // argument.
            return FragmentDiscoverGroupsBinding(
                root,
                root.findViewById(R.id.discover_portfolio_selection),
                root.findViewById(R.id.discover_groups_list),
                root.findViewById(R.id.discover_groups_progress),
                root.findViewById(R.id.discover_groups_empty),
            )
        }
    }
}
