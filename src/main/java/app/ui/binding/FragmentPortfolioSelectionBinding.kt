package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** Views of fragment_portfolio_selection: the edit button, the portfolio list, the add button, the empty text, the title and the loader. */
class FragmentPortfolioSelectionBinding(
    private val rootView: View,
    val editButton: Button,
    val rvPortfolioSelections: RecyclerView,
    val alphaViewSelectPortfoliosAddPortfolio: Button,
    val emptyView: TextView,
    val tvPortfolioTitle: TextView,
    val containerSelectPortfoliosLoader: View,
    /** The edit mode's drag: the block following the dragged row, the shadow of the group it is dragged onto. */
    val ivReorderBlock: ImageView,
    val viewPortfolioSelectionGroupShadow: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPortfolioSelectionBinding {
            val view = inflater.inflate(R.layout.fragment_portfolio_selection, parent, false)
            if (attachToParent) parent?.addView(view)
            return FragmentPortfolioSelectionBinding(
                view, view.findViewById(R.id.edit_button), view.findViewById(R.id.rv_portfolio_selections),
                view.findViewById(R.id.alpha_view_select_portfolios_add_portfolio),
                view.findViewById(R.id.portfolio_selection_empty), view.findViewById(R.id.tv_portfolio_title),
                view.findViewById(R.id.container_select_portfolios_loader),
                view.findViewById(R.id.iv_reorder_block), view.findViewById(R.id.view_portfolio_selection_group_shadow)
            )
        }
    }
}
