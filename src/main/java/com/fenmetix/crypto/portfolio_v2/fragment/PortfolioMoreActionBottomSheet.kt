package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.View
import app.portfolio.ui.MoreActionClickHandler
import app.portfolio.ui.MoreActionsBindingInflater
import app.ui.binding.FragmentPortfoliosMoreActionsBinding
import app.ui.callbacks.CheckedChangeListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The Portfolio page's more sheet. PortfolioFragmentHandler kind 27 (in its.2) builds it with the selected portfolio's
 * wallet address, whether it supports alerts, whether a goal may be set, the selection type and the page's callbacks;
 * MoreActionClickHandler dismisses it and runs onAction0..5; CheckedChangeListener kind 11 hands the switch to
 * onCheckedChange. Its views are MoreActionsBindingInflater (a switch and five action rows): the rows run onAction0..4
 * (kind 27 passes the page's reset view, goal, analytics, menu and alert settings), the goal row shows only when a goal
 * may be set and the alerts row only when the portfolio supports alerts. onAction5 (kind 27: the tab settings) has no
 * row in that binding.
 */
class PortfolioMoreActionBottomSheet(
    @JvmField val walletAddress: String?,
    @JvmField val alertSupported: Boolean,
    @JvmField val goalEnabled: Boolean,
    @JvmField val selectionType: PortfolioSelectionType?,
    @JvmField val onAction0: (() -> Any?)?,
    @JvmField val onAction1: (() -> Any?)?,
    @JvmField val onAction2: (() -> Any?)?,
    @JvmField val onAction3: (() -> Any?)?,
    @JvmField val onCheckedChange: ((Boolean) -> Unit)?,
    @JvmField val onAction4: (() -> Any?)?,
    @JvmField val onAction5: (() -> Any?)?,
) : BaseBottomSheetFragment<FragmentPortfoliosMoreActionsBinding>(MoreActionsBindingInflater.INSTANCE) {

    constructor() : this(null, false, false, null, null, null, null, null, null, null, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        with(binding) {
            firstActionText.setText(R.string.portfolio_more_reset_view)
            secondActionText.setText(R.string.portfolio_more_goal)
            thirdActionText.setText(R.string.portfolio_more_analytics)
            fourthActionText.setText(R.string.portfolio_more_menu)
            fifthActionText.setText(R.string.portfolio_more_alerts)
            secondActionText.visibility = if (goalEnabled) View.VISIBLE else View.GONE
            fifthActionText.visibility = if (alertSupported) View.VISIBLE else View.GONE
            listOf(firstActionText, secondActionText, thirdActionText, fourthActionText, fifthActionText)
                .forEachIndexed { index, row -> row.setOnClickListener(MoreActionClickHandler(this@PortfolioMoreActionBottomSheet, index)) }
            switchView.setOnCheckedChangeListener(CheckedChangeListener(this@PortfolioMoreActionBottomSheet, 11))
        }
    }
}
