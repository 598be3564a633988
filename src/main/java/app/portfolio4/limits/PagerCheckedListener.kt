package app.portfolio4.limits

import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding as ViewBindingHolder
import app.ui.binding.FragmentPagerManagePortfoliosLimitsBinding
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfolioLimitsPagerFragment

/**
 * Turns a segmented button choice into a pager page; mode picks which fragment and binding layout
 * apply. Mode 0 (the portfolio limits pager) is built; the other mode (the portfolio selection pager,
 * PortfolioSelectionPagerFragment, in no file) waits in PagerCheckedListener.2.kt (src/pending).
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
        }
    }
}
