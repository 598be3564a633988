package app.ui.binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView

/**
 * View binding of layout fragment_protocols (a portfolio's DeFi list; defi.totalvalue.DefiFragmentBindingFactory,
 * DefiFragmentCallback): the list and its empty state.
 */
class FragmentProtocolsBinding(
    val rootView: ConstraintLayout,
    val containerEmptyDefiProtocols: EmptyStateView,
    val recyclerView: RecyclerView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
