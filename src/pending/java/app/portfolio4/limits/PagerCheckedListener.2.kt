// The rest of app.portfolio4.limits.PagerCheckedListener: the mode other than 0, the portfolio selection pager's segmented
// buttons. It waits for com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionPagerFragment (a screen in no file; its
// Hilt_PortfolioSelectionPagerFragment is pending) and PortfolioSelectionPagerBinding.secondButton. Mode 0 is built in
// src/main/java/app/portfolio4/limits/PagerCheckedListener.kt; move this branch into its when as the pager lands, then
// delete this file.
package app.portfolio4.limits

import android.widget.RadioGroup
import app.base.ViewBindingHolder
import app.ui.binding.PortfolioSelectionPagerBinding
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionPagerFragment

class PagerCheckedListener(
    private val fragment: BaseFullScreenBottomSheetDialogFragment,
    private val binding: ViewBindingHolder,
    private val mode: Int
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when(mode){
            else -> (fragment as PortfolioSelectionPagerFragment).binding!!.pager.currentItem =
                if (checkedId == (binding as PortfolioSelectionPagerBinding).secondButton.id) 0 else 1
        }
    }
}
