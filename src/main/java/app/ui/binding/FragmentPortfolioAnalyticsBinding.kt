/*
 * Inflates an analytics page and wires up its children by id. The page's root is a pull-to-refresh
 * layout, and that layout is what getRoot returns. The error panel is wrapped in its own
 * SwitchLayoutBinding rather than kept as loose views.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.PortfolioAnalyticsEmptyStateView

/**
 * An analytics page (fragment_portfolio_analytics; FragmentPortfolioAnalyticsBindingInflater,
 * PortfolioAnalyticsCallback) — the pull-to-refresh around the column
 * of component cards, the page's loader, its error panel (switchLayout: root, tertiaryView the message) and empty state.
 */
class FragmentPortfolioAnalyticsBinding(
    val refreshLayout: SwipeRefreshLayout,
    val loadingPortfolioAnalytics: View,
    val switchLayout: SwitchLayoutBinding,
    val contentLayout: LinearLayout,
    val emptyStateView: PortfolioAnalyticsEmptyStateView,
) : ViewBinding {
    override fun getRoot(): View = refreshLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentPortfolioAnalyticsBinding {
            // The cast requires the layout's root to be a SwipeRefreshLayout, or it throws
            // ClassCastException.
            val v = inflater.inflate(R.layout.fragment_portfolio_analytics, null, false) as SwipeRefreshLayout
            // The error container is found first so that its message text is looked up inside it
            // rather than across the whole page.
            val error = v.findViewById<View>(R.id.container_portfolio_analytics_error)
            // SwitchLayoutBinding gets the error container as both its first and second argument,
            // and the message text found inside it as its third.
            return FragmentPortfolioAnalyticsBinding(
                v, v.findViewById(R.id.loading_portfolio_analytics),
                SwitchLayoutBinding(error, error, error.findViewById<TextView>(R.id.tv_portfolio_analytics_error), 7),
                v.findViewById(R.id.container_portfolio_analytics_content), v.findViewById(R.id.empty_state_portfolio_analytics)
            )
        }
    }
}
