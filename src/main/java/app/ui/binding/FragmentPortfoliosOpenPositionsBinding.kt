package app.ui.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView

/**
 * Views of fragment_portfolios_open_positions kept by OpenPositionsBindingInflater: the empty state and the open positions list.
 */
class FragmentPortfoliosOpenPositionsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val emptyView: EmptyStateView,
    @JvmField val rvOpenPositions: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
