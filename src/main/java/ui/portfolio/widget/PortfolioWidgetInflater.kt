/*
 * A singleton function object that inflates the portfolio widget activity's view binding from the
 * LayoutInflater it is given.
 */
package ui.portfolio.widget

import android.view.LayoutInflater
import com.fenmetix.crypto.databinding.ActivityPortfolioWidgetBinding

object PortfolioWidgetInflater : (LayoutInflater) -> ActivityPortfolioWidgetBinding {

  override fun invoke(inflater: LayoutInflater): ActivityPortfolioWidgetBinding =
    ActivityPortfolioWidgetBinding.inflate(inflater)
}
