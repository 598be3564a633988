/*
 * Builds an ItemsListDetailsBinding from the fragment_items_list_details layout by inflating it
 * and looking up each required child view in a fixed order. Every lookup must succeed before the
 * binding is created. The first missing view stops the chain and raises an exception naming that
 * view's resource. The loading animation and the filter scroll view are checked for presence but
 * are not stored in the binding.
 */
package app.viewmodel

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import app.ui.binding.ItemsListDetailsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioNetworkSelectionView
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView
import androidx.viewbinding.ViewBindings

object ItemsListDetailsBindingInflater : (LayoutInflater) -> ItemsListDetailsBinding {
    override fun invoke(p1: LayoutInflater): ItemsListDetailsBinding {
        // Inflated with no parent and attachToRoot false, so the root comes back detached from any
        // view hierarchy.
        val root = p1.inflate(R.layout.fragment_items_list_details, null, false)
        // id is reassigned before every lookup. If a check fails, it still holds the id that was
        // not found, so the message below can name it.
        var id = R.id.empty_view
        val emptyView: EmptyStateView? = ViewBindings.findChildViewById(root, id)
        if (emptyView != null) {
            id = R.id.action_bar_container
            val loadingLayout: FrameLayout? = ViewBindings.findChildViewById(root, id)
            if (loadingLayout != null) {
                id = R.id.lav_loading
                if (ViewBindings.findChildViewById<LottieAnimationView>(root, id) != null) {
                    id = R.id.net_selection_view
                    val networkSelectionView: PortfolioNetworkSelectionView? = ViewBindings.findChildViewById(root, id)
                    if (networkSelectionView != null) {
                        id = R.id.pv
                        val portfolioSelectionView: PortfolioSelectionView? = ViewBindings.findChildViewById(root, id)
                        if (portfolioSelectionView != null) {
                            id = R.id.rg_filter
                            val filtersGroup: RadioGroup? = ViewBindings.findChildViewById(root, id)
                            if (filtersGroup != null) {
                                id = R.id.rv_overview
                                val recyclerView: RecyclerView? = ViewBindings.findChildViewById(root, id)
                                if (recyclerView != null) {
                                    id = R.id.sv_filter
                                    if (ViewBindings.findChildViewById<HorizontalScrollView>(root, id) != null) {
                                        id = R.id.toolbar
                                        val toolbar: Toolbar? = ViewBindings.findChildViewById(root, id)
                                        if (toolbar != null) {
                                            id = R.id.tv_title
                                            val titleView: AppCompatTextView? = ViewBindings.findChildViewById(root, id)
                                            if (titleView != null) {
                                                // All nine lookups passed. The root must be a
                                                // ConstraintLayout or the cast throws, and the
                                                // arguments follow the order the binding constructor
                                                // takes them.
                                                return ItemsListDetailsBinding(
                                                    root as ConstraintLayout, emptyView, loadingLayout,
                                                    networkSelectionView, portfolioSelectionView, filtersGroup,
                                                    recyclerView, toolbar, titleView
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if rg_filter is absent, id equals
        // R.id.rg_filter and the message ends with its full resource name, in the form
        // package:id/rg_filter.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
