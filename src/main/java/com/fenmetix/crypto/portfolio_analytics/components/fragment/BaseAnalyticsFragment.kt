package com.fenmetix.crypto.portfolio_analytics.components.fragment

import androidx.fragment.app.Fragment
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel

/**
 * A component card on an analytics page, knowing its page and binding the component's model.
 */
abstract class BaseAnalyticsFragment<T : IModel> : Fragment() {

    /** The page the card is on; set by PortfolioAnalyticsCallback when it adds the card. */
    var portfolioAnalyticsFragment: PortfolioAnalyticsFragment? = null

    /** The page asks the card to load again. */
    abstract fun onRefreshRequested()

    /** Binds the component's model (null: none). */
    abstract fun applyModel(model: PortfolioAnalyticsModel<*>?)
}
