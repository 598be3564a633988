/*
 * Inflates the earn protocol list and keeps its toolbar, search bar, hide-zero-balance box,
 * pull-to-refresh list and no-results view. inflate checks each lookup, so a layout missing any of
 * these ids fails at once, naming it, instead of failing later on a null field.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.AppActionBar

/** The earn protocol list (fragment_earn_protocols): toolbar, search, hide-zero box, the list and its empty view. */
class FragmentEarnProtocolsBinding(
    val rootView: ConstraintLayout,
    val toolbar: AppActionBar,
    val searchViewEarnProtocols: CSSearchView,
    val hideZeroBalanceCheckBox: CheckBox,
    val protocolRefreshLayout: SwipeRefreshLayout,
    val protocolsRecyclerView: RecyclerView,
    val containerNoSearchResults: View,
) : ViewBinding {
    /**
     * Returns the ConstraintLayout root.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * This has no JvmStatic, so Java reaches it through Companion.
         */
        fun inflate(inflater: LayoutInflater): FragmentEarnProtocolsBinding {
            // With no parent, the root keeps no XML layout params until the fragment attaches it.
            val view = inflater.inflate(R.layout.fragment_earn_protocols, null, false)
            // ViewBindings.findChildViewById searches only the root's children and their trees, so
            // the root's own id never matches. On null, this throws a NullPointerException with
            // the resource name.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root cast throws ClassCastException unless the layout's root is a
            // ConstraintLayout.
            return FragmentEarnProtocolsBinding(
                view as ConstraintLayout,
                find(R.id.earn_protocols_toolbar),
                find(R.id.search_view_earn_protocols),
                find(R.id.hide_zero_balance_check_box),
                find(R.id.protocol_refresh_layout),
                find(R.id.protocols_recycler_view),
                find(R.id.container_no_search_results),
            )
        }
    }
}
