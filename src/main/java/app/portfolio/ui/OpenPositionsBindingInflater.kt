/*
 * Inflates the open-positions layout without a parent and wraps it in
 * FragmentPortfoliosOpenPositionsBinding, requiring both the empty-state view and the positions
 * RecyclerView. The companion keeps one shared instance, which can be passed wherever a
 * LayoutInflater-to-binding function is expected.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.FragmentPortfoliosOpenPositionsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView

class OpenPositionsBindingInflater : Function1<LayoutInflater, FragmentPortfoliosOpenPositionsBinding> {
    override fun invoke(layoutInflater: LayoutInflater): FragmentPortfoliosOpenPositionsBinding {
        val inflate: View = layoutInflater.inflate(R.layout.fragment_portfolios_open_positions, null, false)
        val emptyView: EmptyStateView? = ViewBindings.findChildViewById(inflate, R.id.emptyView)
        if (emptyView != null) {
            val recyclerView: RecyclerView? = ViewBindings.findChildViewById(inflate, R.id.rvOpenPositions)
            if (recyclerView != null) {
                return FragmentPortfoliosOpenPositionsBinding((inflate as ConstraintLayout), emptyView, recyclerView)
            }
        }
        // Names the first view that is missing. emptyView is checked first, so rvOpenPositions is
        // reported only when the empty view exists.
        val resourceName: String = inflate.getResources().getResourceName((if (emptyView == null) R.id.emptyView else R.id.rvOpenPositions))
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    companion object {
        val instance = OpenPositionsBindingInflater()
    }
}
