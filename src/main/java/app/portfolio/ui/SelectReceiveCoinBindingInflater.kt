/*
 * Inflates the receive-coin selection screen and builds FragmentPortfoliosSelectReceiveCoinBinding
 * once six child views are found, in a fixed order. The first missing view aborts with its
 * resource name. The companion keeps one shared instance.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.FragmentPortfoliosSelectReceiveCoinBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.AppActionBar

class SelectReceiveCoinBindingInflater : Function1<LayoutInflater, FragmentPortfoliosSelectReceiveCoinBinding> {
    override fun invoke(layoutInflater: LayoutInflater): FragmentPortfoliosSelectReceiveCoinBinding {
        val inflate: View = layoutInflater.inflate(R.layout.fragment_portfolios_select_receive_coin, null, false)
        // Id of the first required view that is missing
        var id: Int = R.id.actionBar
        val actionBar: AppActionBar? = ViewBindings.findChildViewById(inflate, R.id.actionBar)
        if (actionBar != null) {
            // id is moved forward before each lookup, so when a lookup returns null it already
            // names that view.
            id = R.id.containerSelectReceiveCoinLoader
            val loader: FrameLayout? = ViewBindings.findChildViewById(inflate, R.id.containerSelectReceiveCoinLoader)
            if (loader != null) {
                id = R.id.emptyView
                val emptyView: EmptyStateView? = ViewBindings.findChildViewById(inflate, R.id.emptyView)
                if (emptyView != null) {
                    id = R.id.rvSelectCoins
                    val recyclerView: RecyclerView? = ViewBindings.findChildViewById(inflate, R.id.rvSelectCoins)
                    if (recyclerView != null) {
                        // The divider must exist but is not passed to the binding.
                        id = R.id.vDivider
                        val divider: View? = ViewBindings.findChildViewById(inflate, R.id.vDivider)
                        if (divider != null) {
                            id = R.id.vSearch
                            val searchView: CSSearchView? = ViewBindings.findChildViewById(inflate, R.id.vSearch)
                            if (searchView != null) {
                                // The action bar is checked but not stored either; the binding
                                // receives the root, loader, empty view, list and search view.
                                return FragmentPortfoliosSelectReceiveCoinBinding((inflate as ConstraintLayout), loader, emptyView, recyclerView, searchView)
                            }
                        }
                    }
                }
            }
        }
        // Example: with the action bar and loader present but no emptyView, id was set to
        // R.id.emptyView before that lookup, so the message names emptyView.
        val resourceName: String = inflate.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    companion object {
        val instance = SelectReceiveCoinBindingInflater()
    }
}
