package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * Binding of view_edit_portfolio_input (EditPortfolioInputView's row), in place of the R8-merged
 * DashboardBinding2 the callers name: `senaryView` is the title, `quaternaryView` the input's
 * row, which shows as selected while the input has the focus.
 */
class EditPortfolioInputBinding(
    val rootGroup: ConstraintLayout,
    val senaryView: TextView,
    val quaternaryView: View,
    val ivEditPortfolioInputLeftIcon: ImageView,
    val tvEditPortfolioInputLeft: TextView,
    val etEditPortfolio: AppCompatEditText,
    val ivEditPortfolioInputRightIcon: ImageView,
    val viewEditPortfolioInputLine: View,
) : ViewBinding {
    override fun getRoot(): View = rootGroup

    companion object {
        /** Inflates the row into [parent] (the input view itself). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): EditPortfolioInputBinding {
            val root = inflater.inflate(R.layout.view_edit_portfolio_input, parent, false) as ConstraintLayout
            parent.addView(root)
            return EditPortfolioInputBinding(
                root,
                root.findViewById(R.id.tvEditPortfolioInputTitle),
                root.findViewById(R.id.llEditPortfolioInput),
                root.findViewById(R.id.ivEditPortfolioInputLeftIcon),
                root.findViewById(R.id.tvEditPortfolioInputLeft),
                root.findViewById(R.id.etEditPortfolio),
                root.findViewById(R.id.ivEditPortfolioInputRightIcon),
                root.findViewById(R.id.viewEditPortfolioInputLine),
            )
        }
    }
}
