package com.fenmetix.crypto.portfolio_v2.dragable_image

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.getFragmentThemeColor
import app.analytics.setClickListener
import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseFullScreenDialogFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import app.ui.binding.PortfolioSwipeHintBinding

/**
 * Full-screen hint that lets the user swipe through portfolios; every argument is optional, so
 * with none given the swipe view starts with no items. A recreation by the system has lost them
 * and the callback, so it closes.
 */
internal class PortfolioSwipeHintFragment(
    private val selectedPortfolioId: String? = null,
    private val portfolioSelections: List<PortfolioSelectionModel> = emptyList(),
    val onSelectionChanged: ((isPortfolioChanged: Boolean) -> Unit)? = null
) : BaseFullScreenDialogFragment<PortfolioSwipeHintBinding>(PortfolioSwipeHintBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        setStatusBarColor(getFragmentThemeColor(R.attr.colorUI400))
        // Logged each time the view is created, so a recreated view logs the hint again.
        AnalyticsTracker.dispatchEvent(
            "portfolio_select_hint_shown",
            false,
            true,
            false,
            AnalyticsParam("type", "swipe")
        )
        with(binding) {
            // The preselected id decides which item the swipe view shows first.
            swipeView.setItems(selectedPortfolioId, portfolioSelections)
            btnSwipeHintGotIt.setClickListener {
                dismiss()
            }
            // Only the portfolio-changed flag reaches the caller; the swipe direction is not
            // passed on.
            swipeView.setOnItemSelectedListener { isPortfolioChanged, isForward ->
                onSelectionChanged?.invoke(isPortfolioChanged)
            }
        }
    }
}
