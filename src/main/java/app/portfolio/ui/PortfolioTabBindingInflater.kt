/*
 * Inflates the portfolio tab view binding with no parent, as a (LayoutInflater) -> binding
 * function.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import databinding.ViewPortfolioTabBinding

object PortfolioTabBindingInflater : (LayoutInflater) -> ViewPortfolioTabBinding {
    override fun invoke(inflater: LayoutInflater): ViewPortfolioTabBinding = ViewPortfolioTabBinding.inflate(inflater)
}
