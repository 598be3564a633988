/*
 * setUpPager hands the portfolios ViewPager2 to onGlobalLayout and, from its callback, invokes
 * ScreenActionSupplier(8, fragment, binding). Nothing else runs at once.
 */
package app.portfolio.ui

import androidx.viewpager2.widget.ViewPager2
import extensions.onGlobalLayout
import app.ui.binding.PortfolioScreenBinding
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import io.intercom.android.sdk.survey.ui.questiontype.numericscale.ScreenActionSupplier

class PortfolioPagerSetup(val binding: PortfolioScreenBinding, val fragment: PortfolioFragment) {

    fun setUpPager() {
        val pager: ViewPager2 = binding.viewPagerPortfolios
        pager.onGlobalLayout { ScreenActionSupplier(8, fragment, binding).invoke() }
    }
}
