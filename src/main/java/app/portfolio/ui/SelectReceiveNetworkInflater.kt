/*
 * Builds the view binding for the select-receive-network layout by hand. It inflates the layout,
 * finds the required recycler view and wraps both in the binding, and fails fast if the view is
 * missing.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentPortfoliosSelectReceiveNetworkBinding

object SelectReceiveNetworkInflater : (LayoutInflater) -> FragmentPortfoliosSelectReceiveNetworkBinding {
    override fun invoke(p1: LayoutInflater): FragmentPortfoliosSelectReceiveNetworkBinding {
        // Inflated with no parent and not attached, so the caller must add the root to a
        // container.
        val rootView = p1.inflate(R.layout.fragment_portfolios_select_receive_network, null, false)
        val recyclerView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.recyclerView) as RecyclerView?
        if (recyclerView == null) {
            // The resource name only makes the exception message readable.
            val name = rootView.resources.getResourceName(R.id.recyclerView)
            throw NullPointerException("Missing required view with ID: $name")
         }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return FragmentPortfoliosSelectReceiveNetworkBinding(rootView as LinearLayout, recyclerView)
    }
}
