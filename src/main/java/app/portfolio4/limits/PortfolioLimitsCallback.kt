/*
 * Mode 0 syncs the two radio buttons with a pager position; any other mode hides the keyboard for
 * a view and dismisses the fragment.
 */
package app.portfolio4.limits

import android.view.View
import app.ui.ToastUtils
import app.ui.binding.FragmentPagerManagePortfoliosLimitsBinding
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfolioLimitsPagerFragment

class PortfolioLimitsCallback(
    private val fragment: ManagePortfolioLimitsPagerFragment,
    private val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?): Unit = with(fragment){
        when(mode){
            0 -> {


                val position = value as Int
                // Position 0 checks the first button and 1 the second; any other value unchecks
                // both.
                binding!!.firstButton.isChecked =
                    position == 0
                binding!!.secondButton.isChecked =
                    position == 1
            }
            else -> {
                val view = value as View
                ToastUtils.hideKeyboard(view.context, view)
                // The keyboard is hidden first, using the passed view's context, before the
                // fragment goes away.
                dismiss()
            }
        }
    }
}
