/*
 * Holds the DeFi protocol details screen's views as references handed in by whoever inflates the
 * layout. Nothing is looked up here, and the nested animation binding is kept whole.
 */
package app.ui.binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.AppActionBar
import com.simform.refresh.SSPullToRefreshLayout

/**
 * View binding of layout fragment_protocols_details (a portfolio's DeFi protocol details;
 * defi.totalvalue.DefiDetailsFragmentBindingFactory, DeFiSectionListener, DefiDetailsFragment).
 */
class FragmentProtocolsDetailsBinding(
    val rootView: ConstraintLayout,
    val appBar: AppActionBar,
    val animation: AnimationBinding,
    val recyclerView: RecyclerView,
    val searchViewProtocolsDetails: CSSearchView,
    val refreshLayout: SSPullToRefreshLayout
) : ViewBinding {
    /**
     * Returns the ConstraintLayout type itself, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
