/*
 * Inflates the more-options layout for portfolio selection and binds its root to four required
 * text views, checking them in order. Control reaches the constructor only when every lookup
 * succeeds; otherwise the method throws, naming the first missing view. The companion exposes one
 * stateless shared instance as a function from LayoutInflater to binding.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentPortfoliosSelectionMoreBinding
import androidx.viewbinding.ViewBindings

class FragmentPortfoliosSelectionMoreInflater : (LayoutInflater) -> FragmentPortfoliosSelectionMoreBinding {
    companion object {
        val INFLATER: (LayoutInflater) -> FragmentPortfoliosSelectionMoreBinding =
            FragmentPortfoliosSelectionMoreInflater()
    }

    override fun invoke(layoutInflater: LayoutInflater): FragmentPortfoliosSelectionMoreBinding {
        val view: View = layoutInflater.inflate(
            R.layout.fragment_portfolios_selection_more,
            null,
            false
        )
        // id of the view currently looked up, reported if it is missing
        var id = R.id.tv_delete_portfolio
        // A null result skips every later lookup and falls through to the throw below.
        val tvDeletePortfolio: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
        if (tvDeletePortfolio != null) {
            id = R.id.tv_edit
            val tvEdit: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
            if (tvEdit != null) {
                id = R.id.tv_merge_portfolio
                val tvMergePortfolio: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
                if (tvMergePortfolio != null) {
                    id = R.id.tv_move_all_from_manual
                    val tvMoveAllFromManual: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
                    if (tvMoveAllFromManual != null) {
                        // The layout root must be a LinearLayoutCompat, or this cast throws
                        // instead of the missing-view error.
                        return FragmentPortfoliosSelectionMoreBinding(
                            view as LinearLayoutCompat,
                            tvDeletePortfolio,
                            tvEdit,
                            tvMergePortfolio,
                            tvMoveAllFromManual
                        )
                    }
                }
            }
        }
        // id holds the id of the failed lookup; for example, if tv_merge_portfolio is missing, it
        // is the third id assigned and the one reported.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
