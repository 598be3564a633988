package com.fenmetix.crypto.portfolio_analytics.components.fragment

import androidx.fragment.app.Fragment
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity

/**
 * Missing from the first commit; written from its caller PortfolioAnalyticsCallback (which only sets these two) — the
 * carousel card of an analytics page. Its content (CarouselContainerCallback, the carousel adapters) waits; no
 * component type maps to it yet (PortfolioAnalyticsFragment.childFragmentFor).
 */
class CarouselContainerFragment : Fragment() {
    var portfolioAnalyticsFragment: PortfolioAnalyticsFragment? = null
    var portfolioAnalyticsActivity: PortfolioAnalyticsActivity? = null
}
