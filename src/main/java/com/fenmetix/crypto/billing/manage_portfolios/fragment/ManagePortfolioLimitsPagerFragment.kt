/*
 * Shows the portfolio and watchlist management lists as two pages of one dialog and ends the host
 * activity when that dialog closes. Both pages are the same ManagePortfoliosFragment, told apart
 * only by the selection type put in their arguments. Page changes, the segmented control and the
 * close button are each handed to listener objects built with this fragment.
 */
package com.fenmetix.crypto.billing.manage_portfolios.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.analytics.onClick
import app.analytics.onPageSelected
import app.analytics.setPagerScrollMultiplier
import app.holders.MultiTypeFragmentAdapter
import app.portfolio4.limits.PagerCheckedListener
import app.portfolio4.limits.PortfolioLimitsCallback
import app.ui.binding.FragmentPagerManagePortfoliosLimitsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class ManagePortfolioLimitsPagerFragment :
    Hilt_ManagePortfolioLimitsPagerFragment<FragmentPagerManagePortfoliosLimitsBinding>() {
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal ends the host activity, so the screen is never left open without its
        // dialog.
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val portfoliosFragment = ManagePortfoliosFragment().apply {
            arguments = Bundle().apply {
                // The key must match the one ManagePortfoliosFragment reads. There, missing
                // arguments or a value of the wrong type fall back to MY_PORTFOLIOS.
                putParcelable("extra_key_portfolio_selection_type", PortfolioSelectionType.MY_PORTFOLIOS)
            }
        }
        val watchlistsFragment = ManagePortfoliosFragment().apply {
            arguments = Bundle().apply {
                putParcelable("extra_key_portfolio_selection_type", PortfolioSelectionType.WATCHLIST)
            }
        }

        binding!!.apply {
            pager.apply {
                adapter = MultiTypeFragmentAdapter(
                    this@ManagePortfolioLimitsPagerFragment,
                    listOf(
                        portfoliosFragment, watchlistsFragment
                    )
                )
                // There are only two pages, so a limit of one keeps both pages created while
                // either is shown.
                offscreenPageLimit = 1
                onPageSelected { PortfolioLimitsCallback(this@ManagePortfolioLimitsPagerFragment, 0)(it) }
                setPagerScrollMultiplier(4)
            }
            segmentedControl.setOnCheckedChangeListener(PagerCheckedListener(this@ManagePortfolioLimitsPagerFragment, this, 0))
            closeButton.onClick { PortfolioLimitsCallback(this@ManagePortfolioLimitsPagerFragment, 1)(closeButton) }
        }
    }
}
