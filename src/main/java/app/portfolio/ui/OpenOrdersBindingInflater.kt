/*
 * Inflates the open-orders page layout with no parent and wraps its root, empty-state view and
 * orders list in one binding, for callers that take a (LayoutInflater) -> binding function. Each
 * required child is looked up by ID. A missing child throws NullPointerException that names the
 * resource name of that ID.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import databinding.FragmentPortfoliosOpenOrdersBinding

object OpenOrdersBindingInflater : (LayoutInflater) -> FragmentPortfoliosOpenOrdersBinding {
    override fun invoke(inflater: LayoutInflater): FragmentPortfoliosOpenOrdersBinding {
        val layoutRoot = inflater.inflate(R.layout.fragment_portfolios_open_orders, null, false)
        // The empty-state view is checked first, so when both children are missing the error names
        // layoutPortfolioOpenOrdersEmpty.
        val emptyStateView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(layoutRoot, R.id.layoutPortfolioOpenOrdersEmpty) as EmptyStateView?
        if (emptyStateView != null) {
            val openOrdersRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(layoutRoot, R.id.rvPortfolioOpenOrders) as RecyclerView?
            if (openOrdersRecyclerView != null) {
                // The root must be a ConstraintLayout or this cast throws.
                return FragmentPortfoliosOpenOrdersBinding(layoutRoot as ConstraintLayout, emptyStateView, openOrdersRecyclerView)
            }
            val missingId = layoutRoot.resources.getResourceName(R.id.rvPortfolioOpenOrders)
            throw NullPointerException("Missing required view with ID: " + missingId)
        }
        val missingId = layoutRoot.resources.getResourceName(R.id.layoutPortfolioOpenOrdersEmpty)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}
