package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView

/**
 * Views of fragment_portfolios_open_orders kept by OpenOrdersBindingInflater (read by PortfoliosOpenOrdersConsumer):
 * the empty state and the open orders list.
 */
class FragmentPortfoliosOpenOrdersBinding(
    private val rootView: ConstraintLayout,
    @JvmField val layoutPortfolioOpenOrdersEmpty: EmptyStateView,
    @JvmField val rvOpenOrders: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
