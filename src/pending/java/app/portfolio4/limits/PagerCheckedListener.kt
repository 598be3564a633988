package app.portfolio4.limits

import android.widget.RadioGroup
import app.base.ViewBindingHolder
import app.ui.binding.FragmentPagerManagePortfoliosLimitsBinding
import app.ui.binding.PortfolioSelectionPagerBinding
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfolioLimitsPagerFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionPagerFragment

/**
 * Turns a segmented button choice into a pager page; mode picks which fragment and binding layout
 * apply.
 */
class PagerCheckedListener(
    private val fragment: BaseFullScreenBottomSheetDialogFragment,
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
            else -> (fragment as PortfolioSelectionPagerFragment).binding!!.pager.currentItem =
                if (checkedId == (binding as PortfolioSelectionPagerBinding).secondButton.id) 0 else 1
        }
    }
}
