package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Missing from the first commit; written from its caller app.portfolio4.limits.ManagePortfoliosBindingFactory: a page
 * of the portfolio limits sheet (its list and its loader).
 */
class FragmentManagePortfoliosLimitsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val containerSelectPortfoliosLoader: FrameLayout,
    @JvmField val rvPortfolios: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
