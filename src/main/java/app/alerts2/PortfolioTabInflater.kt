/*
 * A stateless function object that inflates the portfolio tab binding from the given inflater,
 * with no parent view.
 */
package app.alerts2

import android.view.LayoutInflater
import databinding.ViewPortfolioTabBinding

object PortfolioTabInflater : (LayoutInflater) -> ViewPortfolioTabBinding {
    override fun invoke(inflater: LayoutInflater): ViewPortfolioTabBinding {
        return ViewPortfolioTabBinding.inflate(inflater)
    }

}
