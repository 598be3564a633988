package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.peltedor.ui2.StoryViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.widgets.CurrencyActionView
import com.google.android.material.appbar.AppBarLayout
import com.simform.refresh.SSPullToRefreshLayout

/**
 * The exit-strategy portfolio's views (LorreVikBindingInflater builds it in this order,
 * LorreVikPortfolioListener names the fields): the date/sort header, the totals card ([contentBinding]:
 * edit button, icons, progress, texts), the flipped (hidden balance) images, the empty state, the list with pull to
 * refresh, the title, the currency label and the goal card ([searchBinding]).
 */
class FragmentLorreVikPortfolioBinding(
    val rootView: ConstraintLayout,
    val coordinatorLayout: CoordinatorLayout,
    val headerBinding: ToggleTextsBinding,
    val contentBinding: DashboardBinding,
    val totalValueFlippedImage: AppCompatImageView,
    val profitLossFlippedImage: AppCompatImageView,
    val emptyView: EmptyStateView,
    val appBarLayout: AppBarLayout,
    val buttonLayout: LinearLayout,
    val recyclerView: RecyclerView,
    val swipeRefreshExitPortfolio: SSPullToRefreshLayout,
    val titleText: AppCompatTextView,
    val currencyView: CurrencyActionView,
    val searchBinding: StoryViewBinding,
    val dividerView: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The coin list under the name the callers' kinds use (TaskRunner 2, ActionTask 14). */
    val listView: RecyclerView get() = recyclerView

    /** The loading rows shown until a load ends (TaskRunner 2 hides them); the inflater doesn't pass them. */
    val portfoliosShimmersItems: View get() = rootView.findViewById(com.fenmetix.crypto.R.id.portfoliosShimmersItems)
}
