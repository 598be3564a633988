/*
 * Builds the more menu for one portfolio row as a bottom sheet. The constructor fixes which rows
 * show and which callbacks are held. onCreateView inflates the binding, and onViewCreated then
 * labels the four rows, sets their visibility and hands each row a click action built from this
 * fragment and the row's index, 0 to 3. The binding must exist before onViewCreated runs, and the
 * fragment lifecycle ensures this by calling onCreateView first.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.analytics.setClickListener
import app.portfolio.ui.FragmentPortfoliosSelectionMoreInflater
import app.portfolio.ui.PortfolioSelectionMoreClickAction
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentPortfoliosSelectionMoreBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A portfolio row's more menu on the selection screen. Share is offered for a wallet (its address is what is
 * shared), the move to the other list where the portfolio may change list ([type] is the list shown now).
 */
class PortfolioSelectionMoreFragment(
    val isWallet: Boolean = false,
    val showSetAsPrimary: Boolean = false,
    val showShare: Boolean = false,
    val type: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS,
    onShareClicked: (() -> Unit)? = null,
    onSetAsPrimaryClicked: (() -> Unit)? = null,
    onEditClicked: (() -> Unit)? = null,
    onDeleteClicked: (() -> Unit)? = null,
) : BottomSheetDialogFragment() {

    /**
     * The four constructor callbacks are kept under these names in the order share, set as
     * primary, edit, delete, and any of them may be null.
     */
    val action1: (() -> Unit)? = onShareClicked
    val action2: (() -> Unit)? = onSetAsPrimaryClicked
    val action3: (() -> Unit)? = onEditClicked
    val action4: (() -> Unit)? = onDeleteClicked

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPortfoliosSelectionMoreBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPortfoliosSelectionMoreInflater.INFLATER(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            tvMergePortfolio.setText(R.string.portfolio_selection_more_share)
            // Share shows only when both flags are true, so a non-wallet row with showShare true
            // still hides it.
            tvMergePortfolio.isVisible = showShare && isWallet
            tvMergePortfolio.setClickListener(PortfolioSelectionMoreClickAction(this@PortfolioSelectionMoreFragment, 0))
            // The label names the other list: from MY_PORTFOLIOS it reads move to watchlist, and
            // from any other type it reads move to my portfolios.
            tvMoveAllFromManual.setText(
                if (type == PortfolioSelectionType.MY_PORTFOLIOS) R.string.portfolio_selection_more_move_to_watchlist
                else R.string.portfolio_selection_more_move_to_my_portfolios
            )
            tvMoveAllFromManual.isVisible = showSetAsPrimary
            tvMoveAllFromManual.setClickListener(PortfolioSelectionMoreClickAction(this@PortfolioSelectionMoreFragment, 1))
            tvEdit.setText(R.string.portfolio_selection_more_edit)
            // Edit and delete get no visibility rule here, so they keep whatever visibility the
            // layout gives them.
            tvEdit.setClickListener(PortfolioSelectionMoreClickAction(this@PortfolioSelectionMoreFragment, 2))
            tvDeletePortfolio.setText(R.string.portfolio_selection_more_delete)
            tvDeletePortfolio.setClickListener(PortfolioSelectionMoreClickAction(this@PortfolioSelectionMoreFragment, 3))
        }
    }
}
