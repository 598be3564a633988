/*
 * Inflates the history-filter sheet layout without a parent and wraps the ConstraintLayout root
 * and the historyChipContainer FrameLayout in ConstraintFrameBinding. The companion keeps one
 * shared instance.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.ConstraintFrameBinding
import com.fenmetix.crypto.R

class PortfolioHistoryFilterBindingInflater : Function1<LayoutInflater, ConstraintFrameBinding> {
    override fun invoke(layoutInflater: LayoutInflater): ConstraintFrameBinding {
        val inflate: View = layoutInflater.inflate(R.layout.bs_portfolio_history_filter, null, false)
        val chipContainer: FrameLayout? = ViewBindings.findChildViewById(inflate, R.id.historyChipContainer)
        if (chipContainer != null) {
            return ConstraintFrameBinding((inflate as ConstraintLayout), chipContainer)
        }
        // The chip container is the only required child, so it is the only id this message can
        // name; a root of another type fails the cast instead.
        val resourceName: String = inflate.getResources().getResourceName(R.id.historyChipContainer)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    companion object {
        val instance = PortfolioHistoryFilterBindingInflater()
    }
}
