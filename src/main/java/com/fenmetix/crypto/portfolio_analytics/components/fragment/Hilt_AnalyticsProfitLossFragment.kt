package com.fenmetix.crypto.portfolio_analytics.components.fragment

import com.fenmetix.crypto.base.model.IModel

/**
 * An analytics card base. The card injects nothing (its view model takes the default factory), so the base adds no
 * component of its own.
 */
abstract class Hilt_AnalyticsProfitLossFragment<T : IModel> : BaseAnalyticsFragment<T>()
