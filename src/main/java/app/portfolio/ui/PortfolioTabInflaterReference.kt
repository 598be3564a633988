/*
 * Provides the portfolio tab binding's inflate call as a function object, which inflates it
 * without a parent view.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import databinding.ViewPortfolioTabBinding

object PortfolioTabInflaterReference : (LayoutInflater) -> ViewPortfolioTabBinding {
    override fun invoke(layoutInflater: LayoutInflater): ViewPortfolioTabBinding {
        return ViewPortfolioTabBinding.inflate(layoutInflater)
    }
}
