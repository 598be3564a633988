package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * A page of the portfolio limits sheet (app.portfolio4.limits.ManagePortfoliosBindingFactory and
 * ManagePortfoliosFragment): its list and its loader; the plan title and the empty state the fragment shows.
 */
class FragmentManagePortfoliosLimitsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val containerSelectPortfoliosLoader: FrameLayout,
    @JvmField val rvPortfolios: RecyclerView,
) : ViewBinding {
    @JvmField val tvTitle: TextView = rootView.findViewById(R.id.tv_manage_portfolios_title)
    @JvmField val ivStub: ImageView = rootView.findViewById(R.id.iv_manage_portfolios_stub)
    @JvmField val tvNoDataDescription: TextView = rootView.findViewById(R.id.tv_manage_portfolios_no_data)

    override fun getRoot(): View = rootView
}
