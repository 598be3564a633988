package app.portfolio4.limits

import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding as ViewBindingHolder
import app.ui.binding.FragmentPagerManagePortfoliosLimitsBinding
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfolioLimitsPagerFragment
import app.ui.binding.PortfolioSelectionPagerBinding
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionPagerFragment

/**
 * Turns a segmented button choice into a pager page; mode picks which fragment and binding layout
 * apply: mode 0 the portfolio limits pager, any other the portfolio selection pager (PortfolioSelectionPagerFragment).
 */
class PagerCheckedListener(
    private val fragment: BaseFullScreenBottomSheetDialogFragment<*>,
    private val binding: ViewBindingHolder,
    private val mode: Int
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when(mode){
            0 -> {
                // Any id other than the first button maps to page 1.
                val newPosition = if (checkedId == (binding as FragmentPagerManagePortfoliosLimitsBinding).firstButton.id) 0 else 1
                (fragment as ManagePortfolioLimitsPagerFragment).binding!!.pager.currentItem = newPosition
            }
            // The selection pager: the my-portfolios radio is page 0, the watchlist page 1.
            else -> (fragment as PortfolioSelectionPagerFragment).binding!!.viewPager.currentItem =
                if (checkedId == (binding as PortfolioSelectionPagerBinding).myPortfoliosRadio.id) 0 else 1
        }
    }
}
