/*
 * Inflates one earn protocol's pool screen and keeps its search bar, with-balance switch, filter
 * button, pull-to-refresh list, progress bar and safety-score panel. inflate looks up each view
 * once after inflating without a parent, and the owning fragment wires them up.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.earn.pool.SafetyScoreView
import com.fenmetix.crypto.search_bar.CSSearchView

/**
 * One earn protocol's pools (fragment_earn_protocol_pools, EarnProtocolDetailFragment): search,
 * the "with balance only" switch, the filter button, the pool list and its progress bar, and the
 * safety-score panel a pool's score opens.
 */
class EarnProtocolPoolsBinding(
    val rootView: View,
    val searchViewEarnPool: CSSearchView,
    val toggle: CompoundButton,
    val filterButton: View,
    val poolsRefreshLayout: SwipeRefreshLayout,
    val poolsRecyclerView: RecyclerView,
    val poolsProgressBar: ProgressBar,
    val safetyScoreView: SafetyScoreView,
) : ViewBinding {
    /**
     * Returns the inflated layout's root.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * This has no JvmStatic, so Java callers reach it as
         * EarnProtocolPoolsBinding.Companion.inflate.
         */
        fun inflate(inflater: LayoutInflater): EarnProtocolPoolsBinding {
            // No parent is passed, so the root's XML layout params are dropped until the fragment
            // attaches it.
            val view = inflater.inflate(R.layout.fragment_earn_protocol_pools, null, false)
            // Ids are searched in the root and all its descendants. A missing one gives null,
            // which fails the non-null parameter.
            return EarnProtocolPoolsBinding(
                view,
                view.findViewById(R.id.search_view_earn_pool),
                view.findViewById(R.id.switch_earn_pools_with_balance),
                view.findViewById(R.id.btn_earn_pools_filter),
                view.findViewById(R.id.pools_refresh_layout),
                view.findViewById(R.id.pools_recycler_view),
                view.findViewById(R.id.pools_progress_bar),
                view.findViewById(R.id.safety_score_view_earn_pool),
            )
        }
    }
}
