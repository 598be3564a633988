/*
 * Inflates the coin-list layout and builds its binding, checking each required child in turn: the
 * search view, then the empty-state view, then the loading animation, then the list. Each lookup
 * runs only after the previous view was found. viewId is moved forward before each lookup, so any
 * failure falls through to the shared throw carrying the id of the first missing view. The layout
 * is inflated without a parent, so the caller must attach the returned root.
 */
package app.defi2

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView
import androidx.viewbinding.ViewBindings
import app.ui.binding.FragmentSyviNixCoinBinding

object CoinBindingInflater : (LayoutInflater) -> FragmentSyviNixCoinBinding {
    override fun invoke(p1: LayoutInflater): FragmentSyviNixCoinBinding {
        val rootView = p1.inflate(R.layout.fragment_defi_portfolio_coin, null, false)
        // Tracks the id of the view being looked up, so the error names the missing one
        var viewId = R.id.searchView
        val searchView = ViewBindings.findChildViewById<android.view.View>(rootView, viewId) as CSSearchView?
        if (searchView != null) {
            viewId = R.id.emptyStateDefiCoinSearch
            val emptyStateDefiCoinSearch =
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.emptyStateDefiCoinSearch) as EmptyStateView?
            if (emptyStateDefiCoinSearch != null) {
                viewId = R.id.progressBarDefiCoins
                val progressBarDefiCoins =
                    ViewBindings.findChildViewById<android.view.View>(rootView, R.id.progressBarDefiCoins) as LottieAnimationView?
                if (progressBarDefiCoins != null) {
                    viewId = R.id.rvDefiCoins
                    val rvDefiCoins = ViewBindings.findChildViewById<android.view.View>(rootView, R.id.rvDefiCoins) as RecyclerView?
                    if (rvDefiCoins != null) {
                        // The root is cast to ConstraintLayout only once all four views are found;
                        // any other root type throws ClassCastException here.
                        return FragmentSyviNixCoinBinding(
                            rootView as ConstraintLayout,
                            searchView, emptyStateDefiCoinSearch, progressBarDefiCoins, rvDefiCoins,
                        )
                    }
                }
            }
        }
        // Reached when any lookup returned null, and viewId still holds that lookup's id. For
        // example, if only the list is absent, it names rvDefiCoins.
        val rName = rootView.resources.getResourceName(viewId)
        throw NullPointerException(("Missing required view with ID: ").plus(rName))
    }
}
