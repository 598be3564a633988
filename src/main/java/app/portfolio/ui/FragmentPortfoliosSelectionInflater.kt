/*
 * Inflates the portfolio selection layout and builds its binding from the root view plus ten
 * required child views. Each child is looked up in a fixed order through a nested chain, and the
 * chain only reaches the constructor when every lookup found its view. The first missing view ends
 * the chain, and the method throws with that view's resource name. A stateless shared instance in
 * the companion is typed as a plain function from LayoutInflater to binding, so it can be passed
 * wherever an inflation function is expected.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentPortfoliosSelectionBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings

class FragmentPortfoliosSelectionInflater : (LayoutInflater) -> FragmentPortfoliosSelectionBinding {
    companion object {
        /**
         * The class holds no fields, so this one instance can serve every inflation.
         */
        val INFLATER: (LayoutInflater) -> FragmentPortfoliosSelectionBinding =
            FragmentPortfoliosSelectionInflater()
    }

    override fun invoke(layoutInflater: LayoutInflater): FragmentPortfoliosSelectionBinding {
        // A null parent with attachToRoot false returns the layout's own root, detached from any
        // container, so the binding owns the whole hierarchy.
        val view: View = layoutInflater.inflate(
            R.layout.fragment_portfolios_selection,
            null,
            false
        )
        // id of the view currently looked up, reported if it is missing
        var id = R.id.btnDismissUnusedPortfolios
        // findChildViewById searches the inflated hierarchy by id; a null result means the layout
        // has no view with that id, and all later lookups are skipped.
        val btnDismissUnusedPortfolios: FrameLayout? = ViewBindings.findChildViewById(view, id)
        if (btnDismissUnusedPortfolios != null) {
            id = R.id.btn_convert_to_connection
            val btnConvertToConnection: AppCompatButton? = ViewBindings.findChildViewById(view, id)
            if (btnConvertToConnection != null) {
                id = R.id.btn_delete_portfolio
                val btnDeletePortfolio: AppCompatButton? = ViewBindings.findChildViewById(view, id)
                if (btnDeletePortfolio != null) {
                    id = R.id.btn_edit_portfolio
                    val btnEditPortfolio: AppCompatButton? = ViewBindings.findChildViewById(view, id)
                    if (btnEditPortfolio != null) {
                        id = R.id.btn_shadow_move_all
                        val btnShadowMoveAll: ShadowContainer? = ViewBindings.findChildViewById(view, id)
                        if (btnShadowMoveAll != null) {
                            id = R.id.generalActionView
                            val generalActionView: FrameLayout? = ViewBindings.findChildViewById(view, id)
                            if (generalActionView != null) {
                                id = R.id.generalStateView
                                val generalStateView: EmptyStateView? = ViewBindings.findChildViewById(view, id)
                                if (generalStateView != null) {
                                    id = R.id.iv_sort
                                    val ivSort: AppCompatImageView? = ViewBindings.findChildViewById(view, id)
                                    if (ivSort != null) {
                                        id = R.id.rvPortfolios
                                        val rvPortfolios: RecyclerView? = ViewBindings.findChildViewById(view, id)
                                        if (rvPortfolios != null) {
                                            id = R.id.tv_sort
                                            val tvSort: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
                                            if (tvSort != null) {
                                                // The cast requires the layout root to be a
                                                // ConstraintLayout; any other root type throws a
                                                // ClassCastException here rather than the
                                                // missing-view error.
                                                return FragmentPortfoliosSelectionBinding(
                                                    view as ConstraintLayout,
                                                    btnDismissUnusedPortfolios,
                                                    btnConvertToConnection,
                                                    btnDeletePortfolio,
                                                    btnEditPortfolio,
                                                    btnShadowMoveAll,
                                                    generalActionView,
                                                    generalStateView,
                                                    ivSort,
                                                    rvPortfolios,
                                                    tvSort
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each id is assigned just before its lookup, so id still names the lookup that returned
        // null; for example, if ivSort is missing, id is R.id.iv_sort and the message names that
        // resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
